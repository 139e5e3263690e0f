/*
 * Plugs the notice table into the NSIDao contract. Creating and dropping the table are delegated
 * to the static methods of NSNoticeInfoDao, with the if-exists flags passed straight through.
 * getAbsDao names NSNoticeInfoDao as the only DAO class contributed. getSession returns a new
 * NSNoticeInfoSession on every call.
 */
package com.obvivex.tordara.base.net.getnoticelist.bean;

import com.obvivex.tordara.db.bean.NSIDao;
import com.obvivex.tordara.db.bean.NSISession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class NSNoticeInfoCustomDao implements NSIDao {


    @Override
    public void onCreate(Database db, boolean ifNotExists) {
        NSNoticeInfoDao.createTable(db, ifNotExists);
    }

    @Override
    public void onDropTable(Database db, boolean ifExists) {
        NSNoticeInfoDao.dropTable(db, ifExists);

    }

    @Override
    public List<Class<? extends AbstractDao<?, ?>>> getAbsDao() {
        // A fresh list is built on each call, so a caller that changes it does not affect later
        // calls.
        List<Class<? extends AbstractDao<?, ?>>> abstractDaoList = new ArrayList<>();
        abstractDaoList.add(NSNoticeInfoDao.class);
        return abstractDaoList;
    }

    @Override
    public NSISession getSession() {
        return new NSNoticeInfoSession();
    }
}
