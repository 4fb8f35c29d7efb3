/*
 * Shows the budget for the period passed in the intent, drawn as an arc of remaining balance over
 * total budget. initData asks the presenter for the budget, and onGetBudgetPreview stores it and
 * draws the arc and the amounts. The toolbar edit button opens a dialog whose value is sent with
 * the period to setBudget; a successful result re-requests the budget. When the screen finishes
 * after a successful change, the latest balance is posted so other screens can update.
 */
package com.syvavex.app.life.act;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.common.lib.base.BaseActivity;
import com.common.lib.di.component.AppComponent;
import com.common.lib.util.ToastUtils;
import com.common.lib.widget.MultipleStatusView;
import com.syvavex.app.R;
import com.syvavex.app.life.di.component.DaggerLifeComponent;
import com.syvavex.app.life.di.module.LifeModule;
import com.syvavex.app.life.dialog.EditMonthBudgetDialog;
import com.syvavex.app.life.mvp.contract.LifeContract;
import com.syvavex.app.life.mvp.presenter.LifePresenter;
import com.syvavex.app.model.BudgetPreview;
import com.syvavex.app.model.LifeBookChartPreview;
import com.syvavex.app.model.LifeBookMonthPreview;
import com.syvavex.app.model.LifeBookYearBill;
import com.syvavex.app.model.LifeCategory;
import com.syvavex.app.util.JygjUtil;
import com.syvavex.app.widget.ArcProgressStackView;
import com.meiyou.jet.annotation.JIntent;
import com.meiyou.jet.process.Jet;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class MonthBudgetActivity extends BaseActivity<LifePresenter> implements LifeContract.View {
    @BindView(R.id.apsv)
    ArcProgressStackView arcProgressStackView;
    @BindView(R.id.budget_balance)
    TextView budgetBalance;
    @BindView(R.id.total_budget)
    TextView totalBudget;

    /**
     * True until the first load ends. The first load uses the full-page status view; later loads
     * use a waiting dialog.
     */
    private boolean isFirst = true;
    private EditMonthBudgetDialog monthBudgetDialog;
    private BudgetPreview mPreview;
    /**
     * Set by a successful setBudget result and read in finish.
     */
    private boolean isAlterBudgetSuccess = false;

    /**
     * Period string from the intent. initView parses it as an integer, and it is passed unchanged
     * to getBudget and setBudget.
     */
    @JIntent("p")
    String period;

    @Override
    protected int getLayoutId() {
        return R.layout.act_life_month_budget;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_life_month_budget;
    }

    @Override
    protected void beforeSetOnCotentView() {
        Jet.bind(this);
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerLifeComponent
                .builder()
                .appComponent(appComponent)
                .lifeModule(new LifeModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected int getToolbarRightImage() {
        return R.drawable.pdt_detail_edit;
    }

    @Override
    protected void onRightBtnClick(View view) {
        // Nothing opens until a budget has loaded, because the dialog is filled from mPreview.
        if (mPreview != null) {
            if (monthBudgetDialog == null) {
                // The dialog is created once; its callback sends the entered value together with
                // this screen's period.
                monthBudgetDialog = new EditMonthBudgetDialog(this, (key, value) -> {
                    mPresenter.setBudget(value, period);
                });
            }
            // Refreshed before every show with the latest budget and pay, as two-decimal strings.
            monthBudgetDialog.setData(JygjUtil.parerDoubleTwoPoint(mPreview.getBudget()), JygjUtil.parerDoubleTwoPoint(mPreview.getPay()));
            monthBudgetDialog.show();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBar(ContextCompat.getColor(this, R.color.white), 28);
        // Assigned before initData starts the first load, so showLoading can use the status view.
        mMultipleStatusView = findViewById(R.id.multipleStatusView);
        // Editing is offered only when the period parses to 0 or less; a positive period hides the
        // toolbar's right side.
        if (Integer.parseInt(period) > 0) {
            rightSide.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        requestData();
    }

    private void requestData() {
        mPresenter.getBudget(period);
    }

    @Override
    public void onGetCategory(List<List<LifeCategory>> lifeCategoryListList) {

    }

    @Override
    public void onGetLifeBook(int requestType, LifeBookMonthPreview lifeBookMonthPreview) {

    }

    @Override
    public void onResult(String what, boolean isSuccess, String resultData, int code) {
        // Every result is toasted, whether it succeeded or not.
        ToastUtils.showShort(resultData);
        if ("setBudget".equals(what) && isSuccess) {
            isAlterBudgetSuccess = true;
            requestData();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The post happens after super.finish and only after a successful change; by then mPreview
        // holds the reloaded values.
        if (isAlterBudgetSuccess) {
            EventBus.getDefault().post(mPreview.getBalance(), "event_refresh_budget_value");
        }
    }

    @Override
    public void showLoading() {
        if (isFirst) {
            showStatusLoading();
        } else {
            showWaitingDialog();
        }
    }

    @Override
    public void hideLoading() {
        if (isFirst) {
            showStatusContent();
            isFirst = false;
        } else {
            hideWaitingDialog();
        }
    }

    @Override
    public void onGetBudgetPreview(BudgetPreview budgetPreview) {
        mPreview = budgetPreview;
        // Share of the budget that is left. Balance 300 of budget 1000 gives 0.3, drawn as 30; the
        // int cast drops the fraction, so 0.999 becomes 99.
        double rate = budgetPreview.getBalance() / budgetPreview.getBudget();
        ArrayList<ArcProgressStackView.Model> models = new ArrayList<>();
        // Two colours for the progress arc, drawn over a light grey background track.
        int[] colors = {Color.parseColor("#FFB728"), Color.parseColor("#FF5C5E")};
        models.add(new ArcProgressStackView.Model("●", (int) (rate * 100), Color.parseColor("#EEEEEE"), colors));
        arcProgressStackView.setModels(models);
        arcProgressStackView.invalidate();
        budgetBalance.setText(JygjUtil.parerDoubleTwoPoint(budgetPreview.getBalance()));
        totalBudget.setText(JygjUtil.parerDoubleTwoPoint(budgetPreview.getBudget()));
    }

    @Override
    public void onGetBillYear(LifeBookYearBill lifeBookYearBill) {

    }

    @Override
    public void onGetChartData(int type, int pagePosition, LifeBookChartPreview chartPreview) {

    }
}
