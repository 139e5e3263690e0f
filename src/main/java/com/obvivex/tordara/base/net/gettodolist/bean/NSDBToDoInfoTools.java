package com.obvivex.tordara.base.net.gettodolist.bean;

import android.database.Cursor;

import com.obvivex.tordara.base.db.dao.helper.NSSDKDaoHelper;
import com.obvivex.tordara.base.db.dao.helper.NSSDKDaoMasterHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * Singleton helper over the to-do table that registers itself with the DAO master helper when it
 * is built.
 */
public class NSDBToDoInfoTools extends NSSDKDaoHelper<NSToDoInfo> {

    private static NSDBToDoInfoTools mInstance = null;

    private NSDBToDoInfoTools() {
        NSSDKDaoMasterHelper.getInstance().addCrudHelper(this);
    }

    /**
     * A new instance is also built when the DAO is null, so the helper is rebuilt after resetDao
     * or a DAO reset.
     */
    public static NSDBToDoInfoTools getInstance() {
        if (mInstance == null) {
            synchronized (NSDBToDoInfoTools.class) {
                mInstance = new NSDBToDoInfoTools();
            }
        }

        if (mInstance.getDao() == null) {
            synchronized (NSDBToDoInfoTools.class) {
                mInstance = new NSDBToDoInfoTools();
            }
        }
        return mInstance;
    }


    @Override
    protected AbstractDao initDao() {
        return NSSDKDaoMasterHelper.getInstance().getDao(NSToDoInfo.class);
    }

    @Override
    public void resetDao() {
        mInstance = null;
    }


    public List<NSToDoInfo> queryToDoInfoById(String id) {
        return query(NSToDoInfoDao.Properties.Todoid.eq(id));
    }

    /**
     * Returns one entry per distinct app id and name pair, or an empty list when the table is
     * empty.
     */
    public List<NSToDoTypeInfo> queryAppTypeInfo() {
        String mSql = "SELECT DISTINCT " + NSToDoInfoDao.Properties.Appid.name + "," + NSToDoInfoDao.Properties.Appname.name + " FROM NSTO_DO_INFO";
        List<NSToDoTypeInfo> todoTypeList = new ArrayList<NSToDoTypeInfo>();

        Cursor mCursor = getDao().getDatabase().rawQuery(mSql, null);

        try {
            if (mCursor.moveToFirst()) {
                do {
                    NSToDoTypeInfo info = new NSToDoTypeInfo();
                    info.setAppId(mCursor.getString(0));
                    info.setAppName(mCursor.getString(1));
                    todoTypeList.add(info);
                } while (mCursor.moveToNext());
            }
        } finally {
            mCursor.close();
        }
        return todoTypeList;
    }

    /**
     * Counts rows for the app whose read flag is 0; the value is 0 when no row matches.
     */
    public int queryUnreadNumberByAppId(String id) {
        String mSql = "SELECT COUNT(*) FROM NSTO_DO_INFO WHERE " + NSToDoInfoDao.Properties.Appid.name + " = ? AND " + NSToDoInfoDao.Properties.Isread.name + " = 0 ";
        Cursor mCursor = getDao().getDatabase().rawQuery(mSql, new String[]{String.valueOf(id)});
        int count = 0;
        try {
            if (mCursor.moveToFirst()) {
                do {
                    count = mCursor.getInt(0);
                } while (mCursor.moveToNext());
            }
        } finally {
            mCursor.close();
        }
        return count;
    }


    /**
     * A null or empty id marks every row read, not just one app's rows.
     */
    public void updateReaded(String id) {
        if (id == null || id.equals("")) {
            String mSql = "UPDATE NSTO_DO_INFO SET " + NSToDoInfoDao.Properties.Isread.name + " = 1 ";
            getDao().getDatabase().execSQL(mSql);
        } else {
            String mSql = "UPDATE NSTO_DO_INFO SET " + NSToDoInfoDao.Properties.Isread.name + " = 1 WHERE " + NSToDoInfoDao.Properties.Appid.name + " = ?";
            getDao().getDatabase().execSQL(mSql, new Object[]{id});
        }
    }

    /**
     * Builds "appid = ? OR ..." with one placeholder per id, so 2 ids give two clauses.
     */
    public void updateReaded(ArrayList<String> ids) {
        StringBuffer buffer = new StringBuffer();
        List<String> args = new ArrayList<String>();
        int size = ids.size();
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.get(i);
            args.add(String.valueOf(id));
            if (i < size - 1) {
                buffer.append(NSToDoInfoDao.Properties.Appid.name).append("= ? OR ");
            } else {
                buffer.append(NSToDoInfoDao.Properties.Appid.name).append("= ? ");
            }
        }

        String mSql = "UPDATE NSTO_DO_INFO SET " + NSToDoInfoDao.Properties.Isread.name + " = 1 WHERE " + buffer.toString();
        getDao().getDatabase().execSQL(mSql, args.toArray());
    }

    /**
     * Rows whose timestamp is at or before the given value are deleted, so the boundary row goes
     * too.
     */
    public void deleteLeTimestamp(long timestamp) {
        String mSql = "DELETE FROM NSTO_DO_INFO WHERE " + NSToDoInfoDao.Properties.Timestamp.name + " <= " + timestamp;
        getDao().getDatabase().execSQL(mSql);
    }

}
