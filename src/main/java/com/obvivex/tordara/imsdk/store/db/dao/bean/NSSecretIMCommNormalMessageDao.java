/*
 * Maps NSSecretIMCommNormalMessage entities to rows of one SQLite table through greenDAO's
 * AbstractDao, keyed by an auto-incremented long "_id". The Properties ordinals, the column order
 * in createTable, the 1-based bind indexes in both bindValues overloads and the cursor offsets in
 * both readEntity overloads all describe the same 68 columns in the same order, so adding,
 * removing or moving a column means editing every one of these places together. Writes go entity,
 * then bindValues, then the prepared statement, then updateKeyAfterInsert, which writes the new
 * row id back into the entity. Reads go from a cursor through readKey or readEntity, and the table
 * must already exist, through createTable, before either path runs.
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
  * DAO for table "NSSECRET_IMCOMM_NORMAL_MESSAGE".
*/
public class NSSecretIMCommNormalMessageDao extends AbstractDao<NSSecretIMCommNormalMessage, Long> {

    /**
     * Must match the quoted table name written out literally in createTable and dropTable.
     * Renaming the table means changing all three, or the DDL and the library's generated SQL will
     * name different tables.
     */
    public static final String TABLENAME = "NSSECRET_IMCOMM_NORMAL_MESSAGE";

    /**
     * Properties of entity NSSecretIMCommNormalMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, entity field name, primary-key flag and
         * column name. Id is the only property flagged as primary key, and its column "_id" is
         * declared INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite treats it as the rowid. Ordinal n
         * is column n in the CREATE statement, bind index n+1 and cursor position offset+n. For
         * example, Msgid is ordinal 5, bind index 6 and cursor index offset+5.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property TerminalType = new Property(2, int.class, "terminalType", false, "TERMINAL_TYPE");
        public final static Property Accountid = new Property(3, long.class, "accountid", false, "ACCOUNTID");
        /**
         * Properties typed String, Long or Integer map to columns without NOT NULL and can hold
         * NULL. Properties typed with a primitive (long, int, float) map to NOT NULL columns and
         * always get a bound value.
         */
        public final static Property Skey = new Property(4, String.class, "skey", false, "SKEY");
        /**
         * The MSGID column is declared UNIQUE. A plain insert of a second entity with an msgid
         * already stored fails with a constraint error. An insert done as INSERT OR REPLACE
         * instead deletes the old row and writes the new one.
         */
        public final static Property Msgid = new Property(5, long.class, "msgid", false, "MSGID");
        public final static Property Time = new Property(6, long.class, "time", false, "TIME");
        public final static Property ReceiveTime = new Property(7, long.class, "receiveTime", false, "RECEIVE_TIME");
        public final static Property Localseq = new Property(8, long.class, "localseq", false, "LOCALSEQ");
        public final static Property Sender = new Property(9, long.class, "sender", false, "SENDER");
        public final static Property Sendername = new Property(10, String.class, "sendername", false, "SENDERNAME");
        public final static Property SessionId = new Property(11, long.class, "sessionId", false, "SESSION_ID");
        public final static Property Receivername = new Property(12, String.class, "receivername", false, "RECEIVERNAME");
        public final static Property OwnThreadId = new Property(13, long.class, "ownThreadId", false, "OWN_THREAD_ID");
        public final static Property Receiver = new Property(14, long.class, "receiver", false, "RECEIVER");
        public final static Property Isgroup = new Property(15, int.class, "isgroup", false, "ISGROUP");
        public final static Property Mime = new Property(16, String.class, "mime", false, "MIME");
        public final static Property Primsg = new Property(17, int.class, "primsg", false, "PRIMSG");
        public final static Property Encrypt = new Property(18, int.class, "encrypt", false, "ENCRYPT");
        public final static Property Extend = new Property(19, String.class, "extend", false, "EXTEND");
        public final static Property Content = new Property(20, String.class, "content", false, "CONTENT");
        public final static Property Send_status = new Property(21, int.class, "send_status", false, "SEND_STATUS");
        public final static Property Box_type = new Property(22, int.class, "box_type", false, "BOX_TYPE");
        public final static Property Read_status = new Property(23, int.class, "read_status", false, "READ_STATUS");
        public final static Property Extend1 = new Property(24, String.class, "extend1", false, "EXTEND1");
        public final static Property Extend2 = new Property(25, String.class, "extend2", false, "EXTEND2");
        public final static Property Extend3 = new Property(26, String.class, "extend3", false, "EXTEND3");
        public final static Property Extend4 = new Property(27, String.class, "extend4", false, "EXTEND4");
        public final static Property Extend5 = new Property(28, String.class, "extend5", false, "EXTEND5");
        public final static Property Extend6 = new Property(29, String.class, "extend6", false, "EXTEND6");
        public final static Property Extend7 = new Property(30, String.class, "extend7", false, "EXTEND7");
        public final static Property Extend8 = new Property(31, String.class, "extend8", false, "EXTEND8");
        public final static Property Extend9 = new Property(32, String.class, "extend9", false, "EXTEND9");
        /**
         * Extend10 through Extend22 use boxed Long or Integer types so that null can round-trip as
         * SQL NULL. Both bindValues overloads skip the bind when the value is null, and both
         * readEntity overloads test isNull before reading, which keeps a stored NULL distinct from
         * a stored 0.
         */
        public final static Property Extend10 = new Property(33, Long.class, "extend10", false, "EXTEND10");
        public final static Property Extend11 = new Property(34, Long.class, "extend11", false, "EXTEND11");
        /**
         * Integer-typed extend columns are still SQLite INTEGER columns. They are written through
         * bindLong after widening to long and read back with getInt.
         */
        public final static Property Extend12 = new Property(35, Integer.class, "extend12", false, "EXTEND12");
        public final static Property Extend13 = new Property(36, Integer.class, "extend13", false, "EXTEND13");
        public final static Property Extend14 = new Property(37, Integer.class, "extend14", false, "EXTEND14");
        public final static Property Extend15 = new Property(38, Integer.class, "extend15", false, "EXTEND15");
        public final static Property Extend16 = new Property(39, Integer.class, "extend16", false, "EXTEND16");
        public final static Property Extend17 = new Property(40, Integer.class, "extend17", false, "EXTEND17");
        public final static Property Extend18 = new Property(41, Long.class, "extend18", false, "EXTEND18");
        public final static Property Extend19 = new Property(42, Long.class, "extend19", false, "EXTEND19");
        public final static Property Extend20 = new Property(43, Long.class, "extend20", false, "EXTEND20");
        public final static Property Extend21 = new Property(44, Long.class, "extend21", false, "EXTEND21");
        public final static Property Extend22 = new Property(45, Long.class, "extend22", false, "EXTEND22");
        public final static Property Extend23 = new Property(46, String.class, "extend23", false, "EXTEND23");
        public final static Property Extend24 = new Property(47, String.class, "extend24", false, "EXTEND24");
        public final static Property Extend25 = new Property(48, String.class, "extend25", false, "EXTEND25");
        public final static Property Extend26 = new Property(49, String.class, "extend26", false, "EXTEND26");
        public final static Property Extend27 = new Property(50, String.class, "extend27", false, "EXTEND27");
        public final static Property Localpath = new Property(51, String.class, "localpath", false, "LOCALPATH");
        public final static Property Messagebodytype = new Property(52, int.class, "messagebodytype", false, "MESSAGEBODYTYPE");
        public final static Property Duration = new Property(53, String.class, "duration", false, "DURATION");
        public final static Property Isplay = new Property(54, int.class, "isplay", false, "ISPLAY");
        public final static Property Isread = new Property(55, int.class, "isread", false, "ISREAD");
        public final static Property Messagestate = new Property(56, int.class, "messagestate", false, "MESSAGESTATE");
        public final static Property Thumbnaillocalpath = new Property(57, String.class, "thumbnaillocalpath", false, "THUMBNAILLOCALPATH");
        public final static Property Thumbnailremotepath = new Property(58, String.class, "thumbnailremotepath", false, "THUMBNAILREMOTEPATH");
        public final static Property Filename = new Property(59, String.class, "filename", false, "FILENAME");
        public final static Property Filelength = new Property(60, String.class, "filelength", false, "FILELENGTH");
        public final static Property Remotepath = new Property(61, String.class, "remotepath", false, "REMOTEPATH");
        public final static Property Mediadownloadstatus = new Property(62, int.class, "mediadownloadstatus", false, "MEDIADOWNLOADSTATUS");
        /**
         * The only floating-point column. It is declared REAL NOT NULL, written with bindDouble
         * after widening float to double, and read back with getFloat. A float widened to double
         * and narrowed back gives the same float, so a value such as 0.25f survives unchanged.
         */
        public final static Property Progress = new Property(63, float.class, "progress", false, "PROGRESS");
        public final static Property Loadedsize = new Property(64, long.class, "loadedsize", false, "LOADEDSIZE");
        public final static Property OtherIsRead = new Property(65, int.class, "otherIsRead", false, "OTHER_IS_READ");
        public final static Property FileIsRead = new Property(66, int.class, "fileIsRead", false, "FILE_IS_READ");
        public final static Property IsServerRead = new Property(67, int.class, "isServerRead", false, "IS_SERVER_READ");
    }


    /**
     * Builds the DAO from the table config alone, with no session attached. Relation or session
     * features of AbstractDao therefore have no DaoSession to work with.
     */
    public NSSecretIMCommNormalMessageDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Hands config and daoSession to AbstractDao, which keeps the session. The NSMessageSession
     * argument is accepted so callers can pass it, but this constructor does nothing with it.
     */
    public NSSecretIMCommNormalMessageDao(DaoConfig config, NSDaoSession daoSession, NSMessageSession dbSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so it can
        // run on every database open without failing. With false, a second call on a database that
        // already has the table throws an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the physical order that cursors from full-row queries return.
        // Every NOT NULL column matches a primitive field, and the rest match String or boxed
        // fields. Changing a column's nullability or type must be mirrored in Properties, in both
        // bindValues and in both readEntity methods.
        db.execSQL("CREATE TABLE " + constraint + "\"NSSECRET_IMCOMM_NORMAL_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"TERMINAL_TYPE\" INTEGER NOT NULL ," + // 2: terminalType
                "\"ACCOUNTID\" INTEGER NOT NULL ," + // 3: accountid
                "\"SKEY\" TEXT," + // 4: skey
                "\"MSGID\" INTEGER NOT NULL UNIQUE ," + // 5: msgid
                "\"TIME\" INTEGER NOT NULL ," + // 6: time
                "\"RECEIVE_TIME\" INTEGER NOT NULL ," + // 7: receiveTime
                "\"LOCALSEQ\" INTEGER NOT NULL ," + // 8: localseq
                "\"SENDER\" INTEGER NOT NULL ," + // 9: sender
                "\"SENDERNAME\" TEXT," + // 10: sendername
                "\"SESSION_ID\" INTEGER NOT NULL ," + // 11: sessionId
                "\"RECEIVERNAME\" TEXT," + // 12: receivername
                "\"OWN_THREAD_ID\" INTEGER NOT NULL ," + // 13: ownThreadId
                "\"RECEIVER\" INTEGER NOT NULL ," + // 14: receiver
                "\"ISGROUP\" INTEGER NOT NULL ," + // 15: isgroup
                "\"MIME\" TEXT," + // 16: mime
                "\"PRIMSG\" INTEGER NOT NULL ," + // 17: primsg
                "\"ENCRYPT\" INTEGER NOT NULL ," + // 18: encrypt
                "\"EXTEND\" TEXT," + // 19: extend
                "\"CONTENT\" TEXT," + // 20: content
                "\"SEND_STATUS\" INTEGER NOT NULL ," + // 21: send_status
                "\"BOX_TYPE\" INTEGER NOT NULL ," + // 22: box_type
                "\"READ_STATUS\" INTEGER NOT NULL ," + // 23: read_status
                "\"EXTEND1\" TEXT," + // 24: extend1
                "\"EXTEND2\" TEXT," + // 25: extend2
                "\"EXTEND3\" TEXT," + // 26: extend3
                "\"EXTEND4\" TEXT," + // 27: extend4
                "\"EXTEND5\" TEXT," + // 28: extend5
                "\"EXTEND6\" TEXT," + // 29: extend6
                "\"EXTEND7\" TEXT," + // 30: extend7
                "\"EXTEND8\" TEXT," + // 31: extend8
                "\"EXTEND9\" TEXT," + // 32: extend9
                "\"EXTEND10\" INTEGER," + // 33: extend10
                "\"EXTEND11\" INTEGER," + // 34: extend11
                "\"EXTEND12\" INTEGER," + // 35: extend12
                "\"EXTEND13\" INTEGER," + // 36: extend13
                "\"EXTEND14\" INTEGER," + // 37: extend14
                "\"EXTEND15\" INTEGER," + // 38: extend15
                "\"EXTEND16\" INTEGER," + // 39: extend16
                "\"EXTEND17\" INTEGER," + // 40: extend17
                "\"EXTEND18\" INTEGER," + // 41: extend18
                "\"EXTEND19\" INTEGER," + // 42: extend19
                "\"EXTEND20\" INTEGER," + // 43: extend20
                "\"EXTEND21\" INTEGER," + // 44: extend21
                "\"EXTEND22\" INTEGER," + // 45: extend22
                "\"EXTEND23\" TEXT," + // 46: extend23
                "\"EXTEND24\" TEXT," + // 47: extend24
                "\"EXTEND25\" TEXT," + // 48: extend25
                "\"EXTEND26\" TEXT," + // 49: extend26
                "\"EXTEND27\" TEXT," + // 50: extend27
                "\"LOCALPATH\" TEXT," + // 51: localpath
                "\"MESSAGEBODYTYPE\" INTEGER NOT NULL ," + // 52: messagebodytype
                "\"DURATION\" TEXT," + // 53: duration
                "\"ISPLAY\" INTEGER NOT NULL ," + // 54: isplay
                "\"ISREAD\" INTEGER NOT NULL ," + // 55: isread
                "\"MESSAGESTATE\" INTEGER NOT NULL ," + // 56: messagestate
                "\"THUMBNAILLOCALPATH\" TEXT," + // 57: thumbnaillocalpath
                "\"THUMBNAILREMOTEPATH\" TEXT," + // 58: thumbnailremotepath
                "\"FILENAME\" TEXT," + // 59: filename
                "\"FILELENGTH\" TEXT," + // 60: filelength
                "\"REMOTEPATH\" TEXT," + // 61: remotepath
                "\"MEDIADOWNLOADSTATUS\" INTEGER NOT NULL ," + // 62: mediadownloadstatus
                "\"PROGRESS\" REAL NOT NULL ," + // 63: progress
                "\"LOADEDSIZE\" INTEGER NOT NULL ," + // 64: loadedsize
                "\"OTHER_IS_READ\" INTEGER NOT NULL ," + // 65: otherIsRead
                "\"FILE_IS_READ\" INTEGER NOT NULL ," + // 66: fileIsRead
                "\"IS_SERVER_READ\" INTEGER NOT NULL );"); // 67: isServerRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error. With false, dropping a table that
        // does not exist throws. Dropping removes every stored message row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NSSECRET_IMCOMM_NORMAL_MESSAGE\"";
        db.execSQL(sql);
    }

    /**
     * Fills a reusable greenDAO statement whose parameters follow the table's column order, using
     * 1-based indexes. Primitive fields are always bound. Nullable fields are bound only when
     * non-null, and an unbound parameter is NULL in SQLite. This overload and the SQLiteStatement
     * overload below must stay identical in order and logic, because the library picks between
     * them by statement type.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NSSecretIMCommNormalMessage entity) {
        // Prepared statements keep earlier bindings until cleared. Without this, a null field
        // skipped below would silently inherit the value bound for the previous entity written
        // with the same cached statement.
        stmt.clearBindings();
 
        // Index 1 is "_id". A negative id leaves the parameter unbound, so it is NULL and SQLite
        // assigns the next AUTOINCREMENT row id. Any id of 0 or more is written as given. For
        // example, -1 yields a new generated id, while 7 writes or targets row 7.
        if (entity.getId() >=0) {
            stmt.bindLong(1, entity.getId());
        }
        // From here on, bind index = property ordinal + 1. For example, Type is ordinal 1, so it
        // binds at index 2.
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getTerminalType());
        stmt.bindLong(4, entity.getAccountid());
 
        // SKEY is nullable text. A null skey leaves index 5 NULL after clearBindings, and
        // readEntity turns it back into null.
        String skey = entity.getSkey();
        if (skey != null) {
            stmt.bindString(5, skey);
        }
        // Always bound, because MSGID is NOT NULL. With the column's UNIQUE constraint, this value
        // decides whether an insert collides with an existing row.
        stmt.bindLong(6, entity.getMsgid());
        stmt.bindLong(7, entity.getTime());
        stmt.bindLong(8, entity.getReceiveTime());
        stmt.bindLong(9, entity.getLocalseq());
        stmt.bindLong(10, entity.getSender());
 
        String sendername = entity.getSendername();
        if (sendername != null) {
            stmt.bindString(11, sendername);
        }
        // SESSION_ID and the other long fields are bound directly from primitives. None of them
        // can be NULL, so unset values are stored as the field's default of 0.
        stmt.bindLong(12, entity.getSessionId());
 
        String receivername = entity.getReceivername();
        if (receivername != null) {
            stmt.bindString(13, receivername);
        }
        stmt.bindLong(14, entity.getOwnThreadId());
        stmt.bindLong(15, entity.getReceiver());
        stmt.bindLong(16, entity.getIsgroup());
 
        String mime = entity.getMime();
        if (mime != null) {
            stmt.bindString(17, mime);
        }
        stmt.bindLong(18, entity.getPrimsg());
        stmt.bindLong(19, entity.getEncrypt());
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(20, extend);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(21, content);
        }
        stmt.bindLong(22, entity.getSend_status());
        stmt.bindLong(23, entity.getBox_type());
        stmt.bindLong(24, entity.getRead_status());
 
        String extend1 = entity.getExtend1();
        if (extend1 != null) {
            stmt.bindString(25, extend1);
        }
 
        String extend2 = entity.getExtend2();
        if (extend2 != null) {
            stmt.bindString(26, extend2);
        }
 
        String extend3 = entity.getExtend3();
        if (extend3 != null) {
            stmt.bindString(27, extend3);
        }
 
        String extend4 = entity.getExtend4();
        if (extend4 != null) {
            stmt.bindString(28, extend4);
        }
 
        String extend5 = entity.getExtend5();
        if (extend5 != null) {
            stmt.bindString(29, extend5);
        }
 
        String extend6 = entity.getExtend6();
        if (extend6 != null) {
            stmt.bindString(30, extend6);
        }
 
        String extend7 = entity.getExtend7();
        if (extend7 != null) {
            stmt.bindString(31, extend7);
        }
 
        String extend8 = entity.getExtend8();
        if (extend8 != null) {
            stmt.bindString(32, extend8);
        }
 
        String extend9 = entity.getExtend9();
        if (extend9 != null) {
            stmt.bindString(33, extend9);
        }
 
        // Unboxing happens inside bindLong only after the null check, so a null Long never reaches
        // it. Removing the check would throw NullPointerException for entities whose extend10 is
        // unset.
        Long extend10 = entity.getExtend10();
        if (extend10 != null) {
            stmt.bindLong(34, extend10);
        }
 
        Long extend11 = entity.getExtend11();
        if (extend11 != null) {
            stmt.bindLong(35, extend11);
        }
 
        // The Integer is unboxed and widened to long for bindLong. Integer columns have no
        // separate int binder in this API.
        Integer extend12 = entity.getExtend12();
        if (extend12 != null) {
            stmt.bindLong(36, extend12);
        }
 
        Integer extend13 = entity.getExtend13();
        if (extend13 != null) {
            stmt.bindLong(37, extend13);
        }
 
        Integer extend14 = entity.getExtend14();
        if (extend14 != null) {
            stmt.bindLong(38, extend14);
        }
 
        Integer extend15 = entity.getExtend15();
        if (extend15 != null) {
            stmt.bindLong(39, extend15);
        }
 
        Integer extend16 = entity.getExtend16();
        if (extend16 != null) {
            stmt.bindLong(40, extend16);
        }
 
        Integer extend17 = entity.getExtend17();
        if (extend17 != null) {
            stmt.bindLong(41, extend17);
        }
 
        Long extend18 = entity.getExtend18();
        if (extend18 != null) {
            stmt.bindLong(42, extend18);
        }
 
        Long extend19 = entity.getExtend19();
        if (extend19 != null) {
            stmt.bindLong(43, extend19);
        }
 
        Long extend20 = entity.getExtend20();
        if (extend20 != null) {
            stmt.bindLong(44, extend20);
        }
 
        Long extend21 = entity.getExtend21();
        if (extend21 != null) {
            stmt.bindLong(45, extend21);
        }
 
        Long extend22 = entity.getExtend22();
        if (extend22 != null) {
            stmt.bindLong(46, extend22);
        }
 
        String extend23 = entity.getExtend23();
        if (extend23 != null) {
            stmt.bindString(47, extend23);
        }
 
        String extend24 = entity.getExtend24();
        if (extend24 != null) {
            stmt.bindString(48, extend24);
        }
 
        String extend25 = entity.getExtend25();
        if (extend25 != null) {
            stmt.bindString(49, extend25);
        }
 
        String extend26 = entity.getExtend26();
        if (extend26 != null) {
            stmt.bindString(50, extend26);
        }
 
        String extend27 = entity.getExtend27();
        if (extend27 != null) {
            stmt.bindString(51, extend27);
        }
 
        String localpath = entity.getLocalpath();
        if (localpath != null) {
            stmt.bindString(52, localpath);
        }
        // MESSAGEBODYTYPE sits at bind index 53, between the nullable localpath (52) and duration
        // (54). Its position must stay in step with offset+52 in readEntity.
        stmt.bindLong(53, entity.getMessagebodytype());
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(54, duration);
        }
        stmt.bindLong(55, entity.getIsplay());
        stmt.bindLong(56, entity.getIsread());
        stmt.bindLong(57, entity.getMessagestate());
 
        String thumbnaillocalpath = entity.getThumbnaillocalpath();
        if (thumbnaillocalpath != null) {
            stmt.bindString(58, thumbnaillocalpath);
        }
 
        String thumbnailremotepath = entity.getThumbnailremotepath();
        if (thumbnailremotepath != null) {
            stmt.bindString(59, thumbnailremotepath);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(60, filename);
        }
 
        String filelength = entity.getFilelength();
        if (filelength != null) {
            stmt.bindString(61, filelength);
        }
 
        String remotepath = entity.getRemotepath();
        if (remotepath != null) {
            stmt.bindString(62, remotepath);
        }
        stmt.bindLong(63, entity.getMediadownloadstatus());
        // The float progress widens to double here. The REAL column stores it, and readEntity
        // narrows it back with getFloat.
        stmt.bindDouble(64, entity.getProgress());
        stmt.bindLong(65, entity.getLoadedsize());
        stmt.bindLong(66, entity.getOtherIsRead());
        stmt.bindLong(67, entity.getFileIsRead());
        // The last parameter, index 68, matches ordinal 67 and the 68th column. An entity with
        // every nullable field null still binds all primitive indexes from 2 to 68.
        stmt.bindLong(68, entity.getIsServerRead());
    }

    /**
     * Same binding sequence as the DatabaseStatement overload above, but for a raw Android
     * SQLiteStatement. Any change to indexes or null handling must be made identically in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NSSecretIMCommNormalMessage entity) {
        // Clearing stops stale values from the previous entity carrying over into nullable
        // parameters that are skipped below.
        stmt.clearBindings();
 
        // A negative id leaves "_id" NULL so SQLite generates it, and a non-negative id is written
        // explicitly. This matches the other overload.
        if (entity.getId() >=0) {
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getTerminalType());
        stmt.bindLong(4, entity.getAccountid());
 
        String skey = entity.getSkey();
        if (skey != null) {
            stmt.bindString(5, skey);
        }
        stmt.bindLong(6, entity.getMsgid());
        stmt.bindLong(7, entity.getTime());
        stmt.bindLong(8, entity.getReceiveTime());
        stmt.bindLong(9, entity.getLocalseq());
        stmt.bindLong(10, entity.getSender());
 
        String sendername = entity.getSendername();
        if (sendername != null) {
            stmt.bindString(11, sendername);
        }
        stmt.bindLong(12, entity.getSessionId());
 
        String receivername = entity.getReceivername();
        if (receivername != null) {
            stmt.bindString(13, receivername);
        }
        stmt.bindLong(14, entity.getOwnThreadId());
        stmt.bindLong(15, entity.getReceiver());
        stmt.bindLong(16, entity.getIsgroup());
 
        String mime = entity.getMime();
        if (mime != null) {
            stmt.bindString(17, mime);
        }
        stmt.bindLong(18, entity.getPrimsg());
        stmt.bindLong(19, entity.getEncrypt());
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(20, extend);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(21, content);
        }
        stmt.bindLong(22, entity.getSend_status());
        stmt.bindLong(23, entity.getBox_type());
        stmt.bindLong(24, entity.getRead_status());
 
        String extend1 = entity.getExtend1();
        if (extend1 != null) {
            stmt.bindString(25, extend1);
        }
 
        String extend2 = entity.getExtend2();
        if (extend2 != null) {
            stmt.bindString(26, extend2);
        }
 
        String extend3 = entity.getExtend3();
        if (extend3 != null) {
            stmt.bindString(27, extend3);
        }
 
        String extend4 = entity.getExtend4();
        if (extend4 != null) {
            stmt.bindString(28, extend4);
        }
 
        String extend5 = entity.getExtend5();
        if (extend5 != null) {
            stmt.bindString(29, extend5);
        }
 
        String extend6 = entity.getExtend6();
        if (extend6 != null) {
            stmt.bindString(30, extend6);
        }
 
        String extend7 = entity.getExtend7();
        if (extend7 != null) {
            stmt.bindString(31, extend7);
        }
 
        String extend8 = entity.getExtend8();
        if (extend8 != null) {
            stmt.bindString(32, extend8);
        }
 
        String extend9 = entity.getExtend9();
        if (extend9 != null) {
            stmt.bindString(33, extend9);
        }
 
        Long extend10 = entity.getExtend10();
        if (extend10 != null) {
            stmt.bindLong(34, extend10);
        }
 
        Long extend11 = entity.getExtend11();
        if (extend11 != null) {
            stmt.bindLong(35, extend11);
        }
 
        Integer extend12 = entity.getExtend12();
        if (extend12 != null) {
            stmt.bindLong(36, extend12);
        }
 
        Integer extend13 = entity.getExtend13();
        if (extend13 != null) {
            stmt.bindLong(37, extend13);
        }
 
        Integer extend14 = entity.getExtend14();
        if (extend14 != null) {
            stmt.bindLong(38, extend14);
        }
 
        Integer extend15 = entity.getExtend15();
        if (extend15 != null) {
            stmt.bindLong(39, extend15);
        }
 
        Integer extend16 = entity.getExtend16();
        if (extend16 != null) {
            stmt.bindLong(40, extend16);
        }
 
        Integer extend17 = entity.getExtend17();
        if (extend17 != null) {
            stmt.bindLong(41, extend17);
        }
 
        Long extend18 = entity.getExtend18();
        if (extend18 != null) {
            stmt.bindLong(42, extend18);
        }
 
        Long extend19 = entity.getExtend19();
        if (extend19 != null) {
            stmt.bindLong(43, extend19);
        }
 
        Long extend20 = entity.getExtend20();
        if (extend20 != null) {
            stmt.bindLong(44, extend20);
        }
 
        Long extend21 = entity.getExtend21();
        if (extend21 != null) {
            stmt.bindLong(45, extend21);
        }
 
        Long extend22 = entity.getExtend22();
        if (extend22 != null) {
            stmt.bindLong(46, extend22);
        }
 
        String extend23 = entity.getExtend23();
        if (extend23 != null) {
            stmt.bindString(47, extend23);
        }
 
        String extend24 = entity.getExtend24();
        if (extend24 != null) {
            stmt.bindString(48, extend24);
        }
 
        String extend25 = entity.getExtend25();
        if (extend25 != null) {
            stmt.bindString(49, extend25);
        }
 
        String extend26 = entity.getExtend26();
        if (extend26 != null) {
            stmt.bindString(50, extend26);
        }
 
        String extend27 = entity.getExtend27();
        if (extend27 != null) {
            stmt.bindString(51, extend27);
        }
 
        String localpath = entity.getLocalpath();
        if (localpath != null) {
            stmt.bindString(52, localpath);
        }
        stmt.bindLong(53, entity.getMessagebodytype());
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(54, duration);
        }
        stmt.bindLong(55, entity.getIsplay());
        stmt.bindLong(56, entity.getIsread());
        stmt.bindLong(57, entity.getMessagestate());
 
        String thumbnaillocalpath = entity.getThumbnaillocalpath();
        if (thumbnaillocalpath != null) {
            stmt.bindString(58, thumbnaillocalpath);
        }
 
        String thumbnailremotepath = entity.getThumbnailremotepath();
        if (thumbnailremotepath != null) {
            stmt.bindString(59, thumbnailremotepath);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(60, filename);
        }
 
        String filelength = entity.getFilelength();
        if (filelength != null) {
            stmt.bindString(61, filelength);
        }
 
        String remotepath = entity.getRemotepath();
        if (remotepath != null) {
            stmt.bindString(62, remotepath);
        }
        stmt.bindLong(63, entity.getMediadownloadstatus());
        // bindDouble receives the float widened to double, so getFloat on read returns exactly the
        // original float.
        stmt.bindDouble(64, entity.getProgress());
        stmt.bindLong(65, entity.getLoadedsize());
        stmt.bindLong(66, entity.getOtherIsRead());
        stmt.bindLong(67, entity.getFileIsRead());
        stmt.bindLong(68, entity.getIsServerRead());
    }

    /**
     * Reads the primary key from the first column of this entity's block in the cursor. offset is
     * where that block starts, so it is nonzero when the entity's columns follow other columns in
     * a joined query. getLong returns the key boxed as Long.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from 68 consecutive cursor columns starting at offset, using the
     * entity's all-fields constructor in ordinal order. Nullable columns are tested with isNull
     * first, because getLong and getInt give 0 for NULL and would otherwise turn a missing
     * extend10 into 0L. Primitive columns are read directly because the schema makes them NOT
     * NULL.
     */
    @Override
    public NSSecretIMCommNormalMessage readEntity(Cursor cursor, int offset) {
        // The constructor arguments are positional. Their order must match the entity
        // constructor's parameter order exactly, because swapping two adjacent long fields would
        // compile and silently exchange values such as sender and receiver.
        NSSecretIMCommNormalMessage entity = new NSSecretIMCommNormalMessage(
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getInt(offset + 2), // terminalType
            cursor.getLong(offset + 3), // accountid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // skey
            cursor.getLong(offset + 5), // msgid
            cursor.getLong(offset + 6), // time
            cursor.getLong(offset + 7), // receiveTime
            cursor.getLong(offset + 8), // localseq
            cursor.getLong(offset + 9), // sender
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sendername
            cursor.getLong(offset + 11), // sessionId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // receivername
            cursor.getLong(offset + 13), // ownThreadId
            cursor.getLong(offset + 14), // receiver
            cursor.getInt(offset + 15), // isgroup
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // mime
            cursor.getInt(offset + 17), // primsg
            cursor.getInt(offset + 18), // encrypt
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // extend
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // content
            cursor.getInt(offset + 21), // send_status
            cursor.getInt(offset + 22), // box_type
            cursor.getInt(offset + 23), // read_status
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // extend1
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // extend2
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // extend3
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // extend4
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // extend5
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // extend6
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // extend7
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // extend8
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // extend9
            cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33), // extend10
            cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34), // extend11
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // extend12
            cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36), // extend13
            cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37), // extend14
            cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38), // extend15
            cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // extend16
            cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40), // extend17
            cursor.isNull(offset + 41) ? null : cursor.getLong(offset + 41), // extend18
            cursor.isNull(offset + 42) ? null : cursor.getLong(offset + 42), // extend19
            cursor.isNull(offset + 43) ? null : cursor.getLong(offset + 43), // extend20
            cursor.isNull(offset + 44) ? null : cursor.getLong(offset + 44), // extend21
            cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45), // extend22
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // extend23
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // extend24
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // extend25
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // extend26
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // extend27
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // localpath
            cursor.getInt(offset + 52), // messagebodytype
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // duration
            cursor.getInt(offset + 54), // isplay
            cursor.getInt(offset + 55), // isread
            cursor.getInt(offset + 56), // messagestate
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // thumbnaillocalpath
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // thumbnailremotepath
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // filename
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // filelength
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // remotepath
            cursor.getInt(offset + 62), // mediadownloadstatus
            cursor.getFloat(offset + 63), // progress
            cursor.getLong(offset + 64), // loadedsize
            cursor.getInt(offset + 65), // otherIsRead
            cursor.getInt(offset + 66), // fileIsRead
            cursor.getInt(offset + 67) // isServerRead
        );
        // The cursor is neither moved nor closed here. The caller owns cursor position and
        // lifetime.
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place from the cursor instead of allocating a new one,
     * overwriting every field including id. It uses the same offsets and null tests as the
     * constructing readEntity above, so the two must change together.
     */
    @Override
    public void readEntity(Cursor cursor, NSSecretIMCommNormalMessage entity, int offset) {
        // The id is overwritten first, so after a refresh the instance carries the key of the row
        // it was loaded from.
        entity.setId(cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setTerminalType(cursor.getInt(offset + 2));
        entity.setAccountid(cursor.getLong(offset + 3));
        entity.setSkey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsgid(cursor.getLong(offset + 5));
        entity.setTime(cursor.getLong(offset + 6));
        entity.setReceiveTime(cursor.getLong(offset + 7));
        entity.setLocalseq(cursor.getLong(offset + 8));
        entity.setSender(cursor.getLong(offset + 9));
        entity.setSendername(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSessionId(cursor.getLong(offset + 11));
        entity.setReceivername(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOwnThreadId(cursor.getLong(offset + 13));
        entity.setReceiver(cursor.getLong(offset + 14));
        entity.setIsgroup(cursor.getInt(offset + 15));
        entity.setMime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPrimsg(cursor.getInt(offset + 17));
        entity.setEncrypt(cursor.getInt(offset + 18));
        entity.setExtend(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setContent(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSend_status(cursor.getInt(offset + 21));
        entity.setBox_type(cursor.getInt(offset + 22));
        entity.setRead_status(cursor.getInt(offset + 23));
        entity.setExtend1(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setExtend2(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setExtend3(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setExtend4(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setExtend5(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setExtend6(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setExtend7(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setExtend8(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setExtend9(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // The isNull test keeps a NULL EXTEND10 as a null Long on the entity. Without it, getLong
        // would return 0 and the refresh would replace null with 0L.
        entity.setExtend10(cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33));
        entity.setExtend11(cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34));
        entity.setExtend12(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setExtend13(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        entity.setExtend14(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
        entity.setExtend15(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        entity.setExtend16(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setExtend17(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        entity.setExtend18(cursor.isNull(offset + 41) ? null : cursor.getLong(offset + 41));
        entity.setExtend19(cursor.isNull(offset + 42) ? null : cursor.getLong(offset + 42));
        entity.setExtend20(cursor.isNull(offset + 43) ? null : cursor.getLong(offset + 43));
        entity.setExtend21(cursor.isNull(offset + 44) ? null : cursor.getLong(offset + 44));
        entity.setExtend22(cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45));
        entity.setExtend23(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setExtend24(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setExtend25(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setExtend26(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setExtend27(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setLocalpath(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setMessagebodytype(cursor.getInt(offset + 52));
        entity.setDuration(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setIsplay(cursor.getInt(offset + 54));
        entity.setIsread(cursor.getInt(offset + 55));
        entity.setMessagestate(cursor.getInt(offset + 56));
        entity.setThumbnaillocalpath(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setThumbnailremotepath(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setFilename(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setFilelength(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setRemotepath(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setMediadownloadstatus(cursor.getInt(offset + 62));
        // PROGRESS is read with getFloat, matching the float field and the bindDouble write, so a
        // stored 0.25f reads back as 0.25f.
        entity.setProgress(cursor.getFloat(offset + 63));
        entity.setLoadedsize(cursor.getLong(offset + 64));
        entity.setOtherIsRead(cursor.getInt(offset + 65));
        entity.setFileIsRead(cursor.getInt(offset + 66));
        entity.setIsServerRead(cursor.getInt(offset + 67));
     }
    
    /**
     * Called after an insert with the row id SQLite returned. Because "_id" is INTEGER PRIMARY
     * KEY, it is the rowid itself, so storing rowId in the entity makes its id equal the row's
     * key. For example, an entity inserted with id -1 that lands as row 42 ends up with id 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(NSSecretIMCommNormalMessage entity, long rowId) {
        // Writing the id back lets later updates and deletes on the same instance target the row
        // just inserted. Without it, a negative id would remain on the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns the entity's id boxed as Long. Because id is a primitive long, the result is null
     * only when the entity itself is null, and a never-inserted entity returns whatever id it
     * holds, such as -1.
     */
    @Override
    public Long getKey(NSSecretIMCommNormalMessage entity) {
        // The null check lets callers pass a null entity and get a null key instead of a
        // NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Does not report whether the entity has a key. Every call throws, so callers needing to
     * choose between insert and update must decide from the id value themselves.
     */
    @Override
    public boolean hasKey(NSSecretIMCommNormalMessage entity) {
        // Thrown unconditionally for any argument, including null.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true tells AbstractDao that entities of this type can take values back from the
     * database. That allows updateKeyAfterInsert to store the generated row id and
     * readEntity(cursor, entity, offset) to refresh an existing instance.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
