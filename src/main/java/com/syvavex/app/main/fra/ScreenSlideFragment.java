/*
 * One page of the guide pager hosted by GuideActivity. newInstance stores the page position in the
 * arguments, setupArguments reads it back, and initView picks one of four start images from it.
 * Only pages past position 2 show the goIn button, and clicking it asks the host activity to end
 * the tutorial. The host is held through a weak reference set in onAttach.
 */
package com.syvavex.app.main.fra;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.lib.base.BaseFragment;
import com.syvavex.app.R;
import com.syvavex.app.main.act.GuideActivity;

import java.lang.ref.WeakReference;

public class ScreenSlideFragment extends BaseFragment {

    private int position;

    @BindView(R.id.imgview)
    ImageView imgview;
    @BindView(R.id.goIn)
    TextView goIn;

    public ScreenSlideFragment() {

    }

    /**
     * The position travels in the arguments bundle, which the framework keeps when it recreates
     * the fragment.
     */
    public static ScreenSlideFragment newInstance(int position) {
        ScreenSlideFragment screenSlideFragment = new ScreenSlideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        screenSlideFragment.setArguments(bundle);

        return screenSlideFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fra_guide;
    }

    @Override
    public void initView(View container) {
        // Positions 0, 1 and 2 show start_1 to start_3 with the button hidden; any other value,
        // such as 3 or 7, shows start_4 and the button.
        if (position == 0) {
            imgview.setImageResource(R.drawable.start_1);
            goIn.setVisibility(View.GONE);

        } else if (position == 1) {
            imgview.setImageResource(R.drawable.start_2);
            goIn.setVisibility(View.GONE);

        } else if (position == 2) {
            imgview.setImageResource(R.drawable.start_3);
            goIn.setVisibility(View.GONE);

        } else {
            imgview.setImageResource(R.drawable.start_4);
            goIn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    protected void setupArguments(Bundle bundle) {
        // getInt returns 0 when the key is absent, so such a page shows the first image.
        position = bundle.getInt("position");
    }

    @OnClick(R.id.goIn)
    public void onViewClicked() {
        getBaseActivity().endTutorial();
    }

    /**
     * <pre>
     *     @desp : Activity 弱引用
     * </pre>
     */
    private WeakReference<GuideActivity> mAct;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if this fragment is attached to any activity other
        // than GuideActivity.
        mAct = new WeakReference<>((GuideActivity) context);
    }

    /**
     * Fills the reference from getActivity() when onAttach has not set it; get() returns null once
     * the activity has been garbage collected.
     */
    private GuideActivity getBaseActivity() {
        if (mAct == null) {
            mAct = new WeakReference<>((GuideActivity) getActivity());
        }
        if (mAct == null)
            throw new NullPointerException(getClass().getSimpleName() + ".GestureVerifyFragment is null");
        return mAct.get();
    }
}
