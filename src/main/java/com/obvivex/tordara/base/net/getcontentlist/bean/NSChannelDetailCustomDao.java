/*
 * Registers the channel-detail table with the database layer through NSIDao: table creation and
 * removal go straight to NSChannelDetailDao's static helpers, getAbsDao names that one DAO class,
 * and getSession builds a new NSChannelDetailSession on every call.
 */
package com.obvivex.tordara.base.net.getcontentlist.bean;

import com.obvivex.tordara.db.bean.NSIDao;
import com.obvivex.tordara.db.bean.NSISession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class NSChannelDetailCustomDao implements NSIDao {
    @Override
    public void onCreate(Database db, boolean ifNotExists) {
        NSChannelDetailDao.createTable(db, ifNotExists);
    }

    @Override
    public void onDropTable(Database db, boolean ifExists) {
        NSChannelDetailDao.dropTable(db, ifExists);
    }

    @Override
    public List<Class<? extends AbstractDao<?, ?>>> getAbsDao() {
        // A new list is built on each call, so callers may modify it.
        List<Class<? extends AbstractDao<?, ?>>> list = new ArrayList<>();
        list.add(NSChannelDetailDao.class);
        return list;
    }

    @Override
    public NSISession getSession() {
        return new NSChannelDetailSession();
    }
}
