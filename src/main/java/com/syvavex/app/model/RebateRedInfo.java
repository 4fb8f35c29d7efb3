/*
 * A page of red rebates: the total cash as text, plus that page's rebate rows.
 */
package com.syvavex.app.model;

import java.util.List;

public class RebateRedInfo {
    public String total_cash;
    public List<RebateLog> list;

    public String getTotal_cash() { return total_cash; }
    public List<RebateLog> getList() { return list; }
}
