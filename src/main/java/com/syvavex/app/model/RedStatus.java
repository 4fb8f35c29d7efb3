/*
 * Holds a single int flag, isCollect, with a getter and no setter.
 */
package com.syvavex.app.model;

public class RedStatus {
    public int isCollect;

    public int getIsCollect() { return isCollect; }
}
