/*
 * Base activity that passes the lifecycle callbacks it receives on to a list of registered
 * observers. addLifeCircleObserver and removeLifeCircleObserver maintain that list, and UIWrapper
 * calls them from its constructor and from onPageDestroy. On destroy, the page is first
 * unregistered from Pages, then Threads.clear and Prompt.dismissAllDialog run for this activity,
 * and only then are the observers told.
 */
package com.app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.core.prompt.Prompt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.torbevo.MasterActivity;
import org.torbevo.Pages;
import org.torbevo.core.Threads;

public abstract class BaseActivity extends MasterActivity {
    /**
     * A copy-on-write list, so an observer can remove itself during a callback without breaking
     * the loop; each loop walks a snapshot taken when it began. UIWrapper does exactly this in
     * onPageDestroy.
     */
    public List<LifeCircleObserver> lifeCircleObservers;

    public BaseActivity() {
        this.lifeCircleObservers = new CopyOnWriteArrayList<>();
    }

    /**
     * 添加个页面生命周期观察者，包括页面显隐、启动停止、创建销毁
     * @param o
     */
    public void addLifeCircleObserver(LifeCircleObserver o){
        // The contains check, which uses equals, keeps an observer from being registered twice and
        // so from getting each callback twice.
        if(!lifeCircleObservers.contains(o)){
            lifeCircleObservers.add(o);
        }
    }

    public void removeLifeCircleObserver(LifeCircleObserver o){
        lifeCircleObservers.remove(o);
    }

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        // Pages hears of the page before any observer does.
        Pages.onActivityCreate(this);
        for(LifeCircleObserver o : lifeCircleObservers){
            o.onPageCreate();
        }
    }

    @Override
    protected void onDestroy2() {
        Pages.onActivityDestroy(this);
        // Threads and dialogs are cleared before observers run their own destroy handling.
        Threads.clear(this);
        Prompt.dismissAllDialog(this);
        for(LifeCircleObserver o : lifeCircleObservers){
            o.onPageDestroy();
        }
    }

    @Override
    protected void onPageVisibleChanged(boolean visible, boolean pageViewChanged, Bundle args) {
        // The visible flag alone picks the callback: true gives onPageResume and false gives
        // onPagePause. pageViewChanged and args are not passed on.
        for(LifeCircleObserver o : lifeCircleObservers){
            if(visible) {
                o.onPageResume();
            }else{
                o.onPagePause();
            }
        }
    }

    @Override
    protected void onStart() {
        // The super call runs first, so observers see the activity already started or stopped.
        super.onStart();
        for(LifeCircleObserver o : lifeCircleObservers){
            o.onPageStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for(LifeCircleObserver o : lifeCircleObservers){
            o.onPageStop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("fuck~~~~~~BaseActivity.onActivityResult");
        for(LifeCircleObserver o : lifeCircleObservers){
            o.onActivityResult(requestCode, resultCode, data);
        }
    }

    public BaseActivity getActivity2(){
        return this;
    }
}
