/*
 * Maps NSChannelContent entities to and from the NSCHANNEL_CONTENT SQLite table through greenDAO's
 * AbstractDao, keyed by the text content id. Each of the 28 columns has one fixed position that is
 * shared by four places: the Property ordinal (0 to 27), the column order in createTable, the
 * statement parameter index in bindValues (ordinal plus one) and the cursor slot read by readKey
 * and readEntity (offset plus ordinal). greenDAO calls bindValues to write a row and readKey or
 * readEntity to turn a cursor row back into an object. Adding, removing or reordering a column
 * therefore means changing all four places together. Twenty extra columns, ten text and ten
 * integer, are carried through every path alongside the eight content columns.
 */
package com.obvivex.tordara.base.net.getcontentlist.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvivex.tordara.db.bean.NSDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * GreenDao实体类对应的dao类
 */
public class NSChannelContentDao extends AbstractDao<NSChannelContent, String> {

    /**
     * The same name is also written out, quoted, inside the createTable and dropTable SQL, so
     * changing it here alone does not change the table those statements touch.
     */
    public static final String TABLENAME = "NSCHANNEL_CONTENT";

    /**
     * Properties of entity NSChannelContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. Contentid is the only property flagged as primary key, which matches the
         * TEXT PRIMARY KEY NOT NULL column, and its ordinal 0 is the cursor slot readKey reads.
         */
        public final static Property Contentid = new Property(0, String.class, "contentid", true, "CONTENTID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property Imagecode = new Property(3, String.class, "imagecode", false, "IMAGECODE");
        public final static Property Summary = new Property(4, String.class, "summary", false, "SUMMARY");
        public final static Property Contenturl = new Property(5, String.class, "contenturl", false, "CONTENTURL");
        /**
         * Timestamp uses the primitive long, so it has no null state. It maps to the only non-key
         * NOT NULL column and is the one value that is bound and read without a null check.
         */
        public final static Property Timestamp = new Property(6, long.class, "timestamp", false, "TIMESTAMP");
        /**
         * Channelid at ordinal 7 is the last content column, and the extra columns start right
         * after it at ordinal 8.
         */
        public final static Property Channelid = new Property(7, String.class, "channelid", false, "CHANNELID");

        /**
         * The ten extra string properties take ordinals 8 to 17. Nothing in this class gives them
         * any meaning beyond storing and restoring whatever the entity holds.
         */
        public final static Property ExtraString1 = new Property(8, String.class, "extraString1", false, "EXTRA_STRING1");
        public final static Property ExtraString2 = new Property(9, String.class, "extraString2", false, "EXTRA_STRING2");
        public final static Property ExtraString3 = new Property(10, String.class, "extraString3", false, "EXTRA_STRING3");
        public final static Property ExtraString4 = new Property(11, String.class, "extraString4", false, "EXTRA_STRING4");
        public final static Property ExtraString5 = new Property(12, String.class, "extraString5", false, "EXTRA_STRING5");
        public final static Property ExtraString6 = new Property(13, String.class, "extraString6", false, "EXTRA_STRING6");
        public final static Property ExtraString7 = new Property(14, String.class, "extraString7", false, "EXTRA_STRING7");
        public final static Property ExtraString8 = new Property(15, String.class, "extraString8", false, "EXTRA_STRING8");
        public final static Property ExtraString9 = new Property(16, String.class, "extraString9", false, "EXTRA_STRING9");
        public final static Property ExtraString10 = new Property(17, String.class, "extraString10", false, "EXTRA_STRING10");

        /**
         * These ten use the boxed Long rather than long so that their columns can hold NULL, and
         * readEntity gives back null for them instead of a number.
         */
        public final static Property ExtraLong1 = new Property(18, Long.class, "extraLong1", false, "EXTRA_LONG1");
        public final static Property ExtraLong2 = new Property(19, Long.class, "extraLong2", false, "EXTRA_LONG2");
        public final static Property ExtraLong3 = new Property(20, Long.class, "extraLong3", false, "EXTRA_LONG3");
        public final static Property ExtraLong4 = new Property(21, Long.class, "extraLong4", false, "EXTRA_LONG4");
        public final static Property ExtraLong5 = new Property(22, Long.class, "extraLong5", false, "EXTRA_LONG5");
        public final static Property ExtraLong6 = new Property(23, Long.class, "extraLong6", false, "EXTRA_LONG6");
        public final static Property ExtraLong7 = new Property(24, Long.class, "extraLong7", false, "EXTRA_LONG7");
        public final static Property ExtraLong8 = new Property(25, Long.class, "extraLong8", false, "EXTRA_LONG8");
        public final static Property ExtraLong9 = new Property(26, Long.class, "extraLong9", false, "EXTRA_LONG9");
        public final static Property ExtraLong10 = new Property(27, Long.class, "extraLong10", false, "EXTRA_LONG10");
    }

    /**
     * Builds the DAO without a session. The other constructor also hands a session to AbstractDao,
     * and that is the form NSChannelContentSession uses.
     */
    public NSChannelContentDao(DaoConfig config) {
        super(config);
    }

    public NSChannelContentDao(DaoConfig config, NSDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Prepending IF NOT EXISTS lets the call run against a database that already has the table
        // without an SQL error. With false, a second call fails because the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here is the order every other method relies on: CONTENTID is column 0
        // and EXTRA_LONG10 is column 27, and the trailing numbers give each column's Property
        // ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"NSCHANNEL_CONTENT\" (" +
            "\"CONTENTID\" TEXT PRIMARY KEY NOT NULL ," +
            "\"TITLE\" TEXT," + // 1: title
            "\"AUTHOR\" TEXT," + // 2: author
            "\"IMAGECODE\" TEXT," + // 3: imagecode
            "\"SUMMARY\" TEXT," + // 4: summary
            "\"CONTENTURL\" TEXT," + // 5: contenturl
            "\"TIMESTAMP\" INTEGER NOT NULL ," + // 6: timestamp
            "\"CHANNELID\" TEXT," + // 7: channelid

            //额外预留参数
            "\"EXTRA_STRING1\" TEXT," + //8: extraString1
            "\"EXTRA_STRING2\" TEXT," + //9: extraString2
            "\"EXTRA_STRING3\" TEXT," + //10: extraString3
            "\"EXTRA_STRING4\" TEXT," + //11: extraString4
            "\"EXTRA_STRING5\" TEXT," + //12: extraString5
            "\"EXTRA_STRING6\" TEXT," + //13: extraString6
            "\"EXTRA_STRING7\" TEXT," + //14: extraString7
            "\"EXTRA_STRING8\" TEXT," + //15: extraString8
            "\"EXTRA_STRING9\" TEXT," + //16: extraString9
            "\"EXTRA_STRING10\" TEXT," + //17: extraString10

            "\"EXTRA_LONG1\" INTEGER," + // 18: extraLong1
            "\"EXTRA_LONG2\" INTEGER," + // 19: extraLong2
            "\"EXTRA_LONG3\" INTEGER," + // 20: extraLong3
            "\"EXTRA_LONG4\" INTEGER," + // 21: extraLong4
            "\"EXTRA_LONG5\" INTEGER," + // 22: extraLong5
            "\"EXTRA_LONG6\" INTEGER," + // 23: extraLong6
            "\"EXTRA_LONG7\" INTEGER," + // 24: extraLong7
            "\"EXTRA_LONG8\" INTEGER," + // 25: extraLong8
            "\"EXTRA_LONG9\" INTEGER," + // 26: extraLong9
            "\"EXTRA_LONG10\" INTEGER);"); // 27: extraLong10
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error. With
        // true, the call does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NSCHANNEL_CONTENT\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity into the statement's parameters, each at its ordinal plus one because
     * statement parameters are 1-based. This overload works on greenDAO's Database wrapper, and
     * the SQLiteStatement overload below must bind in exactly the same way.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NSChannelContent entity) {
        // The statement is reused across rows, and null fields are skipped rather than bound.
        // Without clearing, a null field would keep the value bound for the previous entity; after
        // clearing, a skipped parameter is NULL in SQLite.
        stmt.clearBindings();

        // A null content id leaves parameter 1 as NULL, and the NOT NULL primary key column
        // rejects that on insert.
        String contentid = entity.getContentid();
        if (contentid != null) {
            stmt.bindString(1, contentid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }

        String imagecode = entity.getImagecode();
        if (imagecode != null) {
            stmt.bindString(4, imagecode);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(5, summary);
        }

        String contenturl = entity.getContenturl();
        if (contenturl != null) {
            stmt.bindString(6, contenturl);
        }
        // This is always bound because the primitive cannot be null, so TIMESTAMP gets a value for
        // every row, 0 included.
        stmt.bindLong(7, entity.getTimestamp());

        String channelid = entity.getChannelid();
        if (channelid != null) {
            stmt.bindString(8, channelid);
        }

        // Offset example: extraString1 has ordinal 8 and so goes to parameter 9, and the extra
        // strings run up to parameter 18.
        String extraString1 = entity.getExtraString1();
        if (extraString1 != null) {
            stmt.bindString(9, extraString1);
        }
        String extraString2 = entity.getExtraString2();
        if (extraString2 != null) {
            stmt.bindString(10, extraString2);
        }
        String extraString3 = entity.getExtraString3();
        if (extraString3 != null) {
            stmt.bindString(11, extraString3);
        }
        String extraString4 = entity.getExtraString4();
        if (extraString4 != null) {
            stmt.bindString(12, extraString4);
        }
        String extraString5 = entity.getExtraString5();
        if (extraString5 != null) {
            stmt.bindString(13, extraString5);
        }
        String extraString6 = entity.getExtraString6();
        if (extraString6 != null) {
            stmt.bindString(14, extraString6);
        }
        String extraString7 = entity.getExtraString7();
        if (extraString7 != null) {
            stmt.bindString(15, extraString7);
        }
        String extraString8 = entity.getExtraString8();
        if (extraString8 != null) {
            stmt.bindString(16, extraString8);
        }
        String extraString9 = entity.getExtraString9();
        if (extraString9 != null) {
            stmt.bindString(17, extraString9);
        }
        String extraString10 = entity.getExtraString10();
        if (extraString10 != null) {
            stmt.bindString(18, extraString10);
        }

        // The extra longs run from parameter 19 (ordinal 18) to parameter 28 (ordinal 27). Each
        // boxed value is unboxed for bindLong only after its null check, so a null cannot throw
        // here.
        Long extraLong1 = entity.getExtraLong1();
        if (extraLong1 != null) {
            stmt.bindLong(19, extraLong1);
        }
        Long extraLong2 = entity.getExtraLong2();
        if (extraLong2 != null) {
            stmt.bindLong(20, extraLong2);
        }
        Long extraLong3 = entity.getExtraLong3();
        if (extraLong3 != null) {
            stmt.bindLong(21, extraLong3);
        }
        Long extraLong4 = entity.getExtraLong4();
        if (extraLong4 != null) {
            stmt.bindLong(22, extraLong4);
        }
        Long extraLong5 = entity.getExtraLong5();
        if (extraLong5 != null) {
            stmt.bindLong(23, extraLong5);
        }
        Long extraLong6 = entity.getExtraLong6();
        if (extraLong6 != null) {
            stmt.bindLong(24, extraLong6);
        }
        Long extraLong7 = entity.getExtraLong7();
        if (extraLong7 != null) {
            stmt.bindLong(25, extraLong7);
        }
        Long extraLong8 = entity.getExtraLong8();
        if (extraLong8 != null) {
            stmt.bindLong(26, extraLong8);
        }
        Long extraLong9 = entity.getExtraLong9();
        if (extraLong9 != null) {
            stmt.bindLong(27, extraLong9);
        }
        Long extraLong10 = entity.getExtraLong10();
        if (extraLong10 != null) {
            stmt.bindLong(28, extraLong10);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but directly on Android's
     * SQLiteStatement. The two must stay in step, or rows written through one path will differ
     * from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NSChannelContent entity) {
        // Cleared for the same reason as in the other overload: a skipped null must not inherit
        // the previous row's value.
        stmt.clearBindings();

        String contentid = entity.getContentid();
        if (contentid != null) {
            stmt.bindString(1, contentid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }

        String imagecode = entity.getImagecode();
        if (imagecode != null) {
            stmt.bindString(4, imagecode);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(5, summary);
        }

        String contenturl = entity.getContenturl();
        if (contenturl != null) {
            stmt.bindString(6, contenturl);
        }
        // Timestamp is again bound without a condition, at parameter 7.
        stmt.bindLong(7, entity.getTimestamp());

        String channelid = entity.getChannelid();
        if (channelid != null) {
            stmt.bindString(8, channelid);
        }

        // The extra strings are again bound at parameters 9 to 18.
        String extraString1 = entity.getExtraString1();
        if (extraString1 != null) {
            stmt.bindString(9, extraString1);
        }
        String extraString2 = entity.getExtraString2();
        if (extraString2 != null) {
            stmt.bindString(10, extraString2);
        }
        String extraString3 = entity.getExtraString3();
        if (extraString3 != null) {
            stmt.bindString(11, extraString3);
        }
        String extraString4 = entity.getExtraString4();
        if (extraString4 != null) {
            stmt.bindString(12, extraString4);
        }
        String extraString5 = entity.getExtraString5();
        if (extraString5 != null) {
            stmt.bindString(13, extraString5);
        }
        String extraString6 = entity.getExtraString6();
        if (extraString6 != null) {
            stmt.bindString(14, extraString6);
        }
        String extraString7 = entity.getExtraString7();
        if (extraString7 != null) {
            stmt.bindString(15, extraString7);
        }
        String extraString8 = entity.getExtraString8();
        if (extraString8 != null) {
            stmt.bindString(16, extraString8);
        }
        String extraString9 = entity.getExtraString9();
        if (extraString9 != null) {
            stmt.bindString(17, extraString9);
        }
        String extraString10 = entity.getExtraString10();
        if (extraString10 != null) {
            stmt.bindString(18, extraString10);
        }

        // The extra longs are again bound at parameters 19 to 28.
        Long extraLong1 = entity.getExtraLong1();
        if (extraLong1 != null) {
            stmt.bindLong(19, extraLong1);
        }
        Long extraLong2 = entity.getExtraLong2();
        if (extraLong2 != null) {
            stmt.bindLong(20, extraLong2);
        }
        Long extraLong3 = entity.getExtraLong3();
        if (extraLong3 != null) {
            stmt.bindLong(21, extraLong3);
        }
        Long extraLong4 = entity.getExtraLong4();
        if (extraLong4 != null) {
            stmt.bindLong(22, extraLong4);
        }
        Long extraLong5 = entity.getExtraLong5();
        if (extraLong5 != null) {
            stmt.bindLong(23, extraLong5);
        }
        Long extraLong6 = entity.getExtraLong6();
        if (extraLong6 != null) {
            stmt.bindLong(24, extraLong6);
        }
        Long extraLong7 = entity.getExtraLong7();
        if (extraLong7 != null) {
            stmt.bindLong(25, extraLong7);
        }
        Long extraLong8 = entity.getExtraLong8();
        if (extraLong8 != null) {
            stmt.bindLong(26, extraLong8);
        }
        Long extraLong9 = entity.getExtraLong9();
        if (extraLong9 != null) {
            stmt.bindLong(27, extraLong9);
        }
        Long extraLong10 = entity.getExtraLong10();
        if (extraLong10 != null) {
            stmt.bindLong(28, extraLong10);
        }
    }

    /**
     * Reads only the primary key. Offset is where this entity's columns start within the cursor
     * row, so the key is at offset plus 0, and a NULL there comes back as a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Builds a new entity from one cursor row, passing all 28 columns to the constructor in
     * ordinal order, so the constructor's parameter order must match the column order. For
     * example, with offset 3, title is read from cursor column 4 and extraLong10 from cursor
     * column 30.
     */
    @Override
    public NSChannelContent readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first so that a NULL reaches the entity as
        // null, which also covers the Long extras, where getLong alone could not express a missing
        // value. Timestamp alone is read straight with getLong.
        NSChannelContent entity = new NSChannelContent( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // contentid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imagecode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // summary
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // contenturl
            cursor.getLong(offset + 6), // timestamp
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // channelid

            //额外预留参数
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // extraString1
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // extraString2
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // extraString3
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // extraString4
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // extraString5
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // extraString6
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // extraString7
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // extraString8
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // extraString9
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // extraString10

            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // extraLong1
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // extraLong2
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // extraLong3
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // extraLong4
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // extraLong5
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // extraLong6
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // extraLong7
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // extraLong8
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // extraLong9
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27) // extraLong10
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the cursor row instead of creating a new
     * one. It uses the same offsets as the constructor form, so a column added to one form must be
     * added to the other.
     */
    @Override
    public void readEntity(Cursor cursor, NSChannelContent entity, int offset) {
        entity.setContentid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImagecode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSummary(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContenturl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Timestamp is set without a null check, just as in the constructor form.
        entity.setTimestamp(cursor.getLong(offset + 6));
        entity.setChannelid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));

        // The extra strings come from cursor slots offset plus 8 to offset plus 17.
        entity.setExtraString1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExtraString2(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExtraString3(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExtraString4(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExtraString5(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExtraString6(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExtraString7(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExtraString8(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExtraString9(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExtraString10(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));

        // The extra longs come from offset plus 18 to offset plus 27, and a NULL is kept as null.
        entity.setExtraLong1(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setExtraLong2(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setExtraLong3(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setExtraLong4(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setExtraLong5(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setExtraLong6(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setExtraLong7(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setExtraLong8(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setExtraLong9(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setExtraLong10(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
    }

    /**
     * The key is the text content id, not SQLite's row id, so the row id from the insert is
     * ignored and the entity's own id is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(NSChannelContent entity, long rowId) {
        return entity.getContentid();
    }

    /**
     * A null entity yields a null key instead of throwing.
     */
    @Override
    public String getKey(NSChannelContent entity) {
        if (entity != null) {
            return entity.getContentid();
        } else {
            return null;
        }
    }

    /**
     * An entity counts as having a key whenever its content id is non-null; an empty string still
     * counts, because only null is tested.
     */
    @Override
    public boolean hasKey(NSChannelContent entity) {
        return entity.getContentid() != null;
    }

    /**
     * Returning true marks the entity as one whose fields may be overwritten in place, which is
     * what the readEntity overload taking an existing entity does.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
