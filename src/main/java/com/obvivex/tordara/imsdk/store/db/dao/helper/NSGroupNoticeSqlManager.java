/*
 * Stores group notice records in a greenDAO table through an NSIMDaoHelper singleton. The
 * singleton registers itself with NSIMDaoMasterHelper when constructed, and getInstance rebuilds
 * it whenever it is missing or has a null dao.
 */
package com.obvivex.tordara.imsdk.store.db.dao.helper;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupNoticeInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class NSGroupNoticeSqlManager extends NSIMDaoHelper<NSGroupNoticeInfo> {

    public static final String TAG = NSGroupNoticeSqlManager.class.getName();

    private static NSGroupNoticeSqlManager mInstance;

    @Override
    protected AbstractDao initDao() {
        return NSIMDaoMasterHelper.getInstance().getDao(NSGroupNoticeInfo.class);
    }

    public NSGroupNoticeSqlManager() {
        // 增加此表操作管理类
        NSIMDaoMasterHelper.getInstance().addCrudHelper(this);
    }

    public static NSGroupNoticeSqlManager getInstance() {
        if (mInstance == null) {
            synchronized (NSGroupNoticeSqlManager.class) {
                mInstance = new NSGroupNoticeSqlManager();
            }
        }
        if (mInstance != null) {
            if (mInstance.dao == null) {
                synchronized (NSGroupNoticeSqlManager.class) {
                    mInstance = new NSGroupNoticeSqlManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void resetDao() {
        // Only clears the reference; the next getInstance call constructs and registers a new
        // instance.
        mInstance = null;
    }

    /**
     * 本地保存群通知消息。。
     */
    public void saveGroupNoticeToLocal(List<NSGroupNoticeInfo> groupNoticeInfos) {
        // Null or empty lists are skipped; otherwise the whole list goes to the inherited insert
        // with true as the second argument. Unlike the draft and member managers, this does not
        // check NSGlobal.inInit.
        if (groupNoticeInfos != null && groupNoticeInfos.size() > 0) {
            insert(groupNoticeInfos, true);
        }
    }
}
