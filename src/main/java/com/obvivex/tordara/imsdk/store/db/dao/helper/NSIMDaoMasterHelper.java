/*
 * Singleton NSDaoMasterHelper whose reset clears the master and each entry of the inherited array,
 * then drops the singleton so getInstance builds a fresh helper.
 */
package com.obvivex.tordara.imsdk.store.db.dao.helper;

import com.obvivex.tordara.db.helper.NSDaoMasterHelper;

public class NSIMDaoMasterHelper extends NSDaoMasterHelper {
    public static NSIMDaoMasterHelper mInstance;

    public static NSIMDaoMasterHelper getInstance(){
        if (mInstance == null) {
            synchronized(NSDaoMasterHelper.class) {
                mInstance = new NSIMDaoMasterHelper();
            }
        }
        return mInstance;
    }
    /**
     * When the array is empty, this returns before mInstance is cleared, so the existing singleton
     * is kept in that case.
     */
    protected void resetDao(){
		daoMaster = null;
		int size = array.size();
		if(size == 0) return;
		for (int i=0;i<size;i++){
			array.get(i).resetDao();
		}
		array.clear();
		mInstance = null;
	}
}
