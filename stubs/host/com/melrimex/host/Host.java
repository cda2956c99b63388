// Host-side driver (not app code): drives the app's screens under Robolectric as a person sees them.
// It follows the app's own navigation (started activities, results, finishes, launch flags), answers
// permission requests with "allow", and reaches the top-most window (activity, dialog, popup).
package com.melrimex.host;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.Toast;

import com.melrimex.stub.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    private static final int RESUMED = 0, PAUSED = 1, STOPPED = 2;
    private static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /** One activity on the back stack. */
    private static final class Entry {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent intent;
        int requestCode = -1;
        Activity caller;
        int state = RESUMED;
    }

    private final List<Entry> stack = new ArrayList<>();
    private final PrintStream out;
    private final List<String> toasts = new ArrayList<>();
    private List<View> lastWindows = new ArrayList<>();
    private int toastsSeen;
    /** How permission requests are answered, as the person taps "allow" or "deny". */
    public boolean grantPermissions = true;

    /** A host that reports nothing. */
    public Host() {
        this(null);
    }

    /** A host that reports what happens (screens started and finished, windows, toasts) to out. */
    public Host(PrintStream out) {
        this.out = out;
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // ---- screens ----

    /** Opens an activity (simple or full class name) with extras, as the current screen starting it. */
    public Activity open(String activity, Bundle extras) {
        Intent i = new Intent(app(), activityClass(activity));
        if (extras != null) i.putExtras(extras);
        return open(i);
    }

    public Activity open(Class<? extends Activity> activity) {
        return open(new Intent(app(), activity));
    }

    public Activity open(Intent intent) {
        launch(intent, -1, null);
        settle();
        return currentActivity();
    }

    /** The activity on top, or null when the app has no screen left. */
    public Activity currentActivity() {
        Entry e = top();
        return e == null ? null : e.activity;
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T current(Class<T> type) {
        Activity a = currentActivity();
        if (!type.isInstance(a)) throw new IllegalStateException("current screen is " + name(a) + ", not " + type.getSimpleName());
        return (T) a;
    }

    /** The back stack, bottom first. */
    public List<Activity> activities() {
        List<Activity> r = new ArrayList<>();
        for (Entry e : stack) r.add(e.activity);
        return r;
    }

    // ---- actions ----

    /** Clicks the view named by id entry name, or the one whose shown text equals (else contains) it. */
    public void click(String target) {
        View v = shown(target);
        if (v instanceof TextView && clickSpan((TextView) v, target)) {
            settle();
            return;
        }
        click(v);
    }

    public void click(View v) {
        View c = v;
        while (c != null && !c.isClickable()) {
            ViewParent p = c.getParent();
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                settle();
                return;
            }
            c = p instanceof View ? (View) p : null;
        }
        if (c == null) c = v;
        if (!c.isEnabled()) {
            log("  (" + describe(c) + " is disabled: nothing happens)");
            return;
        }
        c.performClick();
        settle();
    }

    /** Types text into the field named by id entry name (or by its shown text or hint). */
    public void type(String target, String text) {
        View v = find(target);
        if (!(v instanceof TextView)) throw new IllegalStateException("no text field shown matches '" + target + "'");
        v.requestFocus();
        TextView tv = (TextView) v;
        tv.setText(text);
        if (tv.getText() instanceof android.text.Editable) android.text.Selection.setSelection((android.text.Editable) tv.getText(), tv.getText().length());
        settle();
    }

    /** Presses back: the top focusable window gets it (a dialog, a popup, else the activity). */
    public void back() {
        Entry e = top();
        for (View w : windows()) {
            if ((params(w).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) continue;
            if (e != null && w == e.activity.getWindow().getDecorView()) break;
            Dialog d = dialogOf(w);
            if (d != null) {
                d.onBackPressed();
            } else {
                w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            settle();
            return;
        }
        if (e != null) e.activity.onBackPressed();
        settle();
    }

    /** Runs the main looper, letting time pass with the wall clock, until it, the stand-in server
     *  and the screens are quiet (no request for 300 ms and none on its way, no UI work due within 0.5 s), at most capMs. */
    public void waitIdle(long capMs) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis(), lastChange = start;
        int count = requestCount();
        while (true) {
            main.idleFor(Duration.ofMillis(50));
            follow();
            report();
            sleepReal(50);
            long now = System.currentTimeMillis();
            int c = requestCount();
            if (c != count || callsInFlight()) {
                count = c;
                lastChange = now;
            }
            Duration next = main.getNextScheduledTaskTime();
            boolean imminent = !next.isZero() && next.toMillis() - SystemClock.uptimeMillis() <= 500;
            if (main.isIdle() && now - lastChange >= 300 && (!imminent || now - lastChange >= 2000)) return;
            if (now - start >= capMs) {
                log("  (still busy after " + capMs / 1000 + " s; going on)");
                return;
            }
        }
    }

    public void waitIdle() {
        waitIdle(15000);
    }

    /** Lets ms pass, on the app's clock and the wall clock, running what falls due. */
    public void sleep(long ms) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < ms; t += 50) {
            main.idleFor(Duration.ofMillis(Math.min(50, ms - t)));
            follow();
            report();
            sleepReal(Math.min(50, ms - t));
        }
    }

    // ---- touch, keys and the microphone ----

    /** Long-presses the view named by id entry name or shown text: the nearest long-clickable view from it up takes it. */
    public void longPress(String target) {
        longPress(shown(target));
    }

    public void longPress(View v) {
        View c = v;
        while (c != null && !c.isLongClickable()) c = c.getParent() instanceof View ? (View) c.getParent() : null;
        (c != null ? c : v).performLongClick();
        settle();
    }

    /** A finger on the middle of the named view for ms of the app's clock, then lifted: the touches go through its window. */
    public void hold(String target, long ms) {
        hold(shown(target), ms);
    }

    public void hold(View v, long ms) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        settle();
        sleep(ms);
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The keyboard's action key (go, search, send, next or done) on the named field, as the keyboard sends it. */
    public void key(String target, String action) {
        View v = shown(target);
        int code = java.util.Arrays.asList("go", "search", "send", "next", "done").indexOf(action); // IME_ACTION_GO (2) to IME_ACTION_DONE (6)
        if (!(v instanceof TextView) || code < 0) throw new IllegalArgumentException("no keyboard key '" + action + "' on " + describe(v));
        v.requestFocus();
        ((TextView) v).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO + code);
        settle();
    }

    private View shown(String target) {
        View v = find(target);
        if (v == null) throw new IllegalStateException("nothing shown matches '" + target + "'");
        return v;
    }

    /** The phone's microphone hears a steady 440 Hz tone: a read gets the samples the app's clock has brought, waiting for them as a microphone does. */
    private final Map<android.media.AudioRecord, long[]> heard = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    {
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offset, int size, boolean blocking) {
                long[] h = heard.computeIfAbsent(record, r -> new long[]{SystemClock.uptimeMillis(), 0}); // since when, samples given
                int channels = record.getChannelCount(), rate = record.getSampleRate(), n;
                while ((n = (int) Math.min(size, (SystemClock.uptimeMillis() - h[0]) * rate * channels / 1000 - h[1])) < size
                        && blocking && record.getRecordingState() == android.media.AudioRecord.RECORDSTATE_RECORDING) sleepReal(5);
                for (int i = 0; i < n; i++, h[1]++) audioData[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (h[1] / channels) / rate));
                return n;
            }
        });
    }

    // ---- what is shown ----

    /** The shown windows of the current screen, top-most first: its dialogs and popups, then itself. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        Object global = WindowManagerGlobal.getInstance();
        List<View> all = new ArrayList<>((List<View>) ReflectionHelpers.getField(global, "mViews"));
        Entry e = top();
        View base = e == null ? null : e.activity.getWindow().getDecorView();
        List<View> r = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            View w = all.get(i);
            if (w == base || !w.isAttachedToWindow() || w.getVisibility() != View.VISIBLE) continue;
            if (params(w).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) continue;
            Activity owner = activityOf(w.getContext());
            if (owner != null && (e == null || owner != e.activity)) continue;
            r.add(w);
        }
        if (base != null && base.isAttachedToWindow()) r.add(base);
        return r;
    }

    /** Texts of the shown text views of the current windows, bottom window first. */
    public List<String> shownTexts() {
        List<String> r = new ArrayList<>();
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0; i--) collectTexts(ws.get(i), r);
        return r;
    }

    /** Toast texts shown so far. */
    public List<String> toasts() {
        report();
        return new ArrayList<>(toasts);
    }

    /** The first shown view a person can reach that matches: id entry name, else text/hint/description. */
    public View find(String target) {
        int id = idOf(target);
        for (View w : reachableWindows()) {
            if (id != 0) {
                View v = findById(w, id);
                if (v != null) return v;
            }
            View v = findByText(w, target, true);
            if (v == null) v = findByText(w, target, false);
            if (v != null) return v;
        }
        return null;
    }

    /** The windows' view trees, bottom window first, indented: class, #id, "text", state. */
    public String tree() {
        StringBuilder b = new StringBuilder();
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0; i--) {
            b.append("window ").append(describeWindow(ws.get(i))).append('\n');
            tree(ws.get(i), 1, b);
        }
        return b.toString();
    }

    /** Saves what the screen shows (all current windows, dialogs dimming what is below) as PNG. */
    public void screenshot(File file) throws IOException {
        Point size = new Point();
        ((WindowManager) app().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        Bitmap shot = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(Color.WHITE);
        List<View> ws = windows();
        // A phone draws frames as time passes; Robolectric draws none between steps. One frame first lets what
        // drawing drives catch up (a pager settling on the tapped page moves its tab line there), then the picture.
        for (View w : ws) if (w.getWidth() > 0 && w.getHeight() > 0) w.draw(new Canvas(Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888)));
        for (int i = ws.size() - 1; i >= 0; i--) {
            View w = ws.get(i);
            if (w.getWidth() <= 0 || w.getHeight() <= 0) continue;
            WindowManager.LayoutParams p = params(w);
            if ((p.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (p.dimAmount * 255), 0, 0, 0));
            int[] at = new int[2];
            w.getLocationOnScreen(at);
            if (p.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION && p.gravity != 0) {
                // Robolectric lays every window out at 0,0: place it by its gravity as the system would.
                android.graphics.Rect r = new android.graphics.Rect();
                android.view.Gravity.apply(p.gravity, w.getWidth(), w.getHeight(), new android.graphics.Rect(0, 0, size.x, size.y), p.x, p.y, r);
                at[0] = r.left;
                at[1] = r.top;
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            w.draw(canvas);
            canvas.restore();
        }
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        try (OutputStream o = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    // ---- the phone's photo store ----

    private static final String[] COLUMNS = {"_id", "_data", "_size", "width", "height", "duration"};
    private final List<Object[]> photos = new ArrayList<>(); // the COLUMNS, then whether it is a video; newest first
    private final List<String> listed = new ArrayList<>(); // the files of the last list the store gave, in its order

    /** Copies this picture, or video (.mp4, .3gp, .webm, .mkv, .mov), into the phone's pictures or movies and its photo
     *  store (MediaStore images or videos, as the pickers read them). The media framework then knows a video's duration,
     *  size (from its MP4 boxes; 320x240 when they do not say) and first frame (a plain picture of that size). */
    public File photo(File picture) throws IOException {
        boolean video = picture.getName().matches("(?i).*\\.(mp4|3gp|webm|mkv|mov)");
        File f = new File(app().getExternalFilesDir(video ? android.os.Environment.DIRECTORY_MOVIES : android.os.Environment.DIRECTORY_PICTURES), picture.getName());
        java.nio.file.Files.copy(picture.toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        byte[] bytes = java.nio.file.Files.readAllBytes(f.toPath());
        long[] v = video ? mp4(bytes) : new long[3];
        if (video) {
            if (v[1] == 0) v[1] = 320;
            if (v[2] == 0) v[2] = 240;
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(f.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(v[0]));
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(f.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(v[1]));
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(f.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(v[2]));
            Bitmap frame = Bitmap.createBitmap((int) v[1], (int) v[2], Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.DKGRAY);
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(f.getPath(), 1, frame); // getFrameAtTime() asks for 1 µs
        } else {
            android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
            if (o.outWidth <= 0) throw new IOException(picture + " is not a picture");
            v[1] = o.outWidth;
            v[2] = o.outHeight;
        }
        photos.add(0, new Object[]{photos.size() + 1L, f.getPath(), f.length(), (int) v[1], (int) v[2], v[0], video});
        if (photos.size() == 1) org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, new android.content.ContentProvider() {
            @Override
            public android.database.Cursor query(android.net.Uri uri, String[] cols, String sel, String[] args, String order) {
                android.database.MatrixCursor c = new android.database.MatrixCursor(cols != null ? cols : COLUMNS);
                boolean videos = uri.toString().startsWith(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString());
                android.net.Uri all = videos ? android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI : android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if (!uri.toString().startsWith(all.toString())) return c;
                Long one = uri.equals(all) ? null : android.content.ContentUris.parseId(uri); // one row: .../media/<_id>
                if (one == null) listed.clear();
                for (Object[] p : photos) {
                    if ((Boolean) p[6] != videos || one != null && !one.equals(p[0])) continue;
                    if (one == null) listed.add((String) p[1]);
                    Object[] row = new Object[c.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        int at = java.util.Arrays.asList(COLUMNS).indexOf(c.getColumnName(i));
                        row[i] = at < 0 ? null : p[at];
                    }
                    c.addRow(row);
                }
                return c;
            }

            @Override public boolean onCreate() { return true; }
            @Override public String getType(android.net.Uri uri) { return null; }
            @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
            @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
            @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
        });
        return f;
    }

    /** A video's duration (ms), width and height as its MP4 boxes tell them (mvhd, the first tkhd with a size); 0 where absent. */
    private static long[] mp4(byte[] b) {
        long[] r = new long[3];
        String s = new String(b, java.nio.charset.StandardCharsets.ISO_8859_1);
        java.nio.ByteBuffer buf = java.nio.ByteBuffer.wrap(b);
        int m = s.indexOf("mvhd");
        if (m >= 0 && m + 36 <= b.length) {
            boolean v1 = b[m + 4] == 1;
            long scale = buf.getInt(m + (v1 ? 24 : 16)) & 0xffffffffL, d = v1 ? buf.getLong(m + 28) : buf.getInt(m + 20) & 0xffffffffL;
            if (scale > 0) r[0] = d * 1000 / scale;
        }
        for (int t = s.indexOf("tkhd"); t >= 0 && r[1] == 0; t = s.indexOf("tkhd", t + 4)) {
            int at = t + (b[t + 4] == 1 ? 92 : 80); // width and height, 16.16 fixed point
            if (at + 8 > b.length) break;
            r[1] = buf.getInt(at) >>> 16;
            r[2] = buf.getInt(at + 4) >>> 16;
        }
        return r;
    }

    /** Taps an item of the shown list as a person does: the item at a place (1 the first), or the one showing a file by
     *  its name (the lists show the photo store's rows in the order it gave them). */
    public void tick(String item) {
        int pos = item.matches("\\d+") ? Integer.parseInt(item) - 1 : -1;
        for (int i = 0; pos < 0 && i < listed.size(); i++) if (new File(listed.get(i)).getName().equals(item)) pos = i;
        if (pos < 0) throw new IllegalStateException("the photo store listed no file '" + item + "'");
        androidx.recyclerview.widget.RecyclerView list = null;
        for (View w : reachableWindows()) if (list == null) list = recyclerIn(w);
        if (list == null) throw new IllegalStateException("no list is shown");
        if (pos >= list.getAdapter().getItemCount()) waitIdle(); // the list may still be loading
        if (pos >= list.getAdapter().getItemCount()) throw new IllegalStateException("the list shows " + list.getAdapter().getItemCount() + " items, not " + (pos + 1));
        list.scrollToPosition(pos);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        click(list.findViewHolderForAdapterPosition(pos).itemView);
    }

    private static androidx.recyclerview.widget.RecyclerView recyclerIn(View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView && v.isShown()) return (androidx.recyclerview.widget.RecyclerView) v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            androidx.recyclerview.widget.RecyclerView r = recyclerIn(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    // ---- other apps ----

    /** Plays the other app the app asks for a result: the gallery (gives the newest picture of the photo store), the
     *  camera and the cropper (write a picture, a square copy of the given one, where they are asked to). False for others. */
    private boolean otherApp(Intent intent, Activity caller) {
        String action = String.valueOf(intent.getAction());
        Intent answer = new Intent();
        int code = Activity.RESULT_OK;
        try {
            if (action.equals(Intent.ACTION_GET_CONTENT) || action.equals(Intent.ACTION_PICK)) {
                Object[] newest = null;
                for (Object[] p : photos) if (newest == null && !(Boolean) p[6]) newest = p;
                log(newest == null ? "  the gallery shows no picture: the person backs out" : "  the gallery gives " + newest[1]);
                if (newest == null) code = Activity.RESULT_CANCELED;
                else answer.setData(android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, (Long) newest[0]));
            } else if (action.equals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)) {
                Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                shot.eraseColor(Color.rgb(90, 140, 200));
                log("  the camera takes a picture" + give(shot, intent, answer));
            } else if (action.equals("com.android.camera.action.CROP")) {
                Bitmap in;
                try (java.io.InputStream i = app().getContentResolver().openInputStream(intent.getData())) {
                    in = android.graphics.BitmapFactory.decodeStream(i);
                }
                int side = Math.min(in.getWidth(), in.getHeight());
                Bitmap square = Bitmap.createBitmap(in, (in.getWidth() - side) / 2, (in.getHeight() - side) / 2, side, side);
                square = Bitmap.createScaledBitmap(square, intent.getIntExtra("outputX", side), intent.getIntExtra("outputY", side), true);
                log("  the cropper crops " + intent.getData() + give(square, intent, answer));
            } else {
                return false;
            }
        } catch (IOException ex) {
            throw new java.io.UncheckedIOException(ex);
        }
        Entry e = top();
        boolean pause = e != null && e.activity == caller && e.state == RESUMED;
        if (pause) e.controller.pause();
        shadowOf(caller).receiveResult(intent, code, code == Activity.RESULT_OK ? answer : null);
        if (pause) e.controller.resume();
        return true;
    }

    /** Writes the picture where the request's EXTRA_OUTPUT says (a file or content uri), else puts it into the answer. */
    private String give(Bitmap picture, Intent request, Intent answer) throws IOException {
        android.net.Uri to = request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (to == null) {
            answer.putExtra("data", picture);
            return "";
        }
        try (OutputStream o = "file".equals(to.getScheme()) ? new FileOutputStream(to.getPath()) : app().getContentResolver().openOutputStream(to)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        answer.setData(to);
        return " into " + to;
    }

    // ---- following the app ----

    /** Idles the main looper (no time passes) and follows what the app did, until nothing changes. */
    public void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 20; i++) {
            main.idle();
            if (!follow()) break;
        }
        report();
    }

    /** Answers permission requests, starts the activities the app started, drops finished ones. */
    public boolean follow() {
        boolean any = false;
        for (int guard = 0; guard < 50; guard++) {
            boolean changed = false;
            Entry from = top();
            for (ShadowActivity.IntentForResult s : drainStarted()) {
                launch(s.intent, s.requestCode, from == null ? null : from.activity);
                changed = true;
            }
            changed |= dropFinished();
            if (!changed) break;
            any = true;
            shadowOf(Looper.getMainLooper()).idle();
        }
        return any;
    }

    /** The system's permission dialog: the person answers, the caller pauses and gets the answer. */
    private void answerPermissions(Intent intent, Activity caller) {
        String[] names = intent.getStringArrayExtra(PERMISSION_NAMES);
        if (names == null) names = new String[0];
        int[] results = new int[names.length];
        if (grantPermissions) shadowOf(app()).grantPermissions(names);
        else shadowOf(app()).denyPermissions(names);
        java.util.Arrays.fill(results, grantPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        log("  permission asked: " + String.join(", ", names) + " -> " + (grantPermissions ? "allowed" : "denied"));
        Entry e = top();
        boolean pause = e != null && e.activity == caller && e.state == RESUMED;
        if (pause) e.controller.pause();
        shadowOf(caller).receiveResult(intent, Activity.RESULT_OK,
                new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results));
        if (pause) e.controller.resume();
    }

    private List<ShadowActivity.IntentForResult> drainStarted() {
        Object si = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        List<ShadowActivity.IntentForResult> r = new ArrayList<>();
        ShadowActivity.IntentForResult s;
        while ((s = ReflectionHelpers.callInstanceMethod(si, "getNextStartedActivityForResult")) != null) {
            ReflectionHelpers.callInstanceMethod(si, "getNextStartedActivity");
            r.add(0, s);
        }
        return r;
    }

    private void launch(Intent intent, int requestCode, Activity caller) {
        if (PERMISSION_REQUEST.equals(intent.getAction())) {
            if (caller != null) answerPermissions(intent, caller);
            return;
        }
        Class<? extends Activity> cls = resolve(intent);
        if (cls == null && requestCode >= 0 && caller != null && otherApp(intent, caller)) return;
        if (cls == null) {
            log("  no screen in the app handles " + intent + (requestCode >= 0 ? " (result: cancelled)" : ""));
            if (requestCode >= 0 && caller != null) shadowOf(caller).receiveResult(intent, Activity.RESULT_CANCELED, null);
            return;
        }
        int flags = intent.getFlags();
        int mode = launchMode(cls);
        boolean single = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) destroy(top());
        } else {
            Entry old = null;
            for (Entry e : stack) if (e.activity.getClass() == cls) old = e;
            if (old != null && (single || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
                while (top() != old) destroy(top());
                if (single || singleTop) {
                    newIntent(old, intent);
                    return;
                }
                destroy(old);
            } else if (old != null && old == top() && singleTop) {
                newIntent(old, intent);
                return;
            }
        }
        Entry prev = top();
        if (prev != null && prev.state == RESUMED) {
            prev.controller.pause();
            prev.state = PAUSED;
        }
        Entry e = new Entry();
        e.intent = intent;
        e.requestCode = requestCode;
        e.caller = caller;
        e.controller = Robolectric.buildActivity(cls, intent);
        e.activity = e.controller.get();
        stack.add(e);
        log("  started " + cls.getSimpleName());
        try {
            e.controller.setup();
        } catch (RuntimeException ex) {
            log("  ! " + cls.getSimpleName() + " crashed while starting");
            stack.remove(e);
            resumeTop(null);
            throw ex;
        }
        if (prev != null && stack.contains(prev) && prev.state == PAUSED) {
            prev.controller.stop();
            prev.state = STOPPED;
        }
    }

    private void newIntent(Entry e, Intent intent) {
        log("  brought back " + name(e.activity));
        if (e.state == RESUMED) {
            e.controller.pause();
            e.state = PAUSED;
        }
        e.controller.newIntent(intent);
        resumeTop(null);
    }

    /** Finished activities leave: paused first, the one below comes back (results first), then they end. */
    private boolean dropFinished() {
        List<Entry> done = new ArrayList<>();
        for (Entry e : stack) if (e.activity.isFinishing() || e.activity.isDestroyed()) done.add(e);
        if (done.isEmpty()) return false;
        List<Object[]> results = new ArrayList<>();
        for (Entry e : done) {
            if (!e.activity.isDestroyed() && e.state == RESUMED) {
                e.controller.pause();
                e.state = PAUSED;
            }
            stack.remove(e);
            ShadowActivity sa = shadowOf(e.activity);
            if (e.requestCode >= 0 && e.caller != null) results.add(new Object[]{e, sa.getResultCode(), sa.getResultIntent()});
        }
        resumeTop(results);
        for (Entry e : done) destroy(e);
        return true;
    }

    private void destroy(Entry e) {
        stack.remove(e);
        if (!e.activity.isDestroyed()) {
            if (e.state == RESUMED) e.controller.pause();
            if (e.state != STOPPED) e.controller.stop();
            e.controller.destroy();
        }
        log("  finished " + name(e.activity));
    }

    /** Brings the top activity back to the front, delivering results first, as Android does. */
    private void resumeTop(List<Object[]> results) {
        Entry t = top();
        if (t == null) {
            log("  (no screen left: the app is closed)");
            return;
        }
        if (t.state == STOPPED) t.controller.restart();
        if (results != null) {
            for (Object[] r : results) {
                Entry done = (Entry) r[0];
                if (done.caller != t.activity) continue;
                try {
                    shadowOf(t.activity).receiveResult(done.intent, (Integer) r[1], (Intent) r[2]);
                } catch (RuntimeException ex) {
                    shadowOf(t.activity).callOnActivityResult(done.requestCode, (Integer) r[1], (Intent) r[2]);
                }
            }
        }
        if (t.state != RESUMED) {
            t.controller.resume();
            t.state = RESUMED;
            log("  back to " + name(t.activity));
        }
    }

    /** Reports toasts and windows that appeared or went since the last report. */
    private void report() {
        List<Toast> shown = shadowOf(app()).getShownToasts();
        for (int i = toastsSeen; i < shown.size(); i++) {
            Toast t = shown.get(i);
            Object text = ReflectionHelpers.getField(Shadow.extract(t), "text");
            String s = text != null ? text.toString() : (t.getView() != null ? String.join(" ", texts(t.getView())) : "");
            toasts.add(s);
            log("  toast: " + s);
        }
        toastsSeen = shown.size();
        if (out == null) return;
        List<View> now = windows();
        for (View w : now) if (!containsSame(lastWindows, w) && !isBase(w)) log("  shown: " + describeWindow(w));
        for (View w : lastWindows) if (!containsSame(now, w) && !isBase(w) && !w.isAttachedToWindow()) log("  closed: " + describeWindow(w));
        lastWindows = now;
    }

    // ---- helpers ----

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private boolean isBase(View w) {
        return params(w).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
    }

    private static boolean containsSame(List<View> list, View v) {
        for (View x : list) if (x == v) return true;
        return false;
    }

    /** Windows a person can touch: from the top down to the first that takes all touches. */
    private List<View> reachableWindows() {
        List<View> r = new ArrayList<>();
        for (View w : windows()) {
            r.add(w);
            int f = params(w).flags;
            if ((f & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0) break;
        }
        return r;
    }

    private static WindowManager.LayoutParams params(View w) {
        ViewGroup.LayoutParams p = w.getLayoutParams();
        return p instanceof WindowManager.LayoutParams ? (WindowManager.LayoutParams) p : new WindowManager.LayoutParams();
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private static Dialog dialogOf(View w) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.getWindow() != null && d.getWindow().peekDecorView() == w) return d;
        return null;
    }

    private String describeWindow(View w) {
        Entry e = top();
        if (e != null && w == e.activity.getWindow().getDecorView()) return "activity " + name(e.activity);
        Dialog d = dialogOf(w);
        if (d != null) return "dialog " + d.getClass().getName();
        return (w.getClass().getName().contains("Popup") ? "popup " : "window ") + w.getClass().getName();
    }

    private int idOf(String name) {
        if (!name.matches("[A-Za-z_][A-Za-z0-9_]*")) return 0;
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        return id != 0 ? id : app().getResources().getIdentifier(name, "id", "android");
    }

    private static View findById(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findById(g.getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View findByText(View v, String s, boolean exact) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.isShown() && (matches(v.getContentDescription(), s, exact)
                || v instanceof TextView && (matches(((TextView) v).getText(), s, exact)
                || ((TextView) v).getText().length() == 0 && matches(((TextView) v).getHint(), s, exact)))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findByText(g.getChildAt(i), s, exact);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static boolean matches(CharSequence text, String s, boolean exact) {
        if (text == null || text.length() == 0) return false;
        String t = text.toString().trim();
        return exact ? t.equals(s) : t.contains(s);
    }

    /** A link inside a text (ClickableSpan over the target's words) is tapped as a link. */
    private static boolean clickSpan(TextView tv, String target) {
        if (!(tv.getText() instanceof Spanned)) return false;
        Spanned sp = (Spanned) tv.getText();
        int at = sp.toString().indexOf(target);
        if (at < 0) return false;
        ClickableSpan[] spans = sp.getSpans(at, at + target.length(), ClickableSpan.class);
        if (spans.length == 0) return false;
        spans[0].onClick(tv);
        return true;
    }

    private static void collectTexts(View v, List<String> r) {
        collectTexts(v, r, false);
    }

    /** loose: a window-less view (a toast's own view), where only each view's visibility counts. */
    private static void collectTexts(View v, List<String> r, boolean loose) {
        if (loose ? v.getVisibility() != View.VISIBLE : !v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) r.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), r, loose);
        }
    }

    private static List<String> texts(View v) {
        List<String> r = new ArrayList<>();
        collectTexts(v, r, !v.isAttachedToWindow());
        return r;
    }

    private void tree(View v, int depth, StringBuilder b) {
        for (int i = 0; i < depth; i++) b.append("  ");
        b.append(describe(v));
        if (v.getVisibility() == View.GONE) b.append(" [gone]");
        else if (v.getVisibility() == View.INVISIBLE) b.append(" [invisible]");
        b.append('\n');
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) tree(g.getChildAt(i), depth + 1, b);
        }
    }

    private String describe(View v) {
        StringBuilder b = new StringBuilder(v.getClass().getSimpleName().isEmpty() ? v.getClass().getName() : v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                b.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code
            }
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            if (tv.getText().length() > 0) b.append(" \"").append(tv.getText().toString().replace("\n", "\\n")).append('"');
            else if (tv.getHint() != null && tv.getHint().length() > 0) b.append(" hint=\"").append(tv.getHint()).append('"');
        }
        if (v.getContentDescription() != null && v.getContentDescription().length() > 0) b.append(" desc=\"").append(v.getContentDescription()).append('"');
        if (v instanceof android.webkit.WebView) b.append(" url=").append(((android.webkit.WebView) v).getUrl());
        if (v instanceof Checkable) b.append(((Checkable) v).isChecked() ? " [checked]" : " [unchecked]");
        if (!v.isEnabled()) b.append(" [disabled]");
        return b.toString();
    }

    private static String name(Activity a) {
        return a == null ? "(none)" : a.getClass().getSimpleName();
    }

    private Class<? extends Activity> resolve(Intent intent) {
        String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (cls == null) {
            ResolveInfo ri = app().getPackageManager().resolveActivity(intent, 0);
            if (ri == null || ri.activityInfo == null || !app().getPackageName().equals(ri.activityInfo.packageName)) return null;
            cls = ri.activityInfo.name;
        }
        try {
            return Class.forName(cls, false, Host.class.getClassLoader()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | ClassCastException ex) {
            return null;
        }
    }

    private int launchMode(Class<?> cls) {
        try {
            return app().getPackageManager().getActivityInfo(new android.content.ComponentName(app(), cls), 0).launchMode;
        } catch (PackageManager.NameNotFoundException | RuntimeException ex) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    /** An activity class by full name, or by simple name among the manifest's activities and the app's classes. */
    public Class<? extends Activity> activityClass(String name) {
        ClassLoader cl = Host.class.getClassLoader();
        try {
            if (name.indexOf('.') >= 0) return Class.forName(name, false, cl).asSubclass(Activity.class);
            PackageInfo pi = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi.activities != null) {
                for (ActivityInfo ai : pi.activities) {
                    if (ai.name.endsWith("." + name)) return Class.forName(ai.name, false, cl).asSubclass(Activity.class);
                }
            }
            URL r = cl.getResource(app().getPackageName().replace('.', '/') + "/R.class");
            if (r != null && "file".equals(r.getProtocol())) {
                File root = new File(r.toURI()).getParentFile();
                for (String p : app().getPackageName().split("\\.")) root = root.getParentFile();
                String found = findClass(root, root, name + ".class");
                if (found != null) return Class.forName(found, false, cl).asSubclass(Activity.class);
            }
        } catch (Exception ex) {
            throw new IllegalArgumentException("no activity " + name + ": " + ex, ex);
        }
        throw new IllegalArgumentException("no activity named " + name);
    }

    private static String findClass(File root, File dir, String file) {
        File[] list = dir.listFiles();
        if (list == null) return null;
        for (File f : list) {
            if (f.isDirectory()) {
                String r = findClass(root, f, file);
                if (r != null) return r;
            } else if (f.getName().equals(file)) {
                String rel = root.toURI().relativize(f.toURI()).getPath();
                return rel.substring(0, rel.length() - 6).replace('/', '.');
            }
        }
        return null;
    }

    /** An HTTP call of the app is on its way: OkHttp names its thread after the URL meanwhile (an open WebSocket's reader excepted). */
    private static boolean callsInFlight() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (!e.getKey().getName().startsWith("OkHttp http")) continue;
            boolean socket = false;
            for (StackTraceElement f : e.getValue()) socket |= f.getClassName().endsWith("RealWebSocket");
            if (!socket) return true;
        }
        return false;
    }

    /** Requests the stand-in server has seen (0 when it does not count them). */
    private static int requestCount() {
        try {
            return ((Number) StandInServer.class.getMethod("requestCount").invoke(null)).intValue();
        } catch (ReflectiveOperationException | RuntimeException ex) {
            return 0;
        }
    }

    private void log(String s) {
        if (out != null) out.println(s);
    }

    private static void sleepReal(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }
}
