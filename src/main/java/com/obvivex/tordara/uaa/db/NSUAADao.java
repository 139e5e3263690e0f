/*
 * Declares the Room queries for four tables: three event tables that can be read in id order,
 * appended to with replace-on-conflict, and emptied, plus an app-info table that can be read and
 * upserted.
 */
package com.obvivex.tordara.uaa.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.obvivex.tordara.uaa.db.entity.NSAppInfo;
import com.obvivex.tordara.uaa.db.entity.NSCustomEvent;
import com.obvivex.tordara.uaa.db.entity.NSErrorEvent;
import com.obvivex.tordara.uaa.db.entity.NSPageEvent;

import java.util.List;

@Dao
public interface NSUAADao {

    /**
     * Ascending id order lets a caller read events back in key order.
     */
    @Query("SELECT * FROM nspageevent order by id asc")
    List<NSPageEvent> loadAllPageEvent();

    @Query("SELECT * FROM nscustomevent order by id asc")
    List<NSCustomEvent> loadAllCustomEvent();

    @Query("SELECT * FROM nserrorevent order by id asc")
    List<NSErrorEvent> loadAllErrorEvent();

    /**
     * REPLACE: a row whose key matches an existing one overwrites it instead of raising a
     * constraint error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPageEvent(NSPageEvent... pageEvents);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCustomEvent(NSCustomEvent... customEvents);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertErrorEvent(NSErrorEvent... errorEvents);

    /**
     * Removes every row in the table.
     */
    @Query("DELETE FROM nspageevent")
    void clearPageEvent();

    @Query("DELETE FROM nscustomevent")
    void clearCustomEvent();

    @Query("DELETE FROM nserrorevent")
    void clearErrorEvent();

    /**
     * No ORDER BY, so the row order is whatever SQLite yields.
     */
    @Query("SELECT * FROM nsappinfo")
    List<NSAppInfo> loadAllAppInfo();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAppInfo(NSAppInfo info);

}
