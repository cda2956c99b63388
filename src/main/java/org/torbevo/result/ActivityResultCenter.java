/*
 * Routes activity results to one-shot callbacks keyed by the hash code of a caller-supplied
 * object. A caller registers a callback for its object, then forwards onActivityResult with that
 * same object; the callback is looked up, removed and then invoked, so it fires at most once per
 * registration.
 */
package org.torbevo.result;

import android.content.Intent;
import android.util.SparseArray;

public class ActivityResultCenter {

    private SparseArray<OnActivityResultCallback> callbacks;

    private ActivityResultCenter(){
        callbacks = new SparseArray<OnActivityResultCallback>();
    }

    public static ActivityResultCenter getDefault(){
        return Holder.instance;
    }

    /**
     * Only the first callback per hash code is kept; a later register for an object with the same
     * hashCode is ignored until that entry is removed.
     */
    public void register(Object object, OnActivityResultCallback callback){
        int code = object.hashCode();
        if (callbacks.get(code) == null) {
            callbacks.put(code, callback);
        }
    }

    public void unregister(Object object){
        int code = object.hashCode();
        if (callbacks.get(code) != null) {
            callbacks.remove(code);
        }
    }

    public void onActivityResult(Object object, int requestCode, int resultCode, Intent data){
        int code = object.hashCode();
        OnActivityResultCallback callback = callbacks.get(code);

        // Removing before invoking lets the callback re-register for the same object, and that new
        // entry then survives for the next result.
        unregister(object);

        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static final class Holder {
        private static final ActivityResultCenter instance = new ActivityResultCenter();
    }

}
