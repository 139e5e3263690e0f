/*
 * Stores draft messages in a greenDAO table and finds them by session id, through a singleton
 * built on NSIMDaoHelper. getInstance builds the instance on first use and builds a new one
 * whenever the current one has a null dao; resetDao drops the reference so the next call rebuilds
 * it. Every draft operation first checks NSGlobal.inInit and does nothing, or returns null, while
 * it is false. Each one catches and prints exceptions instead of throwing them.
 */
package com.obvivex.tordara.imsdk.store.db.dao.helper;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSDraftMessageInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSDraftMessageInfoDao;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretDraftMessageInfoDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class NSDraftMessageSqlManager extends NSIMDaoHelper<NSDraftMessageInfo> {

    public static final String TAG = NSDraftMessageSqlManager.class.getName();

    private static NSDraftMessageSqlManager mInstance;

    /**
     * Chooses which generated property set getDraftMessage filters on. getInstance always passes
     * false, so only a subclass using the protected constructor can turn it on.
     */
    protected boolean isSecretChat = false;

    protected NSDraftMessageSqlManager(boolean isSecretChat) {
        this.isSecretChat = isSecretChat;
        // 增加此表操作管理类
        NSIMDaoMasterHelper.getInstance().addCrudHelper(this);
    }

    @Override
    protected AbstractDao initDao() {
        return NSIMDaoMasterHelper.getInstance().getDao(NSDraftMessageInfo.class);
    }

    /**
     * Builds a new manager both when none exists and when the current one has a null dao, so each
     * rebuild runs the constructor and registers again with NSIMDaoMasterHelper.
     */
    public static NSDraftMessageSqlManager getInstance() {
        if (mInstance == null) {
            synchronized (NSDraftMessageSqlManager.class) {
                mInstance = new NSDraftMessageSqlManager(false);
            }
        }
        if (mInstance != null) {
            if (mInstance.dao == null) {
                synchronized (NSDraftMessageSqlManager.class) {
                    mInstance = new NSDraftMessageSqlManager(false);
                }
            }
        }
        return mInstance;
    }

    @Override
    public void resetDao() {
        // Only clears the static reference; the next getInstance call constructs and registers a
        // fresh manager.
        mInstance = null;
    }

    /**
     * 保存草稿箱对象到本地。。
     */
    public void saveDraftMessage(NSDraftMessageInfo draftMessageInfo) {
        // Passes the draft to the inherited insert with true as the second argument. When dao is
        // null the draft is dropped without any error.
        try {
            if (!com.obvivex.tordara.base.model.NSGlobal.inInit) {
                return;
            }

            if (dao != null) {
                insert(draftMessageInfo, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询sessionId 对应的草稿箱。。
     */
    public NSDraftMessageInfo getDraftMessage(long sessionId) {
        // Returns the first matching row. It returns null when initialization is off, dao is null,
        // nothing matches or the query throws. If a session has several drafts, only the first
        // entry of the list is ever returned.
        try {
            if (!com.obvivex.tordara.base.model.NSGlobal.inInit) {
                return null;
            }

            if (dao != null) {
                List<NSDraftMessageInfo> draftMessageInfoList;
                if (isSecretChat) {
                    draftMessageInfoList = query(NSSecretDraftMessageInfoDao.Properties.SessionId.eq(sessionId));
                } else {
                    draftMessageInfoList = query(NSDraftMessageInfoDao.Properties.SessionId.eq(sessionId));
                }


                if (draftMessageInfoList != null && draftMessageInfoList.size() > 0) {
                    return draftMessageInfoList.get(0);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 根据sessionId删除 草稿箱内容。。
     */
    public void deleteDraftMessageBySessionId(long sessionId) {
        try {
            if (!com.obvivex.tordara.base.model.NSGlobal.inInit) {
                return;
            }

            // Looks the row up through getDraftMessage and deletes only that one row; a session
            // with no draft makes this a no-op.
            NSDraftMessageInfo draftMessageInfo = getDraftMessage(sessionId);
            if (draftMessageInfo != null) {
                delete(draftMessageInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新数据库中的草稿箱内容。。
     */
    public void updateDraftMessage(NSDraftMessageInfo draftMessageInfo) {
        try {
            if (!com.obvivex.tordara.base.model.NSGlobal.inInit) {
                return;
            }

            if (dao != null) {
                update(draftMessageInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Deletes the given object directly without looking it up first, unlike
     * deleteDraftMessageBySessionId.
     */
    public void deleteDraftMessage(NSDraftMessageInfo draftMessageInfo) {
        try {
            if (!com.obvivex.tordara.base.model.NSGlobal.inInit) {
                return;
            }

            if (dao != null) {
                delete(draftMessageInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
