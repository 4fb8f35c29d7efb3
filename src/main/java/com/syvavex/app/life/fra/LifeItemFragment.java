/*
 * Lists one month's entries with sticky day headers and swipe actions, and shows an empty view
 * when there are none. LifeFragment pushes data in through setMonthData. It must call
 * setCallbackListener before the first delete, since the dialog keeps the listener it was built
 * with. Tapping an entry opens its detail, and the update action opens the editor with the entry
 * as JSON. The delete action asks for confirmation and reports the position back through the
 * callback.
 */
package com.syvavex.app.life.fra;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.lib.base.BaseFragment;
import com.common.lib.util.FastJsonTools;
import com.common.lib.widget.recyclerView.SmoothScrollLinearLayoutManager;
import com.syvavex.app.R;
import com.syvavex.app.account.dialog.TitleDialog;
import com.syvavex.app.life.act.BookDetailActivity;
import com.syvavex.app.life.act.RecordLifeBookActivity;
import com.syvavex.app.life.adapter.LifeBookAdapter;
import com.syvavex.app.model.LifeBookMonthPreviewItem;
import com.syvavex.app.model.LifeDayDetail;
import com.syvavex.app.util.CallbackListener;
import com.syvavex.app.widget.ScrollRecycleView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.HashMap;
import java.util.List;

public class LifeItemFragment extends BaseFragment {

    @BindView(R.id.recycler_list)
    ScrollRecycleView recyclerView;


    /**
     * Public so the parent can look up the item for a confirmed delete by its position.
     */
    public LifeBookAdapter mAdapter;
    private CallbackListener mCallbackListener;
    private TitleDialog safeDeleteDialog;
    private TranslateAnimation mShowAction;


    @Override
    protected View onWrapperView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fra_life_item, container, false);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(View rootView) {
        mMultipleStatusView = rootView.findViewById(R.id.multipleStatusView);
        // The list starts in the empty state until setMonthData first receives entries.
        showStatusEmpty();

        recyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(rootView.getContext()));

        mAdapter = new LifeBookAdapter();
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration
                (mAdapter);
        recyclerView.addItemDecoration(headersDecor);
        new StickyRecyclerHeadersTouchListener(recyclerView, headersDecor);

        // refresh the sticky headers whenever the adapter data changes
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only the whole-data change callback is overridden, so item-range notifications
                // leave the cached headers as they are.
                headersDecor.invalidateHeaders();
            }
        });

        recyclerView.setAdapter(mAdapter);
        // A tap on the main content opens the detail and returns before the swipe menu is touched.
        // The update and delete actions first close the open swipe menu.
        mAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) ->{
            LifeBookMonthPreviewItem lifeBookMonthPreviewItem = mAdapter.getItem(position);
            if (view.getId() == R.id.view_list_main_content){
                BookDetailActivity.startActivity(getContext(), FastJsonTools.serialize(lifeBookMonthPreviewItem));
                return;
            }
            recyclerView.getItemTouchHelperExtension().closeOpened();
            switch (view.getId()){
                case R.id.view_list_repo_action_update:
                    RecordLifeBookActivity.startActivity(getContext(), FastJsonTools.serialize(lifeBookMonthPreviewItem));

                    break;
                case R.id.view_list_repo_action_delete:
                    showDeleteDialog(position);
                    break;
            }

        });

    }

    public void setCallbackListener(CallbackListener callbackListener) {
        mCallbackListener = callbackListener;
    }

    /**
     * Built once with the listener set at that time. Each show stores the tapped position as a
     * string, which returns as value in onClickWithTag.
     */
    private void showDeleteDialog(int position) {
        if (safeDeleteDialog == null) {
            safeDeleteDialog = new TitleDialog.Builder(getContext())
                    .setCallback(mCallbackListener)
                    .setTitle("确认删除")
                    .setContent("删除后数据不可恢复！")
                    .build();
        }
        safeDeleteDialog.setValue(String.valueOf(position));
        safeDeleteDialog.show();
    }


    @Override
    public View getStatusEmptyView() {
        return getLayoutInflater().inflate(R.layout.view_account_no_data, null);
    }

    public void setMonthData(List<LifeBookMonthPreviewItem> list, HashMap<Long,LifeDayDetail> hashMap) {
        if (mMultipleStatusView != null) {
            // A null or empty list only switches to the empty view and leaves the adapter's old
            // data in place. A non-empty list replaces both the entries and the day map.
            if (list == null || list.size() == 0) {
                showStatusEmpty();
            } else {
                showStatusContent();
                mAdapter.setNewData(list);
                mAdapter.setHashMap(hashMap);
            }
            // The slide-in runs after every update, whether the month is empty or not.
            startAnimation();
        }

    }

    public void startAnimation() {
        if (mShowAction==null) {
            // Slides the status view up from one height below its place to its place over 500 ms.
            // The animation is built once and reused.
            mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setInterpolator(new AccelerateDecelerateInterpolator());
            mShowAction.setDuration(500);
        }
        mMultipleStatusView.startAnimation(mShowAction);
    }

    @Override
    public void setData(Object data) {


    }


}
