/*
 * Declares the Room database that holds the four entity tables and hands out one lazily built,
 * process-wide instance, through which callers reach the tables via getDao.
 */
package com.obvivex.tordara.uaa.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.obvivex.tordara.uaa.db.entity.NSAppInfo;
import com.obvivex.tordara.uaa.db.entity.NSCustomEvent;
import com.obvivex.tordara.uaa.db.entity.NSErrorEvent;
import com.obvivex.tordara.uaa.db.entity.NSPageEvent;

@Database(entities = {NSPageEvent.class, NSCustomEvent.class, NSErrorEvent.class, NSAppInfo.class}, version = NSUAADatabase.db_version)
public abstract class NSUAADatabase extends RoomDatabase {

    static final int db_version = 2;//数据库版本号
    private static final String db_name = "ns_uaa_db";//数据库名称
    private static NSUAADatabase db;

    // synchronized so two threads making the first call at once still build only one instance;
    // later calls return that instance regardless of the context passed.
    public static synchronized NSUAADatabase getInstance(Context context){
        if (db == null){
            // With destructive fallback, a schema version change that has no migration drops and
            // recreates the tables, discarding any stored events.
            db = Room.databaseBuilder(context, NSUAADatabase.class, db_name).fallbackToDestructiveMigration().build();
        }
        return db;
    }

    public abstract NSUAADao getDao();

}
