/*
 * Lists the main screen's tabs with the title and drawable resource each one shows, and creates
 * each tab's fragment on demand, a new instance per call. LIFE and MINE build the same fragment
 * classes as LifeTabModel's MAIN and MINE.
 */
package com.syvavex.app.httpconfig;

import android.support.v4.app.Fragment;

import com.syvavex.app.R;
import com.syvavex.app.account.fra.AccountParentFragment;
import com.syvavex.app.life.fra.LifeFragment;
import com.syvavex.app.rebate.fra.RebateFragment;
import com.syvavex.app.user.fra.MineSettingFragment;

/** The main screen's tabs; REBATE, INVEST and LIFE are shown by the keys 1, 2, 4 of the visibility map. */
public enum TabModel {
    REBATE("返利", R.drawable.core_tab_rebate) {
        @Override
        public Fragment fragment() { return new RebateFragment(); }
    },
    INVEST("投资", R.drawable.core_tab_invest) {
        @Override
        public Fragment fragment() { return new AccountParentFragment(); }
    },
    LIFE("记账", R.drawable.core_tab_life) {
        @Override
        public Fragment fragment() { return new LifeFragment(); }
    },
    MINE("我的", R.drawable.core_tab_mine) {
        @Override
        public Fragment fragment() { return new MineSettingFragment(); }
    };

    private final String title;
    /**
     * A drawable resource id from R, kept as an int.
     */
    private final int drawable;

    TabModel(String title, int drawable) {
        this.title = title;
        this.drawable = drawable;
    }

    public String getTitle() { return title; }
    public int getDrawable() { return drawable; }

    /**
     * Each constant overrides this with its own page; a new constant without an override will not
     * compile, since the method is abstract.
     */
    public abstract Fragment fragment();
}
