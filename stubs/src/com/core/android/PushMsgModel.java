// Stand-in for the push SDK wrapper (not served): one push event as the app reads it.
package com.core.android;

public class PushMsgModel {
    public String rawAction;
}
