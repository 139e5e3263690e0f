/*
 * Host side under Robolectric: stands in for SQLCipher's native library, which the device loads and this
 * host lacks. greenDAO's encrypted database is opened as the plain SQLite database Robolectric runs, so the
 * app's own DAO code runs unchanged.
 */
package com.obvivex.tordara.host;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(DatabaseOpenHelper.class)
public class ShadowEncryptedOpenHelper {

    @RealObject
    private DatabaseOpenHelper helper;

    @Implementation
    protected Database getEncryptedWritableDb(String password) {
        return helper.getWritableDb();
    }

    @Implementation
    protected Database getEncryptedReadableDb(String password) {
        return helper.getReadableDb();
    }
}
