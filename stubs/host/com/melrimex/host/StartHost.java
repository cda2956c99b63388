// Host-side start command (not app code, not a test: it asserts nothing). Runs the app under
// Robolectric against the stand-in server: App with its starters, then LauncherUI, then the user
// steps in the file named by -Dsteps (see start.sh), printing what happens. Steps, one a line:
//   open <Activity> [key=value ...]   click <id-name | "text">   type <id-name | "text"> <text>
//   longpress <id-name | "text">   hold <id-name | "text"> <ms>   key <id-name | "text"> search|done|send|go|next
//   photo <file>   sms <id-name> <phone>   peer <phone> <nick> [say <toPhone> <text>]   back   wait   sleep <ms>   print   screenshot <file.png>   (# starts a comment)
package com.melrimex.host;

import android.os.Bundle;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartHost {
    private static final String LAUNCHER = "com.melrimex.en.app.launcher.LauncherUI";
    private final PrintStream out = System.out;
    private File cwd;

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps");
        Assume.assumeTrue("start command only (-Dsteps=<file>)", steps != null && !steps.isEmpty());
        cwd = new File(System.getProperty("host.cwd", "."));
        List<String> lines = Files.readAllLines(file(steps).toPath(), StandardCharsets.UTF_8);

        Host host = new Host(out);
        out.println("== app " + RuntimeEnvironment.getApplication().getClass().getName() + " created");
        out.println("> open LauncherUI");
        try {
            host.open(LAUNCHER, null);
            host.waitIdle();
        } catch (Throwable t) {
            failure(t);
        }
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            try {
                step(host, line);
            } catch (Throwable t) {
                failure(t);
            }
        }
        out.println("== end of steps");
    }

    private final java.util.Map<String, ImPeer> peers = new java.util.HashMap<>();

    private void step(Host host, String line) throws Exception {
        List<String> w = words(line);
        String cmd = w.get(0);
        String arg = w.size() > 1 ? w.get(1) : null;
        switch (cmd) {
            case "open":
                Bundle extras = new Bundle();
                for (String kv : w.subList(2, w.size())) put(extras, kv);
                host.open(need(arg, cmd), extras);
                break;
            case "click":
                host.click(need(arg, cmd));
                break;
            case "type":
                host.type(need(arg, cmd), rest(line, 2));
                break;
            case "longpress":
                host.longPress(need(arg, cmd));
                break;
            case "hold": // hold <id-name | "text"> <ms>: a finger on it for ms of the app's clock, then lifted
                host.hold(need(arg, cmd), Long.parseLong(need(w.size() > 2 ? w.get(2) : null, cmd)));
                break;
            case "key": // key <id-name | "text"> search|done|send|go|next: the keyboard's action key on that field
                host.key(need(arg, cmd), need(w.size() > 2 ? w.get(2) : null, cmd));
                break;
            case "sms": // sms <id-name> <phone>: types the last code the stand-in texted to that phone, as its owner reads it
                String code = com.melrimex.stub.server.StandInServer.lastSmsCode(rest(line, 2));
                if (code == null) throw new IllegalStateException("no code was sent to " + rest(line, 2));
                host.type(need(arg, cmd), code);
                break;
            case "peer": { // peer <phone> <nick> [say <toPhone> <text>]: another user on another phone (logs in, joins the IM)
                ImPeer p = peers.get(arg);
                if (p == null) {
                    peers.put(arg, p = ImPeer.login(need(arg, cmd), need(w.size() > 2 ? w.get(2) : null, cmd)).connect());
                    out.println("  peer " + arg + " is uid " + p.uid);
                }
                if (w.size() > 4 && w.get(3).equals("say")) p.send(ImPeer.uidOfPhone(w.get(4)), 0, rest(line, 5), "", rest(line, 5));
                for (com.alibaba.fastjson.JSONObject m; (m = p.next(0)) != null; ) out.println("  peer " + arg + " got " + m);
                break;
            }
            case "photo": // photo <file>: a picture on the phone, in its photo store
                out.println("  in the photo store: " + host.photo(file(need(arg, cmd))));
                break;
            case "back":
                host.back();
                break;
            case "wait":
                host.waitIdle();
                break;
            case "sleep":
                host.sleep(Long.parseLong(need(arg, cmd)));
                break;
            case "print":
                StringBuilder screens = new StringBuilder();
                for (android.app.Activity a : host.activities()) screens.append(screens.length() > 0 ? " > " : "").append(a.getClass().getSimpleName());
                out.println("  screens: " + (screens.length() > 0 ? screens : "(none: the app is closed)"));
                out.println("  texts:");
                for (String t : host.shownTexts()) out.println("    " + t.replace("\n", "\\n"));
                out.print(indent(host.tree()));
                break;
            case "screenshot":
                File f = file(need(arg, cmd));
                host.screenshot(f);
                out.println("  saved " + f);
                break;
            default:
                throw new IllegalArgumentException("unknown step '" + cmd + "'");
        }
    }

    /** key=value: ints/longs when numeric, booleans, else strings ("quoted" stays a string). */
    private static void put(Bundle b, String kv) {
        int eq = kv.indexOf('=');
        if (eq <= 0) throw new IllegalArgumentException("extra '" + kv + "' is not key=value");
        String k = kv.substring(0, eq), v = kv.substring(eq + 1);
        if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) b.putString(k, v.substring(1, v.length() - 1));
        else if (v.equals("true") || v.equals("false")) b.putBoolean(k, Boolean.parseBoolean(v));
        else if (v.matches("-?\\d{1,9}")) b.putInt(k, Integer.parseInt(v));
        else if (v.matches("-?\\d{10,18}")) b.putLong(k, Long.parseLong(v));
        else b.putString(k, v);
    }

    /** Splits on blanks; a "quoted word" may hold blanks (quotes dropped; kept inside key="v"). */
    private static List<String> words(String line) {
        List<String> r = new ArrayList<>();
        int i = 0, n = line.length();
        while (i < n) {
            while (i < n && Character.isWhitespace(line.charAt(i))) i++;
            if (i >= n) break;
            boolean whole = line.charAt(i) == '"', q = false;
            StringBuilder b = new StringBuilder();
            while (i < n && (q || !Character.isWhitespace(line.charAt(i)))) {
                char c = line.charAt(i++);
                if (c == '"') q = !q;
                b.append(c);
            }
            String s = b.toString();
            r.add(whole && s.length() >= 2 && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s);
        }
        return r;
    }

    /** The text after the first n words, unquoted. */
    private static String rest(String line, int n) {
        String s = line;
        for (int i = 0; i < n; i++) {
            s = s.trim();
            if (s.startsWith("\"")) {
                int end = s.indexOf('"', 1);
                s = end < 0 ? "" : s.substring(end + 1);
            } else {
                int sp = s.indexOf(' ');
                s = sp < 0 ? "" : s.substring(sp + 1);
            }
        }
        s = s.trim();
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    private static String need(String arg, String cmd) {
        if (arg == null) throw new IllegalArgumentException(cmd + ": argument missing");
        return arg;
    }

    private File file(String name) {
        File f = new File(name);
        return f.isAbsolute() ? f : new File(cwd, name);
    }

    private static String indent(String s) {
        StringBuilder b = new StringBuilder();
        for (String l : s.split("\n")) if (!l.isEmpty()) b.append("  ").append(l).append('\n');
        return b.toString();
    }

    /** Prints what went wrong, trimmed to the app's and the host's frames. */
    private void failure(Throwable t) {
        String prefix = "  ! ";
        for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
            out.println(prefix + c);
            int shown = 0;
            for (StackTraceElement e : c.getStackTrace()) {
                String k = e.getClassName();
                if (k.startsWith("java.") || k.startsWith("jdk.") || k.startsWith("sun.") || k.startsWith("org.junit")
                        || k.startsWith("org.robolectric.internal") || k.startsWith("com.melrimex.host.StartHost")) continue;
                if (++shown > 12) break;
                out.println("      at " + e);
            }
            prefix = "  ! caused by ";
        }
    }
}
