/*
 * Implements the DAO against a RoomDatabase with explicit SQL. The constructor builds one
 * insertion adapter per entity table and one reusable DELETE statement per event table, and each
 * DAO method then drives one of these. Every write runs inside a transaction that commits only if
 * the statement completes, so a failing batch leaves its table as it was. Every read runs a pooled
 * query, resolves column positions by name once, copies each cursor row into a fresh entity
 * object, and always closes the cursor and releases the query. All fields are final and set only
 * in the constructor, so every call shares the same adapters and statements.
 */
package com.obvivex.tordara.uaa.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.obvivex.tordara.uaa.db.entity.NSAppInfo;
import com.obvivex.tordara.uaa.db.entity.NSCustomEvent;
import com.obvivex.tordara.uaa.db.entity.NSErrorEvent;
import com.obvivex.tordara.uaa.db.entity.NSPageEvent;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class NSUAADao_Impl implements NSUAADao {
    // Database that every adapter, statement and query here runs against; it also supplies the
    // transactions used by the write methods.
    private final RoomDatabase __db;

    // Wraps the compiled INSERT OR REPLACE for page events together with its bind logic; built
    // once and reused by every insertPageEvent call.
    private final EntityInsertionAdapter __insertionAdapterOfNSPageEvent;

    private final EntityInsertionAdapter __insertionAdapterOfNSCustomEvent;

    private final EntityInsertionAdapter __insertionAdapterOfNSErrorEvent;

    private final EntityInsertionAdapter __insertionAdapterOfNSAppInfo;

    // Reusable compiled DELETE; a caller must acquire it before use and release it afterwards, as
    // clearPageEvent does in its finally block.
    private final SharedSQLiteStatement __preparedStmtOfClearPageEvent;

    private final SharedSQLiteStatement __preparedStmtOfClearCustomEvent;

    private final SharedSQLiteStatement __preparedStmtOfClearErrorEvent;

    public NSUAADao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNSPageEvent = new EntityInsertionAdapter<NSPageEvent>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL, so an object whose id is still 0
                // is stored without an explicit key, which SQLite fills in for an integer primary
                // key; an id of, say, 7 is written as 7 and replaces any existing row 7. The
                // placeholder order must match the bind positions 1 to 8 below.
                return "INSERT OR REPLACE INTO `NSPageEvent`(`id`,`appid`,`appversion`,`pageid`,`pagelable`,`starttime`,`endtime`,`sessionid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NSPageEvent value) {
                // The id is always bound, even when it is 0, because the nullif in the SQL is what
                // handles the unset case.
                stmt.bindLong(1, value.id);
                // Each nullable string column binds SQL NULL explicitly instead of passing null to
                // bindString.
                if (value.appid == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.appid);
                }
                if (value.appversion == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.appversion);
                }
                if (value.pageid == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.pageid);
                }
                if (value.pagelable == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.pagelable);
                }
                // Start and end times are primitive longs, so they are always bound and have no
                // null branch.
                stmt.bindLong(6, value.starttime);
                stmt.bindLong(7, value.endtime);
                if (value.sessionid == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.sessionid);
                }
            }
        };
        this.__insertionAdapterOfNSCustomEvent = new EntityInsertionAdapter<NSCustomEvent>(__db) {
            @Override
            public String createQuery() {
                // Same nullif(?, 0) handling of id as the page-event insert; here the columns are
                // eventid, eventlable, eventtype and the two times.
                return "INSERT OR REPLACE INTO `NSCustomEvent`(`id`,`appid`,`appversion`,`eventid`,`eventlable`,`eventtype`,`starttime`,`endtime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NSCustomEvent value) {
                stmt.bindLong(1, value.id);
                if (value.appid == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.appid);
                }
                if (value.appversion == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.appversion);
                }
                if (value.eventid == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.eventid);
                }
                if (value.eventlable == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.eventlable);
                }
                // eventtype is an int widened to long for binding, then read back with getInt when
                // loaded.
                stmt.bindLong(6, value.eventtype);
                stmt.bindLong(7, value.starttime);
                stmt.bindLong(8, value.endtime);
            }
        };
        this.__insertionAdapterOfNSErrorEvent = new EntityInsertionAdapter<NSErrorEvent>(__db) {
            @Override
            public String createQuery() {
                // Error events use the same id handling; memory is stored as text, and createtime
                // is the only numeric column besides id.
                return "INSERT OR REPLACE INTO `NSErrorEvent`(`id`,`appid`,`appversion`,`info`,`name`,`reason`,`memory`,`createtime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NSErrorEvent value) {
                stmt.bindLong(1, value.id);
                if (value.appid == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.appid);
                }
                if (value.appversion == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.appversion);
                }
                if (value.info == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.info);
                }
                if (value.name == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.name);
                }
                if (value.reason == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.reason);
                }
                // memory is a reference type here, so it can be null and binds NULL in that case.
                if (value.memory == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.memory);
                }
                // createtime is primitive and always bound.
                stmt.bindLong(8, value.createtime);
            }
        };
        this.__insertionAdapterOfNSAppInfo = new EntityInsertionAdapter<NSAppInfo>(__db) {
            @Override
            public String createQuery() {
                // No nullif wrapper in this statement: every column, appid included, is written
                // exactly as bound.
                return "INSERT OR REPLACE INTO `NSAppInfo`(`appid`,`apptype`,`clienttype`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NSAppInfo value) {
                // A null appid binds SQL NULL at position 1.
                if (value.appid == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.appid);
                }
                stmt.bindLong(2, value.apptype);
                stmt.bindLong(3, value.clienttype);
            }
        };
        // The DELETE has no parameters, so one compiled statement can serve every clearPageEvent
        // call.
        this.__preparedStmtOfClearPageEvent = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM nspageevent";
                return _query;
            }
        };
        this.__preparedStmtOfClearCustomEvent = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM nscustomevent";
                return _query;
            }
        };
        this.__preparedStmtOfClearErrorEvent = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM nserrorevent";
                return _query;
            }
        };
    }

    // The whole varargs batch goes through one transaction: if the third of five events fails to
    // insert, endTransaction runs without setTransactionSuccessful and none of the five remain.
    @Override
    public void insertPageEvent(NSPageEvent... pageEvents) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfNSPageEvent.insert(pageEvents);
            // Reached only when insert returned normally; without this mark, endTransaction rolls
            // the batch back.
            __db.setTransactionSuccessful();
        } finally {
            // In finally so the transaction is closed on both success and exception paths.
            __db.endTransaction();
        }
    }

    @Override
    public void insertCustomEvent(NSCustomEvent... customEvents) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfNSCustomEvent.insert(customEvents);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertErrorEvent(NSErrorEvent... errorEvents) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfNSErrorEvent.insert(errorEvents);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Same transaction pattern as the event inserts, applied to a single object.
    @Override
    public void insertAppInfo(NSAppInfo info) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfNSAppInfo.insert(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearPageEvent() {
        // The statement is acquired before the transaction starts and released in finally after
        // endTransaction, so it is handed back to the shared holder even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearPageEvent.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed; the count is discarded
            // because the method returns void.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearPageEvent.release(_stmt);
        }
    }

    @Override
    public void clearCustomEvent() {
        // Same acquire, transaction and release order as clearPageEvent, on the custom-event
        // table.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearCustomEvent.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearCustomEvent.release(_stmt);
        }
    }

    @Override
    public void clearErrorEvent() {
        // Same acquire, transaction and release order as clearPageEvent, on the error-event table.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearErrorEvent.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearErrorEvent.release(_stmt);
        }
    }

    @Override
    public List<NSPageEvent> loadAllPageEvent() {
        final String _sql = "SELECT * FROM nspageevent order by id asc";
        // Zero bind arguments because the SQL has no placeholders; the query object comes from a
        // pool and is released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once by name before the loop, and
            // getColumnIndexOrThrow throws if a column such as sessionid is absent from the table.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAppid = _cursor.getColumnIndexOrThrow("appid");
            final int _cursorIndexOfAppversion = _cursor.getColumnIndexOrThrow("appversion");
            final int _cursorIndexOfPageid = _cursor.getColumnIndexOrThrow("pageid");
            final int _cursorIndexOfPagelable = _cursor.getColumnIndexOrThrow("pagelable");
            final int _cursorIndexOfStarttime = _cursor.getColumnIndexOrThrow("starttime");
            final int _cursorIndexOfEndtime = _cursor.getColumnIndexOrThrow("endtime");
            final int _cursorIndexOfSessionid = _cursor.getColumnIndexOrThrow("sessionid");
            // Capacity is sized from the cursor's row count; an empty table yields an empty list,
            // never null.
            final List<NSPageEvent> _result = new ArrayList<NSPageEvent>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NSPageEvent _item;
                _item = new NSPageEvent();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                // getString returns null for a NULL column, so strings that were bound as NULL
                // come back as null.
                _item.appid = _cursor.getString(_cursorIndexOfAppid);
                _item.appversion = _cursor.getString(_cursorIndexOfAppversion);
                _item.pageid = _cursor.getString(_cursorIndexOfPageid);
                _item.pagelable = _cursor.getString(_cursorIndexOfPagelable);
                // Times are read with getLong, matching the bindLong used on insert.
                _item.starttime = _cursor.getLong(_cursorIndexOfStarttime);
                _item.endtime = _cursor.getLong(_cursorIndexOfEndtime);
                _item.sessionid = _cursor.getString(_cursorIndexOfSessionid);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, on both the normal and
            // exception paths.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<NSCustomEvent> loadAllCustomEvent() {
        final String _sql = "SELECT * FROM nscustomevent order by id asc";
        // Same pooled query, column lookup and row-copy pattern as loadAllPageEvent, for custom
        // events.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAppid = _cursor.getColumnIndexOrThrow("appid");
            final int _cursorIndexOfAppversion = _cursor.getColumnIndexOrThrow("appversion");
            final int _cursorIndexOfEventid = _cursor.getColumnIndexOrThrow("eventid");
            final int _cursorIndexOfEventlable = _cursor.getColumnIndexOrThrow("eventlable");
            final int _cursorIndexOfEventtype = _cursor.getColumnIndexOrThrow("eventtype");
            final int _cursorIndexOfStarttime = _cursor.getColumnIndexOrThrow("starttime");
            final int _cursorIndexOfEndtime = _cursor.getColumnIndexOrThrow("endtime");
            final List<NSCustomEvent> _result = new ArrayList<NSCustomEvent>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NSCustomEvent _item;
                _item = new NSCustomEvent();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.appid = _cursor.getString(_cursorIndexOfAppid);
                _item.appversion = _cursor.getString(_cursorIndexOfAppversion);
                _item.eventid = _cursor.getString(_cursorIndexOfEventid);
                _item.eventlable = _cursor.getString(_cursorIndexOfEventlable);
                // eventtype is read as an int, the width of the entity field.
                _item.eventtype = _cursor.getInt(_cursorIndexOfEventtype);
                _item.starttime = _cursor.getLong(_cursorIndexOfStarttime);
                _item.endtime = _cursor.getLong(_cursorIndexOfEndtime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<NSErrorEvent> loadAllErrorEvent() {
        final String _sql = "SELECT * FROM nserrorevent order by id asc";
        // Same pattern as the other event loads; every column except id and createtime is read as
        // a string.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAppid = _cursor.getColumnIndexOrThrow("appid");
            final int _cursorIndexOfAppversion = _cursor.getColumnIndexOrThrow("appversion");
            final int _cursorIndexOfInfo = _cursor.getColumnIndexOrThrow("info");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
            final int _cursorIndexOfMemory = _cursor.getColumnIndexOrThrow("memory");
            final int _cursorIndexOfCreatetime = _cursor.getColumnIndexOrThrow("createtime");
            final List<NSErrorEvent> _result = new ArrayList<NSErrorEvent>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NSErrorEvent _item;
                _item = new NSErrorEvent();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.appid = _cursor.getString(_cursorIndexOfAppid);
                _item.appversion = _cursor.getString(_cursorIndexOfAppversion);
                _item.info = _cursor.getString(_cursorIndexOfInfo);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.reason = _cursor.getString(_cursorIndexOfReason);
                _item.memory = _cursor.getString(_cursorIndexOfMemory);
                // createtime is read with getLong, matching the bindLong on insert.
                _item.createtime = _cursor.getLong(_cursorIndexOfCreatetime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<NSAppInfo> loadAllAppInfo() {
        // Unlike the event loads there is no ORDER BY, so callers must not rely on the row order.
        final String _sql = "SELECT * FROM nsappinfo";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfAppid = _cursor.getColumnIndexOrThrow("appid");
            final int _cursorIndexOfApptype = _cursor.getColumnIndexOrThrow("apptype");
            final int _cursorIndexOfClienttype = _cursor.getColumnIndexOrThrow("clienttype");
            // An empty app-info table returns an empty list.
            final List<NSAppInfo> _result = new ArrayList<NSAppInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NSAppInfo _item;
                _item = new NSAppInfo();
                _item.appid = _cursor.getString(_cursorIndexOfAppid);
                _item.apptype = _cursor.getInt(_cursorIndexOfApptype);
                _item.clienttype = _cursor.getInt(_cursorIndexOfClienttype);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
