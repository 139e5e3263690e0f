/*
 * Supplies entity classes and matching DAOs, paired by list position, for NSDaoSession.
 */
package com.obvivex.tordara.db.bean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public interface NSISession {

    void init();

    List<Class> getEntityClass();

    List<AbstractDao> getSessionDao();
}
