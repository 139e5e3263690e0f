/*
 * Maps NSApplication entities to the NSAPPLICATION SQLite table for greenDAO, keyed by the text
 * application id. One 31-column order runs through the Properties ordinals, the column list in
 * createTable, the bind indexes in both bindValues overloads and the cursor offsets in readKey and
 * readEntity. A column at ordinal n is bound at index n+1 and read at offset+n. Writes go through
 * bindValues, which leaves null fields unbound so they are stored as NULL; reads either build a
 * new entity from a cursor row or refill an existing one.
 */
package com.obvivex.tordara.base.appmanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvivex.tordara.db.bean.NSDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Entity type is NSApplication with a String primary key; the key is the appid column itself, not
 * the SQLite rowid.
 */
public class NSApplicationDao extends AbstractDao<NSApplication, String> {
    /**
     * createTable and dropTable write the quoted table name as a literal instead of using this
     * constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "NSAPPLICATION";

    /**
     * Column metadata: each Property holds an ordinal, Java type, field name, primary-key flag and
     * column name. The ordinal is the column's position in statements and cursors, so reordering
     * entries here without reordering createTable, bindValues and readEntity would shift every
     * column.
     */
    public static class Properties {
        /**
         * This is the only property flagged as primary key, matching APPID TEXT PRIMARY KEY NOT
         * NULL in createTable.
         */
        public static final Property Appid = new Property(0, String.class, "appid", true, "APPID");
        public static final Property Appversion = new Property(1, String.class, "appversion", false, "APPVERSION");
        public static final Property Appname = new Property(2, String.class, "appname", false, "APPNAME");
        /**
         * Primitive int, so it can never be null and maps to a NOT NULL INTEGER column; the same
         * holds for filesize (long) and hasInstall (boolean).
         */
        public static final Property Apptype = new Property(3, int.class, "apptype", false, "APPTYPE");
        public static final Property Filesize = new Property(4, long.class, "filesize", false, "FILESIZE");
        public static final Property Artworkurl = new Property(5, String.class, "artworkurl", false, "ARTWORKURL");
        public static final Property Downloadurl = new Property(6, String.class, "downloadurl", false, "DOWNLOADURL");
        public static final Property Appcategoryname = new Property(7, String.class, "appcategoryname", false, "APPCATEGORYNAME");
        public static final Property Appcategoryid = new Property(8, String.class, "appcategoryid", false, "APPCATEGORYID");
        public static final Property Param = new Property(9, String.class, "param", false, "PARAM");
        /**
         * Boolean.TYPE is the primitive boolean class; the value is stored as INTEGER 1 or 0.
         */
        public static final Property HasInstall = new Property(10, Boolean.TYPE, "hasInstall", false, "HAS_INSTALL");
        public static final Property ExtraString1 = new Property(11, String.class, "extraString1", false, "EXTRA_STRING1");
        public static final Property ExtraString2 = new Property(12, String.class, "extraString2", false, "EXTRA_STRING2");
        public static final Property ExtraString3 = new Property(13, String.class, "extraString3", false, "EXTRA_STRING3");
        public static final Property ExtraString4 = new Property(14, String.class, "extraString4", false, "EXTRA_STRING4");
        public static final Property ExtraString5 = new Property(15, String.class, "extraString5", false, "EXTRA_STRING5");
        public static final Property ExtraString6 = new Property(16, String.class, "extraString6", false, "EXTRA_STRING6");
        public static final Property ExtraString7 = new Property(17, String.class, "extraString7", false, "EXTRA_STRING7");
        public static final Property ExtraString8 = new Property(18, String.class, "extraString8", false, "EXTRA_STRING8");
        public static final Property ExtraString9 = new Property(19, String.class, "extraString9", false, "EXTRA_STRING9");
        public static final Property ExtraString10 = new Property(20, String.class, "extraString10", false, "EXTRA_STRING10");
        /**
         * The ten extra longs use boxed Long so that a missing value can round-trip as SQL NULL,
         * unlike the primitive filesize.
         */
        public static final Property ExtraLong1 = new Property(21, Long .class, "extraLong1", false, "EXTRA_LONG1");
        public static final Property ExtraLong2 = new Property(22, Long .class, "extraLong2", false, "EXTRA_LONG2");
        public static final Property ExtraLong3 = new Property(23, Long .class, "extraLong3", false, "EXTRA_LONG3");
        public static final Property ExtraLong4 = new Property(24, Long .class, "extraLong4", false, "EXTRA_LONG4");
        public static final Property ExtraLong5 = new Property(25, Long .class, "extraLong5", false, "EXTRA_LONG5");
        public static final Property ExtraLong6 = new Property(26, Long .class, "extraLong6", false, "EXTRA_LONG6");
        public static final Property ExtraLong7 = new Property(27, Long .class, "extraLong7", false, "EXTRA_LONG7");
        public static final Property ExtraLong8 = new Property(28, Long .class, "extraLong8", false, "EXTRA_LONG8");
        public static final Property ExtraLong9 = new Property(29, Long .class, "extraLong9", false, "EXTRA_LONG9");
        public static final Property ExtraLong10 = new Property(30, Long .class, "extraLong10", false, "EXTRA_LONG10");
    }

    /**
     * Builds a DAO from its config alone, with no owning session attached.
     */
    public NSApplicationDao(DaoConfig config) {
        super(config);
    }

    /**
     * NSApplicationSession uses this form once the session callback supplies both the DaoConfig
     * and the NSDaoSession.
     */
    public NSApplicationDao(DaoConfig config, NSDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Runs one CREATE TABLE statement with 31 columns. With ifNotExists true the statement gains
     * IF NOT EXISTS, so it has no effect when the table already exists; with false, a second call
     * fails with an SQL error.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ");
        stringBuilder.append(constraint);
        stringBuilder.append("\"NSAPPLICATION\" (");
        // Text primary key: inserting a second row with the same appid breaks the constraint
        // instead of creating a duplicate row.
        stringBuilder.append("\"APPID\" TEXT PRIMARY KEY NOT NULL ,");
        stringBuilder.append("\"APPVERSION\" TEXT,");
        stringBuilder.append("\"APPNAME\" TEXT,");
        // NOT NULL matches the primitive field, and bindValues always binds this column, so an
        // insert never leaves it empty.
        stringBuilder.append("\"APPTYPE\" INTEGER NOT NULL ,");
        stringBuilder.append("\"FILESIZE\" INTEGER NOT NULL ,");
        stringBuilder.append("\"ARTWORKURL\" TEXT,");
        stringBuilder.append("\"DOWNLOADURL\" TEXT,");
        stringBuilder.append("\"APPCATEGORYNAME\" TEXT,");
        stringBuilder.append("\"APPCATEGORYID\" TEXT,");
        stringBuilder.append("\"PARAM\" TEXT,");
        // The boolean is stored as an integer; bindValues writes 1 or 0 and both readers treat any
        // non-zero value as true.
        stringBuilder.append("\"HAS_INSTALL\" INTEGER NOT NULL ,");
        stringBuilder.append("\"EXTRA_STRING1\" TEXT,");
        stringBuilder.append("\"EXTRA_STRING2\" TEXT,");
        stringBuilder.append("\"EXTRA_STRING3\" TEXT,");
        stringBuilder.append("\"EXTRA_STRING4\" TEXT,");
        stringBuilder.append("\"EXTRA_STRING5\" TEXT,");
        stringBuilder.append("\"EXTRA_STRING6\" TEXT,");
        stringBuilder.append("\"EXTRA_STRING7\" TEXT,");
        stringBuilder.append("\"EXTRA_STRING8\" TEXT,");
        stringBuilder.append("\"EXTRA_STRING9\" TEXT,");
        stringBuilder.append("\"EXTRA_STRING10\" TEXT,");
        stringBuilder.append("\"EXTRA_LONG1\" INTEGER,");
        stringBuilder.append("\"EXTRA_LONG2\" INTEGER,");
        stringBuilder.append("\"EXTRA_LONG3\" INTEGER,");
        stringBuilder.append("\"EXTRA_LONG4\" INTEGER,");
        stringBuilder.append("\"EXTRA_LONG5\" INTEGER,");
        stringBuilder.append("\"EXTRA_LONG6\" INTEGER,");
        stringBuilder.append("\"EXTRA_LONG7\" INTEGER,");
        stringBuilder.append("\"EXTRA_LONG8\" INTEGER,");
        stringBuilder.append("\"EXTRA_LONG9\" INTEGER,");
        // The last column closes both the column list and the statement; every earlier entry ends
        // with a comma.
        stringBuilder.append("\"EXTRA_LONG10\" INTEGER);");
        db.execSQL(stringBuilder.toString());
    }

    /**
     * Drops the table and all its rows; with ifExists false, dropping a table that does not exist
     * raises an SQL error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        StringBuilder sql = new StringBuilder();
        sql.append("DROP TABLE ");
        if (ifExists) {
            sql.append("IF EXISTS ");
        }
        sql.append("\"NSAPPLICATION\"");
        db.execSQL(sql.toString());
    }

    /**
     * Binds an entity's fields to a prepared insert or update statement through greenDAO's
     * DatabaseStatement wrapper. The SQLiteStatement overload below does the same work for the raw
     * Android statement and must stay in step with this one. Index k here is Property ordinal k-1.
     */
    protected final void bindValues(DatabaseStatement stmt, NSApplication entity) {
        // Clears bindings left over from a previous entity. Null fields are skipped rather than
        // bound, so without this step stale values would be written into those columns.
        stmt.clearBindings();
        String appid = entity.getAppid();
        // A null appid leaves index 1 unbound, so it is NULL, which the NOT NULL primary key
        // rejects when the statement runs.
        if (appid != null) {
            stmt.bindString(1, appid);
        }
        String appversion = entity.getAppversion();
        if (appversion != null) {
            stmt.bindString(2, appversion);
        }
        String appname = entity.getAppname();
        if (appname != null) {
            stmt.bindString(3, appname);
        }
        // Primitive fields are bound without a null check; the int apptype is widened to long
        // because bindLong is the integer binder.
        stmt.bindLong(4, (long) entity.getApptype());
        stmt.bindLong(5, entity.getFilesize());
        String artworkurl = entity.getArtworkurl();
        if (artworkurl != null) {
            stmt.bindString(6, artworkurl);
        }
        String downloadurl = entity.getDownloadurl();
        if (downloadurl != null) {
            stmt.bindString(7, downloadurl);
        }
        String appcategoryname = entity.getAppcategoryname();
        if (appcategoryname != null) {
            stmt.bindString(8, appcategoryname);
        }
        String appcategoryid = entity.getAppcategoryid();
        if (appcategoryid != null) {
            stmt.bindString(9, appcategoryid);
        }
        String param = entity.getParam();
        if (param != null) {
            stmt.bindString(10, param);
        }
        // true binds 1 and false binds 0; for example, an entity with hasInstall true stores
        // HAS_INSTALL = 1.
        stmt.bindLong(11, entity.getHasInstall() ? 1 : 0);
        String extraString1 = entity.getExtraString1();
        if (extraString1 != null) {
            stmt.bindString(12, extraString1);
        }
        String extraString2 = entity.getExtraString2();
        if (extraString2 != null) {
            stmt.bindString(13, extraString2);
        }

        String extraString3 = entity.getExtraString3();
        if (extraString3 != null) {
            stmt.bindString(14, extraString3);
        }
        String extraString4 = entity.getExtraString4();
        if (extraString4 != null) {
            stmt.bindString(15, extraString4);
        }
        String extraString5 = entity.getExtraString5();
        if (extraString5 != null) {
            stmt.bindString(16, extraString5);
        }
        String extraString6 = entity.getExtraString6();
        if (extraString6 != null) {
            stmt.bindString(17, extraString6);
        }
        String extraString7 = entity.getExtraString7();
        if (extraString7 != null) {
            stmt.bindString(18, extraString7);
        }
        String extraString8 = entity.getExtraString8();
        if (extraString8 != null) {
            stmt.bindString(19, extraString8);
        }
        String extraString9 = entity.getExtraString9();
        if (extraString9 != null) {
            stmt.bindString(20, extraString9);
        }
        String extraString10 = entity.getExtraString10();
        if (extraString10 != null) {
            stmt.bindString(21, extraString10);
        }

        // The boxed Long is unboxed only after the null check; a null extraLong1 leaves index 22
        // unbound, so the column stays NULL.
        Long extraLong1 = entity.getExtraLong1();
        if (extraLong1 != null) {
            stmt.bindLong(22, extraLong1);
        }
        Long extraLong2 = entity.getExtraLong2();
        if (extraLong2 != null) {
            stmt.bindLong(23, extraLong2);
        }
        Long extraLong3 = entity.getExtraLong3();
        if (extraLong3 != null) {
            stmt.bindLong(24, extraLong3);
        }
        Long extraLong4 = entity.getExtraLong4();
        if (extraLong4 != null) {
            stmt.bindLong(25, extraLong4);
        }

        Long extraLong5 = entity.getExtraLong5();
        if (extraLong5 != null) {
            stmt.bindLong(26, extraLong5);
        }
        Long extraLong6 = entity.getExtraLong6();
        if (extraLong6 != null) {
            stmt.bindLong(27, extraLong6);
        }
        Long extraLong7 = entity.getExtraLong7();
        if (extraLong7 != null) {
            stmt.bindLong(28, extraLong7);
        }
        Long extraLong8 = entity.getExtraLong8();
        if (extraLong8 != null) {
            stmt.bindLong(29, extraLong8);
        }

        Long extraLong9 = entity.getExtraLong9();
        if (extraLong9 != null) {
            stmt.bindLong(30, extraLong9);
        }

        Long extraLong10 = entity.getExtraLong10();
        if (extraLong10 != null) {
            stmt.bindLong(31, extraLong10);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for
     * android.database.sqlite.SQLiteStatement; any column change must be made in both.
     */
    protected final void bindValues(SQLiteStatement stmt, NSApplication entity) {
        stmt.clearBindings();
        String appid = entity.getAppid();
        if (appid != null) {
            stmt.bindString(1, appid);
        }
        String appversion = entity.getAppversion();
        if (appversion != null) {
            stmt.bindString(2, appversion);
        }
        String appname = entity.getAppname();
        if (appname != null) {
            stmt.bindString(3, appname);
        }
        stmt.bindLong(4, (long) entity.getApptype());
        stmt.bindLong(5, entity.getFilesize());
        String artworkurl = entity.getArtworkurl();
        if (artworkurl != null) {
            stmt.bindString(6, artworkurl);
        }
        String downloadurl = entity.getDownloadurl();
        if (downloadurl != null) {
            stmt.bindString(7, downloadurl);
        }
        String appcategoryname = entity.getAppcategoryname();
        if (appcategoryname != null) {
            stmt.bindString(8, appcategoryname);
        }
        String appcategoryid = entity.getAppcategoryid();
        if (appcategoryid != null) {
            stmt.bindString(9, appcategoryid);
        }
        String param = entity.getParam();
        if (param != null) {
            stmt.bindString(10, param);
        }
        // The same 1/0 encoding as the other overload, so rows written through either statement
        // type read back alike.
        stmt.bindLong(11, entity.getHasInstall() ? 1 : 0);
        String extraString1 = entity.getExtraString1();
        if (extraString1 != null) {
            stmt.bindString(12, extraString1);
        }
        String extraString2 = entity.getExtraString2();
        if (extraString2 != null) {
            stmt.bindString(13, extraString2);
        }

        String extraString3 = entity.getExtraString3();
        if (extraString3 != null) {
            stmt.bindString(14, extraString3);
        }
        String extraString4 = entity.getExtraString4();
        if (extraString4 != null) {
            stmt.bindString(15, extraString4);
        }
        String extraString5 = entity.getExtraString5();
        if (extraString5 != null) {
            stmt.bindString(16, extraString5);
        }
        String extraString6 = entity.getExtraString6();
        if (extraString6 != null) {
            stmt.bindString(17, extraString6);
        }
        String extraString7 = entity.getExtraString7();
        if (extraString7 != null) {
            stmt.bindString(18, extraString7);
        }
        String extraString8 = entity.getExtraString8();
        if (extraString8 != null) {
            stmt.bindString(19, extraString8);
        }
        String extraString9 = entity.getExtraString9();
        if (extraString9 != null) {
            stmt.bindString(20, extraString9);
        }
        String extraString10 = entity.getExtraString10();
        if (extraString10 != null) {
            stmt.bindString(21, extraString10);
        }

        Long extraLong1 = entity.getExtraLong1();
        if (extraLong1 != null) {
            stmt.bindLong(22, extraLong1);
        }
        Long extraLong2 = entity.getExtraLong2();
        if (extraLong2 != null) {
            stmt.bindLong(23, extraLong2);
        }
        Long extraLong3 = entity.getExtraLong3();
        if (extraLong3 != null) {
            stmt.bindLong(24, extraLong3);
        }
        Long extraLong4 = entity.getExtraLong4();
        if (extraLong4 != null) {
            stmt.bindLong(25, extraLong4);
        }
        Long extraLong5 = entity.getExtraLong5();
        if (extraLong5 != null) {
            stmt.bindLong(26, extraLong5);
        }
        Long extraLong6 = entity.getExtraLong6();
        if (extraLong6 != null) {
            stmt.bindLong(27, extraLong6);
        }
        Long extraLong7 = entity.getExtraLong7();
        if (extraLong7 != null) {
            stmt.bindLong(28, extraLong7);
        }
        Long extraLong8 = entity.getExtraLong8();
        if (extraLong8 != null) {
            stmt.bindLong(29, extraLong8);
        }
        Long extraLong9 = entity.getExtraLong9();
        if (extraLong9 != null) {
            stmt.bindLong(30, extraLong9);
        }
        Long extraLong10 = entity.getExtraLong10();
        if (extraLong10 != null) {
            // Index 31 is the final column, EXTRA_LONG10, at ordinal 30.
            stmt.bindLong(31, extraLong10);
        }
    }

    /**
     * After an insert the rowId is ignored and the key stays the entity's own appid, because the
     * table is keyed by text. For example, inserting an entity with appid "a1" that gets rowId 7
     * returns "a1".
     */
    @Override
    protected final String updateKeyAfterInsert(NSApplication entity, long rowId) {
        return entity.getAppid();
    }


    /**
     * Returns the primary key, or null when the entity itself is null.
     */
    public String getKey(NSApplication entity) {
        if (entity != null) {
            return entity.getAppid();
        } else {
            return null;
        }
    }

    /**
     * True when appid is non-null, meaning the entity carries its own key.
     */
    public boolean hasKey(NSApplication entity) {
        return entity.getAppid() != null;
    }

    /**
     * Returns true, declaring that existing NSApplication instances may be updated in place; the
     * three-argument readEntity does that refill.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column, so it is read at offset + 0. The offset allows a row to
        // hold other columns before this entity's; for example, offset 5 reads APPID from cursor
        // column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public NSApplication readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 31 columns to the NSApplication constructor in
        // ordinal order. Nullable text and Long columns are checked with isNull first, because
        // getString and getLong are not relied on to give null. Apptype, filesize and hasInstall
        // are read directly because their columns are NOT NULL. hasInstall is true for any
        // non-zero short, so a stored 1 gives true.
        NSApplication entity = new NSApplication(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // appid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appversion
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appname
                cursor.getInt(offset + 3), // apptype
                cursor.getLong(offset + 4), // filesize
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // artworkurl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // downloadurl
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // appcategoryname
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // appcategoryid
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // param
                cursor.getShort(offset + 10) != 0, // hasInstall
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // extraString1
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // extraString2
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // extraString3
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // extraString4
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // extraString5
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // extraString6
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // extraString7
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // extraString8
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // extraString9
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // extraString10
                cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21),  // extraLong1
                cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22),
                cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23),
                cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24),
                cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25),
                cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26),
                cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27),
                cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28),
                cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29),
                cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30) // extraLong10
        );
        // Returns a new instance built purely from the row; this method does not look up or reuse
        // any existing object.
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NSApplication entity, int offset) {
        // Overwrites every field of an existing entity from the row, including the key. The
        // offsets match the constructor call above, so the two readers must change together.
        entity.setAppid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAppversion(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Read without a null check because APPTYPE is NOT NULL; the same holds for FILESIZE on
        // the next line.
        entity.setApptype(cursor.getInt(offset + 3));
        entity.setFilesize(cursor.getLong(offset + 4));
        entity.setArtworkurl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownloadurl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAppcategoryname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAppcategoryid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setParam(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Same decoding as the constructor path: any non-zero stored value sets hasInstall to
        // true.
        entity.setHasInstall(cursor.getShort(offset + 10) != 0);
        entity.setExtraString1(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExtraString2(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExtraString3(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExtraString4(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExtraString5(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExtraString6(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExtraString7(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExtraString8(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setExtraString9(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setExtraString10(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // The isNull check keeps a NULL column as a null Long rather than a number; the same
        // pattern runs through extraLong10 at offset + 30.
        entity.setExtraLong1(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setExtraLong2(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setExtraLong3(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setExtraLong4(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setExtraLong5(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setExtraLong6(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setExtraLong7(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setExtraLong8(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setExtraLong9(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setExtraLong10(cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30));
     }
}
