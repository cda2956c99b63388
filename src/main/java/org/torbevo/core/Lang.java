package org.torbevo.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.torbevo.AppCore;

/**
 * Everyday helpers: emptiness and counts, conversions, intent/bundle extras, resources and
 * screen metrics, small file access.
 */
public class Lang {

    public interface StringConverter<T> {
        String convert(T t);
    }

    // ---- emptiness, counts, elements ----

    /** Null, or an empty string, collection, map or array. */
    public static boolean isEmpty(Object o) {
        return count(o) == 0;
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    /** Length or size of a string, collection, map or array; 0 for null; 1 for anything else. */
    public static int count(Object o) {
        if (o == null) return 0;
        if (o instanceof CharSequence) return ((CharSequence) o).length();
        if (o instanceof Collection) return ((Collection<?>) o).size();
        if (o instanceof Map) return ((Map<?, ?>) o).size();
        if (o.getClass().isArray()) return Array.getLength(o);
        return 1;
    }

    public static <T> T firstElement(List<T> list) {
        return elementAt(list, 0);
    }

    public static <T> T lastElement(List<T> list) {
        return elementAt(list, count(list) - 1);
    }

    /** The element at index, or null when the list is null or too short. */
    public static <T> T elementAt(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) return null;
        return list.get(index);
    }

    @SafeVarargs
    public static <T> ArrayList<T> newArrayList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    @SafeVarargs
    public static <T> HashSet<T> newHashSet(T... items) {
        return new HashSet<>(Arrays.asList(items));
    }

    /** Appends b's items to a (a new list when a is null) and returns it, whatever the types. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> combineIgnoreType(List<?> a, List<?> b) {
        List<Object> out = a == null ? new ArrayList<>() : (List<Object>) a;
        if (b != null) out.addAll(b);
        return (List<T>) out;
    }

    /** Converted items joined by separator; with skipEmpty, empty conversions are left out. */
    public static <T> String fromList(List<T> list, String separator, boolean skipEmpty, StringConverter<T> converter) {
        StringBuilder sb = new StringBuilder();
        for (String s : fromList(list, skipEmpty, converter)) {
            if (sb.length() > 0) sb.append(separator);
            sb.append(s);
        }
        return sb.toString();
    }

    /** Each item converted; with skipEmpty, empty conversions are left out. */
    public static <T> List<String> fromList(List<T> list, boolean skipEmpty, StringConverter<T> converter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            String s = converter.convert(list.get(i));
            if (skipEmpty && isEmpty(s)) continue;
            out.add(s);
        }
        return out;
    }

    /** Parts of s between separators, empty parts left out; empty list for empty s. */
    public static List<String> splitToList(String s, String separator) {
        List<String> out = new ArrayList<>();
        if (isEmpty(s)) return out;
        for (String p : s.split(java.util.regex.Pattern.quote(separator))) {
            if (p.length() > 0) out.add(p);
        }
        return out;
    }

    // ---- strings and numbers ----

    public static String snull(String s) {
        return snull(s, "");
    }

    /** s, or def when s is null or empty. */
    public static String snull(String s, String def) {
        return isEmpty(s) ? def : s;
    }

    /** Number or numeric text to int; 0 for null, empty or text that is not a number. */
    public static int toInt(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return Integer.parseInt(o.toString().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Like toInt, but decimal text ("12.0") is accepted and truncated. */
    public static int toIntMaybeDouble(Object o) {
        return (int) toDouble(o);
    }

    /** Number or numeric text to long; 0 for null or empty; other text throws NumberFormatException. */
    public static long toLong(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        if (o == null || o.toString().trim().isEmpty()) return 0;
        return Long.parseLong(o.toString().trim());
    }

    /** Number or numeric text to double; 0 for null, empty or text that is not a number. */
    public static double toDouble(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return Double.parseDouble(o.toString().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Cents to yuan text: 150 gives "1.5", 100 gives "1", 5 gives "0.05". */
    public static String fen2yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).stripTrailingZeros().toPlainString();
    }

    /** Formats a time given in seconds since the epoch. */
    public static String toDate(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /** "mp4" for "a/b.mp4"; empty when there is no dot. */
    public static String getFileSuffix(String path) {
        if (path == null) return "";
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        return dot > slash ? path.substring(dot + 1) : "";
    }

    /** "b" for "a/b.mp4". */
    public static String getFileNameWithoutSuffix(String path) {
        if (path == null) return "";
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    // ---- extras ----

    public static String rstring(Intent it, String key) {
        return rstring(it, key, null);
    }

    public static String rstring(Intent it, String key, String def) {
        return rstring(it == null ? null : it.getExtras(), key, def);
    }

    public static String rstring(Bundle b, String key) {
        return rstring(b, key, null);
    }

    public static String rstring(Bundle b, String key, String def) {
        Object v = b == null ? null : b.get(key);
        return v == null ? def : v.toString();
    }

    public static long rlong(Intent it, String key) {
        return rlong(it, key, 0);
    }

    public static long rlong(Intent it, String key, long def) {
        return rlong(it == null ? null : it.getExtras(), key, def);
    }

    public static long rlong(Bundle b, String key) {
        return rlong(b, key, 0);
    }

    public static long rlong(Bundle b, String key, long def) {
        Object v = b == null ? null : b.get(key);
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof String) {
            try {
                return Long.parseLong((String) v);
            } catch (NumberFormatException ignored) {
            }
        }
        return def;
    }

    public static int rint(Intent it, String key) {
        return rint(it, key, 0);
    }

    public static int rint(Intent it, String key, int def) {
        return (int) rlong(it, key, def);
    }

    public static double rdouble(Intent it, String key, double def) {
        Object v = it == null || it.getExtras() == null ? null : it.getExtras().get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : def;
    }

    public static boolean rbool(Intent it, String key) {
        return it != null && it.getBooleanExtra(key, false);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T rserializable(Intent it, String key) {
        return it == null ? null : (T) it.getSerializableExtra(key);
    }

    // ---- resources, screen, views ----

    /** "#rrggbb" parsed. */
    public static int rcolor(String color) {
        return Color.parseColor(color);
    }

    /** A colour resource of the app. */
    public static int rcolor(int resId) {
        return AppCore.app().getResources().getColor(resId);
    }

    public static int dip2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                AppCore.app().getResources().getDisplayMetrics());
    }

    public static int screenWidth() {
        return AppCore.app().getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight() {
        return AppCore.app().getResources().getDisplayMetrics().heightPixels;
    }

    public static int statusBarHeight() {
        Resources rs = AppCore.app().getResources();
        int id = rs.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? rs.getDimensionPixelSize(id) : 0;
    }

    public static ViewGroup.MarginLayoutParams layoutParam(int width, int height) {
        return new ViewGroup.MarginLayoutParams(width, height);
    }

    /** The view's own layout params resized, or new ones. */
    public static ViewGroup.LayoutParams newLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) return new ViewGroup.LayoutParams(width, height);
        lp.width = width;
        lp.height = height;
        return lp;
    }

    /** Sets the text (empty for null) and, for an editable view, puts the cursor at its end. */
    public static void setText(TextView tv, CharSequence text) {
        if (tv == null) return;
        tv.setText(text == null ? "" : text);
        if (tv instanceof android.widget.EditText) {
            ((android.widget.EditText) tv).setSelection(tv.getText().length());
        }
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) AppCore.app().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static boolean isActivityStillRunning(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Sleeps the calling thread for ms milliseconds. */
    public static void i_am_cold(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- files ----

    /** Writes text as UTF-8, creating parent folders; false when it cannot be written. */
    public static boolean file_put_content(String path, String content) {
        try {
            File f = new File(path);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            FileOutputStream os = new FileOutputStream(f);
            try {
                os.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            } finally {
                os.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The file's text (UTF-8), or null when it cannot be read. */
    public static String file_get_content(String path) {
        try {
            return org.torbevo.file.IOUtil.readStr(new FileInputStream(path));
        } catch (Exception e) {
            return null;
        }
    }
}
