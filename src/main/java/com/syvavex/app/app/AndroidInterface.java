package com.syvavex.app.app;

import android.app.Activity;

import com.just.library.AgentWeb;

/** The object the in-app browser's pages reach as "JSBridge". */
public class AndroidInterface {
    public AndroidInterface(AgentWeb agentWeb, Activity activity) {
    }
}
