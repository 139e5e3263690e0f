package com.obvivex.tordara.base.db.dao.helper;

import android.database.Cursor;
import android.text.TextUtils;

import com.obvivex.tordara.base.log.NSLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Schema upgrade that keeps data: each listed table is copied to a temporary table, all tables
 * are dropped and recreated, and the columns the old and new tables share are copied back.
 */
public class NSMigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, int oldVersion, int newVersion, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        NSLog.d("NSMigrationHelper", "migrate from " + oldVersion + " to " + newVersion);
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            tables.add(new DaoConfig(db, daoClass).tablename);
        }
        generateTempTables(db, tables);
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        restoreData(db, tables);
    }

    private static void generateTempTables(Database db, List<String> tables) {
        for (String table : tables) {
            if (!tableExists(db, false, table)) {
                continue;
            }
            String tempTable = table + TEMP_SUFFIX;
            db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
            db.execSQL("CREATE TEMPORARY TABLE \"" + tempTable + "\" AS SELECT * FROM \"" + table + "\"");
        }
    }

    private static void restoreData(Database db, List<String> tables) {
        for (String table : tables) {
            String tempTable = table + TEMP_SUFFIX;
            if (!tableExists(db, true, tempTable)) {
                continue;
            }
            List<String> newColumns = getColumns(db, table);
            List<String> common = new ArrayList<>();
            for (String column : getColumns(db, tempTable)) {
                if (newColumns.contains(column)) {
                    common.add("\"" + column + "\"");
                }
            }
            if (!common.isEmpty()) {
                String columns = TextUtils.join(",", common);
                db.execSQL("REPLACE INTO \"" + table + "\" (" + columns + ") SELECT " + columns + " FROM \"" + tempTable + "\"");
            }
            db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
        }
    }

    private static boolean tableExists(Database db, boolean isTemp, String table) {
        String master = isTemp ? "sqlite_temp_master" : "sqlite_master";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + master + " WHERE type = ? AND name = ?", new String[]{"table", table});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static List<String> getColumns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return columns;
    }
}
