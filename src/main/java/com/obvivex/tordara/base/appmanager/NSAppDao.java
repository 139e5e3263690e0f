/*
 * Registers the application table with the database layer. onCreate and onDropTable pass straight
 * to NSApplicationDao's static table helpers, getAbsDao names that one DAO class, and getSession
 * supplies the session.
 */
package com.obvivex.tordara.base.appmanager;

import com.obvivex.tordara.db.bean.NSIDao;
import com.obvivex.tordara.db.bean.NSISession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class NSAppDao implements NSIDao{


    public NSAppDao() {
    }

    @Override
    public void onCreate(Database db, boolean ifNotExists) {
        NSApplicationDao.createTable(db, ifNotExists);
    }

    @Override
    public void onDropTable(Database db, boolean ifExists) {
        NSApplicationDao.dropTable(db, ifExists);
    }

    @Override
    public List<Class<? extends AbstractDao<?, ?>>> getAbsDao() {
        // A new single-element list is built on each call, so a caller may change it without
        // affecting later calls.
        List<Class<? extends AbstractDao<?, ?>>> types = new ArrayList<>();
        types.add(NSApplicationDao.class);
        return types;
    }

    @Override
    public NSISession getSession() {
        return new NSApplicationSession();
    }
}
