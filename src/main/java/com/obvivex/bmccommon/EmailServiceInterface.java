package com.obvivex.bmccommon;

/**
 * Implementations are looked up at runtime through CrossModuleAccess under EMAIL_SERVICE_API.
 */
public interface EmailServiceInterface {
        /**
         * 同步服务器文件夹至本地数据库
         *
         * @param freshDefautDirs 最新的文件夹服务信息
         * @return true 成功 false 失败
         */
        public boolean updateFolderList(String freshDefautDirs);
}
