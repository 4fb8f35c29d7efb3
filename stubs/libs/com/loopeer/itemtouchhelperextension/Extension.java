// Stand-in for itemtouchhelper-extension's Extension: a row holder whose swipe stops at its action width.
package com.loopeer.itemtouchhelperextension;

public interface Extension {
    float getActionWidth();
}
