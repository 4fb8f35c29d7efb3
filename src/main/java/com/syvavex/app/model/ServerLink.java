package com.syvavex.app.model;

public class ServerLink {
    public String url;

    public ServerLink() {
    }

    public String getUrl() { return url; }
}
