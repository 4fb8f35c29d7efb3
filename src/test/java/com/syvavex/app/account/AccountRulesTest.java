/*
 * Checks AccountPresenter and AccountModel rules under Robolectric. Most tests build the presenter
 * over two dynamic proxies and then poll their logs with until. The proxies log each call into
 * calls, model calls with their arguments and view calls prefixed "view.". They keep the view's
 * latest arguments in args and answer model methods from answers. The paging test drives the real
 * tab fragments. The status test runs the detail screen against the in-process API server after
 * signing in.
 */
package com.syvavex.app.account;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvavex.app.R;
import com.syvavex.app.TestServer;
import com.syvavex.app.account.act.PlatformDetailActivity;
import com.syvavex.app.account.dialog.PlatformDetailRepaymentWayDialog;
import com.syvavex.app.account.fra.AccountFragment;
import com.syvavex.app.account.fra.AccountParentFragment;
import com.syvavex.app.account.mvp.contract.AccountContract;
import com.syvavex.app.account.mvp.model.AccountModel;
import com.syvavex.app.account.mvp.presenter.AccountPresenter;
import com.syvavex.app.app.App;
import com.syvavex.app.db.DbUtil;
import com.syvavex.app.db.model.PlatformData;
import com.syvavex.app.model.ApiResult;
import com.syvavex.app.model.InvestInfo;
import com.syvavex.app.model.PlatformLogData;
import com.syvavex.app.model.PlatformLogProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;

import static com.syvavex.app.account.AccountKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The investment rules: chooser grouping, search debounce, list flattening, paging per tab, setStatus. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    /**
     * Copy-on-write, so the test thread can stream over it while proxy calls from other threads
     * append.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Only the latest argument array per view method name is kept; each call overwrites it.
     */
    private final Map<String, Object[]> args = new HashMap<>();
    /**
     * Canned return per model method name; a method with no entry returns null.
     */
    private final Map<String, Object> answers = new HashMap<>();
    private LifecycleRegistry registry;
    /**
     * The lambda reads registry when it is called, so owner can exist before presenter() assigns a
     * fresh registry.
     */
    private final LifecycleOwner owner = () -> registry;

    /** A presenter over a recording model and view (both proxies). */
    private AccountPresenter presenter() {
        registry = new LifecycleRegistry(owner);
        AccountContract.Model model = (AccountContract.Model) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AccountContract.Model.class}, (p, m, a) -> {
                    calls.add(m.getName() + Arrays.toString(a));
                    return answers.get(m.getName());
                });
        AccountContract.View view = (AccountContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AccountContract.View.class, LifecycleOwner.class}, (p, m, a) -> {
                    if (m.getName().equals("getLifecycle")) {
                        return registry;
                    }
                    // Object methods are answered here and not logged. hashCode must not return
                    // null, because unboxing null into its int return would throw.
                    if (m.getDeclaringClass() == Object.class) {
                        return m.getName().equals("hashCode") ? 0 : m.getName().equals("equals") ? false : "view";
                    }
                    calls.add("view." + m.getName());
                    args.put(m.getName(), a);
                    return null;
                });
        // The presenter gets the application's real RxErrorHandler.
        return new AccountPresenter(model, view, App.getInstance().getAppComponent().rxErrorHandler());
    }

    /**
     * Counts logged calls by prefix, for example "view.showLoading".
     */
    private long count(String prefix) {
        return calls.stream().filter(c -> c.startsWith(prefix)).count();
    }

    @Test
    public void platformDatasGroupLatestAndHotCopiesAndHashLast() {
        // Four platforms are seeded, and Alpha carries both flags that place it in the two leading
        // groups.
        platforms();
        List<PlatformData> all = new AccountModel(App.getInstance().getAppComponent().repositoryManager())
                .getPlatformDatas().blockingFirst();
        StringBuilder letters = new StringBuilder();
        all.forEach(p -> letters.append(p.getSort_letters()));
        // The expected order is the two leading entries with $ and %, then A (Alpha, Apple), then
        // B, with # last.
        assertEquals("$%AAB#", letters.toString());
        // All three leading positions hold Alpha (id 1): once per leading group and once under A.
        assertEquals(Arrays.asList(1L, 1L, 1L), Arrays.asList(all.get(0).getId(), all.get(1).getId(), all.get(2).getId()));
        // The leading entries are copies, so setting their group letter leaves both the A entry
        // and the stored row (checked next) with A.
        assertNotSame(all.get(0), all.get(2));
        assertEquals("A", DbUtil.getPlatformHelper().query(1L).getSort_letters());
    }

    @Test
    public void searchIsDebouncedAndIgnoresEmptyText() throws Exception {
        // Every search answers one empty PlatformData.
        answers.put("searchPlatforDatas", Observable.just(Collections.singletonList(new PlatformData())));
        AccountPresenter presenter = presenter();
        presenter.searchPlatformConstant("a");
        presenter.searchPlatformConstant("ab");
        // Three quick calls; only the last text should reach the model.
        presenter.searchPlatformConstant("abc");
        // The sleep gives the debounce time to pass before polling.
        Thread.sleep(300);
        until(() -> count("view.onPlatformConstans") == 1);
        assertEquals(1, count("searchPlatforDatas"));
        assertTrue(calls.contains("searchPlatforDatas[abc]"));
        // Empty text must neither query the model nor show loading again.
        presenter.searchPlatformConstant("");
        Thread.sleep(300);
        idle();
        assertEquals(1, count("searchPlatforDatas"));
        assertEquals(1, count("view.showLoading"));
    }

    private static PlatformLogProduct product() {
        return new PlatformLogProduct();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void groupedListFlattensWlistThenPlistKeys() throws Exception {
        // Two wlist products and two plist months, in LinkedHashMap insertion order (July, then
        // June).
        InvestInfo info = new InvestInfo();
        info.wlist = Arrays.asList(product(), product());
        info.plist = new LinkedHashMap<>();
        info.plist.put("2024年07月", Collections.singletonList(product()));
        info.plist.put("2024年06月", Arrays.asList(product(), product()));
        ApiResult<InvestInfo> result = new ApiResult<>();
        result.setCode(ApiResult.OK);
        result.setData(info);
        answers.put("getInvestInfoList", Observable.just(result));
        AccountPresenter presenter = presenter();
        // Type 2, page 1.
        presenter.getInvestInfoList(2, 1);
        until(() -> count("view.onPlatformLogList") == 1);
        List<PlatformLogData> list = (List<PlatformLogData>) args.get("onPlatformLogList")[1];
        // The view gets the type first, and the third argument is true on page 1.
        assertEquals(Arrays.asList(2, true), Arrays.asList(args.get("onPlatformLogList")[0], args.get("onPlatformLogList")[2]));
        assertEquals(3, list.size());
        // The wlist becomes one flag-1 entry, then each plist key becomes a flag-2 entry labelled
        // by its key, in map order. The sizes are 2, 1 and 2.
        assertEquals(Arrays.asList(1, 2, 2), Arrays.asList(list.get(0).getFlag(), list.get(1).getFlag(), list.get(2).getFlag()));
        assertEquals(Arrays.asList("2024年07月", "2024年06月"), Arrays.asList(list.get(1).getGroupLabel(), list.get(2).getGroupLabel()));
        assertEquals(Arrays.asList(2, 1, 2), Arrays.asList(list.get(0).getList().size(), list.get(1).getList().size(), list.get(2).getList().size()));

        // The answer holds this same info object, so emptying wlist changes the next response.
        // Only the two month entries remain, and page 2 passes false.
        info.wlist = new ArrayList<>();
        presenter.getInvestInfoList(2, 2);
        until(() -> count("view.onPlatformLogList") == 2);
        assertEquals(2, ((List<PlatformLogData>) args.get("onPlatformLogList")[1]).size());
        assertEquals(false, args.get("onPlatformLogList")[2]);

        answers.put("getInvestInfoTimeList", Observable.just(new ApiResult<List<PlatformLogData>>()));
        // Type 5 goes to getInvestInfoTimeList instead, called with 1 and the page, and its result
        // arrives through onResult.
        presenter.getInvestInfoList(5, 3);
        until(() -> count("view.onResult") == 1);
        assertTrue(calls.contains("getInvestInfoTimeList[1, 3]"));
    }

    private static List<PlatformLogData> logs(int n) {
        List<PlatformLogData> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new PlatformLogData());
        }
        return list;
    }

    @Test
    public void noMoreDataIsKeptPerTab() throws Exception {
        // Hosts the real parent fragment in an activity and waits until its two tab fragments are
        // attached.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountParentFragment home = new AccountParentFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        until(() -> home.getChildFragmentManager().getFragments().size() == 2);
        SmartRefreshLayout refresh = home.getView().findViewById(R.id.refreshLayout);
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        AccountFragment byTime = (AccountFragment) home.getChildFragmentManager().getFragments().get(0);
        RecyclerView.Adapter<?> rows = ((RecyclerView) byTime.getView().findViewById(R.id.recycler_list)).getAdapter();

        // Type 1 is pager page 0 (byTime) and type 2 is page 1. Here 10 rows leave more to load,
        // while 1 row ends tab 2's list.
        home.onPlatformLogList(1, logs(10), true);
        home.onPlatformLogList(2, logs(1), true);
        assertFalse(refresh.isNoMoreData());
        // Each page switch shows that tab's own no-more-data state on the shared refresh layout.
        pager.setCurrentItem(1);
        assertTrue(refresh.isNoMoreData());
        pager.setCurrentItem(0);
        assertFalse(refresh.isNoMoreData());
        // With false the rows are appended: 3 more rows end tab 1, for 13 rows and page 3.
        home.onPlatformLogList(1, logs(3), false);
        assertTrue(refresh.isNoMoreData());
        assertEquals(13, rows.getItemCount());
        assertEquals(3, byTime.getCurrentPage());
        // A null list appends nothing.
        home.onPlatformLogList(1, null, false);
        assertEquals(13, rows.getItemCount());
        // A fresh first page with true resets tab 1, so after a round trip through tab 2 loading
        // more is allowed again.
        home.onPlatformLogList(1, logs(10), true);
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        assertFalse(refresh.isNoMoreData());
    }

    @Test
    public void setStatusMinusOneUpdatesTheRowOnlyOtherValuesReload() throws Exception {
        // Signs in, then records 900 starting today for a term of 3 months (termType 2), repaid
        // monthly (way 3), which gives three rows.
        TestServer.start();
        signIn();
        String id = invest("900", day(0), 2, 3, 3, 0);
        PlatformDetailActivity detail = Robolectric.buildActivity(PlatformDetailActivity.class,
                new Intent().putExtra("investid", id)).setup().get();
        RecyclerView list = detail.findViewById(R.id.recycler_list);
        until(() -> list.getAdapter().getItemCount() == 3);
        // Keeps the last row object so an in-place update can be told apart from a reload.
        PlatformLogProduct last = (PlatformLogProduct) AccountScreensTest.adapter(detail.findViewById(android.R.id.content)).getItem(2);
        click(row(list, 2).findViewById(R.id.detail_log_status));
        // Choosing 标记逾期未回 on the last row should set its status to -1.
        click(option(dialog(PlatformDetailRepaymentWayDialog.class), "标记逾期未回"));
        until(() -> last.getStatus() == -1);
        // Waiting and idling give any reload time to replace the row before the identity check.
        Thread.sleep(200);
        idle();
        // The same object is still there, so -1 updated that row only.
        assertTrue(last == AccountScreensTest.adapter(detail.findViewById(android.R.id.content)).getItem(2));

        click(row(list, 0).findViewById(R.id.detail_log_status));
        // Another status on row 0 reloads the list, so position 2 then holds a new object whose
        // status is 2.
        click(option(dialog(PlatformDetailRepaymentWayDialog.class), "按时回款"));
        until(() -> AccountScreensTest.adapter(detail.findViewById(android.R.id.content)).getItem(2) != last);
        assertEquals(2, ((PlatformLogProduct) AccountScreensTest.adapter(detail.findViewById(android.R.id.content)).getItem(2)).getStatus());
    }
}
