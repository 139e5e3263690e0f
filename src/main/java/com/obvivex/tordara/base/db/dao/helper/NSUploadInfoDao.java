package com.obvivex.tordara.base.db.dao.helper;

import com.obvivex.tordara.base.db.dao.bean.NSUploadItemInfoDao;
import com.obvivex.tordara.db.bean.NSIDao;
import com.obvivex.tordara.db.bean.NSISession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * Table module for the upload records: creates and drops its table and supplies its DAO class and session.
 */
public class NSUploadInfoDao implements NSIDao {

    @Override
    public void onCreate(Database db, boolean ifNotExists) {
        NSUploadItemInfoDao.createTable(db, ifNotExists);
    }

    @Override
    public void onDropTable(Database db, boolean ifExists) {
        NSUploadItemInfoDao.dropTable(db, ifExists);
    }

    @Override
    public List<Class<? extends AbstractDao<?, ?>>> getAbsDao() {
        List<Class<? extends AbstractDao<?, ?>>> list = new ArrayList<Class<? extends AbstractDao<?, ?>>>();
        list.add(NSUploadItemInfoDao.class);
        return list;
    }

    @Override
    public NSISession getSession() {
        return new NSUploadItemInfoSession();
    }
}
