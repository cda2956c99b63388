/*
 * Extends Agora's IRtcEngineEventHandler so that subclasses inherit a ready implementation of each
 * callback overridden here. Connection, channel, user, token, volume and first-frame callbacks
 * each write one warning-level log line under the "agora" tag, with their arguments joined by
 * dashes or commas. Everything from onConnectionInterrupted down has an empty body, so those
 * events are dropped. A subclass overrides only the events it acts on, and its override replaces
 * the logging here unless it calls super. The class holds no state beyond its constant tag.
 */
package com.melrimex.en.app.chat.rtc;

import android.graphics.Rect;
import android.util.Log;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.models.UserInfo;

/**
 * 以日志记录 RTC 事件的基础回调，其余回调为空实现
 */
public class BaseRtcEventHandler extends IRtcEngineEventHandler {
    /**
     * This is the single tag for every log line in the class, so filtering logcat on "agora" shows
     * all of them.
     */
    private static final String tag = "agora";

    @Override
    public void onWarning(int warn) {
        // Every logging callback uses Log.w regardless of severity, so routine events such as
        // joins show up at warning level next to real warnings and errors.
        Log.w(tag, "onWarning-" + warn);
    }

    @Override
    public void onError(int err) {
        // Only the numeric code is logged and nothing here reacts to it, so any recovery has to
        // happen in a subclass override.
        Log.w(tag, "onError-" + err);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // For example, channel "room1", uid 42 and elapsed 300 produce the line
        // onJoinChannelSuccess-room1-42-300.
        Log.w(tag, "onJoinChannelSuccess-" + channel + "-" + uid + "-" + elapsed);
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.w(tag, "onRejoinChannelSuccess-" + channel + "-" + uid + "-" + elapsed);
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        Log.w(tag, "onRejoinChannelSuccess-" + stats);
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        Log.w(tag, "onClientRoleChanged-" + oldRole + "--" + newRole);
    }

    @Override
    public void onLocalUserRegistered(int uid, String userAccount) {
        Log.w(tag, "onLocalUserRegistered-" + uid + "--" + userAccount);
    }

    @Override
    public void onUserInfoUpdated(int uid, UserInfo userInfo) {
        // userInfo.uid and userInfo.userAccount are read directly, so this override expects a
        // non-null UserInfo; the outer uid and userInfo.uid are both printed for comparison.
        Log.w(tag, "onUserInfoUpdated-" + uid + "--" + userInfo.uid + "-" + userInfo.userAccount);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        Log.w(tag, "onUserJoined-" + uid + "--" + elapsed);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        Log.w(tag, "onUserOffline-" + uid + "--" + reason);
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        Log.w(tag, "onConnectionStateChanged-" + state + "--" + reason);
    }

    @Override
    public void onConnectionLost() {
        Log.w(tag, "onConnectionLost");
    }

    @Override
    public void onApiCallExecuted(int error, String api, String result) {
        // The output takes the form onApiCallExecuted-error, api,result, with the three values
        // written unchanged.
        Log.w(tag, "onApiCallExecuted-" + error + ", " + api + "," + result);
    }

    @Override
    public void onTokenPrivilegeWillExpire(String token) {
        Log.w(tag, "onTokenPrivilegeWillExpire-" + token);
    }

    @Override
    public void onRequestToken() {
        Log.w(tag, "onRequestToken");
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        // The speakers array is ignored, and only the aggregate totalVolume reaches the log.
        Log.w(tag, "onAudioVolumeIndication-" + totalVolume);
    }

    @Override
    public void onActiveSpeaker(int uid) {
        Log.w(tag, "onActiveSpeaker-" + uid);
    }

    @Override
    public void onFirstLocalAudioFrame(int elapsed) {
        Log.w(tag, "onFirstLocalAudioFrame-" + elapsed);
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        Log.w(tag, "onFirstLocalVideoFrame-" + width + "," + height + "," + elapsed);
    }

    @Override
    @Deprecated
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        // Of the callbacks marked deprecated here, this is the only one that still logs; the
        // others below have empty bodies.
        Log.w(tag, "onFirstRemoteVideoDecoded-" + uid +"-"+width + "," + height + "," + elapsed);
    }

    /**
     * From here to the end of the class every override is empty, so these events reach application
     * code only if a subclass overrides them.
     */
    @Override
    @Deprecated
    public void onConnectionInterrupted() {

    }

    @Override
    @Deprecated
    public void onConnectionBanned() {

    }

    @Override
    @Deprecated
    public void onRemoteVideoStat(int uid, int delay, int lost, int rxKBitRate) {

    }

    @Override
    @Deprecated
    public void onLocalVideoStat(int sentBitrate, int sentFrameRate) {

    }

    @Override
    @Deprecated
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {

    }

    @Override
    @Deprecated
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {

    }

    @Override
    @Deprecated
    public void onFirstRemoteAudioDecoded(int uid, int elapsed) {

    }

    @Override
    @Deprecated
    public void onMicrophoneEnabled(boolean enabled) {

    }

    @Override
    @Deprecated
    public void onAudioQuality(int uid, int quality, short delay, short lost) {

    }

    @Override
    @Deprecated
    public void onVideoStopped() {

    }

    @Override
    @Deprecated
    public void onCameraReady() {

    }

    @Override
    @Deprecated
    public void onAudioMixingFinished() {

    }

    /**
     * This callback is not deprecated but stays silent, like the statistics and state-change
     * callbacks from onRtcStats onward.
     */
    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {

    }

    @Override
    public void onTranscodingUpdated()
    {

    }

    @Override
    @Deprecated
    public void onStreamUnpublished(String url)
    {

    }

    @Override
    @Deprecated
    public void onStreamPublished(String url, int error)
    {

    }

    @Override
    @Deprecated
    public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate)
    {

    }

    @Override
    @Deprecated
    public void onRemoteAudioTransportStats(int uid, int delay, int lost, int rxKBitRate)
    {

    }

    @Override
    @Deprecated
    public void onUserMuteAudio(int uid, boolean muted)
    {

    }

    @Override
    @Deprecated
    public void onUserMuteVideo(int uid, boolean muted)
    {

    }

    @Override
    @Deprecated
    public void onUserEnableVideo(int uid, boolean enabled) {

    }

    @Override
    @Deprecated
    public void onUserEnableLocalVideo(int uid, boolean enabled) {

    }

    @Override
    public void onRtcStats(RtcStats stats) {
    }

    @Override
    public void onNetworkTypeChanged(int type) {
    }

    @Override
    public void onLastmileQuality(int quality) {
    }

    @Override
    public void onLastmileProbeResult(LastmileProbeResult result) {
    }

    @Override
    public void onLocalVideoStateChanged(int localVideoState, int error) {
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    @Override
    public void onLocalAudioStateChanged(int state, int error) {
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    @Override
    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    @Override
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    @Override
    public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
    }

    @Override
    public void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallbackOrRecover) {
    }

    @Override
    public void onAudioRouteChanged(int routing) {
    }

    @Override
    public void onCameraFocusAreaChanged(Rect rect) {
    }

    @Override
    public void onCameraExposureAreaChanged(Rect rect) {
    }

    @Override
    public void onAudioMixingStateChanged(int state, int errorCode) {
    }

    @Override
    public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
    }

    @Override
    public void onStreamInjectedStatus(String url, int uid, int status) {
    }

    /**
     * The stream payload bytes are discarded here; a subclass has to override this to read them.
     */
    @Override
    public void onStreamMessage(int uid, int streamId, byte[] data) {
    }

    @Override
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
    }

    @Override
    public void onAudioEffectFinished(int soundId) {
    }

    @Override
    public void onChannelMediaRelayStateChanged(int state, int code) {
    }

    @Override
    public void onChannelMediaRelayEvent(int code) {
    }

    @Override
    public void onMediaEngineLoadSuccess() {
    }

    @Override
    public void onMediaEngineStartCallSuccess() {
    }
}
