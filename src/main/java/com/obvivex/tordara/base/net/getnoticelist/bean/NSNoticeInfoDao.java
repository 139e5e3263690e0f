/*
 * Maps NSNoticeInfo objects to rows of the 28-column NSNOTICE_INFO SQLite table for greenDAO,
 * keyed by the text column NOTICEID. The Properties ordinals, the column order in createTable, the
 * 1-based parameter indexes in both bindValues overloads and the cursor offsets in both readEntity
 * methods all follow one column order. Adding, removing or moving a column means changing all six
 * places together, or values land in the wrong columns. Columns backed by wrapper or String fields
 * are nullable and are skipped on binding when null. Columns backed by primitive fields are NOT
 * NULL and are always bound.
 */
package com.obvivex.tordara.base.net.getnoticelist.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvivex.tordara.db.bean.NSDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NSNOTICE_INFO".
 */
public class NSNoticeInfoDao extends AbstractDao<NSNoticeInfo, String> {

    /**
     * Table name; createTable and dropTable repeat it as a quoted literal instead of using this
     * constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "NSNOTICE_INFO";

    /**
     * Properties of entity NSNoticeInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. readEntity reads it at cursor offset +
         * ordinal, and bindValues binds it at parameter ordinal + 1. Only this property is flagged
         * as primary key (true), and the last argument is the SQL column name.
         */
        public final static Property Noticeid = new Property(0, String.class, "noticeid", true, "NOTICEID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Sendername = new Property(2, String.class, "sendername", false, "SENDERNAME");
        /**
         * A primitive long field, so its column is NOT NULL and bindValues binds it with no null
         * check.
         */
        public final static Property Noticetime = new Property(3, long.class, "noticetime", false, "NOTICETIME");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property AttachmentInfoStr = new Property(5, String.class, "attachmentInfoStr", false, "ATTACHMENT_INFO_STR");
        /**
         * Isread and Position are primitive ints, so their columns are NOT NULL and are always
         * bound and read without an isNull test.
         */
        public final static Property Isread = new Property(6, int.class, "isread", false, "ISREAD");
        public final static Property Position = new Property(7, int.class, "position", false, "POSITION");
        /**
         * Ten spare String columns at ordinals 8 to 17, stored as nullable TEXT.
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
         * Long wrapper type, so the INTEGER column is nullable and a SQL NULL reads back as a Java
         * null. For example, ExtraLong1 has ordinal 18, is read at offset + 18 and is bound at
         * parameter 19.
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
     * Builds the DAO from the table config alone, passing no session to the superclass.
     */
    public NSNoticeInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware constructor; NSNoticeInfoSession uses it once the session hands over the
     * config map.
     */
    public NSNoticeInfoDao(DaoConfig config, NSDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. NOT NULL is set on the key and on
        // the three primitive-backed columns. An entity whose noticeid is null leaves parameter 1
        // unbound, so its insert breaks the NOT NULL key rule.
        db.execSQL("CREATE TABLE " + constraint + "\"NSNOTICE_INFO\" (" + //
                "\"NOTICEID\" TEXT PRIMARY KEY NOT NULL ," + // 0: noticeid
                "\"TITLE\" TEXT," + // 1: title
                "\"SENDERNAME\" TEXT," + // 2: sendername
                "\"NOTICETIME\" INTEGER NOT NULL ," + // 3: noticetime
                "\"CONTENT\" TEXT," + // 4: content
                "\"ATTACHMENT_INFO_STR\" TEXT," + // 5: attachmentInfoStr
                "\"ISREAD\" INTEGER NOT NULL ," + // 6: isread
                "\"POSITION\" INTEGER NOT NULL ," + // 7: position
                "\"EXTRA_STRING1\" TEXT," + // 8: extraString1
                "\"EXTRA_STRING2\" TEXT," + // 9: extraString2
                "\"EXTRA_STRING3\" TEXT," + // 10: extraString3
                "\"EXTRA_STRING4\" TEXT," + // 11: extraString4
                "\"EXTRA_STRING5\" TEXT," + // 12: extraString5
                "\"EXTRA_STRING6\" TEXT," + // 13: extraString6
                "\"EXTRA_STRING7\" TEXT," + // 14: extraString7
                "\"EXTRA_STRING8\" TEXT," + // 15: extraString8
                "\"EXTRA_STRING9\" TEXT," + // 16: extraString9
                "\"EXTRA_STRING10\" TEXT," + // 17: extraString10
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

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NSNOTICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NSNoticeInfo entity) {
        // The statement object is reused across entities. Clearing first makes every field skipped
        // below for being null end up as SQL NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String noticeid = entity.getNoticeid();
        if (noticeid != null) {
            // SQLite parameters are 1-based, so each index is the property ordinal plus one:
            // noticeid has ordinal 0 and binds at 1.
            stmt.bindString(1, noticeid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String sendername = entity.getSendername();
        if (sendername != null) {
            stmt.bindString(3, sendername);
        }
        // Primitive getter, so no null check is needed and the NOT NULL column always gets a
        // value.
        stmt.bindLong(4, entity.getNoticetime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String attachmentInfoStr = entity.getAttachmentInfoStr();
        if (attachmentInfoStr != null) {
            stmt.bindString(6, attachmentInfoStr);
        }
        // Isread and position are primitive ints widened to long for bindLong; parameters 7 and 8
        // are ordinals 6 and 7 plus one.
        stmt.bindLong(7, entity.getIsread());
        stmt.bindLong(8, entity.getPosition());
 
        // Each spare string binds at ordinal + 1: extraString1 has ordinal 8 and binds at 9, and
        // extraString10 binds at 18.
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
 
        // The Long is unboxed into bindLong only after the null check; a null leaves parameter 19
        // cleared, which stores NULL.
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
 
        // The last column, ordinal 27, binds at 28, which matches the 28 columns declared in
        // createTable.
        Long extraLong10 = entity.getExtraLong10();
        if (extraLong10 != null) {
            stmt.bindLong(28, extraLong10);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement. The
     * two bodies must be kept identical when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NSNoticeInfo entity) {
        // Clears leftover values from the previous entity for the same reason as the other
        // overload.
        stmt.clearBindings();
 
        String noticeid = entity.getNoticeid();
        if (noticeid != null) {
            stmt.bindString(1, noticeid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String sendername = entity.getSendername();
        if (sendername != null) {
            stmt.bindString(3, sendername);
        }
        // Always bound, like its twin in the other overload, because the field is primitive.
        stmt.bindLong(4, entity.getNoticetime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String attachmentInfoStr = entity.getAttachmentInfoStr();
        if (attachmentInfoStr != null) {
            stmt.bindString(6, attachmentInfoStr);
        }
        stmt.bindLong(7, entity.getIsread());
        stmt.bindLong(8, entity.getPosition());
 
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
 
        // Nullable Long columns start at parameter 19 here too, so the index arithmetic matches
        // the other overload exactly.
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

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is the cursor index of this entity's first column. The key is ordinal 0, so
        // it is read at offset + 0, and a NULL cell yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NSNoticeInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-args constructor, whose parameter order must match
        // the ordinals. Each cursor position is offset + ordinal: with offset 0, title is read at
        // 1 and extraLong10 at 27.
        NSNoticeInfo entity = new NSNoticeInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // noticeid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sendername
            cursor.getLong(offset + 3), // noticetime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // attachmentInfoStr
            cursor.getInt(offset + 6), // isread
            cursor.getInt(offset + 7), // position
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
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NSNoticeInfo entity, int offset) {
        // Refills an existing entity in place instead of allocating a new one. Every field is
        // overwritten, including nullable ones set back to null, so no stale value survives.
        entity.setNoticeid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSendername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Noticetime, isread and position have primitive setters and NOT NULL columns, so they are
        // read directly with no isNull test.
        entity.setNoticetime(cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAttachmentInfoStr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsread(cursor.getInt(offset + 6));
        entity.setPosition(cursor.getInt(offset + 7));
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
        // As in the constructor path, a NULL cell gives a null Long through the boxed conditional.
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
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(NSNoticeInfo entity, long rowId) {
        // The key is the entity's own text noticeid, so the SQLite rowId from the insert is
        // ignored and the key stays as it was.
        return entity.getNoticeid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(NSNoticeInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getNoticeid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(NSNoticeInfo entity) {
        // True only when noticeid is non-null; an empty string still counts as having a key.
        return entity.getNoticeid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements against this table by its NOTICEID
        // key.
        return true;
    }

}
