// Stands in for the app's API server: its in-memory records (users, bills, budgets, investments, rebates) and seed data.
package apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

class Store {
    static class User {
        String uid, token, mobile;
        long ctime = Life.now();
    }

    JSONObject seed;
    final Map<String, User> users = new HashMap<>();
    /** Records are JSON objects carrying "uid"; ids are unique across all of them. */
    final List<JSONObject> bills = new ArrayList<>(), invests = new ArrayList<>(),
            rebates = new ArrayList<>();
    /** uid + "|" + yyyy-MM -> budget */
    final Map<String, Double> budgets = new HashMap<>();
    private int nextId;

    void reset() {
        users.clear();
        bills.clear();
        invests.clear();
        rebates.clear();
        budgets.clear();
        nextId = 100;
        seed = JSON.parseObject(readSeed().replace("{base}", ApiServer.base));
    }

    String id() {
        return String.valueOf(++nextId);
    }

    User issueToken(String uid) {
        User u = users.computeIfAbsent(uid, k -> {
            User n = new User();
            n.uid = k;
            n.mobile = k.matches("\\d{11}") ? k : "";
            return n;
        });
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u;
    }

    List<JSONObject> of(List<JSONObject> records, User u) {
        return records.stream().filter(o -> u.uid.equals(o.getString("uid"))).collect(Collectors.toList());
    }

    JSONObject find(List<JSONObject> records, User u, String key, String value) {
        for (JSONObject o : records) {
            if (u.uid.equals(o.getString("uid")) && value.equals(o.getString(key))) {
                return o;
            }
        }
        throw new ApiServer.ApiError(1004, "记录不存在");
    }

    /** Seed platform or rebate platform by platform id, or null. */
    JSONObject byPid(String list, String pid) {
        for (Object o : seed.getJSONArray(list)) {
            JSONObject j = (JSONObject) o;
            if (pid.equals(j.getString("rebate".equals(list) ? "p_id" : "id"))) {
                return j;
            }
        }
        return null;
    }

    /** seed.json beside the server sources (run from the project folder). */
    private static String readSeed() {
        try {
            return new String(Files.readAllBytes(Paths.get("stubs/server/apistub/seed.json")), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not found (run from the project folder)", e);
        }
    }
}
