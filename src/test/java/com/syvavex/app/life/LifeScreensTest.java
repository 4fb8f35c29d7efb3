/*
 * Drives the bill-book screens end to end under Robolectric against the local test server, which
 * is started once per class. Each test signs in, stores three bills and a budget of 500. It then
 * opens real activities and checks the text they show, the intents they start, their dialogs and
 * what the server holds afterwards. Activities are opened only through start(), which records each
 * controller so tearDown can destroy it; open() chooses between a deep-link URI and a serialized
 * bill. Loads that finish later are awaited with waitFor on a shown value, and layout() runs
 * before RecyclerView rows are looked up or views measured.
 */
package com.syvavex.app.life;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;

import com.common.lib.util.FastJsonTools;
import com.syvavex.app.R;
import com.syvavex.app.TestServer;
import com.syvavex.app.app.App;
import com.syvavex.app.life.act.*;
import com.syvavex.app.life.adapter.CategoryAdapter;
import com.syvavex.app.life.fra.*;
import com.syvavex.app.main.act.LifeMainActivity;
import com.syvavex.app.model.ChartItemWrapper;
import com.syvavex.app.model.LifeBookMonthPreviewItem;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.*;

import static com.syvavex.app.life.LifeHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bill-book screens against the API stand-in (bills: 30 out and 100 in this month, 20 out last month). */
@RunWith(RobolectricTestRunner.class)
public class LifeScreensTest {
    @BeforeClass
    public static void server() {
        // One server serves every test of the class; setUp adds its data before each test.
        TestServer.start();
    }

    @Before
    public void setUp() {
        signIn();
        // Type 1 is outlay and type 2 income, as the rules test shows: this month holds 30 out and
        // 100 in, last month 20 out, so a budget of 500 leaves 470 this month.
        bill(1, 30, 1, 0, 1);
        bill(34, 100, 2, 0, 2);
        bill(2, 20, 1, 1, 5);
        // blockingFirst waits until the server has stored the budget, before any screen loads.
        api().setBudget("setBudget", "500", "0").blockingFirst();
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Destroys this test's screens: the event bus and the chart tab cache outlive a test. */
    @After
    public void tearDown() {
        // Newest first, so screens are destroyed in the reverse of the order they were opened.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent i) {
        // setup() takes the activity through create, start and resume before it is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, i).setup();
        opened.add(c);
        return c.get();
    }

    private LifeMainActivity home() {
        return start(LifeMainActivity.class, null);
    }

    /**
     * Deep-link strings go as a VIEW intent with that data; anything else goes as bill JSON in the
     * bundle_book_detail extra. Either way the intent names its class, so type is what opens.
     */
    private <T extends android.app.Activity> T open(Class<T> type, String uriOrJson) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
        if (uriOrJson.startsWith("meiyou:")) {
            i.setAction(Intent.ACTION_VIEW).setData(Uri.parse(uriOrJson));
        } else {
            i.putExtra("bundle_book_detail", uriOrJson);
        }
        return start(type, i);
    }

    private static LifeBookMonthPreviewItem firstBill(int monthsBack) {
        // Blocks on the server's list for the month that many months back and takes its first
        // bill; an empty month throws.
        return api().getLifeBooks("getBillList", monthsBack).blockingFirst().getData().getList().get(0);
    }

    @Test
    public void homeButtonsSwitchPages() {
        LifeMainActivity a = home();
        ViewPager pager = a.findViewById(R.id.view_pager);
        // Expected page for each button, in the same order; the add button is pressed while page 3
        // shows and must leave it there.
        int[] ids = {R.id.btn_life_chart, R.id.btn_life_bill, R.id.btn_life_mine, R.id.btn_life_add, R.id.btn_life_main};
        int[] pages = {1, 2, 3, 3, 0};
        for (int i = 0; i < ids.length; i++) {
            click(a.findViewById(ids[i]));
            assertEquals(pages[i], pager.getCurrentItem());
        }
    }

    @Test
    public void monthListPullsPicksAndDeletes() {
        LifeMainActivity a = home();
        LifeFragment f = frag(a.getSupportFragmentManager(), LifeFragment.class);
        View v = f.getView();
        // The month's figures load later; 470.00 is the budget of 500 minus this month's outlay of
        // 30.
        waitFor(() -> "30.00".equals(text(v, R.id.current_month_outlay)));
        assertEquals(month(0) + "月", text(v, R.id.current_month));
        assertEquals("100.00", text(v, R.id.current_month_income));
        assertEquals("470.00", text(v, R.id.total_rebate));
        LifeItemFragment items = frag(f.getChildFragmentManager(), LifeItemFragment.class);
        assertEquals(2, items.mAdapter.getItemCount());
        // This month's two bills sit under different day headers.
        assertNotEquals(items.mAdapter.getHeaderId(0), items.mAdapter.getHeaderId(1));

        // Dragging up moves to the previous month, and dragging down moves back to this one.
        drag(v.findViewById(R.id.refreshLayout), -200);
        waitFor(() -> "20.00".equals(text(v, R.id.current_month_outlay)));
        assertEquals(month(1) + "月", text(v, R.id.current_month));
        click(v.findViewById(R.id.budget_balance));
        // The budget link carries the offset of the month shown, here 1.
        assertEquals("meiyou:///login/monthbudget?p=1", shadowOf(a.getApplication()).getNextStartedActivity().getDataString());
        drag(v.findViewById(R.id.refreshLayout), 200);
        waitFor(() -> "30.00".equals(text(v, R.id.current_month_outlay)));

        click(v.findViewById(R.id.changeMonth));
        // Picks last month in the picker; its figures are checked at once, without waiting.
        pick(ago(1).get(Calendar.YEAR), month(1), 1);
        assertEquals("20.00", text(v, R.id.current_month_outlay));
        // Rows must be laid out before a view holder can be found at a position.
        layout(a);
        View row = ((RecyclerView) items.getView().findViewById(R.id.recycler_list)).findViewHolderForAdapterPosition(0).itemView;
        click(row.findViewById(R.id.view_list_main_content));
        assertEquals(BookDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The row's delete button asks first; after confirming, last month's outlay drops to 0.00
        // and the server holds no bill for that month.
        click(row.findViewById(R.id.view_list_repo_action_delete));
        click(dialog().findViewById(R.id.dialog_confirm));
        waitFor(() -> "0.00".equals(text(v, R.id.current_month_outlay)));
        assertTrue(api().getLifeBooks("getBillList", 1).blockingFirst().getData().getList().isEmpty());
    }

    private static void keys(android.app.Activity a, int... ids) {
        for (int id : ids) {
            click(a.findViewById(id));
        }
    }

    @Test
    public void recordsWithKeypadThenEdits() {
        RecordLifeBookActivity a = open(RecordLifeBookActivity.class, "meiyou:///login/recordlife");
        ViewPager pager = a.findViewById(R.id.viewPager);
        // Three pages of outlay categories: 15, 15 and 3.
        waitFor(() -> pager.getAdapter().getCount() == 3);
        layout(a);
        RecyclerView grid = null;
        // Pager children are not kept in page order, so the grid for page 0 is found through its
        // adapter's page position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView rv = pager.getChildAt(i).findViewById(R.id.recycler_list);
            if (((CategoryAdapter) rv.getAdapter()).getCurrentPagePosition() == 0) {
                grid = rv;
            }
        }
        // Position 2 on page 0 is the third category, tag 3, as the saved bill below confirms.
        click(grid.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(View.VISIBLE, a.findViewById(R.id.calcuLayout).getVisibility());
        // OK evaluates the typed 12.5+3 to 15.5, and the OK key changes back from "=".
        keys(a, R.id.calNum1, R.id.calNum2, R.id.calPoint, R.id.calNum5, R.id.calAdd, R.id.calNum3);
        assertEquals("12.5+3", text(a, R.id.calBookSum));
        keys(a, R.id.calOK);
        assertEquals("15.5", text(a, R.id.calBookSum));
        assertEquals("确定", text(a, R.id.calOK));
        // The remark dialog opens showing the current sum.
        keys(a, R.id.calRemark);
        assertEquals("15.5", text(dialog().getWindow().getDecorView(), R.id.remark_sum));
        // the dialog is wide enough for what is typed to be seen
        waitFor(() -> dialog().findViewById(R.id.remark_input).getWidth() > 0);
        assertTrue(dialog().findViewById(R.id.remark_input).getWidth() > 100);
        ((EditText) dialog().findViewById(R.id.remark_input)).setText("午饭");
        click(dialog().findViewById(R.id.life_dialog_ok));
        assertEquals("午饭", text(a, R.id.calRemark));
        keys(a, R.id.calDate);
        // Dating the bill on day 6 of last month puts it in that month's list, so firstBill(1)
        // reads it back.
        pick(ago(1).get(Calendar.YEAR), month(1), 6);
        // With no operator pending, OK saves the bill and closes the screen.
        keys(a, R.id.calOK);
        waitFor(a::isFinishing);
        LifeBookMonthPreviewItem saved = firstBill(1);
        assertEquals(3, saved.getTag_id());
        assertEquals(15.5, saved.getAmount(), 0);
        assertEquals("午饭", saved.getRemark());
        assertTrue(saved.getCtime().endsWith("06日"));

        // Opening the saved bill as JSON fills in its sum with two decimals.
        RecordLifeBookActivity e = open(RecordLifeBookActivity.class, FastJsonTools.serialize(saved));
        assertEquals("15.50", text(e, R.id.calBookSum));
        // OK with nothing changed only shows the no-change toast.
        keys(e, R.id.calOK);
        assertEquals("未修改任何信息", ShadowToast.getTextOfLatestToast());
        // Each C removes one character: 15.50 → 15.5 → 15. → 15, then 8 makes 158, and the edit
        // keeps the bill's id.
        keys(e, R.id.calClear, R.id.calClear, R.id.calClear, R.id.calNum8, R.id.calOK);
        waitFor(e::isFinishing);
        LifeBookMonthPreviewItem edited = firstBill(1);
        assertEquals(saved.getId(), edited.getId());
        assertEquals(158, edited.getAmount(), 0);
        // Tag 15 is the last category on the first page of 15, and a bill with it must still open
        // the grid on page 0.
        bill(15, 9, 1, 0, 3);
        ViewPager p15 = open(RecordLifeBookActivity.class, FastJsonTools.serialize(firstBill(0))).findViewById(R.id.viewPager);
        waitFor(() -> p15.getAdapter().getCount() == 3);
        assertEquals(0, p15.getCurrentItem());
    }

    @Test
    public void detailEditsSharesAndDeletes() {
        String json = FastJsonTools.serialize(firstBill(1));
        BookDetailActivity d = open(BookDetailActivity.class, json);
        assertEquals("20.00", text(d, R.id.life_bill_amount));
        assertEquals("支出", text(d, R.id.life_bill_type));
        click(d.findViewById(R.id.btn_edit));
        Intent edit = shadowOf(d).getNextStartedActivity();
        assertEquals(RecordLifeBookActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(json, edit.getStringExtra("bundle_book_detail"));
        click(d.findViewById(R.id.lib_right_side));
        assertEquals(ShareActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        click(d.findViewById(R.id.btn_delete));
        click(dialog().findViewById(R.id.dialog_confirm));
        waitFor(d::isFinishing);
        assertTrue(api().getLifeBooks("getBillList", 1).blockingFirst().getData().getList().isEmpty());
    }

    @Test
    public void shareCapturesTheShownCardForWeChat() throws Exception {
        // Requests handed to the WeChat SDK through the app's API object.
        List<Object> sent = new ArrayList<>();
        ((App) App.getInstance()).mWxApi = (IWXAPI) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IWXAPI.class},
                (p, m, args) -> m.getName().equals("sendReq") && sent.add(args[0]));
        ShareActivity s = open(ShareActivity.class, FastJsonTools.serialize(firstBill(0)));
        // The share screen starts on its second page.
        assertEquals(1, ((ViewPager) s.findViewById(R.id.viewpager)).getCurrentItem());
        // The card must be laid out to have a size that can be captured.
        layout(s);
        // while the image can't be written (a file where its folder goes) the waiting dialog goes and a message shows
        File dir = s.getExternalCacheDir() != null ? s.getExternalCacheDir() : s.getCacheDir();
        // Putting a plain file at the cache folder's path makes writing the image fail.
        assertTrue(dir.delete() && new File(dir.getPath()).createNewFile());
        click(s.findViewById(R.id.share_wx));
        waitFor(() -> "图片生成失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the waiting dialog is gone; the file is then removed and the folder
        // made again, so the next share can write.
        assertTrue(!dialog().isShowing() && new File(dir.getPath()).delete() && dir.mkdirs());
        click(s.findViewById(R.id.share_wx_group));
        waitFor(() -> !sent.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        // The group button shares to the timeline scene, with the image written to a file that
        // exists.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(new File(((WXImageObject) req.message.mediaObject).imagePath).exists());
    }

    @Test
    public void budgetEditReachesTheList() {
        LifeMainActivity home = home();
        View list = frag(home.getSupportFragmentManager(), LifeFragment.class).getView();
        // The list shows 500 − 30 = 470 before the budget is changed.
        waitFor(() -> "470.00".equals(text(list, R.id.total_rebate)));
        // p=0 opens this month's budget.
        MonthBudgetActivity m = open(MonthBudgetActivity.class, "meiyou:///login/monthbudget?p=0");
        waitFor(() -> "470.00".equals(text(m, R.id.budget_balance)));
        assertEquals("500.00", text(m, R.id.total_budget));
        click(m.findViewById(R.id.lib_right_side));
        assertEquals("本月已支出：30.00", text(dialog().getWindow().getDecorView(), R.id.budget_pay));
        ((EditText) dialog().findViewById(R.id.budget_input)).setText("800");
        // 800 minus the month's outlay of 30 gives 770.
        click(dialog().findViewById(R.id.life_dialog_ok));
        waitFor(() -> "770.00".equals(text(m, R.id.budget_balance)));
        // Once the budget screen finishes and the main looper is idled, the home list already
        // shows the new balance, with no waitFor.
        m.finish();
        idle();
        assertEquals("770.00", text(list, R.id.total_rebate));
    }

    /** The grand-child page of the chart's month tab that shows this month. */
    private static View thisMonthChart(LifeChartActivity c) {
        // Among the month tab's pages, the one with a user-visible hint is the page shown.
        for (android.support.v4.app.Fragment g : tab(c, 2).getChildFragmentManager().getFragments()) {
            if (g instanceof LifeChartGrandChildFragment && g.getUserVisibleHint()) {
                return g.getView();
            }
        }
        return null;
    }

    /**
     * Finds the chart tab by the time type (1 week, 2 month, 3 year) of the first entry in its
     * "dates" argument.
     */
    private static LifeChartChildFragment tab(LifeChartActivity c, int timeType) {
        for (android.support.v4.app.Fragment f : c.getSupportFragmentManager().getFragments()) {
            if (dates(f).getChartItems().get(0).getTimeType() == timeType) {
                return (LifeChartChildFragment) f;
            }
        }
        return null;
    }

    private static ChartItemWrapper dates(android.support.v4.app.Fragment f) {
        return (ChartItemWrapper) f.getArguments().getSerializable("dates");
    }

    @Test
    @Config(qualifiers = "w60dp")
    public void chartTabsTotalsAndTypeSwitch() {
        LifeMainActivity h = home();
        View hv = frag(h.getSupportFragmentManager(), LifeChartFragment.class).getView();
        // The home chart fragment is loaded and laid out first; the chart activity opens after it.
        waitFor(() -> ((ViewPager) hv.findViewById(R.id.view_pager)).getAdapter() != null);
        layout(h);
        // type=1 opens the chart on outlay.
        LifeChartActivity c = open(LifeChartActivity.class, "meiyou:///login/lifechart?type=1");
        ViewPager pager = c.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter().getCount() == 3);
        // the week strip, wider than this narrow screen, keeps its selected title (this week's) in view
        CommonNavigator weeks = (CommonNavigator) ((MagicIndicator) tab(c, 1).getView().findViewById(R.id.magic_indicator)).getNavigator();
        // getTargetIndex is this week's index in the tab's dates, and its title view is checked
        // against the strip's visible scroll range.
        View thisWeek = weeks.getTitleContainer().getChildAt(dates(tab(c, 1)).getTargetIndex());
        HorizontalScrollView strip = (HorizontalScrollView) weeks.getChildAt(0);
        waitFor(() -> strip.getWidth() > 0);
        assertTrue(thisWeek.getLeft() >= strip.getScrollX() && thisWeek.getRight() <= strip.getScrollX() + strip.getWidth());
        // Page 1 of the chart activity is the month tab.
        pager.setCurrentItem(1);
        layout(c);
        waitFor(() -> thisMonthChart(c) != null && "30.00".equals(text(thisMonthChart(c), R.id.total_outlay_amount)));
        ViewPager months = tab(c, 2).getView().findViewById(R.id.view_pager);
        // Bills exist in two months, so the month tab has two pages, with this month, the later
        // one, shown at index 1.
        assertEquals(2, months.getAdapter().getCount());
        assertEquals(1, months.getCurrentItem());
        // In January last month's bill falls in the previous year, so the year tab lists two
        // years; otherwise it lists one.
        assertEquals(month(0) == 1 ? 2 : 1, dates(tab(c, 3)).getChartItems().size());
        RecyclerView rank = thisMonthChart(c).findViewById(R.id.recycler_list);
        // This month's outlay has a single category, so the ranking has one row.
        assertEquals(1, rank.getAdapter().getItemCount());

        assertEquals("支出  ▼", text(c, R.id.lib_title));
        // The title opens a popup of book types; choosing income redraws the month with 100.00 and
        // the income total's label.
        click(c.findViewById(R.id.lib_title));
        click(shadowOf(c.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.life_book_way_income));
        waitFor(() -> "100.00".equals(text(thisMonthChart(c), R.id.total_outlay_amount)));
        assertEquals("总收入", text(thisMonthChart(c), R.id.total_amount_key));
        // made for income, the chart page starts on income
        LifeChartFragment income = LifeChartFragment.newInstance("2");
        // commitNow attaches the fragment at once, so its view can be read on the next line.
        h.getSupportFragmentManager().beginTransaction().add(android.R.id.content, income).commitNow();
        assertEquals("收入", text(income.getView(), R.id.current_month));
        assertEquals(2, income.getCurrentType());
    }

    @Test
    public void yearBillShowsMonthRowsAndPicksAYear() {
        LifeMainActivity a = home();
        click(a.findViewById(R.id.btn_life_bill));
        View v = frag(a.getSupportFragmentManager(), LifeBillFragment.class).getView();
        RecyclerView rows = v.findViewById(R.id.lib_recycler);
        int thisMonth = month(0);
        // One row per month of this year so far plus one more; a whole past year gives 12 + 1 =
        // 13.
        waitFor(() -> rows.getAdapter().getItemCount() == thisMonth + 1);
        layout(a);
        // In January last month's 20 belongs to the previous year, so only 30 counts; otherwise 30
        // + 20 = 50, and the balance is 100 minus that, for example 50.00.
        double out = thisMonth == 1 ? 30 : 50;
        assertEquals(String.format("%.2f", 100 - out), text(v, R.id.balanceAmount));
        click(v.findViewById(R.id.changeMonth));
        pick(ago(12).get(Calendar.YEAR), 1, 1);
        // A past year lists all twelve months plus the extra row.
        waitFor(() -> rows.getAdapter().getItemCount() == 13);
        assertEquals(ago(12).get(Calendar.YEAR) + "年", text(v, R.id.current_month));
    }
}
