/*
 * Builds the "mine" tab. Its header shows a masked phone number, an avatar and three totals
 * (rebate cash, invite earnings, backed-investment count), and its setting rows route to other
 * screens. A refresh is started by onLazyLoad or by the login and account-change event
 * subscriptions. Each refresh redraws the header from the UserManager cache and asks the presenter
 * for MineInfo, which fills the totals; hideLoading ends the refresh. When logged out,
 * initUser(false) shows zero placeholders and the login prompt, and every click except the login
 * button is ignored.
 */
package com.syvavex.app.user.fra;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.common.lib.base.BaseFragment;
import com.common.lib.di.component.AppComponent;
import com.common.lib.util.StatusBarUtil;
import com.common.lib.widget.MultipleStatusView;
import com.syvavex.app.R;
import com.syvavex.app.account.dialog.TitleDialog;
import com.syvavex.app.httpconfig.Constant;
import com.syvavex.app.httpconfig.PageValue;
import com.syvavex.app.httpconfig.UserManager;
import com.syvavex.app.model.BackedInvestLog;
import com.syvavex.app.model.MineInfo;
import com.syvavex.app.model.RebateLog;
import com.syvavex.app.model.RebateRedInfo;
import com.syvavex.app.model.ServerLink;
import com.syvavex.app.model.UserInfo;
import com.syvavex.app.user.di.component.DaggerUserComponent;
import com.syvavex.app.user.di.module.UserModule;
import com.syvavex.app.user.mvp.contract.UserContract;
import com.syvavex.app.user.mvp.presenter.UserPresenter;
import com.syvavex.app.util.JygjUtil;
import com.syvavex.app.util.UIUtil;
import com.meiyou.router.Router;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vector.update_app.utils.AppUpdateUtils;

import imageloader.libin.com.images.loader.ImageLoader;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MineSettingFragment extends BaseFragment<UserPresenter> implements UserContract.View, OnRefreshListener {

    @BindView(R.id.userHeadIcon)
    ImageView userHeadIcon;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.needLoginLayout)
    RelativeLayout needLoginLayout;
    @BindView(R.id.mineRebateValue)
    TextView mineRebateValue;
    @BindView(R.id.inviteFriendsValue)
    TextView inviteFriendsValue;
    @BindView(R.id.backedInvestValue)
    TextView backedInvestValue;
    @BindView(R.id.loginPwdTag)
    TextView loginPwdTag;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.mineRebate)
    RelativeLayout mineRebate;
    @BindView(R.id.backedInvest)
    RelativeLayout backedInvest;
    @BindView(R.id.titleLayout)
    View titleLayout;
    @BindView(R.id.appVersion)
    TextView appVersion;
    /**
     * Exit confirmation dialog, built on the first tap of the exit row and reused after that, so
     * its callback is created only once.
     */
    private TitleDialog safeExitDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fra_mine_setting;
    }

    @Override
    public void initView(@Nullable View container) {
        // The rebate row and the backed-investment row are shown only when JygjUtil reports tab
        // index 0 and tab index 1, respectively, as shown.
        mineRebate.setVisibility(JygjUtil.getTabShowByIndex(0)? View.VISIBLE : View.GONE);
        backedInvest.setVisibility(JygjUtil.getTabShowByIndex(1)? View.VISIBLE : View.GONE);
        // The title spacer gets the status bar's height, so the content starts below the status
        // bar. The cast requires the spacer's parent to provide margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getContext());

        // Fills the inherited status view field from the inflated root.
        mMultipleStatusView = container.findViewById(R.id.multipleStatusView);
        initRefreshLayout(mRefreshLayout);
        String versionName = AppUpdateUtils.getVersionName(getActivity());
        // The version name gets a "v" prefix, so 1.2.0 is shown as v1.2.0.
        appVersion.setText("v"+versionName);
    }


        /**
     * 初始化刷新布局
     */
    protected void initRefreshLayout(SmartRefreshLayout refreshLayout) {
        // Over-scroll drag is turned off and this fragment is the listener, so every pull calls
        // onRefresh.
        refreshLayout.setRefreshHeader(getRefreshHeader());
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableRefresh(isEnableRefresh());
    }

    /**
     * 开启刷新
     * @return true -> 激活下拉刷新, false -> 关闭下拉刷新
     */
    protected boolean isEnableRefresh() {
        return true;
    }

    @Override
    public void setData(@Nullable Object data) {

    }
    @Subscriber(tag = "user_login_status_change_tag")
    public void onUserLoginStatusChange(boolean isLogin){
        // Refresh is re-enabled before autoRefresh, and onRefresh then redraws everything. The
        // event payload is unused because initUser reads the login state itself.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.autoRefresh();
    }
    @Subscriber(tag = "user_account_data_changeed_tag")
    public void onUserAccountDataChanged(int type){
        // Handled the same way as a login change, so any account edit re-reads the cached user and
        // the totals.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.autoRefresh();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // The header is drawn at once from cached user data. The totals follow later through
        // onMineInfo, and the presenter then ends the refresh through hideLoading.
        initUser(UserManager.getInstance().isLogin());
        mPresenter.getMineInfo();
    }

    private void initUser(boolean isLogin){
        if(isLogin){
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            String mobile = userInfo.getMobile();
            if(!TextUtils.isEmpty(mobile)){
                // Masks the middle four of eleven digits, so 13812345678 becomes 138****5678. A
                // number with fewer than eleven digits has no match and is shown unchanged.
                mobile = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            } else {
                // A null or empty mobile is shown as four asterisks.
                mobile = "****";
            }
            userName.setText(mobile);
            String headImg = userInfo.getHeadimg();
            // With no avatar URL the bundled default icon is used. Otherwise the URL is loaded as
            // a circle, with the same icon as placeholder.
            if(TextUtils.isEmpty(headImg)){
                userHeadIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.mine_icon_head));
            } else {
                ImageLoader.with(getContext())
                        .url(userInfo.getHeadimg())
                        .asCircle()
                        .placeHolder(R.drawable.mine_icon_head)
                        .into(userHeadIcon);
            }
            // The label reads "change" or "set login password" depending on the same isSetPwd flag
            // that onViewClicked uses to pick its route.
            loginPwdTag.setText(userInfo.isSetPwd() ? "修改登录密码" : "设置登录密码");
            needLoginLayout.setVisibility(View.GONE);
            mRefreshLayout.setEnableRefresh(true);
        } else {
            userName.setText("未登录");
            userHeadIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.mine_icon_head));
            // Logged out, the three totals are reset to zero text and the login prompt layout is
            // shown.
            mineRebateValue.setText("0.0元");
            inviteFriendsValue.setText("0.0元");
            backedInvestValue.setText("0笔");
            needLoginLayout.setVisibility(View.VISIBLE);
        }



    }

    @Override
    public void onMineInfo(@Nullable MineInfo info) {
        // No info leaves the totals as they are.
        if (info == null) {
            return;
        }
        // The getter values are concatenated as returned, with a yuan suffix on the two amounts
        // and a count word on the investment total.
        mineRebateValue.setText(info.getTotalCash() + "元");
        inviteFriendsValue.setText(info.getTotalFanli() + "元");
        backedInvestValue.setText(info.getTotalInvest() + "笔");
    }


    @OnClick({2131296940, 2131296321, 2131296670, 2131296937, 2131296289, 2131296801, 2131296589, 2131296341,
            2131296553})
    public void onViewClicked(View view) {
        // When logged in, the setting rows are dispatched by view id. When logged out, only
        // goLogin responds, and clicks on any other listed view do nothing.
        if (UserManager.getInstance().isLogin()) {
            switch (view.getId()) {
                case R.id.mineRebate:
                    Router.getInstance().run("meiyou:///login/minerebate");
                    break;
                case R.id.alterPwd:
                    // Routes to modify when a password exists and to setup otherwise, matching the
                    // label set in initUser.
                    if(UserManager.getInstance().getUserInfo().isSetPwd()){
                        Router.getInstance().run("meiyou:///login/modifypwd");
                    } else {
                        Router.getInstance().run("meiyou:///login/setuppwd");
                    }
                    break;
                case R.id.backedInvest:
                    // Opens the shared fragment container page, with the INPDT page value in the
                    // query string.
                    Router.getInstance().run("meiyou:///commonfragment?tag=login&common_page_value=" + PageValue.INPDT.getValue());
                    break;
                case R.id.aboutUs:
                    UIUtil.goWebUI(Constant.WebUrls.ABOUT_US);
                    break;
                case R.id.updateApp:
                    UserManager.getInstance().updateApp(getActivity(), true);
                    break;
                case R.id.inviteFriends:
                    UIUtil.goWebUI(Constant.WebUrls.INVITE_FRIENDS_NEW);
                    break;
                case R.id.safeExitApp:
                    if (safeExitDialog == null) {
                        safeExitDialog = new TitleDialog.Builder(view.getContext())
                                .setCallback((key, value) -> {
                                    // Only the "yes" key logs out. In that case the push alias is
                                    // removed, the logout event is posted on the same tag this
                                    // fragment subscribes to, and the stored auth is cleared.
                                    if ("yes".equals(key)) {
                                        // 删除极光推送的别名
                                        JPushInterface.deleteAlias(getContext(), 1);
                                        // 修改登录状态
                                        EventBus.getDefault().post(false, "user_login_status_change_tag");
                                        // 清除登录信息
                                        UserManager.getInstance().clearAuth();
                                    }
                                })
                                .setTitle("安全退出")
                                .setContent("是否安全退出?")
                                .build();
                    }
                    safeExitDialog.show();
                    break;

            }
        } else {
            switch (view.getId()){
                case R.id.goLogin:
                    Router.getInstance().run("meiyou:///login");
                    break;
            }
        }
    }
    @Override
    public void onLazyLoad() {
        // A logged-in user gets the full refresh path. A logged-out user gets placeholders
        // directly, with no presenter call.
        if(UserManager.getInstance().isLogin()){
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.autoRefresh();
        } else {
            initUser(false);
        }
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Only the refresh animation is finished, because this screen has no load-more.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onResult(String type, boolean isSuccess, String msg, int code) {

    }

    @Override
    public void onWxLoginSuccess(UserInfo userInfo) {

    }

    @Override
    public void onServerLink(@Nullable ServerLink info) {

    }

    @Override
    public void onRebateRed(@Nullable RebateRedInfo info) {

    }

    @Override
    public void onRebateDoing(@Nullable List<RebateLog> logs) {

    }

    @Override
    public void onBackedInvestList(@Nullable List<BackedInvestLog> logs) {

    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // UserModule gets this fragment as its view, so presenter results such as onMineInfo reach
        // this screen.
        DaggerUserComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectMine(this);
    }
}
