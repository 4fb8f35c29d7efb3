/*
 * Reuses the income page's scrolling rows and percent shares and changes only which preview list
 * is drawn, chosen by the "type" argument stored by newInstance.
 */
package com.syvavex.app.assets.fra;

import android.os.Bundle;

import com.syvavex.app.model.AssetsPreview;

import java.util.List;

/**
 * Asset distribution (type 1) or liquidity distribution (type 2) page of the assets screen.
 */
public class AssetsChildAssetFragment extends AssetsChildIncomeFragment {

    public static AssetsChildAssetFragment newInstance(int type) {
        AssetsChildAssetFragment fragment = new AssetsChildAssetFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<AssetsPreview.Item> part(AssetsPreview p) {
        // Any type other than 1 gets the flow list, including an absent key, which Bundle.getInt
        // reads as 0.
        return getArguments().getInt("type") == 1 ? p.getAssetList() : p.getFlowList();
    }
}
