/*
 * Maps the number from the page route to a fragment class and the title to show with it.
 * getPageByValue scans the constants for a matching number; it returns the class and not an
 * instance, so the caller creates the fragment.
 */
package com.syvavex.app.httpconfig;

import android.support.v4.app.Fragment;

import com.syvavex.app.assets.fra.AssetsFragment;
import com.syvavex.app.life.fra.LifeBillFragment;
import com.syvavex.app.user.fra.BackedInvestFragment;

/** Pages shown by CommonFragmentActivity (route /commonfragment?common_page_value=N). */
public enum PageValue {
    /** With the activity's title bar. */
    INPDT(1, "已回款投资", BackedInvestFragment.class),
    MYASSETS(2, "我的资产", AssetsFragment.class),
    LIFEBILL(3, "年度账单", LifeBillFragment.class);

    /**
     * Route number; each constant uses a distinct one, which getPageByValue relies on since it
     * returns the first match.
     */
    private final int value;
    private final String title;
    private final Class<? extends Fragment> clz;

    PageValue(int value, String title, Class<? extends Fragment> clz) {
        this.value = value;
        this.title = title;
        this.clz = clz;
    }

    public int getValue() { return value; }
    public String getTitle() { return title; }
    public Class<? extends Fragment> getClz() { return clz; }

    public static PageValue getPageByValue(int value) {
        for (PageValue page : values()) {
            if (page.value == value) {
                return page;
            }
        }
        // An unknown number, for example 0 or 4, gives null, which callers must check before
        // calling getClz.
        return null;
    }
}
