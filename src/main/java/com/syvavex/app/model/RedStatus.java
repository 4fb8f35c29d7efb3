package com.syvavex.app.model;

public class RedStatus {
    public int isCollect;

    public RedStatus() {
    }

    public int getIsCollect() { return isCollect; }
}
