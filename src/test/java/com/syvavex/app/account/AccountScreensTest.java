/*
 * Drives the investment account screens under Robolectric against the local test server. It covers
 * the home fragment with its totals, two lists and calendar dot; the platform chooser and its
 * search; the record form; the detail screen with repayment status, rebate and delete; and the
 * calendar with its day detail. The server starts once per class, and signIn runs before each
 * test. Each test then seeds records through the service API and polls with until for asynchronous
 * loads before asserting on views. Tests cross from screen to screen by taking the next started
 * Intent and building the next activity from it.
 */
package com.syvavex.app.account;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvavex.app.R;
import com.syvavex.app.TestServer;
import com.syvavex.app.account.act.CalendarActivity;
import com.syvavex.app.account.act.ChoosePlatformActivity;
import com.syvavex.app.account.act.PlatformDetailActivity;
import com.syvavex.app.account.act.PlatformRecordActivity;
import com.syvavex.app.account.dialog.PlatformDetailAmountDialog;
import com.syvavex.app.account.dialog.PlatformDetailRepaymentWayDialog;
import com.syvavex.app.account.dialog.PlatformSettingDialog;
import com.syvavex.app.account.dialog.TitleDialog;
import com.syvavex.app.account.fra.AccountParentFragment;
import com.syvavex.app.db.DbUtil;
import com.syvavex.app.model.PlatformLogData;
import com.syvavex.app.model.PlatformLogProduct;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.List;

import static com.syvavex.app.account.AccountKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The investment screens against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Runs once for the whole class, so every test shares one server process; per-test state comes
     * only from setUp.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    /**
     * Finds recycler_list under root and casts its adapter. A missing list gives a
     * NullPointerException, and a list using another adapter type gives a ClassCastException.
     */
    static BaseQuickAdapter<?, ?> adapter(View root) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(R.id.recycler_list)).getAdapter();
    }

    /**
     * Pops the next Intent that Robolectric recorded for the application, so each call consumes
     * one start. It returns null when none is left.
     */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void job13_homeTotalsListsAndDot() throws Exception {
        // Eleven records is one more than the first page of ten waited for below, so load more has
        // a second page to fetch.
        for (int i = 0; i < 11; i++) {
            invest("100", day(-70), 2, 1, 1, 0);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountParentFragment home = new AccountParentFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View root = home.getView();
        // Both child pages must exist and the first one, the by-time list, must hold its first
        // page of ten rows before the views are read.
        until(() -> home.getChildFragmentManager().getFragments().size() == 2
                && adapter(home.getChildFragmentManager().getFragments().get(0).getView()).getItemCount() == 10);
        View byTime = home.getChildFragmentManager().getFragments().get(0).getView();
        View byRow = home.getChildFragmentManager().getFragments().get(1).getView();
        // Eleven records of 100 each gives 11 × 100 = 1100.00.
        until(() -> text(root, R.id.to_be_principal).equals("1100.00"));
        // The by-row list groups all eleven records under a single entry.
        assertEquals(1, adapter(byRow).getItemCount());
        assertEquals(11, ((PlatformLogData) adapter(byRow).getItem(0)).getList().size());
        // The title icon is expected to switch to the dot variant once records exist.
        until(() -> shadowOf(((ImageView) root.findViewById(R.id.right_title_img)).getDrawable()).getCreatedFromResId()
                == R.drawable.home_nav_icon_calendar_dot);

        // The first click masks the amounts as ****, and the second click shows them again.
        click(root.findViewById(R.id.ln_asset_visible_status));
        assertEquals("****", text(root, R.id.total_asset));
        click(root.findViewById(R.id.ln_asset_visible_status));
        assertEquals("1100.00", text(root, R.id.to_be_principal));

        SmartRefreshLayout refresh = root.findViewById(R.id.refreshLayout);
        assertFalse(refresh.isNoMoreData());
        // Calls onLoadMore directly instead of simulating a pull. The second page brings the
        // eleventh row and then sets the no-more-data flag.
        home.onLoadMore(refresh);
        until(() -> adapter(byTime).getItemCount() == 11);
        assertTrue(refresh.isNoMoreData());
        // Reads interestCollect afresh on each call, so the values before and after the new record
        // can be compared.
        java.util.function.DoubleSupplier income = () -> Double.parseDouble(api().getInvestInfo("myAssets", 1, 1)
                .blockingFirst().getData().getAssets().getInterestCollect());
        double before = income.getAsDouble();
        api().recordInvest("addIvest", "1", null, "100", "0", 2, "1", day(0), 2, 1, 0, "5", "30", "20").blockingFirst();
        // The 1e-9 tolerance absorbs rounding from parsing the string as a double.
        assertEquals(before + 45, income.getAsDouble(), 1e-9);
    }

    @Test
    public void job14_recordFromChooserAndEditFromDetail() throws Exception {
        platforms();
        ChoosePlatformActivity chooser = Robolectric.buildActivity(ChoosePlatformActivity.class).setup().get();
        RecyclerView list = chooser.findViewById(R.id.recycler_list);
        // Six rows is the full seeded platform list, in the order checked by the search test.
        until(() -> list.getAdapter().getItemCount() == 6);
        // Row index 5 is the last row, 9Lend, and its click is expected to pass platform id "3"
        // and the name as extras.
        click(row(list, 5));
        Intent pick = started();
        assertEquals("3", pick.getStringExtra("platformid"));
        assertEquals("9Lend", pick.getStringExtra("platformname"));

        // Building from the captured Intent hands the record activity the chosen platform's
        // extras.
        PlatformRecordActivity record = Robolectric.buildActivity(PlatformRecordActivity.class, pick).setup().get();
        View form = record.getSupportFragmentManager().getFragments().get(0).getView();
        // Submit stays disabled until the amount, rate and term are filled in.
        assertFalse(form.findViewById(R.id.btnOk).isEnabled());
        ((TextView) form.findViewById(R.id.etInvestAmount)).setText("5000");
        ((TextView) form.findViewById(R.id.etYearIncomeRate)).setText("10");
        ((TextView) form.findViewById(R.id.etInvestTerm)).setText("3");
        click(form.findViewById(R.id.btnOk));
        // Saving finishes both the form and the chooser behind it, and platform 3 is then flagged
        // as the latest one used.
        until(record::isFinishing);
        assertTrue(chooser.isFinishing());
        assertEquals(1, DbUtil.getPlatformHelper().query(3L).getIs_latest());
        List<PlatformLogData> saved = api().getPlatformLogTimeList("myAssetsList", 1, 1).blockingFirst().getData();
        assertEquals("5000.00", saved.get(0).getAmount());
        // The rate typed as "10" is stored as the fraction 0.1, and the amount "5000" comes back
        // formatted as "5000.00".
        assertEquals(0.1, saved.get(0).getPercent(), 1e-9);

        String id = saved.get(0).getId();
        PlatformDetailActivity detail = Robolectric.buildActivity(PlatformDetailActivity.class,
                new Intent().putExtra("investid", id)).setup().get();
        until(() -> adapter(detail.findViewById(android.R.id.content)).getItemCount() == 1);
        // Editing goes through the settings dialog's edit entry, which starts another record
        // activity taken from the next started Intent.
        click(detail.findViewById(R.id.lib_right_side));
        click(dialog(PlatformSettingDialog.class).findViewById(R.id.setting_edit));
        PlatformRecordActivity edit = Robolectric.buildActivity(PlatformRecordActivity.class, started()).setup().get();
        View editForm = edit.getSupportFragmentManager().getFragments().get(0).getView();
        // The edit form is prefilled from the saved record, with the amount and rate both shown to
        // two decimals.
        until(() -> text(editForm, R.id.etInvestAmount).equals("5000.00"));
        assertEquals("10.00", text(editForm, R.id.etYearIncomeRate));
        ((TextView) editForm.findViewById(R.id.etInvestAmount)).setText("6000");
        click(editForm.findViewById(R.id.btnOk));
        until(edit::isFinishing);
        // The still-open detail screen is expected to reload and show the new principal without
        // being rebuilt.
        until(() -> text(detail.findViewById(android.R.id.content), R.id.waitGetPrincipal).equals("6000.00"));
    }

    @Test
    public void job15_detailStatusDeleteRebateAndPage() throws Exception {
        String id = invest("1200", day(0), 2, 3, 3, 1);
        PlatformDetailActivity detail = Robolectric.buildActivity(PlatformDetailActivity.class,
                new Intent().putExtra("investid", id)).setup().get();
        View root = detail.findViewById(android.R.id.content);
        RecyclerView list = root.findViewById(R.id.recycler_list);
        // Three rows are the three instalments of the 1200 record, and the screen shows the rate
        // as 12.00%.
        until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("12.00%", text(root, R.id.waitYearRate));
        assertEquals(View.VISIBLE, root.findViewById(R.id.getRebate).getVisibility());

        // Marks row 0 through the repayment dialog's option "按时回款". The wait holds until its
        // status is 1 and the repaid total has left 0.00.
        click(row(list, 0).findViewById(R.id.detail_log_status));
        click(option(dialog(PlatformDetailRepaymentWayDialog.class), "按时回款"));
        // 803.97 fits an equal-payment schedule: 1200 at 1% a month over three months gives a
        // payment of 408.03, of which 12.00 is interest, so 396.03 of principal is repaid and 1200
        // - 396.03 = 803.97 remains.
        until(() -> ((PlatformLogProduct) adapter(root).getItem(0)).getStatus() == 1 && !text(root, R.id.backedIntrestAndPrincipal).equals("0.00"));
        // 待收本金 is what is left of the principal once the first of the three instalments is in
        assertEquals("803.97", text(root, R.id.waitGetPrincipal));

        // The option "提前回款" opens an amount dialog prefilled with that row's amount. Confirming it
        // sets the row to status 3.
        click(row(list, 1).findViewById(R.id.detail_log_status));
        click(option(dialog(PlatformDetailRepaymentWayDialog.class), "提前回款"));
        PlatformDetailAmountDialog amount = dialog(PlatformDetailAmountDialog.class);
        assertEquals(((PlatformLogProduct) adapter(root).getItem(1)).getAmount(), text(amount.getWindow().getDecorView(), R.id.dialog_amount));
        click(amount.findViewById(R.id.dialog_confirm));
        until(() -> ((PlatformLogProduct) adapter(root).getItem(1)).getStatus() == 3);

        // The rebate button adds a fragment tagged "fragment_name", and its OK button starts a web
        // route Intent.
        click(root.findViewById(R.id.getRebate));
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag("fragment_name"));
        click(root.findViewById(R.id.btnOk));
        assertTrue(started().getDataString().startsWith("meiyou:///web?url="));

        // Deleting goes through the settings dialog and then a confirm dialog. It finishes the
        // screen and leaves the record list empty.
        click(detail.findViewById(R.id.lib_right_side));
        click(dialog(PlatformSettingDialog.class).findViewById(R.id.setting_delete));
        click(dialog(TitleDialog.class).findViewById(R.id.dialog_confirm));
        until(detail::isFinishing);
        assertTrue(api().getPlatformLogTimeList("myAssetsList", 1, 1).blockingFirst().getData().isEmpty());
    }

    @Test
    public void job16_chooserGroupsAndSearch() throws Exception {
        platforms();
        ChoosePlatformActivity chooser = Robolectric.buildActivity(ChoosePlatformActivity.class).setup().get();
        RecyclerView list = chooser.findViewById(R.id.recycler_list);
        until(() -> list.getAdapter().getItemCount() == 6);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            names.append(text(row(list, i), R.id.platform_name)).append(',');
        }
        // Same-name platforms stay adjacent, and a name starting with a digit sorts after the
        // lettered ones.
        assertEquals("Alpha,Alpha,Alpha,Apple,Beta,9Lend,", names.toString());
        TextView search = chooser.findViewById(R.id.etSearch);
        // Lowercase "be" is expected to match "Beta" only, so the filter ignores case and does not
        // match Alpha, Apple or 9Lend.
        search.setText("be");
        // Real time passes before polling, so the filter has had time to run before its result is
        // checked.
        Thread.sleep(300);
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Beta", text(row(list, 0), R.id.platform_name));
        // Clearing the query brings all six rows back.
        search.setText("");
        until(() -> list.getAdapter().getItemCount() == 6);
    }

    /**
     * Counts every post on user_calendar_change_tag and ignores the int payload. It is public
     * static so the event bus can call the subscriber method, and the test reads count directly.
     */
    public static class CalendarEvents {
        int count;

        @Subscriber(tag = "user_calendar_change_tag")
        public void onChange(int type) {
            count++;
        }
    }

    @Test
    public void job17_calendarWithDayDetail() throws Exception {
        invest("300", day(-30), 1, 30, 1, 0);
        CalendarEvents events = new CalendarEvents();
        // Registered before the activity is built, so the event posted while the calendar opens is
        // counted as the first one.
        EventBus.getDefault().register(events);
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        View root = calendar.findViewById(android.R.id.content);
        LinearLayout rows = root.findViewById(R.id.calendar_day_list);
        until(() -> rows.getChildCount() == 1);
        assertEquals(1, events.count);
        // The day title is today's date, a label, and the amount of the only row.
        assertEquals(day(0) + " 待回款 " + text(rows.getChildAt(0), R.id.product_amount), text(root, R.id.calendar_day_title));
        String month = text(root, R.id.calendar_month);
        LinearLayout grid = root.findViewById(R.id.calendar_grid);
        // parseInt drops a leading zero, so "05" becomes "5•", the form a grid cell shows for a
        // day with records.
        String today = Integer.parseInt(day(0).substring(8)) + "•";
        TextView tagged = null;
        // Grid row 0 is skipped. Each later row is read as seven TextView cells, and tagged ends
        // up as the last cell matching today.
        for (int r = 1; r < grid.getChildCount(); r++) {
            for (int c = 0; c < 7; c++) {
                TextView cell = (TextView) ((LinearLayout) grid.getChildAt(r)).getChildAt(c);
                tagged = today.equals(cell.getText().toString()) ? cell : tagged;
            }
        }
        assertNotNull(tagged);
        // Clearing the rows first makes the wait see rows rebuilt by the click rather than
        // leftovers. The click must also post a second change event.
        rows.removeAllViews();
        click(tagged);
        until(() -> rows.getChildCount() == 1 && events.count == 2);
        // Settles the day's only row through the API (status 3) and then reloads the day by
        // clicking the cell again.
        String row = api().getDayDetailData("calendarDay", day(0)).blockingFirst().getData().getList().get(0).getId();
        api().modifyPlatformLogStatus("setStatus", row, 3, "").blockingFirst();
        rows.removeAllViews();
        click(tagged);
        until(() -> rows.getChildCount() == 1);
        // The settled row shows "已回款", and the amount due in the title drops to 0.00.
        assertEquals("已回款", text(rows.getChildAt(0), R.id.product_time));
        assertEquals(day(0) + " 待回款 0.00", text(root, R.id.calendar_day_title));
        // Going back one month changes the month text, and going forward returns to the same text.
        click(root.findViewById(R.id.calendar_prev));
        until(() -> !text(root, R.id.calendar_month).equals(month));
        click(root.findViewById(R.id.calendar_next));
        until(() -> text(root, R.id.calendar_month).equals(month));
    }
}
