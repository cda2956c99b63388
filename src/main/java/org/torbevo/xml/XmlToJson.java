package org.torbevo.xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;

/**
 * XML to JSON: an element becomes an object keyed by its tag, its attributes become string
 * members, its text a "content" member (or the value itself when it has nothing else), and
 * repeated child tags become an array.
 */
public class XmlToJson {

    private final JSONObject json;

    private XmlToJson(JSONObject json) {
        this.json = json;
    }

    /** The converted document; empty when the XML could not be read. */
    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public static class Builder {
        private final InputStream in;
        private final String encoding;

        public Builder(InputStream in, String encoding) {
            this.in = in;
            this.encoding = encoding;
        }

        public XmlToJson build() {
            JSONObject root = new JSONObject();
            try {
                XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
                p.setInput(in, encoding);
                int ev = p.getEventType();
                while (ev != XmlPullParser.START_TAG && ev != XmlPullParser.END_DOCUMENT) ev = p.next();
                if (ev == XmlPullParser.START_TAG) put(root, p.getName(), element(p));
            } catch (Exception e) {
                android.util.Log.e("XmlToJson", "bad xml", e);
            } finally {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            return new XmlToJson(root);
        }

        /** Reads the element the parser stands on, up to its end tag. */
        private static Object element(XmlPullParser p) throws Exception {
            JSONObject obj = new JSONObject();
            for (int i = 0; i < p.getAttributeCount(); i++) {
                obj.put(p.getAttributeName(i), p.getAttributeValue(i));
            }
            StringBuilder text = new StringBuilder();
            int ev;
            while ((ev = p.next()) != XmlPullParser.END_TAG) {
                if (ev == XmlPullParser.START_TAG) put(obj, p.getName(), element(p));
                else if (ev == XmlPullParser.TEXT) text.append(p.getText());
            }
            String t = text.toString().trim();
            if (t.length() == 0) return obj;
            if (obj.length() == 0) return t;
            obj.put("content", t);
            return obj;
        }

        private static void put(JSONObject obj, String key, Object value) throws JSONException {
            Object old = obj.opt(key);
            if (old == null) {
                obj.put(key, value);
            } else if (old instanceof JSONArray) {
                ((JSONArray) old).put(value);
            } else {
                obj.put(key, new JSONArray().put(old).put(value));
            }
        }
    }
}
