/*
 * Base for the IM store helpers, built on NSDaoHelper. initDAO opens the database through
 * NSIMDaoMaster.DevOpenHelper, either encrypted with a password or plain, and hands the resulting
 * master to NSIMDaoMasterHelper. resetDao tears that down and clears this class's singleton and
 * dao, and initListener passes each listener to NSIMDaoMaster.
 */
package com.obvivex.tordara.imsdk.store.db.dao.helper;

import android.content.Context;

import com.obvivex.tordara.db.bean.NSIDao;
import com.obvivex.tordara.db.helper.GreenDaoContext;
import com.obvivex.tordara.db.helper.NSDaoHelper;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class NSIMDaoHelper<T> extends NSDaoHelper {

    public NSIMDaoHelper(){

    }


    /**
     * 声明一个单例对象
     */
    public static NSIMDaoHelper mInstance = null;

    /**
     * 获取单例
     * @return
     */
    public static NSIMDaoHelper getInstance() {
        if (mInstance == null) {
            synchronized (NSIMDaoHelper.class) {
                mInstance = new NSIMDaoHelper();
            }
        }
        return mInstance;
    }

    @Override
    protected AbstractDao initDao() {
        // The base supplies no DAO; subclasses such as NSGroupSqlManager return their own.
        return null;
    }

    /**
     * 重置数据库
     */
    @Override
    public void resetDao() {
        // Sets the inherited flag before releasing the master and the DAO; initDAO clears it
        // again.
        resetDao = true;
        NSIMDaoMasterHelper.getInstance().resetDAO();
        NSIMDaoMaster.releaseBaseDaoMaster();
        mInstance = null;
        dao = null;
    }

    /**
     * 初始化listener
     * @param idaos
     */
    @Override
    public void initListener(NSIDao... idaos) {
        // Null or empty varargs are ignored.
        if (idaos == null) {
            return;
        }
        if (idaos.length <= 0) {
            return;
        }
        for (NSIDao idao : idaos) {
            NSIMDaoMaster.setIDaoListener(idao);
        }
    }

    /**
     * 初始化数据库
     * @param mContext
     * @param isEncrypted
     * @param databaseName
     * @param directorlyName
     * @param password
     */
    public void initDAO(Context mContext, boolean isEncrypted, String databaseName, String directorlyName, String password) {
        NSIMDaoMaster.DevOpenHelper helper = new NSIMDaoMaster.DevOpenHelper(new GreenDaoContext(mContext, directorlyName), databaseName);
        // 读或写 SQLiteDatabase 数据库
        Database db = null;
        if (isEncrypted) {
            db = helper.getEncryptedWritableDb(password);
        } else {
            db = helper.getWritableDb();
        }
        // 创建会话
        NSIMDaoMaster daoMaster = new NSIMDaoMaster(db);
        NSIMDaoMasterHelper.getInstance().initDaoMaster(daoMaster);
        // Clears the flag set by resetDao once a new master is in place.
        resetDao = false;
    }

}
