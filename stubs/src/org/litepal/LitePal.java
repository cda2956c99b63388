// Replacement for LitePal's static entry point (LitePal is not served), over android.database.sqlite.
// One database is open at a time; use() switches it. Conditions are "clause", arg1, arg2... and the
// args always travel as SQL parameters.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

public class LitePal {
    private static Context context;
    private static LitePalDB current;
    private static Schema schema;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        use(current);
    }

    public static synchronized void use(LitePalDB db) {
        if (schema != null) schema.close();
        schema = null;
        current = db;
    }

    static synchronized Schema schema() {
        if (context == null) throw new IllegalStateException("LitePal.initialize was not called");
        if (current == null) current = new LitePalDB("litepal", 1);
        if (schema == null) schema = new Schema(context, current);
        return schema;
    }

    static SQLiteDatabase db(Class<?> modelClass) {
        return schema().db(modelClass);
    }

    public static FluentQuery select(String... columns) {
        FluentQuery q = new FluentQuery();
        q.columns = columns;
        return q;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return db(modelClass).update(Schema.table(modelClass), values, "id = ?", new String[]{String.valueOf(id)});
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return db(modelClass).update(Schema.table(modelClass), values, clause(conditions), args(conditions));
    }

    public static int delete(Class<?> modelClass, long id) {
        return db(modelClass).delete(Schema.table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db(modelClass).delete(Schema.table(modelClass), clause(conditions), args(conditions));
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
