/*
 * Holds a greenDAO master and the DaoHelpers registered against it. resetDAO closes the master's
 * database, drops the master, resets every registered helper and forgets them. After that, getDao
 * returns null until initDaoMaster supplies a new master.
 */
package com.obvivex.tordara.db.helper;

import android.util.LongSparseArray;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;

/**
 * dao实例管理类
 */
public abstract class NSDaoMasterHelper {

    /**
     * 子类会重写这个Dao的master
     */
    protected AbstractDaoMaster daoMaster;

    /**
     * 是否关闭数据库
     */
    boolean dbClose = false;

    /**
     * 存放该用户的所有DaoHelper
     */
    protected LongSparseArray<NSDaoHelper<?>> array = new LongSparseArray<>();

    protected NSDaoMasterHelper() {
    }

    /*添加dao到dao列表中*/
    public void addCrudHelper(NSDaoHelper<?> daoHelper) {
            // Keys are the current size, so they run 0, 1, 2 and so on, and resetDAO's get(i) loop
            // finds each helper.
            array.append(array.size(), daoHelper);
    }

    public void initDaoMaster(AbstractDaoMaster daoMaster) {
        this.daoMaster = daoMaster;
        dbClose = false;
    }

    /*重置所有的Dao和daoMaster*/
    public void resetDAO() {
        if (daoMaster != null) {
            if (daoMaster.getDatabase() != null) {
                daoMaster.getDatabase().close();
                dbClose = true;
            }
        }
        daoMaster = null;

        int size = array.size();
        if (size == 0)
            return;
        for (int i = 0; i < size; i++) {
            NSDaoHelper<?> value = array.get(i);
            value.resetDao();
        }
        array.clear();
    }

    protected abstract void resetDao();

    public AbstractDao getDao(Class<?> clz) {
        if (daoMaster != null) {
            // Opens a new session on each call before looking up the DAO for clz.
            return daoMaster.newSession().getDao(clz);
        }
        return null;
    }

}
