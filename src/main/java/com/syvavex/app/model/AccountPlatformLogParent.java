/*
 * Wrapper reply holding only an account's asset totals; assets stays null if nothing sets it.
 */
package com.syvavex.app.model;

public class AccountPlatformLogParent {
    public AccountAssets assets;

    public AccountAssets getAssets() { return assets; }
}
