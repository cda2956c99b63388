package org.torbevo.social.callback;

import org.torbevo.social.model.SocialAccountInfo;

/**
 * Outcome of a third-party sign-in or share; exactly one method is called, on the main thread.
 */
public interface ShareCallback {
    void onSuccess();

    void onCancel();

    void onFail(Exception e, String errorMsg);

    void onLoginSuccess(SocialAccountInfo info);
}
