/*
 * Adapts the generated NSToDoInfoDao to the NSIDao interface. Table creation and dropping are
 * forwarded to its static helpers with the given existence flag, getAbsDao reports it as the only
 * DAO class, and getSession hands out a new NSToDoInfoSession on every call.
 */
package com.obvivex.tordara.base.net.gettodolist.bean;

import com.obvivex.tordara.db.bean.NSIDao;
import com.obvivex.tordara.db.bean.NSISession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class NSToDoInfoCustomDao implements NSIDao {
    @Override
    public void onCreate(Database db, boolean ifNotExists) {
        NSToDoInfoDao.createTable(db,ifNotExists);
    }

    @Override
    public void onDropTable(Database db, boolean ifExists) {
        NSToDoInfoDao.dropTable(db,ifExists);
    }

    @Override
    public List<Class<? extends AbstractDao<?, ?>>> getAbsDao() {
        List<Class<? extends AbstractDao<?, ?>>> list = new ArrayList<Class<? extends AbstractDao<?, ?>>>();
        list.add(NSToDoInfoDao.class);
        return list;
    }

    @Override
    public NSISession getSession() {
        return new NSToDoInfoSession();
    }
}
