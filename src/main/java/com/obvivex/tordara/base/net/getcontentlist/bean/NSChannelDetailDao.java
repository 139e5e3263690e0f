/*
 * Maps NSChannelDetail entities to and from the NSCHANNEL_DETAIL SQLite table for greenDAO's
 * AbstractDao, keyed by the string channelid. Properties, createTable, both bindValues overloads
 * and both readEntity methods share one fixed column order from 0 to 29, so a column's position
 * must stay the same in all of them. Writes bind entity fields to 1-based statement parameters,
 * and reads take them back from 0-based cursor columns shifted by an offset. The key methods give
 * greenDAO the channelid as the identity, and the row id from an insert is ignored.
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
 * DAO for table "NSCHANNEL_DETAIL".
*/
public class NSChannelDetailDao extends AbstractDao<NSChannelDetail, String> {

    /**
     * Bare table name. createTable and dropTable write it inline in quotes instead of reading this
     * constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "NSCHANNEL_DETAIL";

    /**
     * Properties of entity NSChannelDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, the entity field name, a primary-key flag
         * and a column name. The ordinal is the column's position in createTable and its cursor
         * offset in readEntity, so the ordinals must stay 0 to 29 in that order. Only Channelid is
         * flagged as the primary key.
         */
        public final static Property Channelid = new Property(0, String.class, "channelid", true, "CHANNELID");
        public final static Property Channellogo = new Property(1, String.class, "channellogo", false, "CHANNELLOGO");
        public final static Property Channelname = new Property(2, String.class, "channelname", false, "CHANNELNAME");
        public final static Property Channelsummary = new Property(3, String.class, "channelsummary", false, "CHANNELSUMMARY");
        public final static Property Channelcode = new Property(4, String.class, "channelcode", false, "CHANNELCODE");
        /**
         * Showtype, Status, LastMessageTime and NewMessageCount use primitive types. Their columns
         * are NOT NULL, they are bound without a null check and read without an isNull check, so
         * these fields never hold null.
         */
        public final static Property Showtype = new Property(5, int.class, "showtype", false, "SHOWTYPE");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property LastMessage = new Property(7, String.class, "lastMessage", false, "LAST_MESSAGE");
        public final static Property LastMessageTime = new Property(8, long.class, "lastMessageTime", false, "LAST_MESSAGE_TIME");
        public final static Property NewMessageCount = new Property(9, int.class, "newMessageCount", false, "NEW_MESSAGE_COUNT");
        public final static Property ExtraString1 = new Property(10, String.class, "extraString1", false, "EXTRA_STRING1");
        public final static Property ExtraString2 = new Property(11, String.class, "extraString2", false, "EXTRA_STRING2");
        public final static Property ExtraString3 = new Property(12, String.class, "extraString3", false, "EXTRA_STRING3");
        public final static Property ExtraString4 = new Property(13, String.class, "extraString4", false, "EXTRA_STRING4");
        public final static Property ExtraString5 = new Property(14, String.class, "extraString5", false, "EXTRA_STRING5");
        public final static Property ExtraString6 = new Property(15, String.class, "extraString6", false, "EXTRA_STRING6");
        public final static Property ExtraString7 = new Property(16, String.class, "extraString7", false, "EXTRA_STRING7");
        public final static Property ExtraString8 = new Property(17, String.class, "extraString8", false, "EXTRA_STRING8");
        public final static Property ExtraString9 = new Property(18, String.class, "extraString9", false, "EXTRA_STRING9");
        public final static Property ExtraString10 = new Property(19, String.class, "extraString10", false, "EXTRA_STRING10");
        /**
         * The extra long columns use boxed Long, unlike the four primitive columns, so each can be
         * null. createTable leaves them nullable, bindValues skips nulls, and readEntity maps SQL
         * NULL back to null.
         */
        public final static Property ExtraLong1 = new Property(20, Long.class, "extraLong1", false, "EXTRA_LONG1");
        public final static Property ExtraLong2 = new Property(21, Long.class, "extraLong2", false, "EXTRA_LONG2");
        public final static Property ExtraLong3 = new Property(22, Long.class, "extraLong3", false, "EXTRA_LONG3");
        public final static Property ExtraLong4 = new Property(23, Long.class, "extraLong4", false, "EXTRA_LONG4");
        public final static Property ExtraLong5 = new Property(24, Long.class, "extraLong5", false, "EXTRA_LONG5");
        public final static Property ExtraLong6 = new Property(25, Long.class, "extraLong6", false, "EXTRA_LONG6");
        public final static Property ExtraLong7 = new Property(26, Long.class, "extraLong7", false, "EXTRA_LONG7");
        public final static Property ExtraLong8 = new Property(27, Long.class, "extraLong8", false, "EXTRA_LONG8");
        public final static Property ExtraLong9 = new Property(28, Long.class, "extraLong9", false, "EXTRA_LONG9");
        public final static Property ExtraLong10 = new Property(29, Long.class, "extraLong10", false, "EXTRA_LONG10");
    }


    /**
     * Builds the DAO from a config alone, with no session attached.
     */
    public NSChannelDetailDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * NSChannelDetailSession calls this once NSDaoSession hands over the config registered for
     * this DAO. The session is passed on to AbstractDao with the config.
     */
    public NSChannelDetailDao(DaoConfig config, NSDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false this is empty, and a plain CREATE TABLE fails if the table
        // already exists. When it is true, the statement does nothing on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here sets the positions 0 to 29 that the Properties ordinals and
        // readEntity rely on. CHANNELID is the TEXT primary key, and only the key and the four
        // int/long fields carry NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"NSCHANNEL_DETAIL\" (" +
                "\"CHANNELID\" TEXT PRIMARY KEY NOT NULL ," + // 0: channelid
                "\"CHANNELLOGO\" TEXT," + // 1: channellogo
                "\"CHANNELNAME\" TEXT," + // 2: channelname
                "\"CHANNELSUMMARY\" TEXT," + // 3: channelsummary
                "\"CHANNELCODE\" TEXT," + // 4: channelcode
                "\"SHOWTYPE\" INTEGER NOT NULL ," + // 5: showtype
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"LAST_MESSAGE\" TEXT," + // 7: lastMessage
                "\"LAST_MESSAGE_TIME\" INTEGER NOT NULL ," + // 8: lastMessageTime
                "\"NEW_MESSAGE_COUNT\" INTEGER NOT NULL ," + // 9: newMessageCount
                "\"EXTRA_STRING1\" TEXT," + // 10: extraString1
                "\"EXTRA_STRING2\" TEXT," + // 11: extraString2
                "\"EXTRA_STRING3\" TEXT," + // 12: extraString3
                "\"EXTRA_STRING4\" TEXT," + // 13: extraString4
                "\"EXTRA_STRING5\" TEXT," + // 14: extraString5
                "\"EXTRA_STRING6\" TEXT," + // 15: extraString6
                "\"EXTRA_STRING7\" TEXT," + // 16: extraString7
                "\"EXTRA_STRING8\" TEXT," + // 17: extraString8
                "\"EXTRA_STRING9\" TEXT," + // 18: extraString9
                "\"EXTRA_STRING10\" TEXT," + // 19: extraString10
                "\"EXTRA_LONG1\" INTEGER," + // 20: extraLong1
                "\"EXTRA_LONG2\" INTEGER," + // 21: extraLong2
                "\"EXTRA_LONG3\" INTEGER," + // 22: extraLong3
                "\"EXTRA_LONG4\" INTEGER," + // 23: extraLong4
                "\"EXTRA_LONG5\" INTEGER," + // 24: extraLong5
                "\"EXTRA_LONG6\" INTEGER," + // 25: extraLong6
                "\"EXTRA_LONG7\" INTEGER," + // 26: extraLong7
                "\"EXTRA_LONG8\" INTEGER," + // 27: extraLong8
                "\"EXTRA_LONG9\" INTEGER," + // 28: extraLong9
                "\"EXTRA_LONG10\" INTEGER);"); // 29: extraLong10
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the SQL reads DROP TABLE IF EXISTS "NSCHANNEL_DETAIL", which does
        // nothing when the table is absent. With false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NSCHANNEL_DETAIL\"";
        db.execSQL(sql);
    }

    /**
     * Copies an entity's fields into an insert or update statement through greenDAO's Database
     * abstraction. Statement parameters are 1-based, so a field with ordinal n is bound at index n
     * + 1: channelid at 1, showtype at 6 and extraLong10 at 30. Nullable fields are bound only
     * when non-null. A skipped parameter stays NULL because of the clear at the top.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NSChannelDetail entity) {
        // greenDAO reuses prepared statements across entities. Without this clear, a field that is
        // null now would keep the value bound for the previous entity instead of being written as
        // NULL.
        stmt.clearBindings();
 
        String channelid = entity.getChannelid();
        if (channelid != null) {
            // A null channelid leaves parameter 1 NULL, and the NOT NULL primary-key constraint
            // then rejects the insert.
            stmt.bindString(1, channelid);
        }
 
        String channellogo = entity.getChannellogo();
        if (channellogo != null) {
            stmt.bindString(2, channellogo);
        }
 
        String channelname = entity.getChannelname();
        if (channelname != null) {
            stmt.bindString(3, channelname);
        }
 
        String channelsummary = entity.getChannelsummary();
        if (channelsummary != null) {
            stmt.bindString(4, channelsummary);
        }
 
        String channelcode = entity.getChannelcode();
        if (channelcode != null) {
            stmt.bindString(5, channelcode);
        }
        // Primitive int fields can't be null, so they are bound without a check. The int widens to
        // long for bindLong.
        stmt.bindLong(6, entity.getShowtype());
        stmt.bindLong(7, entity.getStatus());
 
        String lastMessage = entity.getLastMessage();
        if (lastMessage != null) {
            stmt.bindString(8, lastMessage);
        }
        // lastMessageTime is a primitive long and goes straight to parameter 9. newMessageCount,
        // an int, goes to parameter 10.
        stmt.bindLong(9, entity.getLastMessageTime());
        stmt.bindLong(10, entity.getNewMessageCount());
 
        String extraString1 = entity.getExtraString1();
        if (extraString1 != null) {
            stmt.bindString(11, extraString1);
        }
 
        String extraString2 = entity.getExtraString2();
        if (extraString2 != null) {
            stmt.bindString(12, extraString2);
        }
 
        String extraString3 = entity.getExtraString3();
        if (extraString3 != null) {
            stmt.bindString(13, extraString3);
        }
 
        String extraString4 = entity.getExtraString4();
        if (extraString4 != null) {
            stmt.bindString(14, extraString4);
        }
 
        String extraString5 = entity.getExtraString5();
        if (extraString5 != null) {
            stmt.bindString(15, extraString5);
        }
 
        String extraString6 = entity.getExtraString6();
        if (extraString6 != null) {
            stmt.bindString(16, extraString6);
        }
 
        String extraString7 = entity.getExtraString7();
        if (extraString7 != null) {
            stmt.bindString(17, extraString7);
        }
 
        String extraString8 = entity.getExtraString8();
        if (extraString8 != null) {
            stmt.bindString(18, extraString8);
        }
 
        String extraString9 = entity.getExtraString9();
        if (extraString9 != null) {
            stmt.bindString(19, extraString9);
        }
 
        String extraString10 = entity.getExtraString10();
        if (extraString10 != null) {
            stmt.bindString(20, extraString10);
        }
 
        // extraLong1 is unboxed only after the null check, so a null Long never reaches bindLong.
        Long extraLong1 = entity.getExtraLong1();
        if (extraLong1 != null) {
            stmt.bindLong(21, extraLong1);
        }
 
        Long extraLong2 = entity.getExtraLong2();
        if (extraLong2 != null) {
            stmt.bindLong(22, extraLong2);
        }
 
        Long extraLong3 = entity.getExtraLong3();
        if (extraLong3 != null) {
            stmt.bindLong(23, extraLong3);
        }
 
        Long extraLong4 = entity.getExtraLong4();
        if (extraLong4 != null) {
            stmt.bindLong(24, extraLong4);
        }
 
        Long extraLong5 = entity.getExtraLong5();
        if (extraLong5 != null) {
            stmt.bindLong(25, extraLong5);
        }
 
        Long extraLong6 = entity.getExtraLong6();
        if (extraLong6 != null) {
            stmt.bindLong(26, extraLong6);
        }
 
        Long extraLong7 = entity.getExtraLong7();
        if (extraLong7 != null) {
            stmt.bindLong(27, extraLong7);
        }
 
        Long extraLong8 = entity.getExtraLong8();
        if (extraLong8 != null) {
            stmt.bindLong(28, extraLong8);
        }
 
        Long extraLong9 = entity.getExtraLong9();
        if (extraLong9 != null) {
            stmt.bindLong(29, extraLong9);
        }
 
        Long extraLong10 = entity.getExtraLong10();
        if (extraLong10 != null) {
            stmt.bindLong(30, extraLong10);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but on Android's SQLiteStatement
     * directly. greenDAO uses whichever overload matches the underlying database, so any index or
     * null handling changed in one overload must also change in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NSChannelDetail entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must end up
        // NULL, not carry a previous entity's value.
        stmt.clearBindings();
 
        String channelid = entity.getChannelid();
        if (channelid != null) {
            stmt.bindString(1, channelid);
        }
 
        String channellogo = entity.getChannellogo();
        if (channellogo != null) {
            stmt.bindString(2, channellogo);
        }
 
        String channelname = entity.getChannelname();
        if (channelname != null) {
            stmt.bindString(3, channelname);
        }
 
        String channelsummary = entity.getChannelsummary();
        if (channelsummary != null) {
            stmt.bindString(4, channelsummary);
        }
 
        String channelcode = entity.getChannelcode();
        if (channelcode != null) {
            stmt.bindString(5, channelcode);
        }
        stmt.bindLong(6, entity.getShowtype());
        stmt.bindLong(7, entity.getStatus());
 
        String lastMessage = entity.getLastMessage();
        if (lastMessage != null) {
            stmt.bindString(8, lastMessage);
        }
        stmt.bindLong(9, entity.getLastMessageTime());
        stmt.bindLong(10, entity.getNewMessageCount());
 
        String extraString1 = entity.getExtraString1();
        if (extraString1 != null) {
            stmt.bindString(11, extraString1);
        }
 
        String extraString2 = entity.getExtraString2();
        if (extraString2 != null) {
            stmt.bindString(12, extraString2);
        }
 
        String extraString3 = entity.getExtraString3();
        if (extraString3 != null) {
            stmt.bindString(13, extraString3);
        }
 
        String extraString4 = entity.getExtraString4();
        if (extraString4 != null) {
            stmt.bindString(14, extraString4);
        }
 
        String extraString5 = entity.getExtraString5();
        if (extraString5 != null) {
            stmt.bindString(15, extraString5);
        }
 
        String extraString6 = entity.getExtraString6();
        if (extraString6 != null) {
            stmt.bindString(16, extraString6);
        }
 
        String extraString7 = entity.getExtraString7();
        if (extraString7 != null) {
            stmt.bindString(17, extraString7);
        }
 
        String extraString8 = entity.getExtraString8();
        if (extraString8 != null) {
            stmt.bindString(18, extraString8);
        }
 
        String extraString9 = entity.getExtraString9();
        if (extraString9 != null) {
            stmt.bindString(19, extraString9);
        }
 
        String extraString10 = entity.getExtraString10();
        if (extraString10 != null) {
            stmt.bindString(20, extraString10);
        }
 
        Long extraLong1 = entity.getExtraLong1();
        if (extraLong1 != null) {
            stmt.bindLong(21, extraLong1);
        }
 
        Long extraLong2 = entity.getExtraLong2();
        if (extraLong2 != null) {
            stmt.bindLong(22, extraLong2);
        }
 
        Long extraLong3 = entity.getExtraLong3();
        if (extraLong3 != null) {
            stmt.bindLong(23, extraLong3);
        }
 
        Long extraLong4 = entity.getExtraLong4();
        if (extraLong4 != null) {
            stmt.bindLong(24, extraLong4);
        }
 
        Long extraLong5 = entity.getExtraLong5();
        if (extraLong5 != null) {
            stmt.bindLong(25, extraLong5);
        }
 
        Long extraLong6 = entity.getExtraLong6();
        if (extraLong6 != null) {
            stmt.bindLong(26, extraLong6);
        }
 
        Long extraLong7 = entity.getExtraLong7();
        if (extraLong7 != null) {
            stmt.bindLong(27, extraLong7);
        }
 
        Long extraLong8 = entity.getExtraLong8();
        if (extraLong8 != null) {
            stmt.bindLong(28, extraLong8);
        }
 
        Long extraLong9 = entity.getExtraLong9();
        if (extraLong9 != null) {
            stmt.bindLong(29, extraLong9);
        }
 
        Long extraLong10 = entity.getExtraLong10();
        if (extraLong10 != null) {
            stmt.bindLong(30, extraLong10);
        }
    }

    /**
     * Reads only the key column at offset, the first column of this entity's block in the row.
     * Offset is non-zero when the entity's columns follow other columns in a result: offset 10
     * reads channelid from cursor column 10.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NSChannelDetail readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 30 columns to the constructor in column order.
        // Nullable columns are checked with isNull first because getLong on a NULL column returns
        // 0, which would turn a missing extra long into 0. The primitive columns are read directly
        // because the schema makes them NOT NULL.
        NSChannelDetail entity = new NSChannelDetail(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // channelid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channellogo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channelname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // channelsummary
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // channelcode
            cursor.getInt(offset + 5), // showtype
            cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastMessage
            cursor.getLong(offset + 8), // lastMessageTime
            cursor.getInt(offset + 9), // newMessageCount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // extraString1
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // extraString2
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // extraString3
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // extraString4
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // extraString5
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // extraString6
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // extraString7
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // extraString8
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // extraString9
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // extraString10
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // extraLong1
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // extraLong2
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // extraLong3
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // extraLong4
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // extraLong5
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // extraLong6
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // extraLong7
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // extraLong8
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // extraLong9
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29) // extraLong10
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NSChannelDetail entity, int offset) {
        // Overwrites every field of an existing entity in place from the same 30 columns, so an
        // object can be refreshed without creating a new one. Each NULL column sets its field to
        // null, so no old value survives the refresh.
        entity.setChannelid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChannellogo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChannelname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChannelsummary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChannelcode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Like the constructor path, the four NOT NULL columns are read straight into primitives
        // with no isNull check.
        entity.setShowtype(cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setLastMessage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLastMessageTime(cursor.getLong(offset + 8));
        entity.setNewMessageCount(cursor.getInt(offset + 9));
        entity.setExtraString1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExtraString2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExtraString3(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExtraString4(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExtraString5(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExtraString6(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExtraString7(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExtraString8(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExtraString9(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setExtraString10(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // isNull is checked before getLong so a NULL extra long stays null instead of becoming 0.
        entity.setExtraLong1(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setExtraLong2(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setExtraLong3(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setExtraLong4(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setExtraLong5(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setExtraLong6(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setExtraLong7(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setExtraLong8(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setExtraLong9(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setExtraLong10(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(NSChannelDetail entity, long rowId) {
        // The key is the entity's own channelid, so the SQLite rowId from the insert is ignored
        // and the entity is left unchanged.
        return entity.getChannelid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(NSChannelDetail entity) {
        // Returns null for a null entity as well as for an entity without a channelid.
        if(entity != null) {
            return entity.getChannelid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(NSChannelDetail entity) {
        // greenDAO uses this to tell whether an entity carries an identity, which here means a
        // non-null channelid.
        return entity.getChannelid() != null;
    }

    /**
     * Tells greenDAO that the entity can be updated after an insert, so inserts go through
     * updateKeyAfterInsert, which here keeps the channelid unchanged.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
