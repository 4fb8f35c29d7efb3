package com.syvavex.app.model;

import java.util.List;

/** The assets page: totals and three distributions (income, assets by platform, by due time). */
public class AssetsPreview {
    public AssetsInfo assetsInfo;
    public List<Item> incomeList;
    public List<Item> assetList;
    public List<Item> flowList;

    public AssetsInfo getAssetsInfo() { return assetsInfo; }
    public List<Item> getIncomeList() { return incomeList; }
    public List<Item> getAssetList() { return assetList; }
    public List<Item> getFlowList() { return flowList; }

    public static class Item {
        public String name;
        public double value;

        public String getName() { return name; }
        public double getValue() { return value; }
    }
}
