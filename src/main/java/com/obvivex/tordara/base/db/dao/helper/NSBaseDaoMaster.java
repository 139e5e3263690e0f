package com.obvivex.tordara.base.db.dao.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obvivex.tordara.base.appmanager.NSApplicationDao;
import com.obvivex.tordara.base.db.dao.bean.NSDownloadItemInfoDao;
import com.obvivex.tordara.base.db.dao.bean.NSLoginRspInfoDao;
import com.obvivex.tordara.base.db.dao.bean.NSUploadItemInfoDao;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelContentDao;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetailDao;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSNoticeInfoDao;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoInfoDao;
import com.obvivex.tordara.db.bean.NSDaoSession;
import com.obvivex.tordara.db.bean.NSIDao;
import com.obvivex.tordara.db.bean.NSISession;

import java.util.ArrayList;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app database (userapp.db). Its tables and DAO classes come from the NSIDao
 * modules added through setIDaoListener, which must happen before it is built.
 */
public class NSBaseDaoMaster extends AbstractDaoMaster {

    /**
     * Raising this makes DevOpenHelper.onUpgrade migrate existing databases.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Password of the encrypted databases, shared with the IM database.
     */
    public static String dbcipher = NSConstants.dbcipher;

    private static ArrayList<NSIDao> mList = new ArrayList<>();

    public static void releaseBaseDaoMaster() {
        mList.clear();
    }

    public static void setIDaoListener(NSIDao nsidao) {
        mList.add(nsidao);
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        for (NSIDao nsidao : mList) {
            if (nsidao != null) {
                nsidao.onCreate(db, ifNotExists);
            }
        }
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        for (NSIDao nsidao : mList) {
            if (nsidao != null) {
                nsidao.onDropTable(db, ifExists);
            }
        }
    }

    public NSBaseDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public NSBaseDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        for (NSIDao nsidao : mList) {
            if (nsidao != null) {
                for (Class pdDao : nsidao.getAbsDao()) {
                    registerDaoClass(pdDao);
                }
            }
        }
    }

    @Override
    public NSDaoSession newSession() {
        return newSession(IdentityScopeType.Session);
    }

    @Override
    public NSDaoSession newSession(IdentityScopeType type) {
        NSDaoSession session = new NSDaoSession(db);
        for (NSIDao nsidao : mList) {
            if (nsidao != null) {
                NSISession nsisession = nsidao.getSession();
                // init installs the listener that builds this module's DAOs in initSession.
                nsisession.init();
                session.initSession(db, type, daoConfigMap);
                session.setRegisterDaoListener(nsisession);
                session.initDaoAndEntityClass();
            }
        }
        return session;
    }

    private static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * Keeps the rows of every app table across a schema change.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            if (newVersion > oldVersion) {
                NSMigrationHelper.migrate(db, oldVersion, newVersion, new NSMigrationHelper.ReCreateAllTableListener() {
                            @Override
                            public void onCreateAllTables(Database db, boolean ifNotExists) {
                                DevOpenHelper.this.onCreate(db);
                            }

                            @Override
                            public void onDropAllTables(Database db, boolean ifExists) {
                                dropAllTables(db, true);
                            }
                        },
                        NSLoginRspInfoDao.class,
                        NSDownloadItemInfoDao.class,
                        NSUploadItemInfoDao.class,
                        NSNoticeInfoDao.class,
                        NSToDoInfoDao.class,
                        NSChannelDetailDao.class,
                        NSChannelContentDao.class,
                        NSApplicationDao.class);
            }
        }
    }
}
