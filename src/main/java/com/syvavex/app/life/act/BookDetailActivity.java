/*
 * Shows one bookkeeping entry passed in as JSON and lets the user share, edit or delete it. The
 * JSON arrives in the launch intent and is read by setupArguments. initView parses it into
 * mLifeBookMonthPreviewItem, and initData renders that item. The same JSON string is what the
 * share and edit screens receive. An event-bus subscriber can replace the entry while the screen
 * is open, updating both the model and its JSON. Deleting goes through a confirmation dialog whose
 * callback asks the presenter to delete; a successful result closes the screen and broadcasts the
 * entry's date so that lists for that date can reload.
 */
package com.syvavex.app.life.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.lib.base.BaseActivity;
import com.common.lib.di.component.AppComponent;
import com.common.lib.util.FastJsonTools;
import com.syvavex.app.R;
import com.syvavex.app.account.dialog.TitleDialog;
import com.syvavex.app.life.di.component.DaggerLifeComponent;
import com.syvavex.app.life.di.module.LifeModule;
import com.syvavex.app.life.mvp.contract.LifeContract;
import com.syvavex.app.life.mvp.presenter.LifePresenter;
import com.syvavex.app.model.BudgetPreview;
import com.syvavex.app.model.LifeBookChartPreview;
import com.syvavex.app.model.LifeBookMonthPreview;
import com.syvavex.app.model.LifeBookMonthPreviewItem;
import com.syvavex.app.model.LifeBookYearBill;
import com.syvavex.app.model.LifeCategory;
import com.syvavex.app.util.CallbackListener;
import com.syvavex.app.util.JygjUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class BookDetailActivity extends BaseActivity<LifePresenter> implements LifeContract.View, CallbackListener {

    public static final String BUNDLE_BOOK_DETAIL = "bundle_book_detail";

    /**
     * Serialized form of the entry. It is kept in step with mLifeBookMonthPreviewItem because
     * share and edit forward this string, not the model.
     */
    String detailJson;
    @BindView(R.id.life_bill_icon)
    ImageView lifeBillIcon;
    @BindView(R.id.life_bill_amount)
    TextView lifeBillAmount;
    @BindView(R.id.life_bill_type)
    TextView lifeBillType;
    @BindView(R.id.life_bill_date)
    TextView lifeBillDate;
    @BindView(R.id.life_bill_remark)
    TextView lifeBillRemark;

    private TitleDialog safeDeleteDialog;
    /**
     * Parsed entry that drives the views and supplies the id for deletion and the date for the
     * refresh event; null means nothing is rendered and the buttons do nothing.
     */
    private LifeBookMonthPreviewItem mLifeBookMonthPreviewItem;

    /**
     * Stores the entry JSON under BUNDLE_BOOK_DETAIL, the key setupArguments reads back.
     */
    public static void startActivity(Context context, String detailjson) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra(BUNDLE_BOOK_DETAIL, detailjson);
        context.startActivity(intent);
    }

    @Override
    protected void setupArguments(Bundle bundle) {
        // Without extras, detailJson stays null.
        if (bundle != null) {
            detailJson = bundle.getString(BUNDLE_BOOK_DETAIL);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_life_book_detail;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_life_book_detail;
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

    /**
     * Receives an edited entry under this tag. Re-serializing before re-rendering makes later
     * share and edit launches use the new values rather than the JSON the screen was opened with.
     */
    @Subscriber(tag = "event_refresh_life_detail_by_model")
    public void onRefreshLifeDetailByModel(LifeBookMonthPreviewItem detailMessage) {
        mLifeBookMonthPreviewItem = detailMessage;
        detailJson = FastJsonTools.serialize(mLifeBookMonthPreviewItem);
        initData(null);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBar(ContextCompat.getColor(this, R.color.colorPrimary), 0);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        rightSide.setVisibility(View.VISIBLE);
        // The lambda reads detailJson at click time, so it shares whatever the latest event
        // stored.
        rightSide.setOnClickListener(v -> ShareActivity.startActivity(BookDetailActivity.this, detailJson));
        TextView tv = rightSide.findViewById(R.id.rightTV);
        tv.setTextColor(ContextCompat.getColor(this, R.color.import_text));
        tv.setTextSize(14);
        tv.setVisibility(View.VISIBLE);
        tv.setText("分享");
        // Parses the JSON kept by setupArguments. initData renders only when this gives a non-null
        // item.
        mLifeBookMonthPreviewItem = FastJsonTools.getBean(detailJson, LifeBookMonthPreviewItem.class);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (mLifeBookMonthPreviewItem != null) {
            lifeBillIcon.setImageResource(mLifeBookMonthPreviewItem.getIconId());
            lifeBillAmount.setText(JygjUtil.parerDoubleTwoPoint(mLifeBookMonthPreviewItem.getAmount()));
            // Type 1 is labelled as expenditure; every other value is labelled as income.
            lifeBillType.setText(mLifeBookMonthPreviewItem.getType() == 1 ? "支出" : "收入");
            titleView.setText(mLifeBookMonthPreviewItem.getIconName());
            // Shows the raw ctime string, then two spaces, then the weekday obtained by parsing
            // that same string.
            lifeBillDate.setText(mLifeBookMonthPreviewItem.getCtime() + "  " + JygjUtil.weekFormat.format(JygjUtil.itemToDate(mLifeBookMonthPreviewItem.getCtime())));
            lifeBillRemark.setText(mLifeBookMonthPreviewItem.getRemark());
        }
    }

    @Override
    public void onClickWithTag(String tag, String value) {
        // Only the dialog's "yes" tag triggers deletion; the item id is passed to the presenter
        // together with 0.
        if (mLifeBookMonthPreviewItem != null && "yes".equals(tag)) {
            mPresenter.deleteLifeBookItem(mLifeBookMonthPreviewItem.getId(), 0);
        }
    }

    @OnClick({R.id.btn_delete, R.id.btn_edit})
    public void onViewClicked(View view) {
        if (mLifeBookMonthPreviewItem != null) {
            switch (view.getId()) {
                case R.id.btn_delete:
                    // The dialog is built once and reused on later taps.
                    if (safeDeleteDialog == null) {
                        safeDeleteDialog = new TitleDialog.Builder(this)
                                .setCallback(this)
                                .setTitle("确认删除")
                                .setContent("删除后数据不可恢复！")
                                .build();
                    }
                    safeDeleteDialog.show();
                    break;
                case R.id.btn_edit:
                    //编辑
                    RecordLifeBookActivity.startActivity(BookDetailActivity.this, detailJson);
                    break;
            }
        }
    }

    @Override
    public void onGetCategory(List<List<LifeCategory>> lifeCategoryListList) {

    }

    @Override
    public void onGetLifeBook(int requestType, LifeBookMonthPreview lifeBookMonthPreview) {

    }

    @Override
    public void onResult(String what, boolean isSuccess, String resultData, int code) {
        // On success the screen closes and the entry's date, parsed from ctime, is posted under
        // refresh_life_book_by_date. A failure leaves the screen open.
        if (isSuccess) {
            finish();
            EventBus.getDefault().post(JygjUtil.itemToDate(mLifeBookMonthPreviewItem.getCtime()), "refresh_life_book_by_date");
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onGetBudgetPreview(BudgetPreview budgetPreview) {

    }

    @Override
    public void onGetBillYear(LifeBookYearBill lifeBookYearBill) {

    }

    @Override
    public void onGetChartData(int type, int pagePosition, LifeBookChartPreview chartPreview) {

    }
}
