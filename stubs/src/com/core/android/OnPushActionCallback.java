// Stand-in for the push SDK wrapper (not served): push, tag and alias events.
package com.core.android;

import java.util.Set;

public interface OnPushActionCallback {
    void onPushAction(PushMsgModel event);

    void onTagAction(Set<String> tags);

    void onAliasAction(String alias);
}
