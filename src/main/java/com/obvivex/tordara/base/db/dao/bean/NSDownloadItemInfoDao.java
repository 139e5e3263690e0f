/*
 * Maps NSDownloadItemInfo objects to rows of a 33-column SQLite table keyed by a text ID, through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema. The two bindValues
 * overloads write an entity's fields into an insert or update statement, and readKey and the
 * readEntity methods turn a cursor row back into a key or an entity. All of these rely on one
 * shared column order: the Property ordinals 0 to 32, the column list in createTable, the cursor
 * offsets in readEntity and the bind indices in bindValues (ordinal plus one) must agree. The key
 * comes from the entity itself rather than from SQLite, so an entity needs its ID set before it is
 * inserted.
 */
package com.obvivex.tordara.base.db.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvivex.tordara.base.download.NSDownloadItemInfo;
import com.obvivex.tordara.db.bean.NSDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "NSDOWNLOAD_ITEM_INFO".
*/
public class NSDownloadItemInfoDao extends AbstractDao<NSDownloadItemInfo, String> {

    /**
     * Table name exposed for queries built elsewhere. The CREATE and DROP statements below spell
     * the same name out literally, so a rename has to change all three places.
     */
    public static final String TABLENAME = "NSDOWNLOAD_ITEM_INFO";

    /**
     * Properties of entity NSDownloadItemInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, a primary-key flag and its
         * column name. Id is the only one flagged as primary key; its ordinal 0 is also its cursor
         * offset in readEntity, and one more than it, 1, is its bind index in bindValues.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property SaveUrl = new Property(3, String.class, "saveUrl", false, "SAVE_URL");
        public final static Property Appid = new Property(4, String.class, "appid", false, "APPID");
        /**
         * Apptype, DownloadType, TotalSize and DownloadedSize are the only properties with
         * primitive types. Each pairs with an INTEGER NOT NULL column and is bound without a null
         * check.
         */
        public final static Property Apptype = new Property(5, int.class, "apptype", false, "APPTYPE");
        public final static Property Appversion = new Property(6, String.class, "appversion", false, "APPVERSION");
        public final static Property Param = new Property(7, String.class, "param", false, "PARAM");
        public final static Property DownloadType = new Property(8, int.class, "downloadType", false, "DOWNLOAD_TYPE");
        public final static Property TotalSize = new Property(9, long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property DownloadedSize = new Property(10, long.class, "downloadedSize", false, "DOWNLOADED_SIZE");
        public final static Property SaveFileFullPath = new Property(11, String.class, "saveFileFullPath", false, "SAVE_FILE_FULL_PATH");
        public final static Property FileId = new Property(12, String.class, "fileId", false, "FILE_ID");
        /**
         * ExtraString1 to ExtraString10 take ordinals 13 to 22, and ExtraLong1 to ExtraLong10 take
         * 23 to 32. Appending a property means ordinal 33, a matching column at the end of
         * createTable, bind index 34 in both bindValues overloads and cursor offset 33 in both
         * readEntity methods.
         */
        public final static Property ExtraString1 = new Property(13, String.class, "extraString1", false, "EXTRA_STRING1");
        public final static Property ExtraString2 = new Property(14, String.class, "extraString2", false, "EXTRA_STRING2");
        public final static Property ExtraString3 = new Property(15, String.class, "extraString3", false, "EXTRA_STRING3");
        public final static Property ExtraString4 = new Property(16, String.class, "extraString4", false, "EXTRA_STRING4");
        public final static Property ExtraString5 = new Property(17, String.class, "extraString5", false, "EXTRA_STRING5");
        public final static Property ExtraString6 = new Property(18, String.class, "extraString6", false, "EXTRA_STRING6");
        public final static Property ExtraString7 = new Property(19, String.class, "extraString7", false, "EXTRA_STRING7");
        public final static Property ExtraString8 = new Property(20, String.class, "extraString8", false, "EXTRA_STRING8");
        public final static Property ExtraString9 = new Property(21, String.class, "extraString9", false, "EXTRA_STRING9");
        public final static Property ExtraString10 = new Property(22, String.class, "extraString10", false, "EXTRA_STRING10");
        /**
         * The extra long properties use boxed Long.class rather than long, so unlike TotalSize
         * they can be null. bindValues skips them when null, and readEntity returns null for a
         * NULL column.
         */
        public final static Property ExtraLong1 = new Property(23, Long.class, "extraLong1", false, "EXTRA_LONG1");
        public final static Property ExtraLong2 = new Property(24, Long.class, "extraLong2", false, "EXTRA_LONG2");
        public final static Property ExtraLong3 = new Property(25, Long.class, "extraLong3", false, "EXTRA_LONG3");
        public final static Property ExtraLong4 = new Property(26, Long.class, "extraLong4", false, "EXTRA_LONG4");
        public final static Property ExtraLong5 = new Property(27, Long.class, "extraLong5", false, "EXTRA_LONG5");
        public final static Property ExtraLong6 = new Property(28, Long.class, "extraLong6", false, "EXTRA_LONG6");
        public final static Property ExtraLong7 = new Property(29, Long.class, "extraLong7", false, "EXTRA_LONG7");
        public final static Property ExtraLong8 = new Property(30, Long.class, "extraLong8", false, "EXTRA_LONG8");
        public final static Property ExtraLong9 = new Property(31, Long.class, "extraLong9", false, "EXTRA_LONG9");
        /**
         * ExtraLong10 is the last column, so an entity occupies exactly 33 consecutive cursor
         * columns starting at the read offset.
         */
        public final static Property ExtraLong10 = new Property(32, Long.class, "extraLong10", false, "EXTRA_LONG10");
    }


    /**
     * Constructor without a session; the DaoConfig carries the database and the table metadata
     * that AbstractDao works from.
     */
    public NSDownloadItemInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the config-only constructor, but it also passes the NSDaoSession up to AbstractDao.
     */
    public NSDownloadItemInfoDao(DaoConfig config, NSDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing. With false, an existing
        // table makes the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines the cursor positions read in readEntity. ID is TEXT PRIMARY
        // KEY NOT NULL, so an insert whose entity has a null id leaves parameter 1 unbound and is
        // rejected by the constraint. The four INTEGER NOT NULL columns match the primitive
        // fields.
        db.execSQL("CREATE TABLE " + constraint + "\"NSDOWNLOAD_ITEM_INFO\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"FILE_NAME\" TEXT," + // 2: fileName
                "\"SAVE_URL\" TEXT," + // 3: saveUrl
                "\"APPID\" TEXT," + // 4: appid
                "\"APPTYPE\" INTEGER NOT NULL ," + // 5: apptype
                "\"APPVERSION\" TEXT," + // 6: appversion
                "\"PARAM\" TEXT," + // 7: param
                "\"DOWNLOAD_TYPE\" INTEGER NOT NULL ," + // 8: downloadType
                "\"TOTAL_SIZE\" INTEGER NOT NULL ," + // 9: totalSize
                "\"DOWNLOADED_SIZE\" INTEGER NOT NULL ," + // 10: downloadedSize
                "\"SAVE_FILE_FULL_PATH\" TEXT," + // 11: saveFileFullPath
                "\"FILE_ID\" TEXT," + // 12: fileId
                "\"EXTRA_STRING1\" TEXT," + // 13: extraString1
                "\"EXTRA_STRING2\" TEXT," + // 14: extraString2
                "\"EXTRA_STRING3\" TEXT," + // 15: extraString3
                "\"EXTRA_STRING4\" TEXT," + // 16: extraString4
                "\"EXTRA_STRING5\" TEXT," + // 17: extraString5
                "\"EXTRA_STRING6\" TEXT," + // 18: extraString6
                "\"EXTRA_STRING7\" TEXT," + // 19: extraString7
                "\"EXTRA_STRING8\" TEXT," + // 20: extraString8
                "\"EXTRA_STRING9\" TEXT," + // 21: extraString9
                "\"EXTRA_STRING10\" TEXT," + // 22: extraString10
                "\"EXTRA_LONG1\" INTEGER," + // 23: extraLong1
                "\"EXTRA_LONG2\" INTEGER," + // 24: extraLong2
                "\"EXTRA_LONG3\" INTEGER," + // 25: extraLong3
                "\"EXTRA_LONG4\" INTEGER," + // 26: extraLong4
                "\"EXTRA_LONG5\" INTEGER," + // 27: extraLong5
                "\"EXTRA_LONG6\" INTEGER," + // 28: extraLong6
                "\"EXTRA_LONG7\" INTEGER," + // 29: extraLong7
                "\"EXTRA_LONG8\" INTEGER," + // 30: extraLong8
                "\"EXTRA_LONG9\" INTEGER," + // 31: extraLong9
                "\"EXTRA_LONG10\" INTEGER);"); // 32: extraLong10
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is absent does nothing rather than
        // raising an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NSDOWNLOAD_ITEM_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Binds through greenDAO's DatabaseStatement wrapper. The SQLiteStatement overload below
     * repeats the same mapping position for position, so any column change has to be made in both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NSDownloadItemInfo entity) {
        // Clearing first matters when a statement is reused for several entities. A field that is
        // null now stays unbound, and SQLite treats an unbound parameter as NULL; without the
        // clear, the position would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        // Bind indices are 1-based, one more than the Property ordinal: id with ordinal 0 binds at
        // 1, and extraLong10 with ordinal 32 binds at 33.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        String saveUrl = entity.getSaveUrl();
        if (saveUrl != null) {
            stmt.bindString(4, saveUrl);
        }
 
        String appid = entity.getAppid();
        if (appid != null) {
            stmt.bindString(5, appid);
        }
        // Primitive fields are bound with no null check; the int apptype is widened to long for
        // bindLong.
        stmt.bindLong(6, entity.getApptype());
 
        String appversion = entity.getAppversion();
        if (appversion != null) {
            stmt.bindString(7, appversion);
        }
 
        String param = entity.getParam();
        if (param != null) {
            stmt.bindString(8, param);
        }
        // downloadType, ordinal 8, binds at position 9; it is widened from int the same way
        // apptype is.
        stmt.bindLong(9, entity.getDownloadType());
        // totalSize and downloadedSize are already long and bind at positions 10 and 11 (ordinals
        // 9 and 10).
        stmt.bindLong(10, entity.getTotalSize());
        stmt.bindLong(11, entity.getDownloadedSize());
 
        String saveFileFullPath = entity.getSaveFileFullPath();
        if (saveFileFullPath != null) {
            stmt.bindString(12, saveFileFullPath);
        }
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(13, fileId);
        }
 
        // The extra string columns take bind positions 14 to 23, matching ordinals 13 to 22.
        String extraString1 = entity.getExtraString1();
        if (extraString1 != null) {
            stmt.bindString(14, extraString1);
        }
 
        String extraString2 = entity.getExtraString2();
        if (extraString2 != null) {
            stmt.bindString(15, extraString2);
        }
 
        String extraString3 = entity.getExtraString3();
        if (extraString3 != null) {
            stmt.bindString(16, extraString3);
        }
 
        String extraString4 = entity.getExtraString4();
        if (extraString4 != null) {
            stmt.bindString(17, extraString4);
        }
 
        String extraString5 = entity.getExtraString5();
        if (extraString5 != null) {
            stmt.bindString(18, extraString5);
        }
 
        String extraString6 = entity.getExtraString6();
        if (extraString6 != null) {
            stmt.bindString(19, extraString6);
        }
 
        String extraString7 = entity.getExtraString7();
        if (extraString7 != null) {
            stmt.bindString(20, extraString7);
        }
 
        String extraString8 = entity.getExtraString8();
        if (extraString8 != null) {
            stmt.bindString(21, extraString8);
        }
 
        String extraString9 = entity.getExtraString9();
        if (extraString9 != null) {
            stmt.bindString(22, extraString9);
        }
 
        String extraString10 = entity.getExtraString10();
        if (extraString10 != null) {
            stmt.bindString(23, extraString10);
        }
 
        // bindLong takes a primitive long, so passing a null Long would throw NullPointerException
        // on unboxing. That is why each extra long is checked for null before it is bound.
        Long extraLong1 = entity.getExtraLong1();
        if (extraLong1 != null) {
            stmt.bindLong(24, extraLong1);
        }
 
        Long extraLong2 = entity.getExtraLong2();
        if (extraLong2 != null) {
            stmt.bindLong(25, extraLong2);
        }
 
        Long extraLong3 = entity.getExtraLong3();
        if (extraLong3 != null) {
            stmt.bindLong(26, extraLong3);
        }
 
        Long extraLong4 = entity.getExtraLong4();
        if (extraLong4 != null) {
            stmt.bindLong(27, extraLong4);
        }
 
        Long extraLong5 = entity.getExtraLong5();
        if (extraLong5 != null) {
            stmt.bindLong(28, extraLong5);
        }
 
        Long extraLong6 = entity.getExtraLong6();
        if (extraLong6 != null) {
            stmt.bindLong(29, extraLong6);
        }
 
        Long extraLong7 = entity.getExtraLong7();
        if (extraLong7 != null) {
            stmt.bindLong(30, extraLong7);
        }
 
        Long extraLong8 = entity.getExtraLong8();
        if (extraLong8 != null) {
            stmt.bindLong(31, extraLong8);
        }
 
        Long extraLong9 = entity.getExtraLong9();
        if (extraLong9 != null) {
            stmt.bindLong(32, extraLong9);
        }
 
        Long extraLong10 = entity.getExtraLong10();
        if (extraLong10 != null) {
            stmt.bindLong(33, extraLong10);
        }
    }

    /**
     * Android's native SQLiteStatement variant. It binds exactly the same values at exactly the
     * same positions as the DatabaseStatement overload, and the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NSDownloadItemInfo entity) {
        // Same reset as in the other overload: positions left unbound end up NULL, so a null field
        // never inherits an earlier entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        String saveUrl = entity.getSaveUrl();
        if (saveUrl != null) {
            stmt.bindString(4, saveUrl);
        }
 
        String appid = entity.getAppid();
        if (appid != null) {
            stmt.bindString(5, appid);
        }
        // As in the other overload, the four primitive fields at positions 6, 9, 10 and 11 are
        // always bound.
        stmt.bindLong(6, entity.getApptype());
 
        String appversion = entity.getAppversion();
        if (appversion != null) {
            stmt.bindString(7, appversion);
        }
 
        String param = entity.getParam();
        if (param != null) {
            stmt.bindString(8, param);
        }
        stmt.bindLong(9, entity.getDownloadType());
        stmt.bindLong(10, entity.getTotalSize());
        stmt.bindLong(11, entity.getDownloadedSize());
 
        String saveFileFullPath = entity.getSaveFileFullPath();
        if (saveFileFullPath != null) {
            stmt.bindString(12, saveFileFullPath);
        }
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(13, fileId);
        }
 
        String extraString1 = entity.getExtraString1();
        if (extraString1 != null) {
            stmt.bindString(14, extraString1);
        }
 
        String extraString2 = entity.getExtraString2();
        if (extraString2 != null) {
            stmt.bindString(15, extraString2);
        }
 
        String extraString3 = entity.getExtraString3();
        if (extraString3 != null) {
            stmt.bindString(16, extraString3);
        }
 
        String extraString4 = entity.getExtraString4();
        if (extraString4 != null) {
            stmt.bindString(17, extraString4);
        }
 
        String extraString5 = entity.getExtraString5();
        if (extraString5 != null) {
            stmt.bindString(18, extraString5);
        }
 
        String extraString6 = entity.getExtraString6();
        if (extraString6 != null) {
            stmt.bindString(19, extraString6);
        }
 
        String extraString7 = entity.getExtraString7();
        if (extraString7 != null) {
            stmt.bindString(20, extraString7);
        }
 
        String extraString8 = entity.getExtraString8();
        if (extraString8 != null) {
            stmt.bindString(21, extraString8);
        }
 
        String extraString9 = entity.getExtraString9();
        if (extraString9 != null) {
            stmt.bindString(22, extraString9);
        }
 
        String extraString10 = entity.getExtraString10();
        if (extraString10 != null) {
            stmt.bindString(23, extraString10);
        }
 
        Long extraLong1 = entity.getExtraLong1();
        if (extraLong1 != null) {
            stmt.bindLong(24, extraLong1);
        }
 
        Long extraLong2 = entity.getExtraLong2();
        if (extraLong2 != null) {
            stmt.bindLong(25, extraLong2);
        }
 
        Long extraLong3 = entity.getExtraLong3();
        if (extraLong3 != null) {
            stmt.bindLong(26, extraLong3);
        }
 
        Long extraLong4 = entity.getExtraLong4();
        if (extraLong4 != null) {
            stmt.bindLong(27, extraLong4);
        }
 
        Long extraLong5 = entity.getExtraLong5();
        if (extraLong5 != null) {
            stmt.bindLong(28, extraLong5);
        }
 
        Long extraLong6 = entity.getExtraLong6();
        if (extraLong6 != null) {
            stmt.bindLong(29, extraLong6);
        }
 
        Long extraLong7 = entity.getExtraLong7();
        if (extraLong7 != null) {
            stmt.bindLong(30, extraLong7);
        }
 
        Long extraLong8 = entity.getExtraLong8();
        if (extraLong8 != null) {
            stmt.bindLong(31, extraLong8);
        }
 
        Long extraLong9 = entity.getExtraLong9();
        if (extraLong9 != null) {
            stmt.bindLong(32, extraLong9);
        }
 
        Long extraLong10 = entity.getExtraLong10();
        if (extraLong10 != null) {
            stmt.bindLong(33, extraLong10);
        }
    }

    /**
     * Reads only the primary key, at offset plus 0, so a caller can get the ID without building a
     * whole entity. A NULL in that column gives null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new entity from 33 consecutive columns starting at offset, passing them to the
     * constructor in ordinal order. The offset lets the entity's columns start partway into the
     * row: with offset 5, id comes from column 5 and extraLong10 from column 37.
     */
    @Override
    public NSDownloadItemInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, so a NULL becomes a Java null. The
        // primitive fields at offsets 5, 8, 9 and 10 are read directly because their columns are
        // NOT NULL. For the extra longs, the conditional mixing null with getLong yields a boxed
        // Long.
        NSDownloadItemInfo entity = new NSDownloadItemInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // saveUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appid
            cursor.getInt(offset + 5), // apptype
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // appversion
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // param
            cursor.getInt(offset + 8), // downloadType
            cursor.getLong(offset + 9), // totalSize
            cursor.getLong(offset + 10), // downloadedSize
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // saveFileFullPath
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fileId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // extraString1
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // extraString2
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // extraString3
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // extraString4
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // extraString5
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // extraString6
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // extraString7
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // extraString8
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // extraString9
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // extraString10
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // extraLong1
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // extraLong2
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // extraLong3
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // extraLong4
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // extraLong5
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // extraLong6
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // extraLong7
            cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30), // extraLong8
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // extraLong9
            cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32) // extraLong10
        );
        // The argument order above must match NSDownloadItemInfo's constructor exactly. Swapping
        // two arguments of the same type, such as url and fileName, would compile and store each
        // value in the other's field.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the same 33 columns instead of
     * allocating a new one; offset works as in the other readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, NSDownloadItemInfo entity, int offset) {
        // Every setter is called, including those for null columns, so no field keeps the value it
        // had before this read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSaveUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // As in the constructor path, the NOT NULL integer columns at offsets 5, 8, 9 and 10 are
        // read without an isNull check.
        entity.setApptype(cursor.getInt(offset + 5));
        entity.setAppversion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setParam(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDownloadType(cursor.getInt(offset + 8));
        entity.setTotalSize(cursor.getLong(offset + 9));
        entity.setDownloadedSize(cursor.getLong(offset + 10));
        entity.setSaveFileFullPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFileId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExtraString1(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExtraString2(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExtraString3(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExtraString4(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExtraString5(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExtraString6(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setExtraString7(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setExtraString8(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setExtraString9(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setExtraString10(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // Each extra long setter receives null for a NULL column, so a value set earlier on the
        // reused instance is cleared rather than kept.
        entity.setExtraLong1(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setExtraLong2(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setExtraLong3(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setExtraLong4(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setExtraLong5(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setExtraLong6(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setExtraLong7(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setExtraLong8(cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30));
        entity.setExtraLong9(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        entity.setExtraLong10(cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32));
     }
    
    /**
     * Returns the entity's own id and ignores rowId, because the key is a text ID rather than
     * SQLite's numeric row id. The value handed back is the one the caller set before the insert.
     */
    @Override
    protected final String updateKeyAfterInsert(NSDownloadItemInfo entity, long rowId) {
        return entity.getId();
    }
    
    /**
     * Null-safe key lookup: a null entity yields null rather than an exception.
     */
    @Override
    public String getKey(NSDownloadItemInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity, so it requires a non-null argument. An entity
     * whose id has not been set reports that it has no key.
     */
    @Override    
    public boolean hasKey(NSDownloadItemInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Reports true, so AbstractDao treats entities of this table as updateable.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
