/*
 * Base for one startup step: doTask does the work and must call the callback for the chain to
 * continue. done is volatile because Starter sets it from worker threads.
 */
package org.torbevo.starter;

import android.app.Application;

import org.torbevo.AssocArray;

public abstract  class StarterTask {
    private volatile boolean done = false;

    protected abstract void doTask(Application app, StarterCallback callback);

    private AssocArray config;

    public StarterTask(AssocArray config){
        this.config = config;
    }

    public AssocArray getConfig(){
        return config;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
