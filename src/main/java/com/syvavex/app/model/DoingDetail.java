/*
 * A rebate activity as read from the API. The no-argument constructor serves parsing, while the
 * list-only constructor builds a detail that carries just items and leaves name, rate, desc and
 * isAttend at null or 0.
 */
package com.syvavex.app.model;

import java.util.List;

/** A rebate activity's detail (getInfo type 1), or only its items (type 2). */
public class DoingDetail {
    public String name;
    public String rate;
    public String desc;
    public int isAttend;
    public List<DoingDetailItem> list;

    public DoingDetail() {
    }

    public DoingDetail(List<DoingDetailItem> list) {
        this.list = list;
    }

    public String getName() { return name; }
    public String getRate() { return rate; }
    public String getDesc() { return desc; }
    public int getIsAttend() { return isAttend; }
    public List<DoingDetailItem> getList() { return list; }
}
