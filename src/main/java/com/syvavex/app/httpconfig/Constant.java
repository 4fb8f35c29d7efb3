package com.syvavex.app.httpconfig;

/** Fixed values of the app and the URLs built on the API base URL. */
public class Constant {
    /** The signing key shared with the API server. */
    public static String ApiSecret = "5f3c1e9a7b2d4c6e8a0b1c2d3e4f5a6b";

    public static String WX_APP_ID = "wx5a1b2c3d4e5f6a7b";

    /** The API base URL (ends with '/'); set at start-up by App. */
    public static String BASE_URL = "http://127.0.0.1:8080/";

    /** Bill categories by tag_id - 1: 33 outlay (ids 1-33), then 7 income (ids 34-40). */
    public static String[] catogoryName = {
            "餐饮", "零食", "水果", "买菜", "交通", "打车", "加油", "停车", "汽车", "购物",
            "服饰", "日用", "美容", "数码", "家居", "住房", "水电", "通讯", "娱乐", "运动",
            "旅行", "医疗", "教育", "书籍", "孩子", "长辈", "宠物", "社交", "礼物", "红包",
            "烟酒", "维修", "其他",
            "工资", "奖金", "理财", "兼职", "礼金", "报销", "其他收入"};

    public static void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        WebUrls.ABOUT_US = BASE_URL + "h5/about_us.html";
        WebUrls.INVITE_FRIENDS_NEW = BASE_URL + "h5/invite_friends.html";
    }

    public static class WebUrls {
        public static String ABOUT_US = BASE_URL + "h5/about_us.html";
        public static String INVITE_FRIENDS_NEW = BASE_URL + "h5/invite_friends.html";
    }
}
