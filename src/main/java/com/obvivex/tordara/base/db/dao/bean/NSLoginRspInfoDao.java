/*
 * Maps NSLoginRspInfo objects to rows of the NSLOGIN_RSP_INFO table through greenDAO's
 * AbstractDao, using the loginid string as the key. createTable and dropTable manage the schema.
 * The bindValues overloads write an entity's three fields into a statement, and readKey and
 * readEntity turn a cursor row back into a key or an object. Property ordinals, CREATE TABLE
 * column order, bind positions minus one and cursor offsets all describe the same three columns,
 * so they must change together.
 */
package com.obvivex.tordara.base.db.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.db.bean.NSDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 登录返回的信息表，通用，
 * DAO for table "NSLOGIN_RSP_INFO".
*/
public class NSLoginRspInfoDao extends AbstractDao<NSLoginRspInfo, String> {

    public static final String TABLENAME = "NSLOGIN_RSP_INFO";

    /**
     * Properties of entity NSLoginRspInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set makes loginid the row identity, read by getKey,
         * readKey and updateKeyAfterInsert.
         */
        public final static Property Loginid = new Property(0, String.class, "loginid", true, "LOGINID");
        public final static Property Password = new Property(1, String.class, "password", false, "PASSWORD");
        public final static Property LoginRspContent = new Property(2, String.class, "loginRspContent", false, "LOGIN_RSP_CONTENT");
    }


    public NSLoginRspInfoDao(DaoConfig config) {
        super(config);
    }
    
    public NSLoginRspInfoDao(DaoConfig config, NSDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NSLOGIN_RSP_INFO\" (" +
                "\"LOGINID\" TEXT PRIMARY KEY NOT NULL ," + // 0: loginid
                "\"PASSWORD\" TEXT," + // 1: password
                "\"LOGIN_RSP_CONTENT\" TEXT);"); // 2: loginRspContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NSLOGIN_RSP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NSLoginRspInfo entity) {
        // Cleared first because a statement can be reused across entities; without this, a null
        // field would keep the previous entity's value instead of binding SQL NULL.
        stmt.clearBindings();
 
        String loginid = entity.getLoginid();
        if (loginid != null) {
            // Bind positions are one-based, one above the property ordinal: loginid, ordinal 0,
            // goes to position 1.
            stmt.bindString(1, loginid);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }
 
        String loginRspContent = entity.getLoginRspContent();
        if (loginRspContent != null) {
            stmt.bindString(3, loginRspContent);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NSLoginRspInfo entity) {
        // Same binding as the DatabaseStatement overload, but on Android's SQLiteStatement; both
        // must stay in step.
        stmt.clearBindings();
 
        String loginid = entity.getLoginid();
        if (loginid != null) {
            stmt.bindString(1, loginid);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }
 
        String loginRspContent = entity.getLoginRspContent();
        if (loginRspContent != null) {
            stmt.bindString(3, loginRspContent);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; with offset 4 the key comes from
        // column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NSLoginRspInfo readEntity(Cursor cursor, int offset) {
        NSLoginRspInfo entity = new NSLoginRspInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // loginid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // password
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // loginRspContent
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NSLoginRspInfo entity, int offset) {
        // Fills an existing object through its setters, reading the same columns as the
        // constructor path; a NULL column sets the field to null.
        entity.setLoginid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPassword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLoginRspContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(NSLoginRspInfo entity, long rowId) {
        // The key is the loginid string, so rowId is ignored and the entity's own id is returned.
        return entity.getLoginid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(NSLoginRspInfo entity) {
        if(entity != null) {
            return entity.getLoginid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(NSLoginRspInfo entity) {
        // Dereferences the entity, so it must be non-null; a null loginid counts as having no key.
        return entity.getLoginid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
