/*
 * Generic base for per-entity database access on a greenDAO AbstractDao, whose DAO a subclass
 * supplies through initDao. Every insert, delete, update, query and count follows the same steps:
 * take the class-wide lock, call checkDatabase, then run one greenDAO call or query-builder chain.
 * When the check fails the operation does nothing and returns a sentinel: -1 for a single insert,
 * null for lists, 0 for counts. The query overloads differ only in how they combine AND and OR
 * conditions, sort order, limit and offset. Each instance also owns an NSMessageObservable and
 * forwards change notifications to the observers registered on it.
 */
package com.obvivex.tordara.db.helper;

import com.obvivex.tordara.db.bean.NSIDao;
import com.obvivex.tordara.db.storage.NSMessageObservable;
import com.obvivex.tordara.db.storage.NSOnMessageChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.EncryptedDatabase;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 数据库操作基类
 */
public abstract class NSDaoHelper<T> {

    /**
     * 数据库锁对象，数据库相关操作需要加锁
     */
    private static final Object LOCK_DB = new Object();

    /**
     * One per helper instance, so observers registered here only hear notifications sent through
     * this helper.
     */
    private final NSMessageObservable mMsgObservable = new NSMessageObservable();

    /**
     * 是否加密，默认加密
     */
    public static final boolean ENCRYPTED = true;

    /**
     * 为true时数据库已被重置，该数据库操作类不可用
     */
    public static boolean resetDao;

    /**
     * 子类会重写对应的Dao
     */
    public AbstractDao dao;

    /**
     * 初始化Dao
     */
    protected NSDaoHelper() {
        // initDao is called from the base constructor, so it runs before the subclass's own field
        // initializers and constructor body and must not depend on them. Holding LOCK_DB keeps
        // creation from overlapping any running database operation, since the lock is static and
        // shared by all helpers.
        synchronized (LOCK_DB) {
            dao = initDao();
        }
    }

    /**
     * Called by NSDaoMasterHelper.resetDAO for each registered helper after the master's database
     * is closed.
     */
    public abstract void resetDao();

    /**
     * 初始化重置Dao对象
     *
     * @return dao 新的Dao对象
     */
    protected abstract AbstractDao initDao();

    /**
     * 注册数据库观察者
     *
     * @param listeners
     */
    protected abstract void initListener(NSIDao... listeners);

    /**
     * 检查数据库状态
     */
    private boolean checkDatabase() {
        // resetDao is a static flag, so setting it disables every helper at once, not just this
        // one.
        if (dao == null || resetDao) {
            return false;
        }
        // Only encrypted databases are checked for being closed; for other Database types a
        // non-null dao passes.
        if (dao.getDatabase() != null && dao.getDatabase() instanceof EncryptedDatabase) {
            EncryptedDatabase database = (EncryptedDatabase) dao.getDatabase();
            // Catches an encrypted database that was closed after this DAO was created.
            if (database.getSQLiteDatabase() != null && !database.getSQLiteDatabase().isOpen())
                return false;
        }
        return true;
    }

    //region 数据库增删改查等等操作

    /**
     * 添加一个对象，不覆盖数据
     */
    public long insert(T entity) {
        return insert(entity, false);
    }

    /**
     * 添加一个对象，存在就覆盖
     */
    public long insert(T entity, boolean cover) {
        // Every operation holds the static LOCK_DB, so database calls from all helpers run one at
        // a time across threads.
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return -1;

            // greenDAO returns the row id of the inserted row; with cover set, a row with the same
            // key is replaced instead of causing a constraint error.
            return cover ? dao.insertOrReplace(entity) : dao.insert(entity);
        }
    }

    /**
     * 插入多个对象数据库，放在同一个事务之中进行，不覆盖数据
     */
    public void insert(final List<T> list) {
        insert(list, false);
    }

    /**
     * 插入多个对象数据库，放在同一个事务之中进行，存在就覆盖
     */
    public void insert(final List<T> list, boolean cover) {
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return;
            // Both branches run as one greenDAO transaction, so a failure part-way leaves none of
            // the list written.
            if (cover)
                dao.insertOrReplaceInTx(list);
            else
                dao.insertInTx(list);
        }
    }

    /**
     * 删除一个对象
     */
    public void delete(final T entity) {
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return;
            // greenDAO deletes by the entity's key, so the entity must have its key set.
            dao.delete(entity);
        }
    }

    /**
     * 删除多个对象
     */
    public void delete(final List<T> list) {
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return;

            // Deletes all given entities by key in one transaction.
            dao.deleteInTx(list);
        }
    }


    /**
     * 删除所有数据
     */
    public void deleteAll() {
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return;

            // Removes every row of this DAO's table; other tables are untouched.
            dao.deleteAll();
        }
    }

    /**
     * 更新数据
     */
    public void update(T entity) {
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return;

            // Updates the row matching the entity's key with all of its current column values.
            dao.update(entity);
        }
    }

    /**
     * 更新数据
     */
    public void update(final List<T> dataList) {
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return;

            // Updates every entity by key inside one transaction.
            dao.updateInTx(dataList);
        }
    }


//region query 查询

    /**
     * 查询所有数据
     *
     */
    public List<T> query() {
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return null;

            // Unfiltered and unsorted, so row order is whatever SQLite returns.
            return dao.queryBuilder().list();
        }
    }

    /**
     * 根据条件进行查询
     *
     */
    public List<T> query(WhereCondition where, List<WhereCondition> condition) {
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return null;

            // Turns the extra conditions into the varargs array that where expects. An empty list
            // gives a zero-length array, so only the first condition applies; a null list throws.
            WhereCondition otherCondition[] = new WhereCondition[condition.size()];
            condition.toArray(otherCondition);
            // greenDAO ANDs the first condition with every condition in the array.
            return dao.queryBuilder().where(where, otherCondition).list();
        }
    }

    /**
     * 根据条件进行查询，返回所有满足条件的
     *
     */
    public List<T> query(Property property, boolean isAsc) {
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return null;

            if (isAsc) {
                return dao.queryBuilder().orderAsc(property).list();
            } else {
                return dao.queryBuilder().orderDesc(property).list();
            }
        }
    }

    /**
     * 根据条件进行查询
     *
     */
    public List<T> query(Property property, boolean isAsc, int limit) {
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return null;

            // limit caps the sorted result; for example, descending with limit 10 gives the 10
            // rows with the largest values of property.
            if (isAsc)
                return dao.queryBuilder().orderAsc(property).limit(limit).list();
            return dao.queryBuilder().orderDesc(property).limit(limit).list();
        }
    }

    /**
     * 根据条件进行查询
     *
     */
    public List<T> query(WhereCondition cond, boolean isAsc, Property... properties) {
        synchronized (LOCK_DB) {
            if (!checkDatabase()) {
                return null;
            }

            // With several properties, rows sort by the first and break ties by each later one,
            // all in the same direction.
            if (isAsc)
                return dao.queryBuilder().where(cond).orderAsc(properties).list();
            return dao.queryBuilder().where(cond).orderDesc(properties).list();
        }
    }

    /**
     * 根据条件进行查询
     *
     */
    public List<T> query(WhereCondition cond, boolean isAsc, int limit, Property... properties) {
        synchronized (LOCK_DB) {
            if (!checkDatabase()) {
                return null;
            }

            if (isAsc)
                return dao.queryBuilder().where(cond).orderAsc(properties).limit(limit).list();
            return dao.queryBuilder().where(cond).orderDesc(properties).limit(limit).list();
        }
    }

    /**
     * 根据条件进行查询
     *
     */
    public List<T> query(WhereCondition cond) {
        synchronized (LOCK_DB) {
            if (!checkDatabase()) {
                return null;
            }

            // Unsorted; rows come in whatever order SQLite returns.
            return dao.queryBuilder().where(cond).list();
        }
    }

    /**
     * 根据条件进行查询
     *
     */
    public List<T> query(WhereCondition cond, WhereCondition... conditions) {
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return null;

            // cond and every extra condition must all hold.
            return dao.queryBuilder().where(cond, conditions).list();
        }
    }

    /**
     * 根据条件进行查询
     *
     */
    public List<T> queryOr(WhereCondition cond, WhereCondition cond1, WhereCondition... conditions) {
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return null;

            // whereOr needs at least two conditions, hence the two fixed parameters; a row matches
            // if any one of them holds.
            return dao.queryBuilder().whereOr(cond, cond1, conditions).list();
        }
    }

    /**
     * 根据条件进行查询
     *
     */
    public List<T> query(WhereCondition cond, Property property, boolean isAsc) {
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return null;

            if (isAsc) {
                return dao.queryBuilder().where(cond).orderAsc(property).list();
            }

            return dao.queryBuilder().where(cond).orderDesc(property).list();
        }
    }

    /**
     * 根据条件进行查询
     *
     */
    public List<T> queryOr(WhereCondition cond, WhereCondition cond1, Property property, boolean isAsc) {
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return null;
            // A row matches if either condition holds; the result is sorted by property.
            if (isAsc)
                return dao.queryBuilder().whereOr(cond, cond1).orderAsc(property).list();
            else
                return dao.queryBuilder().whereOr(cond, cond1).orderDesc(property).list();
        }
    }

    /**
     * 根据条件进行查询
     *
     */
    public List<T>
    queryAndOr(WhereCondition cond, WhereCondition cond1, WhereCondition cond2, WhereCondition cond3,
               WhereCondition cond4, Property property, boolean isAsc) {
        synchronized (LOCK_DB) {
            if (!checkDatabase()) {
                return null;
            }

            // Builds (cond AND cond1) AND (cond2 OR cond3 OR cond4), because greenDAO ANDs a
            // whereOr group with the where conditions already added.
            if (isAsc)
                return dao.queryBuilder().where(cond, cond1).whereOr(cond2, cond3, cond4)
                        .orderAsc(property).list();
            return dao.queryBuilder().where(cond, cond1).whereOr(cond2, cond3, cond4)
                    .orderDesc(property).list();
        }
    }

    /**
     * 根据条件进行查询
     *
     */
    public List<T> queryAnd(WhereCondition cond, WhereCondition cond1, Property property, boolean isAsc) {
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return null;

            if (isAsc) {
                // Both conditions must hold, sorted by property.
                return dao.queryBuilder().where(cond, cond1).orderAsc(property).list();
            }

            return dao.queryBuilder().where(cond, cond1).orderDesc(property).list();
        }
    }

    /**
     * 根据条件进行查询
     *
     */
    public List<T> queryAnd(WhereCondition cond, WhereCondition cond1, Property property, boolean isAsc, int limit) {
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return null;

            // Both conditions must hold; limit caps the sorted result.
            if (isAsc)
                return dao.queryBuilder().where(cond, cond1).orderAsc(property).limit(limit).list();
            return dao.queryBuilder().where(cond, cond1).orderDesc(property).limit(limit).list();
        }
    }

    /**
     * 根据条件进行查询
     *
     */
    public List<T> queryAndOr(WhereCondition andCond, List<WhereCondition> andConditions,
                              WhereCondition cond, WhereCondition cond1,
                              WhereCondition cond2, Property property, boolean isAsc) {
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return null;

            // Same list-to-array conversion as above; andConditions must not be null.
            WhereCondition otherCondition[] = new WhereCondition[andConditions.size()];
            andConditions.toArray(otherCondition);

            // The result is andCond AND every list condition AND (cond OR cond1 OR cond2).
            if (isAsc)
                return dao.queryBuilder().where(andCond, otherCondition).whereOr
                        (cond, cond1, cond2).orderAsc(property).list();
            else
                return dao.queryBuilder().where(andCond, otherCondition).whereOr
                        (cond, cond1, cond2).orderDesc(property).list();
        }
    }

    /**
     * 根据条件进行查询
     *
     */
    public List<T> queryAnd(WhereCondition andCond, List<WhereCondition> andConditions,
                            Property property, boolean isAsc) {
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return null;

            // Every condition in andCond and the list must hold, sorted by property.
            WhereCondition otherCondition[] = new WhereCondition[andConditions.size()];
            andConditions.toArray(otherCondition);
            if (isAsc)
                return dao.queryBuilder().where(andCond, otherCondition).orderAsc(property).list();
            else
                return dao.queryBuilder().where(andCond, otherCondition).orderDesc(property).list();
        }
    }

    /**
     * 根据条件进行查询
     *
     */
    public List<T> queryAnd(WhereCondition andCond, List<WhereCondition> andConditions,
                            Property property, boolean isAsc, int limit) {
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return null;

            WhereCondition otherCondition[] = new WhereCondition[andConditions.size()];
            andConditions.toArray(otherCondition);
            if (isAsc)
                return dao.queryBuilder().where(andCond, otherCondition).orderAsc(property).limit(limit).list();
            else
                return dao.queryBuilder().where(andCond, otherCondition).orderDesc(property).limit(limit).list();
        }
    }

    /**
     * 根据条件进行查询
     *
     */
    public List<T> queryAndOr(WhereCondition andCond, WhereCondition cond, WhereCondition cond1,
                              WhereCondition cond2, WhereCondition cond3, Property property,
                              boolean isAsc, int limit, int offset) {
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return null;

            // greenDAO only accepts an offset together with a limit, so both are set. For example,
            // offset 20 and limit 10 return the 21st to 30th matching rows in sort order.
            if (isAsc)
                return dao.queryBuilder().where(andCond).whereOr(cond, cond1, cond2, cond3)
                        .orderAsc(property).offset(offset).limit(limit).list();
            else
                return dao.queryBuilder().where(andCond).whereOr(cond, cond1, cond2, cond3)
                        .orderDesc(property).offset(offset).limit(limit).list();
        }
    }

    /**
     * 根据条件进行查询
     *
     */
    public List<T> queryOr(WhereCondition cond, WhereCondition andCond, List<WhereCondition> andConditions,
                           Property property, boolean isAsc) {
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return null;

            // The list's size picks the shape of the query, because whereOr needs at least two
            // conditions.
            WhereCondition otherCondition[] = new WhereCondition[andConditions.size()];
            andConditions.toArray(otherCondition);

            if (isAsc) {
                // One extra condition has nothing to OR with, so it is ANDed with cond and
                // andCond. Two form an OR group. With more, the first two are passed and the rest
                // are copied into the varargs array, e.g. [a,b,c,d] becomes whereOr(a, b, c, d).
                // An empty list leaves only cond AND andCond.
                if (otherCondition.length == 1) {
                    return dao.queryBuilder().where(cond, andCond, otherCondition[0]).orderAsc(property).list();
                } else if (otherCondition.length == 2)
                    return dao.queryBuilder().where(cond, andCond).whereOr(otherCondition[0], otherCondition[1])
                            .orderAsc(property).list();
                else if (otherCondition.length > 2)
                    return dao.queryBuilder().where(cond, andCond)
                            .whereOr(otherCondition[0], otherCondition[1], Arrays.copyOfRange(otherCondition, 2, otherCondition.length)).orderAsc(property).list();
                else
                    return dao.queryBuilder().where(cond, andCond).orderAsc(property).list();
            } else {
                // Same branches as the ascending case, sorted descending.
                if (otherCondition.length == 1) {
                    return dao.queryBuilder().where(cond, andCond, otherCondition[0]).orderDesc(property).list();
                } else if (otherCondition.length == 2)
                    return dao.queryBuilder().where(cond, andCond).whereOr(otherCondition[0], otherCondition[1])
                            .orderDesc(property).list();
                else if (otherCondition.length > 2)
                    return dao.queryBuilder().where(cond, andCond)
                            .whereOr(otherCondition[0], otherCondition[1], Arrays.copyOfRange(otherCondition, 2, otherCondition.length)).orderDesc(property).list();
                else
                    return dao.queryBuilder().where(cond, andCond).orderDesc(property).list();
            }
        }
    }

    /**
     * 根据条件进行查询
     *
     */
    public List<T> queryOr(WhereCondition cond, WhereCondition andCond, List<WhereCondition> andConditions,
                           Property property, boolean isAsc, int limit) {
        synchronized (LOCK_DB) {
            if (!checkDatabase())
                return null;
            WhereCondition otherCondition[] = new WhereCondition[andConditions.size()];
            andConditions.toArray(otherCondition);

            // Same size-based branching as the overload above, with the limit applied after
            // sorting.
            if (isAsc) {
                if (otherCondition.length == 1) {
                    return dao.queryBuilder().where(cond, andCond, otherCondition[0]).orderAsc(property).limit(limit).list();
                } else if (otherCondition.length == 2)
                    return dao.queryBuilder().where(cond, andCond).whereOr(otherCondition[0], otherCondition[1])
                            .orderAsc(property).limit(limit).list();
                else if (otherCondition.length > 2)
                    return dao.queryBuilder().where(cond, andCond)
                            .whereOr(otherCondition[0], otherCondition[1], Arrays.copyOfRange(otherCondition, 2, otherCondition.length)).orderAsc(property).limit(limit).list();
                else
                    return dao.queryBuilder().where(cond, andCond).orderAsc(property).limit(limit).list();
            } else {
                if (otherCondition.length == 1) {
                    return dao.queryBuilder().where(cond, andCond, otherCondition[0]).orderDesc(property).limit(limit).list();
                } else if (otherCondition.length == 2)
                    return dao.queryBuilder().where(cond, andCond).whereOr(otherCondition[0], otherCondition[1])
                            .orderDesc(property).limit(limit).list();
                else if (otherCondition.length > 2)
                    return dao.queryBuilder().where(cond, andCond)
                            .whereOr(otherCondition[0], otherCondition[1], Arrays.copyOfRange(otherCondition, 2, otherCondition.length)).orderDesc(property).limit(limit).list();
                else
                    return dao.queryBuilder().where(cond, andCond).orderDesc(property).limit(limit).list();
            }
        }
    }

    /**
     * 根据条件进行查询
     *
     */
    public List<T> queryOr(WhereCondition cond, Property property, boolean isAsc, int limit) {
        synchronized (LOCK_DB) {
            if (!checkDatabase()) {
                return null;
            }
            // Applies cond as a plain where; no OR grouping is involved.
            if (isAsc) {
                return dao.queryBuilder().where(cond).orderAsc(property).limit(limit).list();
            }
            return dao.queryBuilder().where(cond).orderDesc(property).limit(limit).list();
        }
    }

    /**
     * 根据条件进行查询
     *
     */
    public List<T> queryOr(WhereCondition cond, Property property, boolean isAsc) {
        synchronized (LOCK_DB) {
            if (!checkDatabase()) {
                return null;
            }
            if (isAsc)
                return dao.queryBuilder().where(cond).orderAsc(property).list();
            else
                return dao.queryBuilder().where(cond).orderDesc(property).list();
        }
    }

    /**
     * 根据条件进行查询
     *
     */
    public long queryCount(WhereCondition andCond, List<WhereCondition> andConditions) {
        synchronized (LOCK_DB) {
            if (!checkDatabase()) {
                return 0;
            }
            WhereCondition otherCondition[] = new WhereCondition[andConditions.size()];
            andConditions.toArray(otherCondition);
            // buildCount runs a SQL count, so no entities are loaded. The 0 returned when the
            // check fails looks the same as no matching rows.
            return dao.queryBuilder().where(andCond, otherCondition).buildCount().count();
        }
    }

    /**
     * 根据条件进行查询
     *
     */
    public List<T> queryOr(WhereCondition cond, Property property, boolean isAsc, int limit, int offset) {
        synchronized (LOCK_DB) {
            if (!checkDatabase()) {
                return null;
            }
            // offset is set together with limit, as greenDAO requires; offset 0 starts at the
            // first match.
            if (isAsc) {
                return dao.queryBuilder().where(cond).orderAsc(property).offset(offset).limit(limit).list();
            }

            return dao.queryBuilder().where(cond).orderDesc(property).offset(offset).limit(limit).list();
        }
    }

    //endregion

    //region other

    /**
     * detachAll 清除缓存
     */
    public void detachAll() {
        synchronized (LOCK_DB) {
            if (!checkDatabase()) {
                return;
            }
            // Empties this DAO's identity-scope cache, so later loads read fresh objects from the
            // database instead of cached instances.
            dao.detachAll();
        }
    }

    /**
     * 获取表的总数
     */
    public long getCount() {
        synchronized (LOCK_DB) {
            if (!checkDatabase()) {
                return 0;
            }
            // Counts all rows in the table, with no condition.
            return dao.count();
        }
    }

    /**
     * 获取当前dao
     */
    public AbstractDao<T, ?> getDao() {
        // Reads the field directly, without the lock or checkDatabase, so it may return null or a
        // DAO whose database is already closed.
        return dao;
    }
    //endregion

    //region 消息状态变化监听

    public void registerObserver(NSOnMessageChange observer) {
        // Observer registration and all notify methods bypass LOCK_DB and checkDatabase, so they
        // still work after the DAO has been reset.
        mMsgObservable.registerObserver(observer);
    }

    public void unregisterObserver(NSOnMessageChange observer) {
        mMsgObservable.unregisterObserver(observer);
    }

    /**
     * Delegates to the two-argument list form with isNeedCover false.
     */
    public void notifyChanged(final List<Long> senderList) {
        notifyChanged(senderList, false);
    }

    public void notifyDataChanged() {
        mMsgObservable.notifyChanged();
    }

    public void notifyDeleteChanged(final long sessionID) {
        mMsgObservable.onClearMessageNotify(sessionID);
    }

    /**
     * Wraps the single id in a new list and uses the list form, passing isForward as isNeedCover.
     */
    public void notifyChanged(final long sender, final boolean isForward) {
        List<Long> msgLocalID = new ArrayList<>();
        msgLocalID.add(sender);
        notifyChanged(msgLocalID, isForward);
    }

    /**
     * Passes all four values straight to the observable; nothing is stored here.
     */
    public void notifySessionReaded(long appId, long session, long localId, int permission) {
        mMsgObservable.notifySessionReaded(appId, session, localId, permission);
    }

    /**
     * Java overload resolution picks this method for a boxed Long argument, since widening to
     * Object is preferred over unboxing to long; a List argument picks the List overload.
     */
    public void notifyChanged(Object sender, boolean isNeedCover) {
        mMsgObservable.notifyChanged(sender, isNeedCover);
    }

    public void notifyUpdateRevokeChanged(long msgId) {
        mMsgObservable.notifyUpdateRevokeChanged(msgId);
    }

    public void notifyChanged(List<Long> senderList, boolean isNeedCover) {
        mMsgObservable.notifyChanged(senderList, isNeedCover);
    }

    public void onTimeChanged() {
        mMsgObservable.onTimeChanged();
    }
    //endregion
}
