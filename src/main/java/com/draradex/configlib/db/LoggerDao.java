/*
 * Stores configuration records in one SQLite table through SQLiteOpenHelper, sharing one instance
 * per application context. insert maps a LoggerBean to a row. getRecordWithLimit reads the newest
 * rows back into beans. deleteWhereIn removes the rows whose chosen column matches any listed
 * integer. The schema is version 1.
 */
package com.draradex.configlib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draradex.configlib.bean.LoggerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 采集器配置记录表：id、采集器序列号、配置方式、结果、时间
 */
public class LoggerDao extends SQLiteOpenHelper {
    private static final String DB_NAME = "config_logger.db";
    private static final String TABLE = "logger_record";
    private static LoggerDao instance;

    private final Context appContext;

    private LoggerDao(Context appContext) {
        super(appContext, DB_NAME, null, 1);
        this.appContext = appContext;
    }

    /**
     * Synchronized, so concurrent first callers get the same instance; only the application
     * context is kept, so the helper holds no activity.
     */
    public static synchronized LoggerDao getInStance(Context context) {
        Context appContext = context.getApplicationContext();
        // 应用实例变化时（如测试中每次新的 Application）重新打开它的数据库
        if (instance == null || instance.appContext != appContext) {
            instance = new LoggerDao(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is AUTOINCREMENT, so it rises with each insert; getRecordWithLimit uses it to break
        // ties when two rows share a time.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, loggerSn TEXT,"
                + " configType TEXT, result INTEGER, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insert(LoggerBean bean) {
        ContentValues values = new ContentValues();
        values.put("loggerSn", bean.getLoggerSn());
        values.put("configType", bean.getConfigType());
        // The boolean is stored as 1 or 0, and getRecordWithLimit treats only 1 as true.
        values.put("result", bean.isResult() ? 1 : 0);
        values.put("time", bean.getTime());
        // Returns the new row id, or -1 if SQLite's insert fails.
        return getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * 最新的记录在前，最多 limit 条
     */
    public List<LoggerBean> getRecordWithLimit(int limit) {
        List<LoggerBean> list = new ArrayList<LoggerBean>();
        // The limit is bound as a string parameter. Example with limit 3 and rows at times 5, 5, 9
        // (ids 1, 2, 3): the order is id 3, then id 2, then id 1.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, loggerSn, configType, result, time FROM "
                + TABLE + " ORDER BY time DESC, id DESC LIMIT ?", new String[]{String.valueOf(limit)});
        try {
            while (cursor.moveToNext()) {
                list.add(new LoggerBean(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3) == 1, cursor.getLong(4)));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    /**
     * 删除 column 的值在 values 中的记录
     */
    public int deleteWhereIn(String column, List<Integer> values) {
        // An empty list returns 0 without opening a writable database.
        if (values.isEmpty()) {
            return 0;
        }
        StringBuilder marks = new StringBuilder();
        String[] args = new String[values.size()];
        for (int i = 0; i < values.size(); i++) {
            // One placeholder per value: three values 1, 2, 3 give "?,?,?" with args
            // {"1","2","3"}.
            marks.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(values.get(i));
        }
        // column is joined into the SQL text rather than bound, so it must be an existing column
        // name. Returns the number of rows deleted.
        return getWritableDatabase().delete(TABLE, column + " IN (" + marks + ")", args);
    }
}
