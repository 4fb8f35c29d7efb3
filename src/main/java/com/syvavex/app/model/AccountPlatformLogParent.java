package com.syvavex.app.model;

public class AccountPlatformLogParent {
    public AccountAssets assets;

    public AccountPlatformLogParent() {
    }

    public AccountAssets getAssets() { return assets; }
}
