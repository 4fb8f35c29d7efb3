package com.syvavex.app.model;

/** The latest app version: its name (e.g. "2.1.0"), its page and what changed. */
public class AppVersion {
    public String version;
    public String url;
    public String desc;

    public String getVersion() { return version; }
    public String getUrl() { return url; }
    public String getDesc() { return desc; }
}
