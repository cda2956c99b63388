/*
 * Collects startup tasks into groups and runs all of them one at a time, in the order they were
 * added, using a single index that counts tasks across all groups. syncTask adds to the last group
 * and asyncTask opens a new group. start walks that index: the first task of each group runs on a
 * new thread, and later tasks run on whatever thread the previous task's callback came from. Each
 * success marks the task done and starts the next one. A failure stops the chain, and final
 * success is posted to the main looper.
 */
package org.torbevo.starter;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.torbevo.AssocArray;

public class Starter {

    /**
     * Kept in insertion order; the position of a task inside its group decides which thread it
     * runs on.
     */
    private List<TaskGroup> taskGroups = new ArrayList<>();


    public static Starter newStarter(){
        return new Starter();
    }

    /**
     * Adds the task behind the task before it, so it runs on that task's callback thread; with no
     * groups yet it makes one, and the task gets a new thread.
     */
    public Starter syncTask(StarterTask task){
        TaskGroup group;
        if(taskGroups.size() == 0){
            group = new TaskGroup();
            taskGroups.add(group);
        }else{
            group = taskGroups.get(taskGroups.size() - 1);
        }
        group.tasks.add(task);
        Log.i("starter", "增加一个同步任务：" + task.getClass().getSimpleName());
        return this;
    }

    /**
     * Always opens a new group, so this task is first in its group and starts on a new thread.
     */
    public Starter asyncTask(StarterTask task){
        TaskGroup group = new TaskGroup();
        taskGroups.add(group);
        group.tasks.add(task);
        Log.i("starter", "增加一个异步任务：" + task.getClass().getSimpleName());
        return this;
    }

    public Starter start(Application app, StarterCallback callback){
        start(app, 0, callback);
        return this;
    }

    /**
     * index counts tasks across all groups, e.g. groups [[A,B],[C]] give A=0, B=1, C=2.
     */
    private void start(final Application app, final int index, final StarterCallback callback){
        Log.i("starter", "启动任务：" + index);
        Handler handler = new Handler(Looper.getMainLooper());
        // index reaching the total means every task succeeded; with no tasks this holds at once,
        // and success is reported on the main thread.
        if(index == count()){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish("最后一个结束了", true, null, null);
                }
            });
            return;
        }


        int[] position = find(index);
        // Reported on the current thread, not posted.
        if(position == null){
            callback.onFinish("坐标溢出-最后一个处理完毕", false, null, new RuntimeException("没找到任务坐标：" + index));
            return;
        }
        int group = position[0];
        int task = position[1];
        final StarterTask st = taskGroups.get(group).tasks.get(task);
        Log.i("starter", "启动任务：" +  st.getClass().getSimpleName());

        // First task of its group.
        if(task == 0){
            //开启新线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i("starter", "启动任务：" + "新线程");
                    st.doTask(app, new StarterCallback() {
                        @Override
                        public void onFinish(String msg, boolean success, @Nullable AssocArray config, @Nullable Throwable e) {
                            // The chain moves on only from this callback, so a task that never
                            // calls it stalls all later tasks and the final callback.
                            if(success){
                                st.setDone(true);
                                start(app, index + 1, callback);
                            }else{
                                // Later tasks never run; the caller hears of the failure on the
                                // task's callback thread.
                                callback.onFinish("处理错误-" + st.getClass().getSimpleName(), false, config, e);
                            }
                        }
                    });
                }
            }).start();
        }else{
            Log.i("starter", "启动任务：" + "上一个线程");
            //在上一个线程里执行
            st.doTask(app, new StarterCallback() {
                @Override
                public void onFinish(String msg, boolean success, @Nullable AssocArray config, @Nullable Throwable e) {
                    if(success){
                        st.setDone(true);
                        start(app, index + 1, callback);
                    }else{
                        callback.onFinish("处理错误2-" + st.getClass().getSimpleName(), false, config, e);
                    }
                }
            });
        }
    }

    /**
     * Walks groups in order; with [[A,B],[C]], index 2 gives {1,0}, and index 3 or more gives
     * null.
     */
    private int[] find(int index){
        int f = 0;
        for(int i=0;i<taskGroups.size();i++){
            for(int j=0;j<taskGroups.get(i).tasks.size();j++){
                if(f == index){
                    return new int[]{i, j};
                }
                f++;
            }
        }
        return null;
    }

    /**
     * Recounted at every step; for [[A,B],[C]] it is 3.
     */
    private int count(){
        int f = 0;
        for(int i=0;i<taskGroups.size();i++){
            for(int j=0;j<taskGroups.get(i).tasks.size();j++){
                f++;
            }
        }
        return f;
    }
}
