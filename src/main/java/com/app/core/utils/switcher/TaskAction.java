/*
 * Base for switchable tasks: start and stop set a started flag and then call the subclass hook.
 */
package com.app.core.utils.switcher;

public abstract class TaskAction {
    private boolean isStarted = false;

    public void start(){
        isStarted = true;
        actionStart();
    }

    public void stop(){
        isStarted = false;
        actionStop();
    }

    protected abstract void actionStart();
    protected abstract void actionStop();
}
