package com.syvavex.app.app;

import android.app.Activity;

import com.just.library.AgentWeb;

/** The object the in-app browser's pages reach as "JSBridge". */
public class AndroidInterface {
    private final AgentWeb agentWeb;
    private final Activity activity;

    public AndroidInterface(AgentWeb agentWeb, Activity activity) {
        this.agentWeb = agentWeb;
        this.activity = activity;
    }
}
