/*
 * Keeps one shared registry of named tasks and saves each task's on/off flag in UserDefault under
 * a key made of the "switcher_" prefix and the task name. registTask stores the action and seeds
 * the flag, setTaskEnable saves the flag and then starts or stops the registered action, and
 * isTaskEnable only reads the saved flag.
 */
package com.app.core.utils.switcher;

import java.util.HashMap;
import java.util.Map;

import org.torbevo.sp.UserDefault;

/**
 * 任务开关，用于人为控制一些 APP 内的任务的启停。
 *
 */

public class SwitchCenter {

    private SwitchCenter(){}

    public static SwitchCenter getDefault(){
        // Holder is first loaded on this call, so the single instance is created lazily, once.
        return Holder.instance;
    }

    private Map<String, TaskAction> tasks = new HashMap<>();
    private static final String KEY_PREFIX = "switcher_";
    private static final class Holder{
        private static final SwitchCenter instance = new SwitchCenter();
    }

    /**
     * A repeated name is ignored. A new name stores defaultEnable only when no value is saved,
     * and does not start the action.
     */
    public void registTask(String taskName, TaskAction action, boolean defaultEnable){
        if(tasks.containsKey(taskName)){
            return;
        }

        tasks.put(taskName, action);
        UserDefault.getInstance().put(KEY_PREFIX+taskName, UserDefault.getInstance().get(KEY_PREFIX+taskName, defaultEnable));
    }

    public boolean isTaskEnable(String taskName, boolean defaultEnable){
        // Does not look at the registered tasks, so it also works for names never registered.
        return UserDefault.getInstance().get(KEY_PREFIX+taskName, defaultEnable);
    }

    public void setTaskEnable(String taskName, boolean enable){
        // The flag is saved before the registration check, so an unregistered name still keeps the
        // value, and a later registTask will leave it unchanged.
        UserDefault.getInstance().put(KEY_PREFIX+taskName, enable);
        if(!tasks.containsKey(taskName)){
            return;
        }

        TaskAction action = tasks.get(taskName);
        if(action==null){
            return;
        }
        if(enable){
            action.start();
        }else{
            action.stop();
        }
    }
}
