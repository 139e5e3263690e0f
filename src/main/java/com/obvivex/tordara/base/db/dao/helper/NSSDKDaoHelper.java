package com.obvivex.tordara.base.db.dao.helper;

import android.content.Context;

import com.obvivex.tordara.db.bean.NSIDao;
import com.obvivex.tordara.db.helper.GreenDaoContext;
import com.obvivex.tordara.db.helper.NSDaoHelper;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * Base of the app database (userapp.db) table helpers. Its own singleton opens and resets the
 * database; the subclasses fetch their DAO through NSSDKDaoMasterHelper.
 */
public class NSSDKDaoHelper<T> extends NSDaoHelper<T> {

    private static NSSDKDaoHelper mInstance = null;

    protected NSSDKDaoHelper() {
    }

    public static NSSDKDaoHelper getInstance() {
        if (mInstance == null) {
            synchronized (NSSDKDaoHelper.class) {
                if (mInstance == null) {
                    mInstance = new NSSDKDaoHelper();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected AbstractDao initDao() {
        return null;
    }

    /**
     * Closes the database, drops every registered helper and table module, and marks helpers
     * unusable until initDAO runs again.
     */
    @Override
    public void resetDao() {
        resetDao = true;
        NSSDKDaoMasterHelper.getInstance().resetDAO();
        NSBaseDaoMaster.releaseBaseDaoMaster();
        mInstance = null;
        dao = null;
    }

    /**
     * Registers the table modules; must run before initDAO so their tables are created.
     */
    @Override
    public void initListener(NSIDao... idaos) {
        if (idaos == null) {
            return;
        }
        for (NSIDao idao : idaos) {
            NSBaseDaoMaster.setIDaoListener(idao);
        }
    }

    /**
     * Opens databaseName in directoryName, encrypted with password when isEncrypted, and hands
     * the master to NSSDKDaoMasterHelper.
     */
    public void initDAO(Context context, boolean isEncrypted, String databaseName, String directoryName, String password) {
        NSBaseDaoMaster.DevOpenHelper helper = new NSBaseDaoMaster.DevOpenHelper(new GreenDaoContext(context, directoryName), databaseName);
        Database db;
        if (isEncrypted) {
            db = helper.getEncryptedWritableDb(password);
        } else {
            db = helper.getWritableDb();
        }
        NSBaseDaoMaster daoMaster = new NSBaseDaoMaster(db);
        NSSDKDaoMasterHelper.getInstance().initDaoMaster(daoMaster);
        resetDao = false;
    }
}
