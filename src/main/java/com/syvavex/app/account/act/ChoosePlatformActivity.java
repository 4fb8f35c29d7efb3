/*
 * Lists platforms from the presenter in a RecyclerView whose sticky headers come from each item's
 * first sort letter. Typing in the search field asks the presenter to filter. Every result list
 * arrives through onPlatformConstans, which replaces the adapter data and drops cached headers. A
 * tap routes to the record form with the platform's id and name. onRecordAdded finishes the
 * activity when its tagged event is delivered.
 */
package com.syvavex.app.account.act;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.lib.base.BaseActivity;
import com.common.lib.di.component.AppComponent;
import com.common.lib.util.ToastUtils;
import com.common.lib.widget.XEditText;
import com.meiyou.router.Router;
import com.syvavex.app.R;
import com.syvavex.app.account.di.component.DaggerAccountComponent;
import com.syvavex.app.account.di.module.AccountModule;
import com.syvavex.app.account.mvp.contract.AccountContract;
import com.syvavex.app.account.mvp.presenter.AccountPresenter;
import com.syvavex.app.db.model.PlatformData;
import com.syvavex.app.model.AccountPlatformLogParent;
import com.syvavex.app.model.CalendarTagData;
import com.syvavex.app.model.DayDetailData;
import com.syvavex.app.model.PlatformDetail;
import com.syvavex.app.model.PlatformLogData;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.Date;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Platform chooser: the local platform table under sticky letter headers ($ latest, % hot, A-Z,
 * #), searched as the user types; a pick opens the record form for that platform.
 */
public class ChoosePlatformActivity extends BaseActivity<AccountPresenter> implements AccountContract.View {

    @BindView(R.id.etSearch)
    XEditText etSearch;
    @BindView(R.id.recycler_list)
    RecyclerView mRecyclerView;

    /**
     * Shared by the list and the header decoration, which asks it for header ids and header views.
     */
    PlatformAdapter mAdapter;
    /**
     * Kept as a field so its cached header views can be invalidated whenever the data changes.
     */
    private StickyRecyclerHeadersDecoration headersDecoration;

    @Override
    protected int getLayoutId() {
        return R.layout.act_choose_platform;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerAccountComponent.builder()
                .appComponent(appComponent)
                .accountModule(new AccountModule(this))
                .build()
                .injectChoosePlatform(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBar(Color.WHITE, 28);
        titleView.setText("选择平台");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PlatformAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The decoration reads headers from the adapter, so it is built after the adapter exists.
        headersDecoration = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(headersDecoration);
        etSearch.setOnXTextChangeListener(new XEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming makes a key of only spaces count as empty.
                String key = s.toString().trim();
                // Empty text is dropped by the search, so the full list is reloaded instead.
                mPresenter.searchPlatformConstant(key);
                if (key.isEmpty()) {
                    mPresenter.getPlatformConstants();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Loads the full list at start; later lists come from the search field.
        mPresenter.getPlatformConstants();
    }

    @Override
    public void onPlatformConstans(List<PlatformData> platformDataList) {
        // setNewData replaces the whole list, so a search result replaces the full list rather
        // than merging with it.
        mAdapter.setNewData(platformDataList);
        // Without this the decoration keeps header views cached for old positions and can draw
        // stale letters.
        headersDecoration.invalidateHeaders();
    }

    /** A recorded investment closes the chooser too. */
    @Subscriber(tag = "user_account_data_changeed_tag")
    public void onRecordAdded(int type) {
        // The int payload is unused; any post on this tag finishes the chooser, whatever type it
        // carries.
        finish();
    }

    @Override
    public void onResult(String txt, boolean result, String msg, int code) {
        // Results are reported only as a toast of their message.
        ToastUtils.showShort(msg);
    }

    /**
     * This screen shows no loading state; these and the other contract callbacks below are left
     * empty.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoadingDialog(int type) {
    }

    @Override
    public void hideLoadingDialog(int type) {
    }

    @Override
    public void onHomeInvestAssets(AccountPlatformLogParent investData) {
    }

    @Override
    public void onPlatformLogList(int type, List<PlatformLogData> data, boolean isRefresh) {
    }

    @Override
    public void onPlatformLogData(PlatformLogData data) {
    }

    @Override
    public void onCalendarData(Date date, CalendarTagData calendarTagData, String monthStr) {
    }

    @Override
    public void onDayDetailData(DayDetailData detailData, String dateStr) {
    }

    @Override
    public void onPlatformDetail(PlatformDetail platformDetail) {
    }

    /**
     * The same object also supplies section headers, so rows and headers always read one data
     * list.
     */
    static class PlatformAdapter extends BaseQuickAdapter<PlatformData, BaseViewHolder>
            implements StickyRecyclerHeadersAdapter<BaseViewHolder> {

        PlatformAdapter() {
            // Starts with no data; rows arrive through setNewData.
            super(R.layout.item_choose_platform, null);
        }

        @Override
        protected void convert(int position, BaseViewHolder helper, PlatformData item) {
            helper.setText(R.id.platform_name, item.getName());
            // The name is URI-encoded because, as a query value, it may contain spaces, & or
            // non-ASCII characters; the id is appended as is.
            helper.itemView.setOnClickListener(v -> Router.getInstance().run("meiyou:///login/platformrecord?platformid="
                    + item.getId() + "&platformname=" + Uri.encode(item.getName())));
        }

        @Override
        public long getHeaderId(int position) {
            PlatformData item = getItem(position);
            // The header id is the char code of the first sort letter, so neighbours sharing a
            // letter share one header, e.g. 'A' gives 65. A missing item or letter maps to 0,
            // which groups those items together.
            return item == null || item.getSort_letters() == null ? 0 : item.getSort_letters().charAt(0);
        }

        @Override
        public BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_platform_header, parent, false));
        }

        @Override
        public void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
            // The whole sort_letters string becomes the title; headerTitle translates only the two
            // marker values.
            holder.setText(R.id.platform_header, headerTitle(getItem(position).getSort_letters()));
        }

        static String headerTitle(String letter) {
            // $ and % map to fixed labels, and any other value, such as A or #, is shown
            // unchanged.
            return "$".equals(letter) ? "最近使用" : "%".equals(letter) ? "热门平台" : letter;
        }
    }
}
