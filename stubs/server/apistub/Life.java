// Stands in for the app's API server: the bill book actions (bills, month list, budget, year bill, charts).
package apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import static apistub.ApiServer.store;

class Life {
    /** JygjUtil.yymmddChineseFormatter's pattern: the bills' ctime as the app parses it. */
    static final DateTimeFormatter CN_DAY = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"), MONTH = DateTimeFormatter.ofPattern("yyyy-MM");
    static final ZoneId ZONE = ZoneId.systemDefault();

    static LocalDate day(long sec) {
        return Instant.ofEpochSecond(sec).atZone(ZONE).toLocalDate();
    }

    /** Not System.currentTimeMillis(): Robolectric fakes that clock in the test JVM. */
    static long now() {
        return Instant.now().getEpochSecond();
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** item_id ("" = new), tag_id 1..40, category = remark, value = amount, note = time in seconds, is_out 1/2. */
    static Object saveBill(ApiServer.Req r) {
        Store.User u = r.user();
        int tag = r.i("tag_id");
        if (tag < 1 || tag > 40 || r.d("value") <= 0) {
            throw new ApiServer.ApiError(ApiServer.BAD_PARAMS, "请填写正确的金额和类别");
        }
        String id = r.s("item_id");
        JSONObject b;
        if (id.isEmpty()) {
            id = store.id();
            b = obj("id", id, "uid", u.uid);
            store.bills.add(b);
        } else {
            b = store.find(store.bills, u, "id", id);
        }
        b.put("tag_id", tag);
        b.put("amount", r2(r.d("value")));
        b.put("type", r.i("is_out") == 2 ? 2 : 1);
        b.put("ctime", (long) r.d("note"));
        b.put("remark", r.s("category"));
        r.msg = "保存成功";
        return id;
    }

    static Object delBill(ApiServer.Req r) {
        store.bills.remove(store.find(store.bills, r.user(), "id", r.s("item_id")));
        r.msg = "删除成功";
        return "";
    }

    static List<JSONObject> in(List<JSONObject> bills, LocalDate from, LocalDate to, int type) {
        return bills.stream().filter(b -> {
            LocalDate d = day(b.getLongValue("ctime"));
            return !d.isBefore(from) && d.isBefore(to) && (type == 0 || b.getIntValue("type") == type);
        }).collect(Collectors.toList());
    }

    static double sum(List<JSONObject> bills, int type) {
        return r2(bills.stream().filter(b -> b.getIntValue("type") == type).mapToDouble(b -> b.getDoubleValue("amount")).sum());
    }

    /** First and last bill time in seconds, widened to now; 0/0 without bills. */
    static long[] span(List<JSONObject> bills) {
        if (bills.isEmpty()) {
            return new long[]{0, 0};
        }
        long min = now(), max = min;
        for (JSONObject b : bills) {
            min = Math.min(min, b.getLongValue("ctime"));
            max = Math.max(max, b.getLongValue("ctime"));
        }
        return new long[]{min, max};
    }

    static YearMonth month(ApiServer.Req r, String key) {
        return YearMonth.now().minusMonths(r.i(key));
    }

    static double budget(Store.User u, YearMonth ym) {
        return store.budgets.getOrDefault(u.uid + "|" + ym, 0d);
    }

    /** p = months before this one. */
    static Object billList(ApiServer.Req r) {
        Store.User u = r.user();
        YearMonth ym = month(r, "p");
        List<JSONObject> all = store.of(store.bills, u);
        List<JSONObject> bills = in(all, ym.atDay(1), ym.plusMonths(1).atDay(1), 0);
        bills.sort(Comparator.comparingLong((JSONObject b) -> b.getLongValue("ctime")).thenComparingInt(b -> b.getIntValue("id")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject b : bills) {
            list.add(obj("id", b.get("id"), "tag_id", b.get("tag_id"), "amount", b.get("amount"), "type", b.get("type"),
                    "ctime", CN_DAY.format(day(b.getLongValue("ctime"))), "remark", b.get("remark")));
        }
        double pay = sum(bills, 1), budget = budget(u, ym);
        long[] span = span(all);
        // "budget" is the month's budget balance (the budget screen posts the balance into it).
        return obj("info", obj("total_pay", pay, "total_income", sum(bills, 2), "budget", budget > 0 ? r2(budget - pay) : 0,
                "min_time", span[0], "max_time", span[1]), "list", list);
    }

    static Object getBudget(ApiServer.Req r) {
        Store.User u = r.user();
        YearMonth ym = month(r, "month");
        double budget = budget(u, ym);
        double pay = sum(in(store.of(store.bills, u), ym.atDay(1), ym.plusMonths(1).atDay(1), 1), 1);
        return obj("budget", budget, "pay", pay, "balance", r2(budget - pay));
    }

    static Object setBudget(ApiServer.Req r) {
        if (r.d("value") < 0) {
            throw new ApiServer.ApiError(ApiServer.BAD_PARAMS, "请填写正确的预算");
        }
        store.budgets.put(r.user().uid + "|" + month(r, "month"), r2(r.d("value")));
        r.msg = "设置成功";
        return "";
    }

    /** year = yyyy: month rows (latest first, up to this month in the current year) and totals. */
    static Object yearBill(ApiServer.Req r) {
        Store.User u = r.user();
        int year = r.i("year");
        LocalDate today = LocalDate.now();
        int last = year < today.getYear() ? 12 : year == today.getYear() ? today.getMonthValue() : 0;
        List<JSONObject> all = store.of(store.bills, u);
        JSONArray list = new JSONArray();
        double pay = 0, get = 0;
        for (int m = last; m >= 1; m--) {
            LocalDate from = LocalDate.of(year, m, 1);
            List<JSONObject> bills = in(all, from, from.plusMonths(1), 0);
            double p = sum(bills, 1), g = sum(bills, 2);
            pay += p;
            get += g;
            list.add(obj("month", String.valueOf(m), "get_amount", g, "pay_amount", p, "balance", r2(g - p)));
        }
        return obj("info", obj("balance", r2(get - pay), "pay_amount", r2(pay), "get_amount", r2(get)), "list", list);
    }

    /** type = period offset, chart = 1 outlay / 2 income, year = 1 week / 2 month / 3 year. */
    static Object chart(ApiServer.Req r) {
        Store.User u = r.user();
        int p = r.i("type"), kind = r.i("chart") == 2 ? 2 : 1, timeType = r.i("year");
        LocalDate today = LocalDate.now(), from;
        int buckets;
        if (timeType == 1) {
            from = today.minusWeeks(p).with(DayOfWeek.MONDAY);
            buckets = 7;
        } else if (timeType == 3) {
            from = LocalDate.of(today.getYear() - p, 1, 1);
            buckets = 12;
        } else {
            from = today.withDayOfMonth(1).minusMonths(p);
            buckets = from.lengthOfMonth();
        }
        LocalDate to = timeType == 1 ? from.plusDays(7) : timeType == 3 ? from.plusYears(1) : from.plusMonths(1);
        List<JSONObject> all = in(store.of(store.bills, u), LocalDate.MIN, LocalDate.MAX, kind);
        List<JSONObject> bills = in(all, from, to, kind);
        DateTimeFormatter key = timeType == 3 ? MONTH : DAY;
        Map<String, Double> days = new TreeMap<>();
        Map<Integer, Double> tags = new TreeMap<>();
        for (JSONObject b : bills) {
            days.merge(key.format(day(b.getLongValue("ctime"))), b.getDoubleValue("amount"), Double::sum);
            tags.merge(b.getIntValue("tag_id"), b.getDoubleValue("amount"), Double::sum);
        }
        double total = sum(bills, kind), avg = r2(total / buckets);
        JSONArray dayList = new JSONArray(), tagList = new JSONArray();
        days.forEach((d, a) -> dayList.add(obj("ctime", d, "amount", r2(a))));
        tags.entrySet().stream().sorted(Map.Entry.<Integer, Double>comparingByValue().reversed())
                .forEach(e -> tagList.add(obj("tag_id", e.getKey(), "amount", r2(e.getValue()))));
        long[] span = span(all);
        if (all.isEmpty()) {
            span = new long[]{now(), now()};
        }
        return obj("min_time", span[0], "max_time", span[1], "avg", avg, "total", total, "day_list", dayList, "tag_list", tagList);
    }
}
