/*
 * Installs and removes SQLite triggers that keep each thread's summary row in NSITHREAD_INFO in
 * step with its messages in NSIMCOMM_NORMAL_MESSAGE. When messages are inserted, updated or
 * deleted, the database itself updates the thread's count, latest text, time, box type, send
 * status, body type, contact and unread count. Column names come from the greenDAO Properties of
 * NSIMCommNormalMessageDao and NSIThreadInfoDao, while table names are written out literally.
 * onTriggerUpgrade drops every trigger createTable makes, plus one more. Because createTable uses
 * IF NOT EXISTS, running onTriggerUpgrade first is what lets a changed trigger definition replace
 * an old one.
 */
package com.obvivex.tordara.imsdk.store.db.dao.bean;

import com.obvivex.tordara.imsdk.net.log.NSIMLog;

import org.greenrobot.greendao.database.Database;

/**
 * Holds only static helpers and keeps nothing between calls; all state lives in the database
 * passed in.
 */
public class NSMessageTriggerDao {
    /**
     * Prefix for the verbose log lines written while triggers are dropped.
     */
    public static final String TAG = "NSMessageTriggerDao";

    /**
     * Drops eight triggers by name with IF EXISTS, so a database that never had some of them, such
     * as a fresh one, raises no error for those drops; only two of the drops are logged.
     */
    public static void onTriggerUpgrade(Database db, boolean ifNotExists){
        NSIMLog.v(
                TAG + ":" + "DROP  TRIGGER IF EXISTS 'im_update_thread_on_delete'");
        // createTable does not recreate this trigger, so it stays gone after an upgrade followed
        // by createTable.
        db.execSQL("DROP  TRIGGER IF EXISTS 'im_update_thread_read_on_update'");
        db.execSQL("DROP  TRIGGER IF EXISTS 'im_update_thread_on_update'");
        db.execSQL("DROP  TRIGGER IF EXISTS 'delete_obsolete_threads_im'");
        db.execSQL("DROP  TRIGGER IF EXISTS 'im_update_thread_on_delete2'");
        db.execSQL("DROP  TRIGGER IF EXISTS 'im_update_thread_on_insert2'");
        db.execSQL("DROP  TRIGGER IF EXISTS 'thread_update_im_on_delete'");
        db.execSQL("DROP  TRIGGER IF EXISTS 'im_update_thread_on_delete'");
        NSIMLog.v(
                TAG + ":" + "DROP  TRIGGER IF EXISTS 'im_update_thread_on_insert'");
        db.execSQL("DROP  TRIGGER IF EXISTS 'im_update_thread_on_insert'");
    }

    /**
     * Creates seven triggers, each with IF NOT EXISTS. On a database that already has a trigger of
     * the same name, the old definition is kept untouched, so onTriggerUpgrade must run first when
     * a definition changes.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // After a message is deleted, removes the thread whose _id equals the deleted row's
        // OwnThreadId, but only when no remaining message still points to it. Example: thread 7
        // holds messages 11 and 12. Deleting 11 keeps the thread, and deleting 12 removes row 7,
        // which fires thread_update_im_on_delete with no messages left to delete. If any message
        // row has a NULL thread id, NOT IN evaluates to NULL and no thread is removed.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS delete_obsolete_threads_im " +
                "AFTER DELETE ON NSIMCOMM_NORMAL_MESSAGE " +
                "BEGIN" +
                "    DELETE FROM NSITHREAD_INFO WHERE " +
                "_id = old." +
                NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " AND _id"
                + " NOT IN ( SELECT " +
                NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " FROM NSIMCOMM_NORMAL_MESSAGE); " +
                "END;");

        // Rebuilds the summary of the deleted message's thread with six UPDATEs keyed by
        // old.OwnThreadId. SumCount counts remaining messages whose Box_type is not 3; NULL box
        // types are excluded too, since NULL != 3 is not true. Text, BoxType, SendStatus and
        // Messagebodytype come from the remaining message with the highest ReceiveTime, but
        // DateTime takes the highest Time, so they can come from different messages. Example: A
        // (Time 100, ReceiveTime 150, box 1) and B (Time 120, ReceiveTime 110, box 3) remain,
        // which gives SumCount 1, Text from A and DateTime 120 from B. The inner Content AS Text
        // alias is what the outer SELECT of the Text column reads. With no messages left, COUNT
        // gives 0 and every other subquery gives NULL.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS im_update_thread_on_delete " +
                "AFTER DELETE ON NSIMCOMM_NORMAL_MESSAGE " +
                "BEGIN" +
                "   UPDATE NSITHREAD_INFO SET " +
                NSIThreadInfoDao.Properties.SumCount.columnName + " =" +
                " (SELECT " +
                "COUNT(NSIMCOMM_NORMAL_MESSAGE._id)" +
                " FROM NSIMCOMM_NORMAL_MESSAGE LEFT JOIN NSITHREAD_INFO" +
                " ON NSITHREAD_INFO._id = " + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " WHERE " + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + " = old." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " AND NSIMCOMM_NORMAL_MESSAGE." + NSIMCommNormalMessageDao.Properties.Box_type.columnName + " != 3 )" +
                "   WHERE NSITHREAD_INFO._id = old." +
                NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + ";" +
                "   UPDATE NSITHREAD_INFO SET " + NSIThreadInfoDao.Properties.Text.columnName + " " +
                "= (SELECT " + NSIThreadInfoDao.Properties.Text.columnName + " FROM " +
                "(SELECT " + NSIMCommNormalMessageDao.Properties.ReceiveTime.columnName + ", " +
                NSIMCommNormalMessageDao.Properties.Content.columnName + " " +
                "AS " + NSIThreadInfoDao.Properties.Text.columnName + ", " + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + " FROM NSIMCOMM_NORMAL_MESSAGE)" +
                "    WHERE " + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + " = old." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " ORDER BY " + NSIMCommNormalMessageDao.Properties.ReceiveTime.columnName + " DESC LIMIT 1)  " +
                " WHERE NSITHREAD_INFO._id = old." +
                NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + ";" +
                "   UPDATE NSITHREAD_INFO SET " + NSIThreadInfoDao.Properties.DateTime.columnName +
                " =  (SELECT " + NSIMCommNormalMessageDao.Properties.Time.columnName + " " +
                "FROM (SELECT " + NSIMCommNormalMessageDao.Properties.Time.columnName + ", " + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " FROM NSIMCOMM_NORMAL_MESSAGE)   " +
                " WHERE " + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + " = old." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " ORDER BY " + NSIMCommNormalMessageDao.Properties.Time.columnName + " DESC LIMIT 1)" +
                "   WHERE NSITHREAD_INFO._id = old." +
                NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + ";" +
                "   UPDATE NSITHREAD_INFO SET " + NSIThreadInfoDao.Properties.BoxType.columnName +
                " = (SELECT " + NSIMCommNormalMessageDao.Properties.Box_type.columnName + " FROM " +
                "(SELECT " + NSIMCommNormalMessageDao.Properties.ReceiveTime.columnName + ", " + NSIMCommNormalMessageDao.Properties.Box_type.columnName + ", " + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " FROM NSIMCOMM_NORMAL_MESSAGE) " +
                "   WHERE " + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + " = old." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " ORDER BY " + NSIMCommNormalMessageDao.Properties.ReceiveTime.columnName + " DESC LIMIT 1)" +
                "   WHERE NSITHREAD_INFO._id = old." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + ";" +
                "   UPDATE NSITHREAD_INFO SET " + NSIThreadInfoDao.Properties.SendStatus.columnName + " = " +
                "(SELECT " + NSIMCommNormalMessageDao.Properties.Send_status.columnName + " FROM " +
                "(SELECT " + NSIMCommNormalMessageDao.Properties.ReceiveTime.columnName + ", " + NSIMCommNormalMessageDao.Properties.Send_status.columnName + ", " + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " FROM NSIMCOMM_NORMAL_MESSAGE) " +
                "   WHERE " + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + " = old." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " ORDER BY " + NSIMCommNormalMessageDao.Properties.ReceiveTime.columnName +
                " DESC LIMIT 1) " +
                "  WHERE NSITHREAD_INFO._id = old." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + ";" +
                "   UPDATE NSITHREAD_INFO SET " +
                NSIThreadInfoDao.Properties.Messagebodytype.columnName + " = " +
                "(SELECT " + NSIMCommNormalMessageDao.Properties.Messagebodytype.columnName + " FROM " +
                "(SELECT " + NSIMCommNormalMessageDao.Properties.ReceiveTime.columnName + ", " + NSIMCommNormalMessageDao.Properties.Messagebodytype.columnName + ", " + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " FROM NSIMCOMM_NORMAL_MESSAGE) " +
                "   WHERE " + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + " = old." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " ORDER BY " + NSIMCommNormalMessageDao.Properties.ReceiveTime.columnName +
                " DESC LIMIT 1) " +
                "  WHERE NSITHREAD_INFO._id = old." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + ";" +
                "   END;");

        // Sets Contactid to the Sender of the remaining message with the highest Time; this
        // differs from the ReceiveTime order used for Text in im_update_thread_on_delete, and both
        // triggers fire on the same delete.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS im_update_thread_on_delete2 " +
                "AFTER DELETE ON NSIMCOMM_NORMAL_MESSAGE " +
                "BEGIN" +
                "   UPDATE NSITHREAD_INFO SET " + NSIThreadInfoDao.Properties.Contactid.columnName + " " +
                "= (SELECT " + NSIMCommNormalMessageDao.Properties.Sender.columnName + " FROM " +
                "(SELECT " + NSIMCommNormalMessageDao.Properties.Sender.columnName + ", " + NSIMCommNormalMessageDao.Properties.Time.columnName + ", " + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + " FROM NSIMCOMM_NORMAL_MESSAGE) " +
                " WHERE " + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + " = old." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " ORDER BY " + NSIMCommNormalMessageDao.Properties.Time.columnName + " DESC LIMIT 1) " +
                "  WHERE NSITHREAD_INFO._id = old." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + ";" +
                "   END;");
        // Copies time, content, box type, send status and body type from the inserted row straight
        // into its thread without comparing times, so even an older message becomes the thread's
        // latest. It then recounts SumCount the same way as on delete. UnreadCount rises by one
        // only when the new row has Read_status 1 and Box_type 1, for example from 4 to 5; a NULL
        // count stays NULL, because NULL + 1 is NULL. The thread row must exist before the message
        // is inserted, since these UPDATEs never create one.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS im_update_thread_on_insert " +
                "AFTER INSERT ON NSIMCOMM_NORMAL_MESSAGE " +
                "BEGIN " +
                " UPDATE NSITHREAD_INFO SET " +
                NSIThreadInfoDao.Properties.DateTime.columnName + " = " + "new." + NSIMCommNormalMessageDao.Properties.Time.columnName + "," +
                NSIThreadInfoDao.Properties.Text.columnName + " = " + "new." + NSIMCommNormalMessageDao.Properties.Content.columnName + ", " +
                NSIThreadInfoDao.Properties.BoxType.columnName + "=" + "new." + NSIMCommNormalMessageDao.Properties.Box_type.columnName + "," +
                NSIThreadInfoDao.Properties.SendStatus.columnName + "=" + "new." + NSIMCommNormalMessageDao.Properties.Send_status.columnName + "," +
                NSIThreadInfoDao.Properties.Messagebodytype.columnName + "=" + "new." + NSIMCommNormalMessageDao.Properties.Messagebodytype.columnName +
                " WHERE NSITHREAD_INFO._id = new." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + ";" +
                " UPDATE NSITHREAD_INFO SET " +
                NSIThreadInfoDao.Properties.SumCount.columnName + " =" +
                " (SELECT " +
                "COUNT(NSIMCOMM_NORMAL_MESSAGE._id)" +
                " FROM NSIMCOMM_NORMAL_MESSAGE LEFT JOIN NSITHREAD_INFO" +
                " ON NSITHREAD_INFO._id = " + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " WHERE " + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + " = " + "new." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " AND NSIMCOMM_NORMAL_MESSAGE." + NSIMCommNormalMessageDao.Properties.Box_type.columnName + " != 3 )" +
                "   WHERE NSITHREAD_INFO._id = new." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + ";" +
                "   UPDATE NSITHREAD_INFO SET " + NSIThreadInfoDao.Properties.UnreadCount.columnName + " =" +
                "((SELECT " +
                NSIThreadInfoDao.Properties.UnreadCount.columnName +
                " FROM NSITHREAD_INFO WHERE " + NSIThreadInfoDao.Properties.Id.columnName + " = new." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + ")+1)" +
                "  WHERE NSITHREAD_INFO._id = new." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " AND new." + NSIMCommNormalMessageDao.Properties.Read_status.columnName + " == 1" +
                "  AND new." + NSIMCommNormalMessageDao.Properties.Box_type.columnName + " == 1"
                + " ;" +
                "END;");
        // Sets the thread's Contactid to the new message's Sender on every insert, whatever that
        // message's time.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS im_update_thread_on_insert2 " +
                "AFTER INSERT ON NSIMCOMM_NORMAL_MESSAGE " +
                "BEGIN " +
                " UPDATE NSITHREAD_INFO SET " +
                NSIThreadInfoDao.Properties.Contactid.columnName + " = " + "new." + NSIMCommNormalMessageDao.Properties.Sender.columnName +
                " WHERE NSITHREAD_INFO._id = " +
                "new." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + ";" +
                " END;");

        // Fires after an update to any column of a message and recomputes DateTime, Text, BoxType
        // and SendStatus for old.OwnThreadId, picking rows as the delete trigger does. SumCount,
        // Messagebodytype, Contactid and UnreadCount are not touched. If an update moves a message
        // to another thread, only the old thread is recomputed.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS im_update_thread_on_update " +
                "AFTER  UPDATE ON NSIMCOMM_NORMAL_MESSAGE " +
                "BEGIN" +
                "   UPDATE NSITHREAD_INFO SET " +
                NSIThreadInfoDao.Properties.DateTime.columnName + " = (SELECT " +
                NSIMCommNormalMessageDao.Properties.Time.columnName + " FROM " +
                "(SELECT " + NSIMCommNormalMessageDao.Properties.Time.columnName + ", " +
                NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " FROM NSIMCOMM_NORMAL_MESSAGE)" +
                " WHERE " + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + " = old." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " ORDER BY " + NSIMCommNormalMessageDao.Properties.Time.columnName + " DESC LIMIT 1) " +
                "  WHERE NSITHREAD_INFO._id = old." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + ";" +
                "   UPDATE NSITHREAD_INFO SET " + NSIThreadInfoDao.Properties.Text.columnName + " " +
                "= (SELECT " + NSIThreadInfoDao.Properties.Text.columnName + " FROM " +
                "(SELECT " + NSIMCommNormalMessageDao.Properties.ReceiveTime.columnName + ", " + NSIMCommNormalMessageDao.Properties.Content.columnName + " AS " +
                NSIThreadInfoDao.Properties.Text.columnName + ", " +
                NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " FROM NSIMCOMM_NORMAL_MESSAGE)" +
                " WHERE " + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + " = old." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " ORDER BY " + NSIMCommNormalMessageDao.Properties.ReceiveTime.columnName + " DESC LIMIT 1)" +
                "   WHERE NSITHREAD_INFO._id = old." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + ";" +
                "   UPDATE NSITHREAD_INFO SET " + NSIThreadInfoDao.Properties.BoxType.columnName +
                " = (SELECT " + NSIMCommNormalMessageDao.Properties.Box_type.columnName + " FROM " +
                "(SELECT " + NSIMCommNormalMessageDao.Properties.ReceiveTime.columnName + ", " + NSIMCommNormalMessageDao.Properties.Box_type.columnName + ", " +
                NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " FROM NSIMCOMM_NORMAL_MESSAGE)" +
                " WHERE " + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + " = old." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " ORDER BY " + NSIMCommNormalMessageDao.Properties.ReceiveTime.columnName + " DESC LIMIT 1)" +
                "   WHERE NSITHREAD_INFO._id = old." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + ";" +
                "   UPDATE NSITHREAD_INFO SET " + NSIThreadInfoDao.Properties.SendStatus.columnName + " = " +
                "(SELECT " + NSIMCommNormalMessageDao.Properties.Send_status.columnName + " FROM " +
                "(SELECT " + NSIMCommNormalMessageDao.Properties.ReceiveTime.columnName + ", " + NSIMCommNormalMessageDao.Properties.Send_status.columnName + ", " +
                NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " FROM NSIMCOMM_NORMAL_MESSAGE)" +
                " WHERE " + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + " = old." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName +
                " ORDER BY " + NSIMCommNormalMessageDao.Properties.ReceiveTime.columnName + " DESC LIMIT 1)" +
                "   WHERE NSITHREAD_INFO._id = old." + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + ";" +
                "   END;");


        // Deleting a thread deletes every message whose OwnThreadId equals its Id. Each of those
        // deletes fires the message delete triggers, whose DELETE and UPDATEs then match no thread
        // row, because this row is already gone.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS thread_update_im_on_delete " +
                "AFTER DELETE ON NSITHREAD_INFO " +
                "BEGIN " +
                "DELETE FROM NSIMCOMM_NORMAL_MESSAGE" +
                " WHERE " + NSIMCommNormalMessageDao.Properties.OwnThreadId.columnName + " = old." + NSIThreadInfoDao.Properties.Id.columnName + ";" +
                "END;");
    }
}
