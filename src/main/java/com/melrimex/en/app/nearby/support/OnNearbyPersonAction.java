/*
 * Callbacks that report closing a nearby user or entering chat with that user.
 */
package com.melrimex.en.app.nearby.support;

import com.melrimex.en.app.nearby.model.NearbyUserModel;

public interface OnNearbyPersonAction {
    void onClose(NearbyUserModel model);
    void onEnterChat(NearbyUserModel model);
}
