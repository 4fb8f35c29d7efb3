// Stands in for the app's API server: investment records, their derived repayment rows, calendar and assets.
package apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import static apistub.ApiServer.store;
import static apistub.Life.obj;
import static apistub.Life.r2;

class Invests {
    static final DateTimeFormatter DAY = Life.DAY, GROUP = DateTimeFormatter.ofPattern("yyyy年MM月");
    /** way_type 1..3 as the record form offers them. */
    static final String[] WAYS = {"", "到期还本付息", "按月付息，到期还本", "等额本息"};
    static final String[] FIELDS = {"p_id", "name", "amount", "percent", "term_type", "term", "stime", "type", "way_type",
            "is_active", "m_expense", "r_cash", "d_cash"};

    static String m(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static <T> List<T> page(List<T> all, ApiServer.Req r) {
        int p = Math.max(1, r.i(r.f.containsKey("page") ? "page" : "p"));
        return new ArrayList<>(all.subList(Math.min(all.size(), (p - 1) * 10), Math.min(all.size(), p * 10)));
    }

    /** Row statuses 1 (on time), 3 (early) and 4 (late) are repaid; 0 due and 2 overdue are not. */
    static boolean done(JSONObject row) {
        int s = row.getIntValue("status");
        return s == 1 || s == 3 || s == 4;
    }

    static LocalDate start(JSONObject v) {
        try {
            return LocalDate.parse(v.getString("stime"));
        } catch (Exception e) {
            return Life.day(v.getLongValue("ctime"));
        }
    }

    /**
     * The repayment rows of a fixed-term record (type 2) from amount, yearly percent, term (days
     * for term_type 1, else months), start day and way; a current record (type 1) has none.
     */
    static List<JSONObject> rows(JSONObject v) {
        List<JSONObject> rows = new ArrayList<>();
        int n = v.getIntValue("term"), way = v.getIntValue("way_type");
        if (v.getIntValue("type") == 1 || n <= 0) {
            return rows;
        }
        double a = v.getDoubleValue("amount"), rate = v.getDoubleValue("percent") / 100, i = rate / 12;
        LocalDate s = start(v);
        boolean days = v.getIntValue("term_type") == 1;
        if (days || way < 2 || way > 3) {
            LocalDate end = days ? s.plusDays(n) : s.plusMonths(n);
            addRow(rows, v, 1, end, a, a * rate * ChronoUnit.DAYS.between(s, end) / 365);
            return rows;
        }
        double left = a, pay = i == 0 ? a / n : a * i * Math.pow(1 + i, n) / (Math.pow(1 + i, n) - 1);
        for (int k = 1; k <= n; k++) {
            double interest = r2(way == 2 ? a * i : left * i);
            double capital = k == n ? left : way == 2 ? 0 : r2(pay - interest);
            left = r2(left - capital);
            addRow(rows, v, k, s.plusMonths(k), capital, interest);
        }
        return rows;
    }

    static void addRow(List<JSONObject> rows, JSONObject v, int k, LocalDate due, double capital, double interest) {
        capital = r2(capital);
        interest = r2(interest);
        String id = v.getString("id") + "_" + k;
        rows.add(obj("id", id, "invest_id", v.get("id"), "p_name", v.get("p_name"), "name", v.get("name"), "period", k,
                "amount", m(capital + interest), "capital", m(capital), "interest", m(interest), "rtime", DAY.format(due),
                "status", v.getJSONObject("row_status").getIntValue(id)));
    }

    /** A record as PlatformLogData: the stored fields plus what its rows add up to. */
    static JSONObject view(JSONObject v) {
        List<JSONObject> rows = rows(v);
        double collect = 0, interest = 0, got = 0;
        String next = "";
        for (JSONObject row : rows) {
            if (done(row)) {
                got += row.getDoubleValue("amount");
            } else {
                collect += row.getDoubleValue("amount");
                interest += row.getDoubleValue("interest");
                next = next.isEmpty() ? row.getString("rtime") : next;
            }
        }
        boolean current = rows.isEmpty();
        if (current) {
            collect = v.getDoubleValue("amount");
        }
        boolean finished = !current && next.isEmpty();
        String desc = current ? "活期 · 随存随取" : DAY.format(start(v)) + " 起 · " + v.getString("term")
                + (v.getIntValue("term_type") == 1 ? "天" : "个月") + " · " + WAYS[Math.max(1, Math.min(3, v.getIntValue("way_type")))];
        JSONObject o = obj("id", v.get("id"), "p_id", v.get("p_id"), "name", v.get("name"), "p_name", v.get("p_name"),
                "amount", m(v.getDoubleValue("amount")), "percent", v.getDoubleValue("percent") / 100);
        for (String k : new String[]{"term_type", "term", "stime", "way_type"}) {
            o.put(k, v.get(k));
        }
        o.put("m_expense", v.getDoubleValue("m_expense"));
        o.put("r_cash", v.get("r_cash"));
        o.put("d_cash", v.get("d_cash"));
        o.put("collect_amount", m(collect));
        o.put("collect_interest", m(interest));
        o.put("get_amount", m(got));
        o.put("surplus_amount", m(collect));
        o.put("fanli_amount", v.getDoubleValue("fanli_amount"));
        o.put("is_active", v.getIntValue("is_active"));
        o.put("is_fanli", v.getIntValue("is_fanli"));
        o.put("status", finished ? 2 : 1);
        o.put("rtime", finished ? "已全部回款" : current ? "随时可取" : next);
        o.put("desc", desc);
        o.put("url", v.get("url"));
        return o;
    }

    static List<JSONObject> mine(ApiServer.Req r) {
        List<JSONObject> list = store.of(store.invests, r.user());
        list.sort(Comparator.comparingInt((JSONObject v) -> v.getIntValue("id")).reversed());
        return list;
    }

    static List<JSONObject> allRows(ApiServer.Req r) {
        List<JSONObject> rows = new ArrayList<>();
        mine(r).forEach(v -> rows.addAll(rows(v)));
        rows.sort(Comparator.comparing((JSONObject o) -> o.getString("rtime")));
        return rows;
    }

    /**
     * {capital, income} still to collect (a current record's amount counts as capital); income is
     * the home page's "待收利息+返现奖励+抵扣奖励-管理费": due interest, plus each open record's
     * r_cash and d_cash less its m_expense.
     */
    static double[] toCollect(ApiServer.Req r) {
        double[] t = new double[2];
        for (JSONObject v : mine(r)) {
            List<JSONObject> rows = rows(v);
            if (rows.isEmpty()) {
                t[0] += v.getDoubleValue("amount");
            }
            if (rows.isEmpty() || rows.stream().anyMatch(o -> !done(o))) {
                t[1] += v.getDoubleValue("r_cash") + v.getDoubleValue("d_cash") - v.getDoubleValue("m_expense");
            }
            for (JSONObject row : rows) {
                if (!done(row)) {
                    t[0] += row.getDoubleValue("capital");
                    t[1] += row.getDoubleValue("interest");
                }
            }
        }
        return t;
    }

    /** 1 when a due row's day has come (something to collect today or overdue). */
    static int isCollect(ApiServer.Req r) {
        String today = DAY.format(LocalDate.now());
        return allRows(r).stream().anyMatch(o -> !done(o) && o.getString("rtime").compareTo(today) <= 0) ? 1 : 0;
    }

    static Object myAssets(ApiServer.Req r) {
        double[] t = toCollect(r);
        return obj("assets", obj("total_assets", m(t[0] + t[1]), "capital_collect", m(t[0]), "interest_collect", m(t[1]),
                "total_fanli", m(Users.fanliTotal(r.user())), "is_collect", isCollect(r)));
    }

    /** page_type 1: records, newest first; 2: due rows, {wlist: due by today, plist: later ones by month}. */
    static Object myAssetsList(ApiServer.Req r) {
        if (r.i("page_type") != 2) {
            JSONArray list = new JSONArray();
            page(mine(r), r).forEach(v -> list.add(view(v)));
            return list;
        }
        String today = DAY.format(LocalDate.now());
        JSONArray wlist = new JSONArray();
        Map<String, JSONArray> groups = new TreeMap<>();
        for (JSONObject row : allRows(r)) {
            if (!done(row)) {
                if (row.getString("rtime").compareTo(today) <= 0) {
                    wlist.add(row);
                } else {
                    groups.computeIfAbsent(GROUP.format(LocalDate.parse(row.getString("rtime"))), k -> new JSONArray()).add(row);
                }
            }
        }
        JSONObject plist = new JSONObject(true);
        page(new ArrayList<>(groups.keySet()), r).forEach(k -> plist.put(k, groups.get(k)));
        return obj("wlist", r.i("page") > 1 ? new JSONArray() : wlist, "plist", plist);
    }

    static Object add(ApiServer.Req r) {
        Store.User u = r.user();
        JSONObject v = obj("id", store.id(), "uid", u.uid, "ctime", Life.now(), "row_status", new JSONObject(), "is_fanli", 0,
                "fanli_amount", 0);
        fill(v, r);
        store.invests.add(v);
        Users.onInvest(u, v);
        r.msg = "记录成功";
        return v.getString("id");
    }

    static Object save(ApiServer.Req r) {
        fill(store.find(store.invests, r.user(), "id", r.s("invest_id")), r);
        r.msg = "修改成功";
        return r.s("invest_id");
    }

    static void fill(JSONObject v, ApiServer.Req r) {
        if (r.d("amount") <= 0 || r.s("p_id").isEmpty()) {
            throw new ApiServer.ApiError(ApiServer.BAD_PARAMS, "请填写正确的平台和金额");
        }
        for (String k : FIELDS) {
            v.put(k, r.s(k));
        }
        JSONObject p = store.byPid("platforms", r.s("p_id"));
        v.put("p_name", p == null ? "平台" + r.s("p_id") : p.getString("name"));
        v.put("url", ApiServer.base + "h5/about_us.html?p=" + r.s("p_id"));
        if (r.s("name").isEmpty()) {
            v.put("name", v.get("p_name"));
        }
    }

    static Object delete(ApiServer.Req r) {
        store.invests.remove(store.find(store.invests, r.user(), "id", r.s("invest_id")));
        r.msg = "删除成功";
        return "";
    }

    static Object edit(ApiServer.Req r) {
        return view(store.find(store.invests, r.user(), "id", r.s("invest_id")));
    }

    static Object info(ApiServer.Req r) {
        JSONObject v = store.find(store.invests, r.user(), "id", r.s("invest_id"));
        JSONObject info = view(v);
        // the detail's 待收本金: the principal still to collect, not the invested amount
        info.put("amount", m(info.getDoubleValue("collect_amount") - info.getDoubleValue("collect_interest")));
        return obj("info", info, "list", rows(v));
    }

    /** invest_id here is a repayment row's id ("<record id>_<period>"). */
    static Object setStatus(ApiServer.Req r) {
        String row = r.s("invest_id");
        int cut = row.lastIndexOf('_');
        JSONObject v = store.find(store.invests, r.user(), "id", cut < 0 ? row : row.substring(0, cut));
        if (rows(v).stream().noneMatch(o -> row.equals(o.getString("id")))) {
            throw new ApiServer.ApiError(1004, "记录不存在");
        }
        v.getJSONObject("row_status").put(row, r.i("status"));
        r.msg = "修改成功";
        return "";
    }

    /** date yyyy-MM-dd: that month's days with due rows, the asked day first. */
    static Object calendar(ApiServer.Req r) {
        String date = r.s("date");
        Set<String> days = new TreeSet<>();
        for (JSONObject row : allRows(r)) {
            if (row.getString("rtime").startsWith(date.substring(0, 7))) {
                days.add(row.getString("rtime"));
            }
        }
        JSONArray list = new JSONArray();
        days.forEach(d -> list.add(d.equals(date) ? 0 : list.size(), obj("days", d)));
        return obj("list", list);
    }

    static Object calendarDay(ApiServer.Req r) {
        JSONArray list = new JSONArray();
        double total = 0;
        for (JSONObject row : allRows(r)) {
            if (row.getString("rtime").equals(r.s("date"))) {
                list.add(row);
                total += done(row) ? 0 : row.getDoubleValue("amount");
            }
        }
        return obj("total", m(total), "list", list);
    }

    static Object redStatus(ApiServer.Req r) {
        return obj("is_collect", isCollect(r));
    }

    /** Totals, days since sign-up, and the income / asset / due-time distributions by platform. */
    static Object assetsPreview(ApiServer.Req r) {
        Store.User u = r.user();
        Map<String, Double> income = new LinkedHashMap<>(), assets = new LinkedHashMap<>(), flow = new LinkedHashMap<>();
        for (String k : new String[]{"活期", "30天内", "1-3个月", "3-6个月", "6个月以上"}) {
            flow.put(k, 0d);
        }
        LocalDate today = LocalDate.now();
        for (JSONObject v : mine(r)) {
            String p = v.getString("p_name");
            List<JSONObject> rows = rows(v);
            if (rows.isEmpty()) {
                assets.merge(p, v.getDoubleValue("amount"), Double::sum);
                flow.merge("活期", v.getDoubleValue("amount"), Double::sum);
            }
            for (JSONObject row : rows) {
                income.merge(p, row.getDoubleValue("interest"), Double::sum);
                if (!done(row)) {
                    assets.merge(p, row.getDoubleValue("capital"), Double::sum);
                    long d = ChronoUnit.DAYS.between(today, LocalDate.parse(row.getString("rtime")));
                    flow.merge(d <= 30 ? "30天内" : d <= 90 ? "1-3个月" : d <= 180 ? "3-6个月" : "6个月以上",
                            row.getDoubleValue("amount"), Double::sum);
                }
            }
        }
        double[] t = toCollect(r);
        long days = ChronoUnit.DAYS.between(Life.day(u.ctime), today) + 1;
        return obj("assets_info", obj("total_assets", m(t[0] + t[1]), "create_days", String.valueOf(days),
                "total_fanli", m(Users.fanliTotal(u))), "income_list", items(income), "asset_list", items(assets),
                "flow_list", items(flow));
    }

    static JSONArray items(Map<String, Double> m) {
        JSONArray a = new JSONArray();
        m.forEach((k, v) -> a.add(obj("name", k, "value", r2(v))));
        return a;
    }
}
