/*
 * Checks the rules under the bill-book screens with no server. The record screen's keypad is
 * driven key by key through Robolectric. LifePresenter is wired to dynamic proxies of the
 * contract's Model and View interfaces. The Model proxy counts every request and answers with a
 * fixed or freshly built payload. The View proxy records each callback name with its arguments in
 * calls, and last() reads them back newest first. Scheduler hooks set before each test make the
 * presenter's Rx chains run on the calling thread, so callbacks are recorded before the assertions
 * that follow them.
 */
package com.syvavex.app.life;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.widget.TextView;

import com.syvavex.app.R;
import com.syvavex.app.httpconfig.Constant;
import com.syvavex.app.life.act.RecordLifeBookActivity;
import com.syvavex.app.life.fra.LifeFragment;
import com.syvavex.app.life.mvp.contract.LifeContract;
import com.syvavex.app.life.mvp.model.LifeModel;
import com.syvavex.app.life.mvp.presenter.LifePresenter;
import com.syvavex.app.model.*;
import com.syvavex.app.util.JygjUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.*;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static com.syvavex.app.life.LifeHelper.click;
import static com.syvavex.app.life.LifeHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The rules the bill-book screens rest on: keypad arithmetic, day grouping and caches, category pages, chart bars, month offsets. */
@RunWith(RobolectricTestRunner.class)
public class LifeRulesTest {
    /**
     * Every View proxy callback in order, as {method name, argument array}; shared by all views
     * made in one test.
     */
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * Number of Model proxy calls; assertions use it to tell an answer from the cache apart from a
     * new request.
     */
    private int requests;

    @Before
    public void synchronous() {
        // Trampoline runs each scheduled task on the calling thread, so both io and main-thread
        // work finish inside the call that subscribed.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        // Restores the default schedulers so the synchronous hooks don't carry into other tests
        // run in the same JVM.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Character i of KEYS stands for the key whose id is IDS[i], so the two must stay in the same
     * order.
     */
    private static final String KEYS = "0123456789.+C=";
    private static final int[] IDS = {R.id.calNum0, R.id.calNum1, R.id.calNum2, R.id.calNum3, R.id.calNum4, R.id.calNum5,
            R.id.calNum6, R.id.calNum7, R.id.calNum8, R.id.calNum9, R.id.calPoint, R.id.calAdd, R.id.calClear, R.id.calOK};

    /**
     * Clicks one keypad button per character and returns the sum display; a character not in KEYS
     * gives index -1 and an ArrayIndexOutOfBoundsException.
     */
    private static String press(RecordLifeBookActivity a, String keys) {
        for (char k : keys.toCharArray()) {
            click(a.findViewById(IDS[KEYS.indexOf(k)]));
        }
        return text(a, R.id.calBookSum);
    }

    /** Evaluates an expression the keypad has no keys for (−, ×, ÷). */
    private static String evaluate(RecordLifeBookActivity a, String expression) throws Exception {
        // Writes the expression straight into the activity's private buffer and sets the OK key to
        // "=", so the press that follows evaluates instead of confirming.
        Field f = RecordLifeBookActivity.class.getDeclaredField("existedText");
        f.setAccessible(true);
        f.set(a, expression);
        ((TextView) a.findViewById(R.id.calOK)).setText("=");
        return press(a, "=");
    }

    @Test
    public void keypadArithmetic() throws Exception {
        RecordLifeBookActivity a = Robolectric.buildActivity(RecordLifeBookActivity.class).setup().get();
        // A leading 0 is replaced by the next digit: "0" then "5" reads "5", not "05".
        assertEquals("5", press(a, "05"));
        // The integer part stops at eight digits: after "5" only seven of the ten ones are taken,
        // giving 51111111.
        assertEquals("51111111", press(a, "1111111111"));
        // After the point only two decimals are kept and a second point is ignored, so ".1234."
        // adds ".12".
        assertEquals("51111111.12", press(a, ".1234."));
        // A second operator in a row is dropped, and while an operator is pending the OK key reads
        // "=".
        assertEquals("51111111.12+", press(a, "++"));
        assertEquals("=", text(a, R.id.calOK));
        // A point typed right after an operator gets a 0 in front.
        assertEquals("51111111.12+0.5", press(a, ".5"));
        // Pressing + on a complete expression evaluates it first: 51111111.12 + 0.5 = 51111111.62,
        // then the new + is appended.
        assertEquals("51111111.62+", press(a, "+"));
        // "=" on a trailing operator drops it, and the OK key changes back from "=" to its other
        // label.
        assertEquals("51111111.62", press(a, "="));
        assertEquals("确定", text(a, R.id.calOK));
        // A digit typed after a result starts a new number instead of appending.
        assertEquals("7", press(a, "7"));
        // C removes one character; removing the last one leaves "0", and C on "0" stays "0".
        assertEquals("0", press(a, "C"));
        assertEquals("0", press(a, "C"));
        // 2+3 gives 5, and a point right after that result starts a new number "0.".
        assertEquals("0.", press(a, "2+3=."));
        // Results drop trailing zeros (1.5×2 shows 3, not 3.0) and keep the sign of a negative
        // result.
        assertEquals("4.5", evaluate(a, "9÷2"));
        assertEquals("3", evaluate(a, "1.5×2"));
        assertEquals("-8", evaluate(a, "-5-3"));
        // Division by zero shows "error", and C then resets the display to "0".
        assertEquals("error", evaluate(a, "9÷0"));
        assertEquals("0", press(a, "C"));
        assertEquals("error", evaluate(a, "9÷0"));
        // An operator pressed while "error" shows gives "0", without the operator.
        assertEquals("0", press(a, "+"));
        // A fresh activity starting from "0" does accept the operator, showing "0+".
        RecordLifeBookActivity b = Robolectric.buildActivity(RecordLifeBookActivity.class).setup().get();
        assertEquals("0+", press(b, "+"));
    }

    /**
     * Builds the presenter's Model: each call counts a request and wraps answer in an OK
     * ApiResult; a Supplier answer is called anew on each request, so each answer is a new object.
     */
    private Object model(Object answer) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{LifeContract.Model.class}, (p, m, args) -> {
            requests++;
            ApiResult<Object> r = new ApiResult<>();
            r.code = ApiResult.OK;
            r.data = answer instanceof java.util.function.Supplier ? ((java.util.function.Supplier<?>) answer).get() : answer;
            // getLifeCategoryByPage is answered with the bare data, and every other method with
            // the ApiResult wrapper.
            return Observable.just(m.getName().equals("getLifeCategoryByPage") ? r.data : r);
        });
    }

    /**
     * Builds a View that is also a LifecycleOwner; every call is recorded, getLifecycle returns
     * the registry, and all other methods return null.
     */
    private LifeContract.View view() {
        // A one-slot array lets the handler lambda read a registry created after the proxy, since
        // the registry's constructor needs the proxy as its owner.
        Object[] lifecycle = new Object[1];
        LifeContract.View v = (LifeContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{LifeContract.View.class, LifecycleOwner.class}, (p, m, args) -> {
                    calls.add(new Object[]{m.getName(), args});
                    return m.getName().equals("getLifecycle") ? lifecycle[0] : null;
                });
        lifecycle[0] = new LifecycleRegistry((LifecycleOwner) v);
        return v;
    }

    /**
     * Returns the argument array of the newest recorded call with that name, or null if there is
     * none; callers index into it, so a missing callback fails with a NullPointerException.
     */
    private Object[] last(String name) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i)[0].equals(name)) {
                return (Object[]) calls.get(i)[1];
            }
        }
        return null;
    }

    private static LifeBookMonthPreviewItem item(int tag, double amount, int type, String ctime) {
        LifeBookMonthPreviewItem i = new LifeBookMonthPreviewItem();
        i.tag_id = tag;
        i.amount = amount;
        i.type = type;
        i.ctime = ctime;
        return i;
    }

    @Test
    public void monthsAreGroupedByDayAndCached() {
        // Types 1 and 2 count as outlay and income, and two of the three items fall on 03-05.
        LifePresenter p = new LifePresenter((LifeContract.Model) model((java.util.function.Supplier<Object>) () -> {
            LifeBookMonthPreview m = new LifeBookMonthPreview();
            m.info = new LifeBookMonthPreviewInfo();
            m.list = Arrays.asList(item(1, 10, 1, "2024年03月05日"), item(34, 20, 2, "2024年03月05日"), item(2, 5, 1, "2024年03月06日"));
            return m;
        }), view());
        p.getLifeBookByPage(0, 0, false);
        LifeBookMonthPreview month = (LifeBookMonthPreview) last("onGetLifeBook")[1];
        List<LifeBookMonthPreviewItem> items = month.getList();
        // Items are grouped by day key, so three items on two days give two map entries.
        assertEquals(2, month.getHashMap().size());
        assertEquals(items.get(0).getHashKey(), items.get(1).getHashKey());
        LifeDayDetail day = month.getHashMap().get(items.get(0).getHashKey());
        // On 03-05 the type-2 item of 20 is income and the type-1 item of 10 is outlay.
        assertEquals(20, day.getTotalIncome(), 0);
        assertEquals(10, day.getTotalOutlay(), 0);
        // Category names are indexed from zero, so tag 34 reads catogoryName[33].
        assertEquals(Constant.catogoryName[33], items.get(1).getIconName());
        assertEquals(R.drawable.icon_clicked_2, items.get(2).getIconId());

        // Same second argument and no force flag: the answer is the cached month object, with no
        // new request, and the first argument is passed back in the callback.
        p.getLifeBookByPage(2, 0, false);
        assertEquals(1, requests);
        assertSame(month, last("onGetLifeBook")[1]);
        assertEquals(2, last("onGetLifeBook")[0]);
        // The budget edit changes the cached month in place.
        p.alterBudgetBalance(0, 99);
        assertEquals(99, month.getInfo().getBudget(), 0);
        // true forces a second request, and clearing the cache makes the next plain call the
        // third.
        p.getLifeBookByPage(0, 0, true);
        p.clearLifeBookCache();
        p.getLifeBookByPage(0, 0, false);
        assertEquals(3, requests);
    }

    @Test
    public void categoriesComeInPagesOf15() {
        // A real LifeModel, given null, provides the category lists.
        LifePresenter p = new LifePresenter(new LifeModel(null), view());
        // The type-1 list has 33 categories split 15, 15, 3; the type-2 list has 7, on one page.
        int[][] expected = {{15, 15, 3}, {7}};
        for (int t = 0; t < 2; t++) {
            p.getCategories(t == 0);
            @SuppressWarnings("unchecked")
            List<List<LifeCategory>> pages = (List<List<LifeCategory>>) last("onGetCategory")[0];
            int[] sizes = new int[pages.size()];
            for (int i = 0; i < sizes.length; i++) {
                sizes[i] = pages.get(i).size();
            }
            assertEquals(Arrays.toString(expected[t]), Arrays.toString(sizes));
            LifeCategory first = pages.get(0).get(0);
            // Ids start at 1 for type 1 and continue at 34 for type 2, and both icons follow the
            // id.
            assertEquals(t == 0 ? "1" : "34", first.getId());
            assertEquals(t + 1, first.getType());
            assertEquals(t == 0 ? R.drawable.icon_1 : R.drawable.icon_34, first.getNomalImgId());
            assertEquals(t == 0 ? R.drawable.icon_clicked_1 : R.drawable.icon_clicked_34, first.getClickedImgId());
        }
    }

    /**
     * Builds a chart entry at noon on the given day; month is 1-based here and turned into
     * Calendar's 0-based month.
     */
    private static ChartItem chart(int year, int month, int day, int timeType) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day, 12, 0);
        return new ChartItem(c.getTime(), "", 0, timeType, 1);
    }

    /**
     * Asks the presenter for the chart, appends each bar's amount to amounts, and returns the bar
     * labels in order.
     */
    private List<String> bars(LifePresenter p, ChartItem item, List<Double> amounts) {
        p.getChartData(item, view());
        List<String> labels = new ArrayList<>();
        for (LifeBookChartDay d : ((LifeBookChartPreview) last("onGetChartData")[2]).getDay_list()) {
            labels.add(d.getCtime());
            amounts.add(d.getAmount());
        }
        return labels;
    }

    private static LifeBookChartDay day(String ctime, double amount) {
        return new LifeBookChartDay(ctime, amount, 0);
    }

    @Test
    public void chartBarsPerWeekMonthAndYearAreCached() {
        // Days the Model returns; they are copied into each answer, so later edits don't change
        // payloads already given.
        List<LifeBookChartDay> serverDays = new ArrayList<>();
        LifePresenter p = new LifePresenter((LifeContract.Model) model((java.util.function.Supplier<Object>) () -> {
            LifeBookChartPreview c = new LifeBookChartPreview();
            c.day_list = new ArrayList<>(serverDays);
            return c;
        }), view());
        List<Double> amounts = new ArrayList<>();
        serverDays.add(day("2024-03-05", 12));
        // 2024-03-06 is a Wednesday, so the week bars run from Monday 03-04 to Sunday 03-10; the
        // one server day fills index 1 and the rest are 0.
        assertEquals(Arrays.asList("03-04", "03-05", "03-06", "03-07", "03-08", "03-09", "03-10"), bars(p, chart(2024, 3, 6, 1), amounts));
        assertEquals(Arrays.asList(0.0, 12.0, 0.0, 0.0, 0.0, 0.0, 0.0), amounts);
        List<String> feb = bars(p, chart(2024, 2, 10, 2), new ArrayList<>());
        // February 2024 is a leap month: 29 bars, the last labeled "29".
        assertEquals(29, feb.size());
        assertEquals("29", feb.get(28));
        serverDays.set(0, day("2023-11", 5));
        amounts.clear();
        // For October 2023 the year chart has three bars, October to December, and the "2023-11"
        // value lands on the middle one.
        assertEquals(Arrays.asList("10月", "11月", "12月"), bars(p, chart(2023, 10, 15, 3), amounts));
        assertEquals(Arrays.asList(0.0, 5.0, 0.0), amounts);
        // Three different charts make three requests; asking for the week chart again is answered
        // from the cache.
        assertEquals(3, requests);
        bars(p, chart(2024, 3, 6, 1), new ArrayList<>());
        assertEquals(3, requests);
        // Wednesday 20:00 to next Tuesday 07:00: two week tabs.
        Calendar from = JygjUtil.dateToCalendar(chart(2024, 3, 6, 1).getStartDate()), to = JygjUtil.dateToCalendar(chart(2024, 3, 12, 1).getStartDate());
        // Both ends start at noon: +8 hours gives 20:00 on 03-06, and −5 hours gives 07:00 on
        // 03-12.
        from.add(Calendar.HOUR_OF_DAY, 8);
        to.add(Calendar.HOUR_OF_DAY, -5);
        assertEquals(2, DateCompare.comparePrecise(from, to).getWeek());
    }

    @Test
    public void monthOffsetCountsBackFromThisMonth() throws Exception {
        // The fragment is only constructed, not attached; calcuCurrentTime is called directly
        // through reflection.
        LifeFragment f = new LifeFragment();
        Method offset = LifeFragment.class.getDeclaredMethod("calcuCurrentTime");
        offset.setAccessible(true);
        // These are the fragment's own Calendar objects, so setting them changes its state.
        Calendar now = (Calendar) field(f, "currentDateCalendar");
        Calendar page = (Calendar) field(f, "currentPageCalendar");
        now.set(2024, Calendar.FEBRUARY, 10);
        // Each case is page year, page month, expected offset; only year and month count:
        // (2024−2023)×12 + (FEBRUARY−NOVEMBER) = 12 − 9 = 3, a later month gives −1, and two years
        // back gives 24.
        int[][] cases = {{2023, Calendar.NOVEMBER, 3}, {2024, Calendar.FEBRUARY, 0}, {2024, Calendar.MARCH, -1}, {2022, Calendar.FEBRUARY, 24}};
        for (int[] c : cases) {
            page.set(c[0], c[1], 1);
            assertEquals(c[2], offset.invoke(f));
        }
    }

    /**
     * Reads a field declared on the object's own class; a field inherited from a superclass is not
     * found.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
