/*
 * Carries a page index; FloatHome1Activity posts one with index 2 on the default EventBus.
 */
package com.melrimex.en.app.manual;

public class NextPageEvent {
    public int index = 0;

    public NextPageEvent(int index) {
        this.index = index;
    }
}
