/*
 * Static helpers the screens share, holding no state apart from the constant suffix table. They
 * cover view wiring and visibility that tolerate a null view, EventBus registration that tolerates
 * repeated calls, a list picker dialog and soft keyboard control. They also format times, ages,
 * birthdays and distances. Image paths go through Httper unless they already name local media, and
 * video is recognised by file extension. parseMediaList turns an edit form's media into request
 * items in a fixed order.
 */
package com.melrimex.en;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melrimex.en.api.Httper;
import com.melrimex.en.app.feedback.MediaEditModel;
import com.melrimex.en.app.feedback.SnsMediaModel;
import com.melrimex.en.utils.TimeAgoUtils;
import com.melrimex.en.view.support.MyOnClickCallback;

import org.greenrobot.eventbus.EventBus;
import org.torbevo.map.LocModel;
import org.torbevo.model.ThumbModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers the screens share: views, events, pickers, soft input, time, age, distance, media.
 */
public class AppUtils {

    /**
     * Callback of showPicker, given the tapped position and the item at that position.
     */
    public interface OnItemSelectListener<T> {
        void onItemSelected(int index, T model);
    }

    /**
     * A null view is skipped, so callers can pass the result of a lookup that may find nothing.
     */
    public static void setOnClick(View v, MyOnClickCallback callback) {
        if (v != null) v.setOnClickListener(callback);
    }

    /**
     * Unlike the other view helpers, this one has no null check, so tv must exist.
     */
    public static void text(TextView tv, CharSequence s) {
        tv.setText(s);
    }

    public static String text(TextView tv) {
        // Gives "" instead of null when the view holds no text, so callers can test emptiness
        // directly.
        return tv.getText() == null ? "" : tv.getText().toString();
    }

    /** VISIBLE or GONE. */
    public static void show(View v, boolean show) {
        if (v != null) v.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** VISIBLE or INVISIBLE, so the view keeps its space. */
    public static void showWithVisible(View v, boolean show) {
        if (v != null) v.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /** Server paths become loadable URLs; http(s) URLs and the phone's own files are kept; null gives "". */
    public static String getImageUrl(String url) {
        if (url == null || url.isEmpty()) return "";
        // Absolute paths and file: or content: URIs name media on the device and come back
        // unchanged; anything else, full http URLs included, is handed to Httper.getImageUrl.
        if (url.startsWith("/") || url.startsWith("file:") || url.startsWith("content:")) return url;
        return Httper.getImageUrl(url);
    }

    /**
     * Matched against the lowercased end of the path, so each entry must stay lowercase and keep
     * its dot.
     */
    private static final String[] VIDEO_SUFFIX = {".mp4", ".3gp", ".mov", ".avi", ".mkv", ".flv", ".m4v", ".wmv", ".rmvb", ".webm"};

    public static boolean isVideoUrl(String url) {
        if (url == null) return false;
        String u = url.toLowerCase(Locale.US);
        // The query string is cut off before the suffix test, so "A/B.MP4?t=3" becomes "a/b.mp4"
        // and matches ".mp4".
        int q = u.indexOf('?');
        if (q >= 0) u = u.substring(0, q);
        for (String s : VIDEO_SUFFIX) {
            if (u.endsWith(s)) return true;
        }
        return false;
    }

    /**
     * Same result as isVideoUrl.
     */
    public static boolean isVideo(String url) {
        return isVideoUrl(url);
    }

    public static void eventRegister(Object o) {
        // EventBus throws when an already registered subscriber registers again, so checking
        // isRegistered first makes repeated calls harmless.
        if (!EventBus.getDefault().isRegistered(o)) EventBus.getDefault().register(o);
    }

    public static void eventUnregister(Object o) {
        // Unregisters only a registered subscriber, so calls need not pair up exactly with
        // eventRegister.
        if (EventBus.getDefault().isRegistered(o)) EventBus.getDefault().unregister(o);
    }

    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /** A single-column list dialog; items are labelled by toString. */
    public static <T> void showPicker(Activity act, String title, final List<T> items, final OnItemSelectListener<T> listener) {
        // A null or empty list shows no dialog and never calls the listener.
        if (items == null || items.isEmpty()) return;
        String[] labels = new String[items.size()];
        // Labels come from String.valueOf, so a null item shows as "null".
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        // which is the position in labels, built in the same order as items, so it indexes items
        // directly.
        new AlertDialog.Builder(act).setTitle(title).setItems(labels, (d, which) -> {
            if (listener != null) listener.onItemSelected(which, items.get(which));
        }).show();
    }

    public static void showSoftInput(Context ctx, View v) {
        // Focus comes first because the input method only opens for the focused view.
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context ctx, View v) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token is taken from v, so a null v does nothing.
        if (imm != null && v != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /** "刚刚", "5分钟前", ... for a time in milliseconds; 0 gives "". */
    public static String getTimeStr(long time) {
        // Negative times give "" as well as 0.
        if (time <= 0) return "";
        return TimeAgoUtils.getTimeFormatText(new Date(time));
    }

    /** Milliseconds as hours with one decimal, e.g. 5400000 gives "1.5". */
    public static String getTimeStr2(long ms) {
        // Float division followed by one decimal, with a dot in every locale, so 60000 ms is
        // 0.0167 hours and gives "0.0".
        return String.format(Locale.US, "%.1f", ms / 3600000f);
    }

    /** Whole years since the birthday in milliseconds; 0 when unset. */
    public static int getAge(long birthday) {
        // Only exactly 0 counts as unset; negative times, meaning births before 1970, are computed
        // normally.
        if (birthday == 0) return 0;
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(birthday);
        Calendar now = Calendar.getInstance();
        // Starts from the year difference and drops one if this year's birthday has not come yet:
        // born on day 20 of a month and checked on day 19 of that month 24 years later gives 24,
        // then 23.
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < b.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == b.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) age--;
        // A birthday in the future would give a negative number, which is clamped to 0.
        return Math.max(age, 0);
    }

    /**
     * Same result as getAge.
     */
    public static int formatAge(long birthday) {
        return getAge(birthday);
    }

    /** yyyy-MM-dd; "" when unset. */
    public static String formatBirthday(long birthday) {
        if (birthday == 0) return "";
        // Formats in the device's default time zone; a new formatter is created for each call.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(birthday));
    }

    /** Distance from my location, "800m" or "1.2km"; "" when my location is unknown. */
    public static String getDistance(LocModel me, double lat, double lon) {
        if (me == null) return "";
        // Haversine distance on a sphere of radius 6371000 m; getLnt gives my longitude.
        double r = 6371000, dLat = Math.toRadians(lat - me.getLat()), dLon = Math.toRadians(lon - me.getLnt());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(me.getLat())) * Math.cos(Math.toRadians(lat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double m = 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // Metres are truncated below 1000, so 999.9 gives "999m"; 1234 gives "1.2km".
        return m < 1000 ? ((int) m) + "m" : String.format(Locale.US, "%.1fkm", m / 1000);
    }

    /** The form's media as request items: images, then the video, then the audio. */
    public static List<SnsMediaModel> parseMediaList(MediaEditModel model) {
        // Always returns a new list, which is empty when the form has no media; model itself must
        // not be null.
        List<SnsMediaModel> list = new ArrayList<>();
        if (model.getImages() != null) {
            // Images keep the order the form holds them in.
            for (ThumbModel t : model.getImages()) list.add(media(t, "image"));
        }
        if (model.getVideo() != null) list.add(media(model.getVideo(), "video"));
        if (model.getAudio() != null) list.add(media(model.getAudio(), "audio"));
        return list;
    }

    /**
     * The url is the ThumbModel path as it stands, not passed through getImageUrl, and the
     * duration becomes a string by concatenation.
     */
    private static SnsMediaModel media(ThumbModel t, String type) {
        SnsMediaModel m = new SnsMediaModel();
        m.setUrl(t.path);
        m.setDuration("" + t.duration);
        m.setMediaType(type);
        return m;
    }
}
