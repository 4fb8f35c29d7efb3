/*
 * Checks single rules of the user pages, most of them without the network. They cover how stored
 * tab flags map to getTabShowByIndex and hide mine rows, and how onRefresh masks different mobile
 * strings. The rebate red list's balance, withdraw button and paging are driven by calling its
 * view callbacks directly. RebatePresenter.getRebateHomeMsg runs against proxy model and view
 * objects, and the order of the view calls is recorded. The test server starts once for the class,
 * and no reset runs between these tests.
 */
package com.syvavex.app.user;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.view.View;

import com.dx168.patchsdk.utils.SPUtils;
import com.syvavex.app.R;
import com.syvavex.app.TestServer;
import com.syvavex.app.httpconfig.UserManager;
import com.syvavex.app.model.ApiResult;
import com.syvavex.app.model.RebateLog;
import com.syvavex.app.model.RebateRedInfo;
import com.syvavex.app.model.RebateTopMsg;
import com.syvavex.app.model.UserInfo;
import com.syvavex.app.rebate.mvp.contract.RebateContract;
import com.syvavex.app.rebate.mvp.presenter.RebatePresenter;
import com.syvavex.app.user.act.MineRebateActivity;
import com.syvavex.app.user.fra.MineSettingFragment;
import com.syvavex.app.user.fra.RebateDoingFragment;
import com.syvavex.app.user.fra.RebateRedFragment;
import com.syvavex.app.util.JygjUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import static com.syvavex.app.user.UserKit.*;
import static org.junit.Assert.*;

/** The rules: tab flags hiding mine rows, the mobile mask, the red list's balance and paging, the rebate zip. */
@RunWith(RobolectricTestRunner.class)
public class UserRulesTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void tabFlagsHideMineRows() {
        // With "1":0 and "2":1 stored, index 0 reads false and index 1 true, and index 2 reads
        // false although no key "3" is stored.
        SPUtils.put(RuntimeEnvironment.getApplication(), "tab_visible_model_tag", "{\"1\":0,\"2\":1}");
        assertFalse(JygjUtil.getTabShowByIndex(0));
        assertTrue(JygjUtil.getTabShowByIndex(1));
        assertFalse(JygjUtil.getTabShowByIndex(2));
        View root = host(new MineSettingFragment()).getView();
        // The same flags decide the fragment's rows: mineRebate is hidden and backedInvest stays
        // shown.
        assertEquals(View.GONE, root.findViewById(R.id.mineRebate).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.backedInvest).getVisibility());
    }

    @Test
    public void mobileIsMasked() throws Exception {
        // The returned user object is edited in the loop and stored again for each case.
        UserInfo user = login("13800000030");
        MineSettingFragment f = host(new MineSettingFragment());
        // An 11-digit number keeps its first 3 and last 4 digits, a "+86 " prefix is kept before
        // the masked part, a 4-digit string is left as is, and an empty string becomes "****".
        String[][] cases = {{"13812345678", "138****5678"}, {"+86 13812345678", "+86 138****5678"}, {"1234", "1234"}, {"", "****"}};
        for (String[] c : cases) {
            user.mobile = c[0];
            UserManager.getInstance().setUserInfo(user);
            // onRefresh redraws the name from the stored user; it is given the fragment's refresh
            // layout.
            f.onRefresh(f.getView().findViewById(R.id.refreshLayout));
            assertEquals(c[1], text(f.getView(), R.id.userName));
        }
    }

    private static RebateRedInfo red(String cash, int rows) {
        RebateRedInfo info = new RebateRedInfo();
        info.total_cash = cash;
        // One shared RebateLog repeated rows times, copied into an ArrayList because nCopies
        // returns a fixed-size list and the adapter appends later pages to the list it holds.
        info.list = new ArrayList<>(Collections.nCopies(rows, new RebateLog()));
        return info;
    }

    /** Logged out, the first page request fails: nothing is delivered and the page stays 1. */
    private static RebateRedFragment redList() throws Exception {
        // A null intent opens the rebate activity, whose first fragment is the red tab.
        RebateRedFragment f = start(MineRebateActivity.class, null);
        // Waits until the first refresh has stopped.
        until(() -> !refresh(f.getView()).isRefreshing());
        return f;
    }

    @Test
    public void redBalanceButtonAndPaging() throws Exception {
        RebateRedFragment f = redList();
        View root = f.getView(), button = root.findViewById(R.id.rebateStatus);
        // Page 1 with 12.50 shows that balance and enables the button; 10 rows is a full page, so
        // no-more-data stays off.
        f.onRebateRed(red("12.50", 10));
        assertEquals("12.50", text(root, R.id.canWithdrawMoney));
        assertTrue(button.isEnabled());
        assertFalse(refresh(root).isNoMoreData());
        // a load-more after a full page closes its footer however it ends, on both tabs
        pullUp(refresh(root));
        // Waits for the red tab's load-more to end, then for the doing tab to be added as the
        // manager's second fragment, and repeats the pull on that tab after giving it a full page.
        until(() -> !refresh(root).isLoading());
        until(() -> f.getFragmentManager().getFragments().size() == 2);
        RebateDoingFragment d = (RebateDoingFragment) f.getFragmentManager().getFragments().get(1);
        d.onRebateDoing(red("0", 10).list);
        pullUp(refresh(d.getView()));
        until(() -> !refresh(d.getView()).isLoading());
        // page 2 only appends; fewer than 10 rows means no more data
        f.onRebateRed(red("0.00", 3));
        // The "0.00" of page 2 leaves the shown balance and the button unchanged.
        assertEquals("12.50", text(root, R.id.canWithdrawMoney));
        assertTrue(button.isEnabled());
        // The 10 rows of page 1 plus the 3 of page 2 give 13.
        assertEquals(13, rows(root).getData().size());
        assertTrue(refresh(root).isNoMoreData());

        // A fresh red list whose first page has a zero balance and no rows disables the button.
        RebateRedFragment g = redList();
        g.onRebateRed(red("0.00", 0));
        View none = g.getView().findViewById(R.id.rebateStatus);
        assertFalse(none.isEnabled());
        // Clears earlier dialogs so the null check below sees only what this click opens.
        ShadowDialog.reset();
        // performClick runs the listener even on a disabled view; here it shows the checked toast
        // and opens no dialog.
        click(none);
        assertEquals("申请成功，正在审核中", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static <T> ApiResult<T> result(int code, String msg, T data) {
        ApiResult<T> r = new ApiResult<>();
        r.setCode(code);
        r.setMsg(msg);
        r.setData(data);
        return r;
    }

    /** Runs getRebateHomeMsg against a model answering top and platforms; returns the view's calls. */
    private static List<String> zip(ApiResult<?> top, ApiResult<?> platforms) throws Exception {
        ClassLoader cl = UserRulesTest.class.getClassLoader();
        // Every model method returns a one-item Observable: top for getRebateTopMsg, platforms for
        // any other method.
        Object model = Proxy.newProxyInstance(cl, new Class[]{RebateContract.Model.class},
                (p, m, a) -> Observable.just(m.getName().equals("getRebateTopMsg") ? top : platforms));
        List<String> calls = new ArrayList<>();
        // An array lets the view proxy's handler return the registry, which is built only after
        // the proxy exists because the proxy is its owner.
        LifecycleRegistry[] life = new LifecycleRegistry[1];
        Object view = Proxy.newProxyInstance(cl, new Class[]{RebateContract.View.class, LifecycleOwner.class}, (p, m, a) -> {
            if (m.getName().equals("getLifecycle")) return life[0];
            // Each view call is recorded as its name plus its arguments in Arrays.toString form,
            // for example onRebatePlatforms[[], 1]; every call returns null.
            calls.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
            return null;
        });
        life[0] = new LifecycleRegistry((LifecycleOwner) view);
        // Marks the proxy view resumed, so whatever the presenter ties to the view's lifecycle
        // treats it as active.
        life[0].markState(Lifecycle.State.RESUMED);
        new RebatePresenter((RebateContract.Model) model, (RebateContract.View) view, RxErrorHandler.builder()
                .with(RuntimeEnvironment.getApplication()).responseErrorListener((c, t) -> { }).build()).getRebateHomeMsg();
        // hideLoading is the last recorded call in every expected list, so waiting for it waits
        // for the whole run.
        until(() -> calls.contains("hideLoading"));
        return calls;
    }

    @Test
    public void rebateHomeZipsBannerAndPlatformsFirstFailureWins() throws Exception {
        // The toString override makes the recorded call read onRebateHomeMsg[T].
        RebateTopMsg top = new RebateTopMsg() {
            @Override public String toString() { return "T"; }
        };
        // Both results have code 1, so the view gets the banner message, then the platform list
        // with 1, between showLoading and hideLoading.
        assertEquals(Arrays.asList("showLoading", "onRebateHomeMsg[T]", "onRebatePlatforms[[], 1]", "hideLoading"),
                zip(result(1, "", top), result(1, "", new ArrayList<>())));
        // When both fail, only the banner's failure (code 1001) reaches onResult, tagged getBanner
        // with false.
        assertEquals(Arrays.asList("showLoading", "onResult[getBanner, false, banner down, 1001]", "hideLoading"),
                zip(result(1001, "banner down", null), result(1002, "list down", null)));
        // When only the list fails, its code 1002 is still reported under getBanner, and
        // onRebateHomeMsg is not called although the banner succeeded.
        assertEquals(Arrays.asList("showLoading", "onResult[getBanner, false, list down, 1002]", "hideLoading"),
                zip(result(1, "", top), result(1002, "list down", null)));
    }
}
