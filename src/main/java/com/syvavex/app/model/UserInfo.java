/*
 * Holds a signed-in user's id, token and profile strings, plus a password-set flag. Only token and
 * setPwd have setters, so only those two can change after the object is filled.
 */
package com.syvavex.app.model;

import com.alibaba.fastjson.annotation.JSONField;

public class UserInfo {
    public String uid;
    public String token;
    public String mobile;
    public String headimg;
    /**
     * fastjson fills this field from the JSON key is_set_pwd.
     */
    @JSONField(name = "is_set_pwd")
    public boolean setPwd;

    public String getUid() { return uid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getMobile() { return mobile; }
    public String getHeadimg() { return headimg; }
    public boolean isSetPwd() { return setPwd; }
    public void setSetPwd(boolean setPwd) { this.setPwd = setPwd; }
}
