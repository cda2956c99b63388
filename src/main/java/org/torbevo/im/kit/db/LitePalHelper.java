/*
 * Owns the one process-wide lock that ImDB takes around each database call and switches LitePal to
 * a per-user database. LitePal has to be initialized through init before a database can be
 * switched or used. Switching takes the same lock, so it cannot interleave with an ImDB operation
 * already holding it.
 */
package org.torbevo.im.kit.db;

import android.app.Application;

import java.util.concurrent.locks.ReentrantLock;

import org.torbevo.im.kit.model.ConversationModel;
import org.torbevo.im.kit.model.WxDbChatModel;
import org.torbevo.im.kit.model.WxDbContactModel;
import org.litepal.LitePal;
import org.litepal.LitePalDB;

/**
 * LitePal 数据库帮助类
 */
public class LitePalHelper {

    /**
     * Reentrant, so ImDB methods that hold it can call other locking methods on the same thread.
     * Each lock() needs one matching unlock() on that thread.
     */
    private static final ReentrantLock lock = new ReentrantLock();

    public static void lock() {
        lock.lock();
    }

    public static void unlock() {
        lock.unlock();
    }

    public static void init(Application application){
        LitePal.initialize(application);
    }

    /**
     * 切换数据库到指定用户，用户名为空时使用default库
     */
    public static void switchDBByUser(Application application, String dbName, int dbVersion) {
        lock();
        try {
            LitePalDB db;
            // A null or empty name selects the database named "default".
            if (dbName != null && !"".equals(dbName)) {
                db = new LitePalDB("" + dbName, dbVersion);
            } else {
                db = new LitePalDB("default", dbVersion);
            }
            // All three model classes are registered, so their tables exist in whichever database
            // is chosen.
            db.addClassName(ConversationModel.class.getName());
            db.addClassName(WxDbChatModel.class.getName());
            db.addClassName(WxDbContactModel.class.getName());
            LitePal.use(db);
        } finally {
            unlock();
        }
    }

    public static final class notify{
        public static void delete(int talkToUid){

        }

        public static void markRead(){

        }

        public static void markRead(String save){

        }
    }

}
