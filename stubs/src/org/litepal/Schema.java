// Replacement part of LitePal (not served): opens the current database, makes a table per model
// class (fields by reflection), adds columns that newer model versions bring, and maps rows to objects.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Opens the database named by the config's name plus ".db", with the version raised to at least 1,
 * and keeps a per-helper ready set so each model class's table is checked once before db() hands
 * the database out. Create, upgrade and downgrade all run that same check over the configured
 * class names.
 */
final class Schema extends SQLiteOpenHelper {
    private final LitePalDB config;
    private final Set<Class<?>> ready = new HashSet<>();

    Schema(Context context, LitePalDB config) {
        super(context, config.getDbName() + ".db", null, Math.max(1, config.getVersion()));
        this.config = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        registered(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        registered(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        registered(db);
    }

    private void registered(SQLiteDatabase db) {
        for (String name : config.getClassNames()) {
            try {
                ensure(db, Class.forName(name));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("model class not found: " + name, e);
            }
        }
    }

    synchronized SQLiteDatabase db(Class<?> modelClass) {
        SQLiteDatabase db = getWritableDatabase();
        if (!ready.contains(modelClass)) ensure(db, modelClass);
        return db;
    }

    private void ensure(SQLiteDatabase db, Class<?> type) {
        String table = table(type);
        Set<String> existing = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (c.moveToNext()) existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
        } finally {
            c.close();
        }
        // Existing tables only gain missing columns. Unlike LitePal, which drops columns for
        // removed fields when the version rises, nothing here is ever dropped or retyped.
        if (existing.isEmpty()) {
            StringBuilder sb = new StringBuilder("CREATE TABLE ").append(table).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(type)) sb.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
            db.execSQL(sb.append(')').toString());
        } else {
            for (Field f : fields(type)) {
                if (!existing.contains(f.getName().toLowerCase(Locale.ROOT))) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + " " + sqlType(f.getType()));
                }
            }
        }
        ready.add(type);
    }

    static String table(Class<?> type) {
        return type.getSimpleName().toLowerCase(Locale.ROOT);
    }

    /** Persisted fields: plain (non-static, non-transient) fields of supported types, except id. */
    static List<Field> fields(Class<?> type) {
        List<Field> out = new ArrayList<>();
        for (Class<?> k = type; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                if ("id".equalsIgnoreCase(f.getName()) || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    /**
     * Date fields, which LitePal stores, get null here, so they are left out of the table and
     * never saved.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        return null;
    }

    private static Field idField(Class<?> type) {
        for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if ("id".equals(f.getName()) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        throw new IllegalStateException(type.getName() + " has no id field");
    }

    static long getId(Object o) {
        try {
            Object v = idField(o.getClass()).get(o);
            return v == null ? 0 : ((Number) v).longValue();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setId(Object o, long id) {
        Field f = idField(o.getClass());
        try {
            if (f.getType() == int.class || f.getType() == Integer.class) f.set(o, (int) id);
            else f.set(o, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static ContentValues values(Object o) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(o.getClass())) {
                Object v = f.get(o);
                String k = f.getName();
                if (v == null) cv.putNull(k);
                else if (v instanceof String) cv.put(k, (String) v);
                else if (v instanceof Boolean) cv.put(k, ((Boolean) v) ? 1 : 0);
                else if (v instanceof Character) cv.put(k, v.toString());
                else if (v instanceof Double || v instanceof Float) cv.put(k, ((Number) v).doubleValue());
                else if (v instanceof Number) cv.put(k, ((Number) v).longValue());
                else if (v instanceof byte[]) cv.put(k, (byte[]) v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    static <T> T read(Cursor c, Class<T> type) {
        try {
            java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            T o = ctor.newInstance();
            int idIdx = c.getColumnIndex("id");
            if (idIdx >= 0) setId(o, c.getLong(idIdx));
            for (Field f : fields(type)) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0 || c.isNull(i)) continue;
                Class<?> t = f.getType();
                if (t == String.class) f.set(o, c.getString(i));
                else if (t == int.class || t == Integer.class) f.set(o, c.getInt(i));
                else if (t == long.class || t == Long.class) f.set(o, c.getLong(i));
                else if (t == short.class || t == Short.class) f.set(o, c.getShort(i));
                else if (t == byte.class || t == Byte.class) f.set(o, (byte) c.getInt(i));
                else if (t == boolean.class || t == Boolean.class) f.set(o, c.getInt(i) != 0);
                else if (t == float.class || t == Float.class) f.set(o, c.getFloat(i));
                else if (t == double.class || t == Double.class) f.set(o, c.getDouble(i));
                else if (t == char.class || t == Character.class) {
                    String s = c.getString(i);
                    if (s != null && !s.isEmpty()) f.set(o, s.charAt(0));
                } else if (t == byte[].class) f.set(o, c.getBlob(i));
            }
            return o;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + type.getName(), e);
        }
    }
}
