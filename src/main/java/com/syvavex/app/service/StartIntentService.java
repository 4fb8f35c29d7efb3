/*
 * Runs startup sync work on the IntentService worker thread. It replaces the stored launch-image
 * ad records with fresh ones, and it saves the server's tab-visibility tag and posts it over
 * EventBus when it differs from the saved one. It also keeps the local platform table current: the
 * table is seeded from a bundled JSON asset when it is empty, and otherwise it is updated by
 * sending the stored version and applying the returned changes in one transaction. Both paths
 * derive the same sort letters and initial letters from each platform's name.
 */
package com.syvavex.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import com.common.lib.util.FastJsonTools;
import com.dx168.patchsdk.utils.SPUtils;
import com.syvavex.app.api.UserService;
import com.syvavex.app.app.App;
import com.syvavex.app.db.DbCore;
import com.syvavex.app.db.DbUtil;
import com.syvavex.app.db.model.PlatformData;
import com.syvavex.app.util.pinyin.CharacterParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;

public class StartIntentService extends IntentService {
    private CharacterParser characterParser;

    /**
     * Set by start(), but onHandleIntent never checks it, so any intent runs the full sync.
     */
    private static final String ACTION_INIT_WHEN_APP_CREATE = "com.syvavex.app.service.action.INIT";


    public StartIntentService() {
        super("StartIntentService");

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, StartIntentService.class);
        intent.setAction(ACTION_INIT_WHEN_APP_CREATE);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The steps run in this order, and an exception thrown synchronously by one skips the
        // steps after it.
        try {
            handleStartImage();
            handleTabVersion();
            handlePlatformData();
        } catch (Exception e) {
        }

    }

    /**
     * 获取启动图
     */
    private void handleStartImage() {
        App.getInstance().getAppComponent().repositoryManager()
                .obtainRetrofitService(UserService.class)
                .getAd("getAd", "1")
                .subscribe(result -> {
                    if (result.isOk()) {
                        // Old ads are removed before saving so only the latest launch-image data
                        // remains.
                        DbUtil.getAdHelper().deleteAll();
                        DbUtil.getAdHelper().save(result.getData());
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 获取tab是否可见数据
     */
    private void handleTabVersion() {
        App.getInstance().getAppComponent().repositoryManager()
                .obtainRetrofitService(UserService.class)
                .getTabVersion("fanliTapShow")
                .subscribe(tabVersionApiResult -> {
                    if (tabVersionApiResult.isOk()) {
                        String tags = SPUtils.get(App.getInstance(),
                                "tab_visible_model_tag", "");
                        // Only a changed tag is stored and posted, so subscribers to the
                        // "tab_visible_model_tag" event hear about it only when the server's value
                        // differs from the saved one.
                        if (!tags.equals(tabVersionApiResult.getData())) {
                            SPUtils.put(App.getInstance(), "tab_visible_model_tag",
                                    tabVersionApiResult.getData());
                            EventBus.getDefault()
                                    .post(tabVersionApiResult.getData(), "tab_visible_model_tag");
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 处理平台数据
     */
    private void handlePlatformData() {
        // Reads any single row just to learn whether the table is empty and, if not, which version
        // to send. This relies on all rows sharing one version, which updateDbData keeps true by
        // rewriting current_version on every row.
        final PlatformData platformData = DbUtil.getPlatformHelper().queryBuilder()
                .limit(1)
                .build()
                .unique();

        if (platformData == null) {//如果本地没有 初始化和设置数据库版本
            jsonParseDb();
        } else {
            App.getInstance().getAppComponent().repositoryManager()
                    .obtainRetrofitService(UserService.class)
                    .getPlatformDatas("platform", platformData.getCurrent_version())
                    .subscribe(response -> {
                        // Empty data means there is nothing newer, so the stored version stays
                        // unchanged. So does an HTTP error status (no body) or a reply without
                        // the Date header that gives the new version.
                        if (response.body() == null || response.body().getData() == null
                                || response.body().getData().size() == 0
                                || response.headers().get("Date") == null) {
                            return;
                        }

                        String dateStr = response.headers().get("Date");

                        // The server's Date header becomes the new version in seconds; for
                        // example, a header parsed to 1,000,000,000,500 ms gives 1,000,000,000.
                        Date date = new Date(dateStr);
                        long currentServerTime = date.getTime() / 1000L;
                        updateDbData(response.body().getData(), currentServerTime);
                    }, Throwable::printStackTrace);
        }
    }

    /**
     * 更新数据库数据
     */
    private void updateDbData(final List<PlatformData> platformDatas,
            final long currentServerTime) {
        // Sorts each incoming platform into delete, add or update lists, then applies all three
        // and stamps the version inside one transaction so the table is not left half-updated.
        final List<PlatformData> deleteArray = new ArrayList<>();
        final List<PlatformData> addArray = new ArrayList<>();
        final List<PlatformData> updateArray = new ArrayList<>();
        if (platformDatas != null && platformDatas.size() > 0) {
            if (characterParser == null) {
                characterParser = CharacterParser.getInstance();
            }
            for (PlatformData data : platformDatas) {
                if (data.getStatus() == 0) {//如果已经是不可用的平台 则列入删除列表
                    deleteArray.add(data);
                    continue;
                }
                // The lookup by id decides between insert and update; rows marked for deletion
                // skip it.
                PlatformData facilitatorDb = DbUtil.getPlatformHelper()
                        .query(data.getId());
                String pinyins = characterParser.getStartSelling(data.getName());
                data.setStart_letters(pinyins);
                String sortStr = getSortLetters(data.getName());
                data.setSort_letters(sortStr);
                data.setChild_sortLetters(sortStr);
                data.setCurrent_version(currentServerTime);
                if (facilitatorDb == null) {//如果数据库没有 则请入添加列表
                    addArray.add(data);
                } else {//如果数据库有 则列入处理列表
                    updateArray.add(data);
                }
            }

            DbCore.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    if (deleteArray.size() > 0) {
                        DbUtil.getPlatformHelper().delete(deleteArray);
                    }
                    if (addArray.size() > 0) {
                        DbUtil.getPlatformHelper().save(addArray);
                    }
                    if (updateArray.size() > 0) {
                        DbUtil.getPlatformHelper().update(updateArray);
                    }
                    // 版本号统一更新
                    DbCore.getDaoSession().getDatabase()
                            .execSQL("update platform set current_version=" + currentServerTime);
                }
            });
        }
    }

    /**
     * Seeds the table from the bundled platform asset when nothing is stored yet. Each row gets
     * the same letters as in updateDbData and a fixed starting version, which the next run sends
     * to fetch later changes.
     */
    private void jsonParseDb() {
        List<PlatformData> facilitators = FastJsonTools
                .getBeans(getJson("paltform.json", getBaseContext()), PlatformData.class);

        // If no rows come back, nothing is saved, so the table stays empty and the next start
        // tries seeding again.
        if (facilitators != null && facilitators.size() > 0) {
            if (characterParser == null) {
                characterParser = CharacterParser.getInstance();
            }
            for (PlatformData data : facilitators) {
                String pinyins = characterParser.getStartSelling(data.getName());
                data.setStart_letters(pinyins);
                String sortStr = getSortLetters(data.getName());
                data.setSort_letters(sortStr);
                data.setChild_sortLetters(sortStr);
                data.setCurrent_version(1523499284L);
            }
            DbUtil.getPlatformHelper().save(facilitators);
        }
    }

    /**
     * Returns the upper-cased first letter of the name's pinyin, or "#" when it is not A–Z. For
     * example, pinyin starting with "z" gives "Z", and pinyin starting with a digit gives "#".
     */
    private String getSortLetters(String name) {
        //名字转拼音
        String pinyin = characterParser.getSelling(name);
        //转换首字母大写
        String sortString = pinyin.substring(0, 1).toUpperCase();
        return sortString.matches("[A-Z]") ? sortString.toUpperCase()
                : "#";
    }

    //从asset路径下读取Json
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = context.getAssets();
        //通过管理器打开文件并读取
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            // Lines are appended with no separators, so the JSON comes back as one line.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a read failure the error is only printed, and whatever text was read so far is
            // returned.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

}
