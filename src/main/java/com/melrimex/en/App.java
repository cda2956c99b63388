/*
 * Starts the application in this order: it keeps a static handle to itself, passes the
 * FileProvider authority to the image picker, and registers a login status listener whose logout
 * sends the user to the login screen. It then runs the starter tasks. Work that needs the
 * initialised libraries happens in the starter callback, and that work is skipped entirely if the
 * chain fails.
 */
package com.melrimex.en;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.app.core.UserCenter;
import com.melrimex.en.app.account.LoginUI;
import com.melrimex.en.app.chat.session.emoji.SmallEmojiSupport;
import com.melrimex.en.app.support.ChatConnectCenter;
import com.melrimex.en.starter.AgoraTask;
import com.melrimex.en.starter.AppSupportTask;
import com.melrimex.en.starter.DbStarterTask;
import com.melrimex.en.starter.DomainStarterTask;
import com.melrimex.en.starter.IMTask;
import com.melrimex.en.starter.ImageLoaderStarterTask;
import com.melrimex.en.starter.LibCoreStarterTask;
import com.melrimex.en.starter.LocationStarterTask;
import com.melrimex.en.starter.LogStarterTask;
import com.melrimex.en.starter.OssStarterTask;
import com.melrimex.en.starter.PushStarterTask;
import com.melrimex.en.starter.SocialLoaderStarterTask;
import com.melrimex.en.starter.UMengStarterTask;
import com.melrimex.en.starter.VideoPlayerStarterTask;

import org.torbevo.AssocArray;
import org.torbevo.imagepicker.ImagePicker;
import org.torbevo.starter.Starter;
import org.torbevo.starter.StarterCallback;

/**
 * The application: runs the starter tasks in order on a worker thread, then loads the small emoji
 * and connects the IM for the saved user. A logout anywhere clears the user and opens the login screen.
 */
public class App extends Application {
    /**
     * Set first in onCreate; the logout listener builds its intent from it.
     */
    public static App app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Set before the starter tasks run, so the picker already has the authority.
        ImagePicker.fileProvider = getFileProvider();
        UserCenter.getDefault().register(this, new UserCenter.OnLoginStatusChangeListener() {
            @Override
            public void onLogin(Object from) {
            }

            @Override
            public void onLogout(Object from) {
                // Clears the saved user before the login screen opens.
                MyUser.refreshUser(null);
                Intent intent = new Intent(app, LoginUI.class);
                // NEW_TASK is needed to start an activity from the application context. CLEAR_TASK
                // drops the back stack, so back cannot return to a signed-in screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onUserInfoChanged(Object from) {
            }
        });
        // Logs and core first, then the hosts, then everything that may log, parse or call out.
        Starter.newStarter()
                .syncTask(LogStarterTask.INSTANCE)
                .syncTask(LibCoreStarterTask.INSTANCE)
                .syncTask(DomainStarterTask.INSTANCE)
                .syncTask(AppSupportTask.INSTANCE)
                .syncTask(ImageLoaderStarterTask.INSTANCE)
                .syncTask(DbStarterTask.INSTANCE)
                .syncTask(IMTask.INSTANCE)
                .syncTask(AgoraTask.INSTANCE)
                .syncTask(LocationStarterTask.INSTANCE)
                .syncTask(OssStarterTask.INSTANCE)
                .syncTask(SocialLoaderStarterTask.INSTANCE)
                .syncTask(PushStarterTask.INSTANCE)
                .syncTask(UMengStarterTask.INSTANCE)
                .syncTask(VideoPlayerStarterTask.INSTANCE)
                .start(this, new StarterCallback() {
                    @Override
                    public void onFinish(String msg, boolean success, AssocArray config, Throwable e) {
                        // On failure only the log is written; emoji loading and the IM connect are
                        // both skipped.
                        if (!success) {
                            Log.e("starter", msg, e);
                            return;
                        }
                        // An emoji failure is caught and logged so that the IM connect below still
                        // runs.
                        try {
                            SmallEmojiSupport.getDefault().init();
                        } catch (Exception ex) {
                            Log.e("starter", "small emoji", ex);
                        }
                        // An empty uid connects nothing but waits for the next login.
                        ChatConnectCenter.getDefault().tryToConnectToIM(MyUser.getUid(), "app启动");
                    }
                });
    }

    /** FileProvider authority declared in the manifest. */
    public static String getFileProvider() {
        // The same value is handed to ImagePicker in onCreate, so it has to match the authority
        // declared in the manifest.
        return "com.melrimex.en.fileprovider";
    }
}
