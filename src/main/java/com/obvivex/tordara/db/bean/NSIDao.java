/*
 * Contract for a module that lists its DAO classes, creates or drops their tables, and exposes its
 * NSISession.
 */
package com.obvivex.tordara.db.bean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public interface NSIDao {

    List<Class<? extends AbstractDao<?, ?>>> getAbsDao();

    void onCreate(Database db, boolean ifNotExists);

    void onDropTable(Database db, boolean ifExists);

    NSISession getSession();

}
