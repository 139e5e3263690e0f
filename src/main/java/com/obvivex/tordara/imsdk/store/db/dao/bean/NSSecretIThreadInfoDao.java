/*
 * Maps NSSecretIThreadInfo objects to and from rows of the SQLite table NSSECRET_ITHREAD_INFO
 * through greenDAO's AbstractDao, using the long id as the key. createTable and dropTable manage
 * the 45-column schema. The two bindValues methods write an entity into a prepared statement, and
 * the two readEntity methods build a new entity or refill an existing one from a cursor row.
 * Properties ordinals, cursor offsets and bind indexes all follow one column order: a field at
 * ordinal n is read at offset + n and bound at index n + 1. After an insert, updateKeyAfterInsert
 * copies SQLite's row id back into the entity, which getKey then returns.
 */
package com.obvivex.tordara.imsdk.store.db.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvivex.tordara.db.bean.NSDaoSession;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSMessageSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Typed DAO whose entity key is a Long taken from the entity's primitive long id. Adding, removing
 * or reordering a column means editing the schema string, the Properties list, both bindValues
 * methods and both readEntity methods together, because each one hard-codes the same positions.
 */
public class NSSecretIThreadInfoDao extends AbstractDao<NSSecretIThreadInfo, Long> {

    /**
     * Holds the same name that createTable and dropTable spell out as literals, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "NSSECRET_ITHREAD_INFO";

    /**
     * Column descriptors used to build greenDAO queries and conditions. Each Property gives the
     * ordinal, the Java type, the entity property name, whether it is the primary key, and the SQL
     * column name. Only Id is marked as the primary key.
     */
    public static class Properties {
        /**
         * Ordinal 0 maps to the _id column, which the schema declares INTEGER PRIMARY KEY
         * AUTOINCREMENT, so SQLite fills it in when the insert leaves it NULL.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        /**
         * THREAD_SESSION_ID is declared UNIQUE. A plain insert of a second row with the same value
         * fails on that constraint, while greenDAO's insertOrReplace replaces the older row
         * instead.
         */
        public final static Property Thread_sessionId = new Property(1, long.class, "thread_sessionId", false, "THREAD_SESSION_ID");
        public final static Property Contactid = new Property(2, long.class, "contactid", false, "CONTACTID");
        public final static Property SumCount = new Property(3, int.class, "SumCount", false, "SUM_COUNT");
        /**
         * Through Sticktime at ordinal 11, the columns are primitive int or long and NOT NULL in
         * the schema, so the binders write them unconditionally and the readers never check them
         * for null.
         */
        public final static Property UnreadCount = new Property(4, int.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property UnreadCountType = new Property(5, int.class, "unreadCountType", false, "UNREAD_COUNT_TYPE");
        public final static Property SendStatus = new Property(6, int.class, "sendStatus", false, "SEND_STATUS");
        public final static Property BoxType = new Property(7, int.class, "boxType", false, "BOX_TYPE");
        public final static Property DateTime = new Property(8, long.class, "dateTime", false, "DATE_TIME");
        public final static Property Messagebodytype = new Property(9, int.class, "messagebodytype", false, "MESSAGEBODYTYPE");
        public final static Property IsTop = new Property(10, int.class, "isTop", false, "IS_TOP");
        public final static Property Sticktime = new Property(11, long.class, "sticktime", false, "STICKTIME");
        /**
         * Text is the first nullable column. A null String leaves its parameter unbound on write
         * and comes back as null on read.
         */
        public final static Property Text = new Property(12, String.class, "text", false, "TEXT");
        public final static Property ShowType = new Property(13, int.class, "showType", false, "SHOW_TYPE");
        public final static Property SessionType = new Property(14, int.class, "sessionType", false, "SESSION_TYPE");
        public final static Property SessionName = new Property(15, String.class, "sessionName", false, "SESSION_NAME");
        public final static Property Sender = new Property(16, long.class, "sender", false, "SENDER");
        public final static Property SenderName = new Property(17, String.class, "senderName", false, "SENDER_NAME");
        /**
         * Extend1 to Extend9 are nullable TEXT columns at ordinals 18 to 26, bound at indexes 19
         * to 27.
         */
        public final static Property Extend1 = new Property(18, String.class, "extend1", false, "EXTEND1");
        public final static Property Extend2 = new Property(19, String.class, "extend2", false, "EXTEND2");
        public final static Property Extend3 = new Property(20, String.class, "extend3", false, "EXTEND3");
        public final static Property Extend4 = new Property(21, String.class, "extend4", false, "EXTEND4");
        public final static Property Extend5 = new Property(22, String.class, "extend5", false, "EXTEND5");
        public final static Property Extend6 = new Property(23, String.class, "extend6", false, "EXTEND6");
        public final static Property Extend7 = new Property(24, String.class, "extend7", false, "EXTEND7");
        public final static Property Extend8 = new Property(25, String.class, "extend8", false, "EXTEND8");
        public final static Property Extend9 = new Property(26, String.class, "extend9", false, "EXTEND9");
        /**
         * Extend10 and Extend11 are boxed Long, so they may hold null. The INTEGER column has no
         * NOT NULL constraint, unlike the primitive long columns.
         */
        public final static Property Extend10 = new Property(27, Long.class, "extend10", false, "EXTEND10");
        public final static Property Extend11 = new Property(28, Long.class, "extend11", false, "EXTEND11");
        /**
         * Extend12 to Extend17 are boxed Integer. They are stored in INTEGER columns, widened to
         * long when bound, and read back with getInt.
         */
        public final static Property Extend12 = new Property(29, Integer.class, "extend12", false, "EXTEND12");
        public final static Property Extend13 = new Property(30, Integer.class, "extend13", false, "EXTEND13");
        public final static Property Extend14 = new Property(31, Integer.class, "extend14", false, "EXTEND14");
        public final static Property Extend15 = new Property(32, Integer.class, "extend15", false, "EXTEND15");
        public final static Property Extend16 = new Property(33, Integer.class, "extend16", false, "EXTEND16");
        public final static Property Extend17 = new Property(34, Integer.class, "extend17", false, "EXTEND17");
        /**
         * Extend18 to Extend22 are boxed Long, read with getLong, at ordinals 35 to 39.
         */
        public final static Property Extend18 = new Property(35, Long.class, "extend18", false, "EXTEND18");
        public final static Property Extend19 = new Property(36, Long.class, "extend19", false, "EXTEND19");
        public final static Property Extend20 = new Property(37, Long.class, "extend20", false, "EXTEND20");
        public final static Property Extend21 = new Property(38, Long.class, "extend21", false, "EXTEND21");
        public final static Property Extend22 = new Property(39, Long.class, "extend22", false, "EXTEND22");
        /**
         * Extend23 to Extend27 are nullable TEXT columns again. Extend27 at ordinal 44 is the last
         * column, bound at index 45.
         */
        public final static Property Extend23 = new Property(40, String.class, "extend23", false, "EXTEND23");
        public final static Property Extend24 = new Property(41, String.class, "extend24", false, "EXTEND24");
        public final static Property Extend25 = new Property(42, String.class, "extend25", false, "EXTEND25");
        public final static Property Extend26 = new Property(43, String.class, "extend26", false, "EXTEND26");
        public final static Property Extend27 = new Property(44, String.class, "extend27", false, "EXTEND27");
    }

    /**
     * Passes only the configuration to AbstractDao, with no session attached.
     */
    public NSSecretIThreadInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Only config and daoSession reach the AbstractDao constructor. The messageSession argument is
     * accepted but not stored here.
     */
    public NSSecretIThreadInfoDao(DaoConfig config, NSDaoSession daoSession, NSMessageSession messageSession) {
        super(config, daoSession);
    }

    /**
     * Issues the CREATE TABLE statement. With ifNotExists set to true, running it on a database
     * that already has the table does nothing; with false, the same call fails because the table
     * exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Has a trailing space so the concatenation reads CREATE TABLE IF NOT EXISTS
        // "NSSECRET_ITHREAD_INFO" when true, and CREATE TABLE "NSSECRET_ITHREAD_INFO" when false.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must equal the Properties ordinals. Primitive fields get NOT NULL,
        // while String, Long and Integer fields are left nullable so the binders can skip them.
        db.execSQL("CREATE TABLE " + constraint + "\"NSSECRET_ITHREAD_INFO\" (" + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," +
                "\"THREAD_SESSION_ID\" INTEGER NOT NULL UNIQUE ," +
                "\"CONTACTID\" INTEGER NOT NULL ," +
                "\"SUM_COUNT\" INTEGER NOT NULL ," +
                "\"UNREAD_COUNT\" INTEGER NOT NULL ," +
                "\"UNREAD_COUNT_TYPE\" INTEGER NOT NULL ," +
                "\"SEND_STATUS\" INTEGER NOT NULL ," +
                "\"BOX_TYPE\" INTEGER NOT NULL ," +
                "\"DATE_TIME\" INTEGER NOT NULL ," +
                "\"MESSAGEBODYTYPE\" INTEGER NOT NULL ," +
                "\"IS_TOP\" INTEGER NOT NULL ," +
                "\"STICKTIME\" INTEGER NOT NULL ," +
                "\"TEXT\" TEXT," +
                "\"SHOW_TYPE\" INTEGER NOT NULL ," +
                "\"SESSION_TYPE\" INTEGER NOT NULL ," +
                "\"SESSION_NAME\" TEXT," +
                "\"SENDER\" INTEGER NOT NULL ," +
                "\"SENDER_NAME\" TEXT," +
                "\"EXTEND1\" TEXT," +
                "\"EXTEND2\" TEXT," +
                "\"EXTEND3\" TEXT," +
                "\"EXTEND4\" TEXT," +
                "\"EXTEND5\" TEXT," +
                "\"EXTEND6\" TEXT," +
                "\"EXTEND7\" TEXT," +
                "\"EXTEND8\" TEXT," +
                "\"EXTEND9\" TEXT," +
                "\"EXTEND10\" INTEGER," +
                "\"EXTEND11\" INTEGER," +
                "\"EXTEND12\" INTEGER," +
                "\"EXTEND13\" INTEGER," +
                "\"EXTEND14\" INTEGER," +
                "\"EXTEND15\" INTEGER," +
                "\"EXTEND16\" INTEGER," +
                "\"EXTEND17\" INTEGER," +
                "\"EXTEND18\" INTEGER," +
                "\"EXTEND19\" INTEGER," +
                "\"EXTEND20\" INTEGER," +
                "\"EXTEND21\" INTEGER," +
                "\"EXTEND22\" INTEGER," +
                "\"EXTEND23\" TEXT," +
                "\"EXTEND24\" TEXT," +
                "\"EXTEND25\" TEXT," +
                "\"EXTEND26\" TEXT," +
                "\"EXTEND27\" TEXT);");
    }

    /**
     * Removes the table together with every stored row. With ifExists set to false, the call fails
     * when the table is absent.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // The added space mirrors createTable. For example, true yields DROP TABLE IF EXISTS
        // "NSSECRET_ITHREAD_INFO".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NSSECRET_ITHREAD_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills the statement through greenDAO's Database abstraction. Parameter indexes are 1-based,
     * so ordinal n goes to index n + 1; for example, Sender at ordinal 16 is bound at index 17.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NSSecretIThreadInfo entity) {
        // The statement may be reused across entities. Clearing first makes every parameter NULL,
        // so a null field cannot inherit the value bound for the previous entity.
        stmt.clearBindings();
        // Because id is a primitive long, it is never null here, and the sign decides whether a
        // key is supplied.
        long id = entity.getId();
        // A negative id leaves index 1 NULL, letting AUTOINCREMENT assign the next row id. Any id
        // of 0 or more is written as given, so an id of 7 targets row 7.
        if (id >= 0) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally, which matches their NOT NULL columns and
        // keeps this method from throwing on an unset int or long.
        stmt.bindLong(2, entity.getThread_sessionId());
        stmt.bindLong(3, entity.getContactid());
        stmt.bindLong(4, entity.getSumCount());
        stmt.bindLong(5, entity.getUnreadCount());
        stmt.bindLong(6, entity.getUnreadCountType());
        stmt.bindLong(7, entity.getSendStatus());
        stmt.bindLong(8, entity.getBoxType());
        stmt.bindLong(9, entity.getDateTime());
        stmt.bindLong(10, entity.getMessagebodytype());
        stmt.bindLong(11, entity.getIsTop());
        stmt.bindLong(12, entity.getSticktime());

        // Each nullable String is bound only when present. Otherwise its parameter keeps the NULL
        // left by clearBindings.
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(13, text);
        }
        stmt.bindLong(14, entity.getShowType());
        stmt.bindLong(15, entity.getSessionType());

        String sessionName = entity.getSessionName();
        if (sessionName != null) {
            stmt.bindString(16, sessionName);
        }
        stmt.bindLong(17, entity.getSender());

        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(18, senderName);
        }

        String extend1 = entity.getExtend1();
        if (extend1 != null) {
            stmt.bindString(19, extend1);
        }

        String extend2 = entity.getExtend2();
        if (extend2 != null) {
            stmt.bindString(20, extend2);
        }

        String extend3 = entity.getExtend3();
        if (extend3 != null) {
            stmt.bindString(21, extend3);
        }

        String extend4 = entity.getExtend4();
        if (extend4 != null) {
            stmt.bindString(22, extend4);
        }

        String extend5 = entity.getExtend5();
        if (extend5 != null) {
            stmt.bindString(23, extend5);
        }

        String extend6 = entity.getExtend6();
        if (extend6 != null) {
            stmt.bindString(24, extend6);
        }

        String extend7 = entity.getExtend7();
        if (extend7 != null) {
            stmt.bindString(25, extend7);
        }

        String extend8 = entity.getExtend8();
        if (extend8 != null) {
            stmt.bindString(26, extend8);
        }

        String extend9 = entity.getExtend9();
        if (extend9 != null) {
            stmt.bindString(27, extend9);
        }

        // The Long is unboxed into bindLong only after the null check, so a null Extend10 never
        // reaches unboxing and cannot throw a NullPointerException.
        Long extend10 = entity.getExtend10();
        if (extend10 != null) {
            stmt.bindLong(28, extend10);
        }

        Long extend11 = entity.getExtend11();
        if (extend11 != null) {
            stmt.bindLong(29, extend11);
        }

        // The Integer is widened to long for bindLong. For example, an Extend12 of -5 is stored as
        // the INTEGER -5 and read back with getInt as -5.
        Integer extend12 = entity.getExtend12();
        if (extend12 != null) {
            stmt.bindLong(30, extend12);
        }

        Integer extend13 = entity.getExtend13();
        if (extend13 != null) {
            stmt.bindLong(31, extend13);
        }

        Integer extend14 = entity.getExtend14();
        if (extend14 != null) {
            stmt.bindLong(32, extend14);
        }

        Integer extend15 = entity.getExtend15();
        if (extend15 != null) {
            stmt.bindLong(33, extend15);
        }

        Integer extend16 = entity.getExtend16();
        if (extend16 != null) {
            stmt.bindLong(34, extend16);
        }

        Integer extend17 = entity.getExtend17();
        if (extend17 != null) {
            stmt.bindLong(35, extend17);
        }

        Long extend18 = entity.getExtend18();
        if (extend18 != null) {
            stmt.bindLong(36, extend18);
        }

        Long extend19 = entity.getExtend19();
        if (extend19 != null) {
            stmt.bindLong(37, extend19);
        }

        Long extend20 = entity.getExtend20();
        if (extend20 != null) {
            stmt.bindLong(38, extend20);
        }

        Long extend21 = entity.getExtend21();
        if (extend21 != null) {
            stmt.bindLong(39, extend21);
        }

        Long extend22 = entity.getExtend22();
        if (extend22 != null) {
            stmt.bindLong(40, extend22);
        }

        String extend23 = entity.getExtend23();
        if (extend23 != null) {
            stmt.bindString(41, extend23);
        }

        String extend24 = entity.getExtend24();
        if (extend24 != null) {
            stmt.bindString(42, extend24);
        }

        String extend25 = entity.getExtend25();
        if (extend25 != null) {
            stmt.bindString(43, extend25);
        }

        String extend26 = entity.getExtend26();
        if (extend26 != null) {
            stmt.bindString(44, extend26);
        }

        // Index 45 is the last parameter and matches the 45 columns counted from _id through
        // EXTEND27.
        String extend27 = entity.getExtend27();
        if (extend27 != null) {
            stmt.bindString(45, extend27);
        }
    }

    /**
     * Does the same work as the DatabaseStatement variant, but for a raw Android SQLiteStatement.
     * The two bodies must stay identical in order and null handling, since either one may be used
     * to write rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NSSecretIThreadInfo entity) {
        // This clear is needed for the same reason as in the other variant: reused statements
        // would otherwise keep old values for null fields.
        stmt.clearBindings();
        // The same sign rule applies here, so a negative id lets SQLite choose the row id.
        long id = entity.getId();
        if (id >= 0) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getThread_sessionId());
        stmt.bindLong(3, entity.getContactid());
        stmt.bindLong(4, entity.getSumCount());
        stmt.bindLong(5, entity.getUnreadCount());
        stmt.bindLong(6, entity.getUnreadCountType());
        stmt.bindLong(7, entity.getSendStatus());
        stmt.bindLong(8, entity.getBoxType());
        stmt.bindLong(9, entity.getDateTime());
        stmt.bindLong(10, entity.getMessagebodytype());
        stmt.bindLong(11, entity.getIsTop());
        stmt.bindLong(12, entity.getSticktime());

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(13, text);
        }
        stmt.bindLong(14, entity.getShowType());
        stmt.bindLong(15, entity.getSessionType());

        String sessionName = entity.getSessionName();
        if (sessionName != null) {
            stmt.bindString(16, sessionName);
        }
        stmt.bindLong(17, entity.getSender());

        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(18, senderName);
        }

        String extend1 = entity.getExtend1();
        if (extend1 != null) {
            stmt.bindString(19, extend1);
        }

        String extend2 = entity.getExtend2();
        if (extend2 != null) {
            stmt.bindString(20, extend2);
        }

        String extend3 = entity.getExtend3();
        if (extend3 != null) {
            stmt.bindString(21, extend3);
        }

        String extend4 = entity.getExtend4();
        if (extend4 != null) {
            stmt.bindString(22, extend4);
        }

        String extend5 = entity.getExtend5();
        if (extend5 != null) {
            stmt.bindString(23, extend5);
        }

        String extend6 = entity.getExtend6();
        if (extend6 != null) {
            stmt.bindString(24, extend6);
        }

        String extend7 = entity.getExtend7();
        if (extend7 != null) {
            stmt.bindString(25, extend7);
        }

        String extend8 = entity.getExtend8();
        if (extend8 != null) {
            stmt.bindString(26, extend8);
        }

        String extend9 = entity.getExtend9();
        if (extend9 != null) {
            stmt.bindString(27, extend9);
        }

        Long extend10 = entity.getExtend10();
        if (extend10 != null) {
            stmt.bindLong(28, extend10);
        }

        Long extend11 = entity.getExtend11();
        if (extend11 != null) {
            stmt.bindLong(29, extend11);
        }

        Integer extend12 = entity.getExtend12();
        if (extend12 != null) {
            stmt.bindLong(30, extend12);
        }

        Integer extend13 = entity.getExtend13();
        if (extend13 != null) {
            stmt.bindLong(31, extend13);
        }

        Integer extend14 = entity.getExtend14();
        if (extend14 != null) {
            stmt.bindLong(32, extend14);
        }

        Integer extend15 = entity.getExtend15();
        if (extend15 != null) {
            stmt.bindLong(33, extend15);
        }

        Integer extend16 = entity.getExtend16();
        if (extend16 != null) {
            stmt.bindLong(34, extend16);
        }

        Integer extend17 = entity.getExtend17();
        if (extend17 != null) {
            stmt.bindLong(35, extend17);
        }

        Long extend18 = entity.getExtend18();
        if (extend18 != null) {
            stmt.bindLong(36, extend18);
        }

        Long extend19 = entity.getExtend19();
        if (extend19 != null) {
            stmt.bindLong(37, extend19);
        }

        Long extend20 = entity.getExtend20();
        if (extend20 != null) {
            stmt.bindLong(38, extend20);
        }

        Long extend21 = entity.getExtend21();
        if (extend21 != null) {
            stmt.bindLong(39, extend21);
        }

        Long extend22 = entity.getExtend22();
        if (extend22 != null) {
            stmt.bindLong(40, extend22);
        }

        String extend23 = entity.getExtend23();
        if (extend23 != null) {
            stmt.bindString(41, extend23);
        }

        String extend24 = entity.getExtend24();
        if (extend24 != null) {
            stmt.bindString(42, extend24);
        }

        String extend25 = entity.getExtend25();
        if (extend25 != null) {
            stmt.bindString(43, extend25);
        }

        String extend26 = entity.getExtend26();
        if (extend26 != null) {
            stmt.bindString(44, extend26);
        }

        String extend27 = entity.getExtend27();
        if (extend27 != null) {
            stmt.bindString(45, extend27);
        }
    }

    /**
     * Returns the primary key of the row without building an entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row. With offset 0 the
        // key is column 0; with offset 3 it is column 3.
        return cursor.getLong(offset + 0);
    }

    /**
     * Builds a fresh entity from one cursor row, starting at offset. Nullable columns are checked
     * with isNull, so a NULL becomes a Java null instead of an empty string or zero.
     */
    @Override
    public NSSecretIThreadInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor's parameter order, which matches the column
        // order. For example, with offset 10, text is read from column 22 and extend27 from column
        // 54.
        NSSecretIThreadInfo entity = new NSSecretIThreadInfo(
                cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // thread_sessionId
                cursor.getLong(offset + 2), // contactid
                cursor.getInt(offset + 3), // sumCount
                cursor.getInt(offset + 4), // unreadCount
                cursor.getInt(offset + 5), // unreadCountType
                cursor.getInt(offset + 6), // sendStatus
                cursor.getInt(offset + 7), // boxType
                cursor.getLong(offset + 8), // dateTime
                cursor.getInt(offset + 9), // messagebodytype
                cursor.getInt(offset + 10), // isTop
                cursor.getLong(offset + 11), // sticktime
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // text
                cursor.getInt(offset + 13), // showType
                cursor.getInt(offset + 14), // sessionType
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sessionName
                cursor.getLong(offset + 16), // sender
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // senderName
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // extend1
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // extend2
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // extend3
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // extend4
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // extend5
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // extend6
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // extend7
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // extend8
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // extend9
                cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // extend10
                cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // extend11
                cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // extend12
                cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // extend13
                cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // extend14
                cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // extend15
                cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // extend16
                cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // extend17
                cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35), // extend18
                cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36), // extend19
                cursor.isNull(offset + 37) ? null : cursor.getLong(offset + 37), // extend20
                cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38), // extend21
                cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39), // extend22
                cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // extend23
                cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // extend24
                cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // extend25
                cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // extend26
                cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44) // extend27
        );
        // The entity comes back with its id already set from column offset + 0, so getKey on it
        // returns that row's key.
        return entity;
    }

    /**
     * Refills an existing entity from the cursor row instead of allocating a new one. Every field
     * is overwritten, including id, so nothing from the previous state survives.
     */
    @Override
    public void readEntity(Cursor cursor, NSSecretIThreadInfo entity, int offset) {
        // Setting id first ties the reused object to the row just read, which keeps getKey
        // consistent with the data.
        entity.setId(cursor.getLong(offset + 0));
        entity.setThread_sessionId(cursor.getLong(offset + 1));
        entity.setContactid(cursor.getLong(offset + 2));
        entity.setSumCount(cursor.getInt(offset + 3));
        entity.setUnreadCount(cursor.getInt(offset + 4));
        entity.setUnreadCountType(cursor.getInt(offset + 5));
        entity.setSendStatus(cursor.getInt(offset + 6));
        entity.setBoxType(cursor.getInt(offset + 7));
        entity.setDateTime(cursor.getLong(offset + 8));
        entity.setMessagebodytype(cursor.getInt(offset + 9));
        entity.setIsTop(cursor.getInt(offset + 10));
        entity.setSticktime(cursor.getLong(offset + 11));
        // A NULL TEXT column sets the field to null, clearing any earlier value on the reused
        // entity.
        entity.setText(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setShowType(cursor.getInt(offset + 13));
        entity.setSessionType(cursor.getInt(offset + 14));
        entity.setSessionName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSender(cursor.getLong(offset + 16));
        entity.setSenderName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExtend1(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setExtend2(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setExtend3(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setExtend4(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setExtend5(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setExtend6(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setExtend7(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setExtend8(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setExtend9(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // A NULL is set as null, while any other value is read with getLong and boxed, matching
        // the write side where null Extend10 was left unbound.
        entity.setExtend10(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setExtend11(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        // Integer extend fields are read with getInt, which is the inverse of the widening done by
        // bindLong on write.
        entity.setExtend12(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setExtend13(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setExtend14(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setExtend15(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setExtend16(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setExtend17(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setExtend18(cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35));
        entity.setExtend19(cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36));
        entity.setExtend20(cursor.isNull(offset + 37) ? null : cursor.getLong(offset + 37));
        entity.setExtend21(cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38));
        entity.setExtend22(cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39));
        entity.setExtend23(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setExtend24(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setExtend25(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setExtend26(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setExtend27(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
    }

    /**
     * Called after an insert with the row id SQLite assigned. Storing it in the entity means a
     * later update or delete of the same object targets the new row.
     */
    @Override
    protected final Long updateKeyAfterInsert(NSSecretIThreadInfo entity, long rowId) {
        // When the entity had a negative id, the row id chosen by AUTOINCREMENT replaces it. When
        // it had an id of 0 or more, that same id comes back as rowId.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null only for a null entity. Otherwise it boxes the primitive id, so a non-null
     * entity always yields a non-null key.
     */
    @Override
    public Long getKey(NSSecretIThreadInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Throws UnsupportedOperationException on every call, whatever the entity holds, so any path
     * that calls hasKey on this DAO ends in that exception.
     */
    @Override
    public boolean hasKey(NSSecretIThreadInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true lets greenDAO run update operations for this entity, which write all bound
     * columns by the _id key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
