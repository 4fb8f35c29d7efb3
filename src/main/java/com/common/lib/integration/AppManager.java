package com.common.lib.integration;

import android.os.Message;

import javax.inject.Inject;
import javax.inject.Singleton;

/** App-wide manager; the app registers a handler for messages sent to it. */
@Singleton
public class AppManager {
    @Inject
    public AppManager() {
    }

    public void setHandleListener(HandleListener handleListener) {
    }

    public interface HandleListener {
        void handleMessage(AppManager appManager, Message message);
    }
}
