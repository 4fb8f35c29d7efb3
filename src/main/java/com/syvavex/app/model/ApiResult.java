package com.syvavex.app.model;

/** Every reply of the API: {"code","msg","data"}. Code 1 is success, -1 a stale token. */
public class ApiResult<T> {
    public static final int OK = 1;
    public int code;
    public String msg;
    public T data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
    public boolean isOk() { return code == OK; }
}
