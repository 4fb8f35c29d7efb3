/*
 * A single shared instance keeps the signed-in user and a few flags in one private
 * SharedPreferences file, which it reads again on every call instead of caching. The user is
 * stored as a JSON string under one key, and being logged in means that string parses to a user
 * with a non-empty token. updateApp asks the server for the newest version, compares it with the
 * installed version name through isNewer and, on the main thread, shows a dialog or a toast.
 */
package com.syvavex.app.httpconfig;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.common.lib.util.ToastUtils;
import com.syvavex.app.account.dialog.TitleDialog;
import com.syvavex.app.api.UserService;
import com.syvavex.app.app.App;
import com.syvavex.app.model.AppVersion;
import com.syvavex.app.model.UserInfo;
import com.syvavex.app.util.UIUtil;
import com.vector.update_app.utils.AppUpdateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The signed-in user and the user's settings, kept in SharedPreferences across restarts. */
public class UserManager {
    /**
     * Created eagerly when the class loads; it has no fields, so all its state lives in the
     * preferences file.
     */
    private static final UserManager sInstance = new UserManager();

    public static UserManager getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        // Looked up on each call through App's instance; Android returns the same preferences
        // object for the same name.
        return App.getInstance().getSharedPreferences("user_manager", Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        UserInfo user = getUserInfo();
        // A stored user whose token is null or empty counts as logged out.
        return user != null && !TextUtils.isEmpty(user.getToken());
    }

    public UserInfo getUserInfo() {
        String json = prefs().getString("user_info", null);
        // No stored user gives null; the JSON is parsed anew on each call, so changes to the
        // returned object are kept only after setUserInfo.
        return json == null ? null : JSON.parseObject(json, UserInfo.class);
    }

    public void setUserInfo(UserInfo userInfo) {
        // commit writes synchronously, so the value is on disk when the call returns.
        prefs().edit().putString("user_info", JSON.toJSONString(userInfo)).commit();
    }

    /** The token a not yet signed-in user gets for setMobile. */
    public String getTempToken() {
        // Gives an empty string, not null, when no temp token was stored.
        return prefs().getString("temp_token", "");
    }

    public void clearAuth() {
        // Removes only the user; the temp token and the show_assets flag stay, so isLogin turns
        // false while the settings remain.
        prefs().edit().remove("user_info").commit();
    }

    public boolean isShowAssets() {
        // Defaults to true when the flag was never set.
        return prefs().getBoolean("show_assets", true);
    }

    public void setShowAssetsStatus(boolean show) {
        prefs().edit().putBoolean("show_assets", show).commit();
    }

    /**
     * Asks the server for the latest version. A newer one offers a dialog that opens its page; a
     * check the user asked for (manual) says when there is nothing newer or the check failed.
     */
    public void updateApp(Activity activity, boolean manual) {
        App.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(UserService.class)
                .getAppVersion("appVersion")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The response can arrive after the activity has begun finishing; nothing is
                    // shown then.
                    if (activity.isFinishing()) {
                        return;
                    }
                    AppVersion latest = result.getData();
                    // A failed response, missing data or a version that is not newer falls to the
                    // manual branch; for example "1.2.3" against an installed "1.2" passes, "1.2"
                    // against "1.2.0" does not.
                    if (result.isOk() && latest != null
                            && isNewer(latest.getVersion(), AppUpdateUtils.getVersionName(activity))) {
                        new TitleDialog.Builder(activity)
                                .setCallback((key, value) -> {
                                    // Only the "yes" key opens latest.getUrl() through goWebUI;
                                    // any other key does nothing here.
                                    if ("yes".equals(key)) {
                                        UIUtil.goWebUI(latest.getUrl());
                                    }
                                })
                                .setTitle("发现新版本 v" + latest.getVersion())
                                .setContent(latest.getDesc())
                                .build()
                                .show();
                    } else if (manual) {
                        // On an ok response there was nothing newer; otherwise the server's
                        // message is shown.
                        ToastUtils.showShort(result.isOk() ? "已是最新版本" : result.getMsg());
                    }
                }, throwable -> {
                    // A transport error stays silent for automatic checks.
                    if (manual) {
                        ToastUtils.showShort("检查更新失败");
                    }
                });
    }

    /** Compares dotted version names number by number: "2.10.0" is newer than "2.9". */
    static boolean isNewer(String latest, String current) {
        // An empty server version is never newer.
        if (TextUtils.isEmpty(latest)) {
            return false;
        }
        // split takes a regex, so the dot is escaped to split on literal dots.
        String[] a = latest.split("\\.");
        // An empty installed version gives no parts, so any latest version with a part above 0
        // counts as newer.
        String[] b = TextUtils.isEmpty(current) ? new String[0] : current.split("\\.");
        // Missing parts count as 0 and the first differing part decides: "1.2.3" against "1.2"
        // compares 1 = 1, 2 = 2, then 3 > 0, so newer.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        // When all parts are equal the result is false, so an equal version never prompts.
        return false;
    }

    private static int parse(String s) {
        try {
            // trim allows spaces around a part; a part with other characters, such as "1-beta",
            // makes parseInt throw and counts as 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
