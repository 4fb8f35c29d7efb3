/*
 * Each constant creates the fragment of its page when fragment() is called, and the order of the
 * constants gives the order of the pages.
 */
package com.syvavex.app.httpconfig;

import android.support.v4.app.Fragment;

import com.syvavex.app.life.fra.LifeBillFragment;
import com.syvavex.app.life.fra.LifeChartFragment;
import com.syvavex.app.life.fra.LifeFragment;
import com.syvavex.app.user.fra.MineSettingFragment;

/** The bill-book home's pages, in the order of its bottom buttons. */
public enum LifeTabModel {
    MAIN {
        @Override
        public Fragment fragment() { return new LifeFragment(); }
    },
    CHART {
        @Override
        public Fragment fragment() { return LifeChartFragment.newInstance("1"); }
    },
    BILL {
        @Override
        public Fragment fragment() { return new LifeBillFragment(); }
    },
    MINE {
        @Override
        public Fragment fragment() { return new MineSettingFragment(); }
    };

    /**
     * Each call returns a new instance; nothing is cached, so callers keep the fragment they are
     * given.
     */
    public abstract Fragment fragment();
}
