/*
 * Registers the channel-content table with the database layer: creating and dropping delegate to
 * NSChannelContentDao's static table helpers, getAbsDao lists that DAO class, and getSession hands
 * out a new NSChannelContentSession on each call.
 */
package com.obvivex.tordara.base.net.getcontentlist.bean;

import com.obvivex.tordara.db.bean.NSIDao;
import com.obvivex.tordara.db.bean.NSISession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * @desc:用于声明和ChannelContent相关的表
 */
public class NSChannelContentCustomDao implements NSIDao {

    @Override
    public void onCreate(Database database, boolean ifNotExists) {
        NSChannelContentDao.createTable(database,ifNotExists);
    }

    @Override
    public void onDropTable(Database database, boolean ifExists) {
        NSChannelContentDao.dropTable(database,ifExists);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Class<? extends AbstractDao<?, ?>>> getAbsDao() {
        // A new single-entry list is made per call, so callers may modify it without affecting
        // later results.
        List<Class<? extends AbstractDao<?, ?>>> result=new ArrayList<>();
        result.add(NSChannelContentDao.class);
        return result;
    }

    @Override
    public NSISession getSession() {
        return new NSChannelContentSession();
    }
}
