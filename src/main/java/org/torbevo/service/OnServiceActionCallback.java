/*
 * Receives the outcome of a service action as an untyped object.
 */
package org.torbevo.service;

public interface OnServiceActionCallback {

    void onFinish(Object result);

}
