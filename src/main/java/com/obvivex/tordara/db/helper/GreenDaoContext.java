/*
 * Context wrapper that puts databases under a directory given by the caller rather than the app
 * default. getDatabasePath creates that directory and an empty database file in it, and both
 * openOrCreateDatabase overloads open whatever path it returns. If no directory was given it
 * returns null. If the file cannot be created it falls back to the wrapped context's default path.
 */
package com.obvivex.tordara.db.helper;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

public class GreenDaoContext extends ContextWrapper {

    String mdbPath;

    public GreenDaoContext(Context base, String mdbPat) {
        super(base);

        mdbPath = mdbPat;
    }

    @Override
    public File getDatabasePath(String name) {
        // A null or empty directory returns null rather than any fallback path.
        if (mdbPath == null || mdbPath.length() <= 0) {
            return null;
        }

        File databasePath = new File(mdbPath);
        // 判断目录是否存在，不存在则创建该目录
        if (!databasePath.exists()) {
            databasePath.mkdirs();
        }

        StringBuffer dbCatalog = new StringBuffer();

        dbCatalog.append(databasePath.getPath());
        dbCatalog.append(File.separator);

        String dbDir = dbCatalog.toString();
        // dbDir was copied out just above because append changes dbCatalog in place.
        StringBuffer dbPathBuffer = dbCatalog.append(File.separator).append(name);

        String dbPath = dbPathBuffer.toString();

        File dir = new File(dbDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        boolean isFileCreateSuccess = false;
        File dbf = new File(dbPath);
        if (!dbf.exists()) {
            try {
                // If creation fails or throws IOException the flag stays false, so the method
                // returns the wrapped context's path instead.
                isFileCreateSuccess = dbf.createNewFile();// 创建文件
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            isFileCreateSuccess = true;
        }

        if (isFileCreateSuccess) {
            return dbf;
        } else {
            return super.getDatabasePath(name);
        }
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }
}
