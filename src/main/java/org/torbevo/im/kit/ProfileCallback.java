/*
 * Receives a profile lookup result; ChatCenter treats a null model as failure.
 */
package org.torbevo.im.kit;

import org.torbevo.im.kit.model.WxDbContactModel;

public interface ProfileCallback {
    void onFinish(String uid, WxDbContactModel model);
}
