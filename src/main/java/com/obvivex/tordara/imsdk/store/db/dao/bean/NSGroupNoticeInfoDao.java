package com.obvivex.tordara.imsdk.store.db.dao.bean;

import android.database.Cursor;

import com.obvivex.tordara.db.bean.NSDaoSession;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSMessageSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NSGROUP_NOTICE_INFO", keyed by the server's notice id.
 */
public class NSGroupNoticeInfoDao extends AbstractDao<NSGroupNoticeInfo, String> {

    public static final String TABLENAME = "NSGROUP_NOTICE_INFO";

    /**
     * Properties of entity NSGroupNoticeInfo; the first argument is the column position.
     */
    public static class Properties {
        public final static Property Noticeid = new Property(0, String.class, "noticeid", true, "NOTICEID");
        public final static Property Groupid = new Property(1, long.class, "groupid", false, "GROUPID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Sender = new Property(4, long.class, "sender", false, "SENDER");
        public final static Property Sendername = new Property(5, String.class, "sendername", false, "SENDERNAME");
        public final static Property Noticetime = new Property(6, long.class, "noticetime", false, "NOTICETIME");
        public final static Property Readcnt = new Property(7, int.class, "readcnt", false, "READCNT");
        public final static Property Unreadcnt = new Property(8, int.class, "unreadcnt", false, "UNREADCNT");
        public final static Property Isread = new Property(9, int.class, "isread", false, "ISREAD");
    }

    public NSGroupNoticeInfoDao(DaoConfig config) {
        super(config);
    }

    public NSGroupNoticeInfoDao(DaoConfig config, NSDaoSession daoSession, NSMessageSession messageSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NSGROUP_NOTICE_INFO\" (" +
                "\"NOTICEID\" TEXT PRIMARY KEY NOT NULL ," + // 0: noticeid
                "\"GROUPID\" INTEGER NOT NULL ," + // 1: groupid
                "\"TITLE\" TEXT," + // 2: title
                "\"CONTENT\" TEXT," + // 3: content
                "\"SENDER\" INTEGER NOT NULL ," + // 4: sender
                "\"SENDERNAME\" TEXT," + // 5: sendername
                "\"NOTICETIME\" INTEGER NOT NULL ," + // 6: noticetime
                "\"READCNT\" INTEGER NOT NULL ," + // 7: readcnt
                "\"UNREADCNT\" INTEGER NOT NULL ," + // 8: unreadcnt
                "\"ISREAD\" INTEGER NOT NULL );"); // 9: isread
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NSGROUP_NOTICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NSGroupNoticeInfo entity) {
        stmt.clearBindings();
        String noticeid = entity.getNoticeid();
        if (noticeid != null) {
            stmt.bindString(1, noticeid);
        }
        stmt.bindLong(2, entity.getGroupid());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getSender());
        String sendername = entity.getSendername();
        if (sendername != null) {
            stmt.bindString(6, sendername);
        }
        stmt.bindLong(7, entity.getNoticetime());
        stmt.bindLong(8, entity.getReadcnt());
        stmt.bindLong(9, entity.getUnreadcnt());
        stmt.bindLong(10, entity.getIsread());
    }

    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, NSGroupNoticeInfo entity) {
        stmt.clearBindings();
        String noticeid = entity.getNoticeid();
        if (noticeid != null) {
            stmt.bindString(1, noticeid);
        }
        stmt.bindLong(2, entity.getGroupid());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getSender());
        String sendername = entity.getSendername();
        if (sendername != null) {
            stmt.bindString(6, sendername);
        }
        stmt.bindLong(7, entity.getNoticetime());
        stmt.bindLong(8, entity.getReadcnt());
        stmt.bindLong(9, entity.getUnreadcnt());
        stmt.bindLong(10, entity.getIsread());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public NSGroupNoticeInfo readEntity(Cursor cursor, int offset) {
        return new NSGroupNoticeInfo(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // noticeid
                cursor.getLong(offset + 1), // groupid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
                cursor.getLong(offset + 4), // sender
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sendername
                cursor.getLong(offset + 6), // noticetime
                cursor.getInt(offset + 7), // readcnt
                cursor.getInt(offset + 8), // unreadcnt
                cursor.getInt(offset + 9) // isread
        );
    }

    @Override
    public void readEntity(Cursor cursor, NSGroupNoticeInfo entity, int offset) {
        entity.setNoticeid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGroupid(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSender(cursor.getLong(offset + 4));
        entity.setSendername(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNoticetime(cursor.getLong(offset + 6));
        entity.setReadcnt(cursor.getInt(offset + 7));
        entity.setUnreadcnt(cursor.getInt(offset + 8));
        entity.setIsread(cursor.getInt(offset + 9));
    }

    @Override
    protected final String updateKeyAfterInsert(NSGroupNoticeInfo entity, long rowId) {
        return entity.getNoticeid();
    }

    @Override
    public String getKey(NSGroupNoticeInfo entity) {
        if (entity != null) {
            return entity.getNoticeid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NSGroupNoticeInfo entity) {
        return entity.getNoticeid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
