/*
 * Callbacks for screen on, screen off and device unlock, dispatched by ScreenReceiver.
 */
package org.torbevo.receiver.screen;

public interface ScreenEventListener {
    
    void onUserUserPresent();
    
    void onScreenOn();
    
    void onScreenOff();
    
}
