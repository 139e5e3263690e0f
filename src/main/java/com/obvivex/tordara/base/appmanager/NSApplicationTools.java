/*
 * Keeps a lazily created DAO helper for NSApplication rows. The constructor registers each new
 * instance with the master helper, and initDao supplies the matching DAO. The query and delete
 * methods go through the inherited helper calls. resetDao drops the shared reference, so the next
 * getInstance call builds and registers a new instance.
 */
package com.obvivex.tordara.base.appmanager;

import com.obvivex.tordara.base.db.dao.helper.NSSDKDaoHelper;
import com.obvivex.tordara.base.db.dao.helper.NSSDKDaoMasterHelper;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.util.NSFileUtils;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class NSApplicationTools extends NSSDKDaoHelper<NSApplication> {

    private static NSApplicationTools mInstance = null;

    private NSApplicationTools(){
        NSSDKDaoMasterHelper.getInstance().addCrudHelper(this);
    }

    public static NSApplicationTools getInstance() {
        if (mInstance == null) {
            synchronized (NSApplicationTools.class) {
                mInstance = new NSApplicationTools();
            }
        }
        return mInstance;
    }



    @Override
    protected AbstractDao initDao() {
        return NSSDKDaoMasterHelper.getInstance().getDao(NSApplication.class);
    }

    @Override
    public void resetDao() {
        mInstance = null;
    }

    /**
     * 删除一个应用
     *
     * @param app
     */
    public void deleteApp(NSApplication app) {
        delete(app);
    }

    /**
     * 根据appid查询一个app
     *
     * @param appId
     * @return
     */
    public NSApplication queryAppById(String appId) {
        List<NSApplication> appList = query(NSApplicationDao.Properties.Appid.eq(appId));
        // When several rows share the appid, only the first one in the returned list comes back; a
        // null or empty result gives null.
        if (appList != null && appList.size() > 0) {
            return appList.get(0);
        }
        return null;
    }

    /**
     * 清除数据库APP表数据
     */
    public void deleteAllApp() {
        deleteAll();
        // Table rows are deleted before the app folder path is passed to cleanFolder.
        NSFileUtils.cleanFolder(NSUserFileAccessor.APP_PATH);
    }

}
