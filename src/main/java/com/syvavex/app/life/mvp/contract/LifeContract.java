/*
 * Defines the two sides of the life-book screen's MVP contract. The View receives finished results
 * through callbacks: page previews, categories, budget, yearly bill and chart data, plus a success
 * flag for write actions. Every Model method returns an RxJava Observable, so no work or request
 * starts until something subscribes to it.
 */
package com.syvavex.app.life.mvp.contract;

import com.common.lib.mvp.IModel;
import com.common.lib.mvp.IView;
import com.syvavex.app.model.ApiResult;
import com.syvavex.app.model.BudgetPreview;
import com.syvavex.app.model.LifeBookChartPreview;
import com.syvavex.app.model.LifeBookMonthPreview;
import com.syvavex.app.model.LifeBookYearBill;
import com.syvavex.app.model.LifeCategory;

import io.reactivex.Observable;

import java.util.List;

public interface LifeContract {
    interface View extends IView {

        //msg_tag : saveBill/delBill
        void onResult(String action, boolean success, String msg, int currentPage);

        /**
         * The page index is delivered next to the data, matching the currentPage argument given to
         * Model.getLifeBooksByPage.
         */
        void onGetLifeBook(int currentPage, LifeBookMonthPreview data);

        void onGetCategory(List<List<LifeCategory>> model);

        void onGetBudgetPreview(BudgetPreview model);

        void onGetBillYear(LifeBookYearBill model);

        /**
         * type and currentPage come back with the chart so the view can tell which request a chart
         * belongs to.
         */
        void onGetChartData(int type, int currentPage, LifeBookChartPreview chartData);
    }

    interface Model extends IModel {
        Observable<ApiResult<LifeBookMonthPreview>> getLifeBooksByPage(int currentPage);

        /**
         * This is the only Model method not wrapped in ApiResult, because LifeModel builds the
         * list locally rather than fetching it.
         */
        Observable<List<LifeCategory>> getLifeCategoryByPage(boolean isOutlayType);

        Observable<ApiResult<String>> deleteLifeBookItem(String item_id);

        /**
         * 保存记录
         */
        Observable<ApiResult<String>> saveBill(String item_id, String tag_id, String category, String value, String note, int is_out);

        Observable<ApiResult<BudgetPreview>> getBudget(String month);

        Observable<ApiResult<String>> setBudget(String value, String month);

        Observable<ApiResult<LifeBookYearBill>> getBillYearData(String year);

        /**
         * All three arguments are plain ints passed through to the service unchanged.
         */
        Observable<ApiResult<LifeBookChartPreview>> getChartData(int type, int chart, int year);
    }
}
