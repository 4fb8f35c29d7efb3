// Stands in for the app's API server: users and tokens, platforms, the mine page, rebates and their activities.
package apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static apistub.ApiServer.store;
import static apistub.Invests.m;
import static apistub.Life.obj;
import static apistub.Life.r2;

class Users {
    /** getToken(uid): a fresh token, creating the user for a new uid (an 11-digit uid is its mobile). */
    static Object getToken(ApiServer.Req r) {
        if (r.s("uid").isEmpty()) {
            throw new ApiServer.ApiError(ApiServer.BAD_PARAMS, "缺少uid");
        }
        Store.User u = store.issueToken(r.s("uid"));
        return obj("uid", u.uid, "token", u.token, "mobile", u.mobile, "headimg", "", "is_set_pwd", false);
    }

    /** Platforms whose seed "utime" is after current_version (seconds); the reply's Date header is the next version. */
    static Object platforms(ApiServer.Req r) {
        long since = (long) r.d("current_version");
        JSONArray list = new JSONArray();
        for (Object o : store.seed.getJSONArray("platforms")) {
            JSONObject p = (JSONObject) o;
            if (p.getLongValue("utime") > since) {
                list.add(obj("id", p.get("id"), "name", p.get("name"), "status", p.get("status"), "hot", p.get("hot")));
            }
        }
        return list;
    }

    /** The user's rebate logs: status 0 doing, 1 withdrawable, 2 withdrawing, 3 paid; newest first. */
    static List<JSONObject> logs(Store.User u, boolean doing) {
        return store.of(store.rebates, u).stream().filter(o -> (o.getIntValue("status") == 0) == doing)
                .sorted(Comparator.comparingInt((JSONObject o) -> o.getIntValue("id")).reversed()).collect(Collectors.toList());
    }

    static double fanliTotal(Store.User u) {
        return r2(logs(u, false).stream().mapToDouble(o -> o.getDoubleValue("fanli")).sum());
    }

    static double cash(Store.User u) {
        return r2(logs(u, false).stream().filter(o -> o.getIntValue("status") == 1).mapToDouble(o -> o.getDoubleValue("fanli")).sum());
    }

    static List<JSONObject> backed(ApiServer.Req r) {
        return Invests.mine(r).stream().map(Invests::view).filter(v -> v.getIntValue("status") == 2).collect(Collectors.toList());
    }

    static Object mineInfo(ApiServer.Req r) {
        Store.User u = r.user();
        return obj("total_cash", m(cash(u)), "total_fanli", m(fanliTotal(u)), "total_invest", String.valueOf(backed(r).size()));
    }

    static Object redList(ApiServer.Req r) {
        Store.User u = r.user();
        return obj("total_cash", m(cash(u)), "list", Invests.page(logs(u, false), r).stream().map(Users::log).collect(Collectors.toList()));
    }

    static Object doingList(ApiServer.Req r) {
        return Invests.page(logs(r.user(), true), r).stream().map(Users::log).collect(Collectors.toList());
    }

    static JSONObject log(JSONObject o) {
        return obj("p_name", o.get("p_name"), "amount", o.get("amount"), "fanli", o.get("fanli"),
                "ctime", o.get("ctime"), "status", o.get("status"), "desc", o.get("desc"));
    }

    /** Fully repaid records: amount, percent, interest earned, start and last repayment day. */
    static Object backedList(ApiServer.Req r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : Invests.page(backed(r), r)) {
            List<JSONObject> rows = Invests.rows(store.find(store.invests, r.user(), "id", v.getString("id")));
            double income = rows.stream().mapToDouble(o -> o.getDoubleValue("interest")).sum();
            list.add(obj("id", v.get("id"), "p_name", v.get("p_name"), "amount", v.get("amount"), "percent", v.get("percent"),
                    "income", m(income), "stime", Invests.DAY.format(Invests.start(v)), "rtime", rows.get(rows.size() - 1).get("rtime")));
        }
        return list;
    }

    /** Moves every withdrawable rebate into a pending withdrawal. */
    static Object applyCash(ApiServer.Req r) {
        List<JSONObject> logs = logs(r.user(), false);
        if (cash(r.user()) <= 0) {
            throw new ApiServer.ApiError(1005, "暂无可提现的返利");
        }
        logs.stream().filter(o -> o.getIntValue("status") == 1).forEach(o -> o.put("status", 2));
        r.msg = "申请成功，正在审核中";
        return "";
    }

    static Object banner(ApiServer.Req r) {
        return obj("title", store.seed.getString("banner"), "total_fanli", m(r.u == null ? 0 : fanliTotal(r.u)));
    }

    static boolean attended(Store.User u, String pid) {
        return u != null && store.of(store.rebates, u).stream().anyMatch(o -> pid.equals(o.getString("p_id")));
    }

    static JSONObject rebate(ApiServer.Req r) {
        JSONObject p = store.byPid("rebate", r.s("p_id"));
        if (p == null) {
            throw new ApiServer.ApiError(1004, "活动不存在");
        }
        return p;
    }

    /** Rebate activities by page (p), each with is_attend for the signed-in user. */
    static Object rebatePlatforms(ApiServer.Req r) {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : store.seed.getJSONArray("rebate")) {
            JSONObject p = (JSONObject) o;
            all.add(obj("id", p.get("p_id"), "name", p.get("name"), "rate", p.get("rate"),
                    "desc", p.get("desc"), "is_attend", attended(r.u, p.getString("p_id")) ? 1 : 0));
        }
        return Invests.page(all, r);
    }

    /** p_id + type: 1 the activity's detail, 2 only its offers. */
    static Object rebateInfo(ApiServer.Req r) {
        JSONObject p = rebate(r);
        if (r.i("type") == 2) {
            return p.get("items");
        }
        return obj("name", p.get("name"), "rate", p.get("rate"), "desc", p.get("desc"),
                "is_attend", attended(r.u, p.getString("p_id")) ? 1 : 0);
    }

    /** Joins an activity: it shows among the doing rebates until an investment on its platform earns it. */
    static Object attend(ApiServer.Req r) {
        Store.User u = r.user();
        JSONObject p = rebate(r);
        if (attended(u, p.getString("p_id"))) {
            throw new ApiServer.ApiError(1006, "已参加该活动");
        }
        store.rebates.add(obj("id", store.id(), "uid", u.uid, "p_id", p.get("p_id"), "p_name", p.get("name"), "amount", "0.00",
                "fanli", "0.00", "ctime", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(LocalDateTime.now()), "status", 0,
                "desc", p.get("desc")));
        r.msg = "参加成功";
        return "";
    }

    /** A new record on a joined activity's platform earns its rebate (amount x rate): doing -> withdrawable. */
    static void onInvest(Store.User u, JSONObject v) {
        for (JSONObject o : logs(u, true)) {
            if (o.getString("p_id").equals(v.getString("p_id"))) {
                double rate = Double.parseDouble(store.byPid("rebate", o.getString("p_id")).getString("rate").replace("%", "")) / 100;
                double fanli = r2(v.getDoubleValue("amount") * rate);
                o.put("amount", m(v.getDoubleValue("amount")));
                o.put("fanli", m(fanli));
                o.put("status", 1);
                o.put("desc", "投资" + v.getString("name") + "获得返利");
                v.put("is_fanli", 1);
                v.put("fanli_amount", fanli);
                return;
            }
        }
    }
}
