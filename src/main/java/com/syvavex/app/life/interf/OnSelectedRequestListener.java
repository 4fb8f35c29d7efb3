/*
 * Lets a selector read whether outlay or income is current and request chart data for a ChartItem.
 */
package com.syvavex.app.life.interf;

import com.syvavex.app.life.mvp.contract.LifeContract;
import com.syvavex.app.model.ChartItem;

public interface OnSelectedRequestListener {

    /**
     * 判断当前是支出还是收入
     */
    int getCurrentType();

    /**
     * 请求数据
     */
    void onRequestData(ChartItem chartItem, LifeContract.View v);
}
