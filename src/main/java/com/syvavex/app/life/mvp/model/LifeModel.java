/*
 * Implements the life-book Model. Categories are built locally from Constant.catogoryName and
 * drawable resources. Every other method obtains the LifeService Retrofit interface from the
 * repository manager and forwards its arguments, adding a fixed action string as the first
 * parameter. The only state is outlayNum, which splits the category name array into an outlay
 * range and an income range.
 */
package com.syvavex.app.life.mvp.model;

import com.common.lib.di.scope.ActivityScope;
import com.common.lib.integration.IRepositoryManager;
import com.common.lib.mvp.BaseModel;
import com.syvavex.app.api.LifeService;
import com.syvavex.app.app.App;
import com.syvavex.app.httpconfig.Constant;
import com.syvavex.app.life.mvp.contract.LifeContract;
import com.syvavex.app.model.ApiResult;
import com.syvavex.app.model.BudgetPreview;
import com.syvavex.app.model.LifeBookChartPreview;
import com.syvavex.app.model.LifeBookMonthPreview;
import com.syvavex.app.model.LifeBookYearBill;
import com.syvavex.app.model.LifeCategory;
import com.syvavex.app.util.ResourcesUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@ActivityScope
public class LifeModel extends BaseModel implements LifeContract.Model {
    /**
     * Split index into Constant.catogoryName: indices 0 to 32 are outlay categories, and indices
     * from 33 to the end are income categories.
     */
    private int outlayNum = 33;

    @Inject
    public LifeModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<List<LifeCategory>> getLifeCategoryByPage(boolean isOutlayType) {
        // The list is built only when the Observable is subscribed, and exactly one onNext is
        // followed by onComplete.
        return Observable.create(e -> {
            int categoryLength = Constant.catogoryName.length;
            if (categoryLength > 0) {
                List<LifeCategory> pageList = new ArrayList<>();
                // Outlay covers [0, outlayNum) and income covers [outlayNum, length). For example,
                // income with a 40-name array walks indices 33 to 39.
                int startNum = 0;
                if (!isOutlayType) {
                    startNum = outlayNum;
                }
                int endNum = categoryLength;
                if (isOutlayType) {
                    endNum = outlayNum;
                }
                for (int i = startNum; i < endNum; i++) {
                    // Ids and icon names are 1-based, so index 33 becomes id "34" with drawables
                    // icon_34 and icon_clicked_34. The last argument marks outlay as 1 and income
                    // as 2.
                    pageList.add(new LifeCategory(String.valueOf(i + 1),
                            Constant.catogoryName[i],
                            ResourcesUtils.getDrableId(App.getInstance(), "icon_" + (i + 1)),
                            ResourcesUtils.getDrableId(App.getInstance(), "icon_clicked_" + (i + 1)),
                            (isOutlayType ? 1 : 2)));
                }
                e.onNext(pageList);
            } else {
                e.onNext(null);
            }
            e.onComplete();
        });
    }

    @Override
    public Observable<ApiResult<LifeBookMonthPreview>> getLifeBooksByPage(int currentPage) {
        // The page number is sent unchanged with the action getBillList. The response wraps a
        // LifeBookMonthPreview in ApiResult.
        return mRepositoryManager.obtainRetrofitService(LifeService.class).getLifeBooks("getBillList", currentPage);
    }

    @Override
    public Observable<ApiResult<String>> deleteLifeBookItem(String item_id) {
        return mRepositoryManager.obtainRetrofitService(LifeService.class).deleteLifeBookItem("delBill", item_id);
    }

    @Override
    public Observable<ApiResult<String>> saveBill(String item_id, String tag_id, String category, String value, String note, int is_out) {
        // is_out is sent as its decimal string, so 1 becomes "1". The other values are forwarded
        // as given, in the same order as the parameters.
        return mRepositoryManager.obtainRetrofitService(LifeService.class).saveBill("saveBill", item_id, tag_id, category, value, note, String.valueOf(is_out));
    }

    @Override
    public Observable<ApiResult<BudgetPreview>> getBudget(String month) {
        return mRepositoryManager.obtainRetrofitService(LifeService.class).getBudget("getBudget", month);
    }

    @Override
    public Observable<ApiResult<String>> setBudget(String value, String month) {
        return mRepositoryManager.obtainRetrofitService(LifeService.class).setBudget("setBudget", value, month);
    }

    @Override
    public Observable<ApiResult<LifeBookYearBill>> getBillYearData(String year) {
        return mRepositoryManager.obtainRetrofitService(LifeService.class).getBillData("getBillData", year);
    }

    @Override
    public Observable<ApiResult<LifeBookChartPreview>> getChartData(int type, int chart, int year) {
        // The action string here is getData, which differs from the method name. The three int
        // arguments pass through unchanged.
        return mRepositoryManager.obtainRetrofitService(LifeService.class).getChartDate("getData", type, chart, year);
    }
}
