package com.syvavex.app.model;

import java.util.HashMap;
import java.util.List;

public class LifeBookMonthPreview {
    public LifeBookMonthPreviewInfo info;
    public List<LifeBookMonthPreviewItem> list;
    /** Local: day totals keyed by the day's time, filled by the presenter. */
    private HashMap<Long, LifeDayDetail> hashMap;

    public LifeBookMonthPreviewInfo getInfo() { return info; }
    public List<LifeBookMonthPreviewItem> getList() { return list; }
    public HashMap<Long, LifeDayDetail> getHashMap() { return hashMap; }
    public void setHashMap(HashMap<Long, LifeDayDetail> hashMap) { this.hashMap = hashMap; }
}
