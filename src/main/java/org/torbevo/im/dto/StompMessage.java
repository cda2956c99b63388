package org.torbevo.im.dto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A STOMP 1.2 frame: compile() writes it, from() reads it. Header values are escaped (\\ \n \r \c)
 * except in CONNECT and CONNECTED frames, as the spec asks.
 */
public class StompMessage {
    private static final String TERMINATE = "\u0000";

    private final String stompCommand;
    private final List<StompHeader> stompHeaders;
    private final String payload;

    public StompMessage(String stompCommand, List<StompHeader> stompHeaders, String payload) {
        this.stompCommand = stompCommand;
        this.stompHeaders = stompHeaders == null ? Collections.<StompHeader>emptyList() : stompHeaders;
        this.payload = payload;
    }

    public String getStompCommand() {
        return stompCommand;
    }

    public List<StompHeader> getStompHeaders() {
        return stompHeaders;
    }

    public String getPayload() {
        return payload;
    }

    /** First value of the header, or null; repeated headers keep the first, as the spec says. */
    public String findHeader(String key) {
        for (StompHeader h : stompHeaders) {
            if (h.getKey().equals(key)) return h.getValue();
        }
        return null;
    }

    public String compile() {
        boolean escape = !StompCommand.CONNECT.equals(stompCommand) && !StompCommand.CONNECTED.equals(stompCommand);
        StringBuilder sb = new StringBuilder(stompCommand).append('\n');
        for (StompHeader h : stompHeaders) {
            sb.append(escape ? escape(h.getKey()) : h.getKey()).append(':')
              .append(escape ? escape(h.getValue()) : h.getValue()).append('\n');
        }
        sb.append('\n');
        if (payload != null) sb.append(payload);
        return sb.append(TERMINATE).toString();
    }

    /** Parses one frame; leading end-of-lines (heart-beats) are skipped. Returns null for a bare heart-beat. */
    public static StompMessage from(String data) {
        if (data == null) return null;
        int pos = 0;
        while (pos < data.length() && (data.charAt(pos) == '\n' || data.charAt(pos) == '\r')) pos++;
        if (pos >= data.length() || data.charAt(pos) == '\u0000') return null;
        int eol = nextLine(data, pos);
        String command = line(data, pos, eol);
        pos = skipEol(data, eol);
        List<StompHeader> headers = new ArrayList<>();
        boolean unescape = !StompCommand.CONNECT.equals(command) && !StompCommand.CONNECTED.equals(command);
        while (pos < data.length()) {
            eol = nextLine(data, pos);
            String line = line(data, pos, eol);
            pos = skipEol(data, eol);
            if (line.isEmpty()) break;
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String k = line.substring(0, colon);
            String v = line.substring(colon + 1);
            headers.add(new StompHeader(unescape ? unescape(k) : k, unescape ? unescape(v) : v));
        }
        String body = pos < data.length() ? data.substring(pos) : "";
        StompMessage tmp = new StompMessage(command, headers, null);
        String len = tmp.findHeader("content-length");
        int end = body.indexOf(TERMINATE);
        if (len != null) {
            try {
                byte[] bytes = body.getBytes("UTF-8");
                int n = Integer.parseInt(len.trim());
                if (n <= bytes.length) body = new String(bytes, 0, n, "UTF-8");
                else if (end >= 0) body = body.substring(0, end);
            } catch (Exception e) {
                if (end >= 0) body = body.substring(0, end);
            }
        } else if (end >= 0) {
            body = body.substring(0, end);
        }
        if (!isKnown(command)) command = StompCommand.UNKNOWN;
        return new StompMessage(command, headers, body);
    }

    private static boolean isKnown(String c) {
        return StompCommand.CONNECT.equals(c) || StompCommand.CONNECTED.equals(c) || StompCommand.SEND.equals(c)
                || StompCommand.SUBSCRIBE.equals(c) || StompCommand.UNSUBSCRIBE.equals(c)
                || StompCommand.MESSAGE.equals(c) || "ERROR".equals(c) || "RECEIPT".equals(c) || "DISCONNECT".equals(c);
    }

    private static int nextLine(String s, int from) {
        int i = s.indexOf('\n', from);
        return i < 0 ? s.length() : i;
    }

    private static String line(String s, int from, int eol) {
        int end = eol > from && s.charAt(eol - 1) == '\r' ? eol - 1 : eol;
        return s.substring(from, end);
    }

    private static int skipEol(String s, int eol) {
        return Math.min(s.length(), eol + 1);
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace(":", "\\c");
    }

    private static String unescape(String s) {
        if (s.indexOf('\\') < 0) return s;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                sb.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n == 'c' ? ':' : n);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "StompMessage{" + stompCommand + ", " + stompHeaders + ", " + payload + '}';
    }
}
