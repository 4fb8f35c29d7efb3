package com.syvavex.app.db;

import android.content.Context;

import com.syvavex.app.db.dao.DaoMaster;
import com.syvavex.app.db.dao.DaoSession;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Opens the app's database. Sessions keep no identity scope, so rows changed by raw SQL
 * (current_version, is_latest) read back as stored.
 */
public class DbCore {
    private static final String DB_NAME = "syvavex.db";
    private static DaoSession daoSession;

    public static void init(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
    }

    public static void enableQueryBuilderLog() {
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
