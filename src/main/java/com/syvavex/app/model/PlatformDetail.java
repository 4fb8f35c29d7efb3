/*
 * A platform's detail reply: its investment record in info and its rows in list.
 */
package com.syvavex.app.model;

import java.util.List;

public class PlatformDetail {
    public PlatformLogData info;
    public List<PlatformLogProduct> list;

    public PlatformLogData getInfo() { return info; }
    public List<PlatformLogProduct> getList() { return list; }
}
