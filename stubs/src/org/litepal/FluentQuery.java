// Replacement for LitePal's FluentQuery (LitePal is not served): select/where/order/limit/offset,
// then find or findFirst.
package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class FluentQuery {
    String[] columns;
    String[] conditions;
    String orderBy;
    int limit = -1;
    int offset = -1;

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        this.offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String lim = null;
        if (limit >= 0) lim = (offset > 0 ? offset + "," : "") + limit;
        else if (offset > 0) lim = offset + ",-1";
        String[] cols = columns == null || columns.length == 0 ? null : withId(columns);
        List<T> list = new ArrayList<>();
        Cursor c = LitePal.db(modelClass).query(Schema.table(modelClass), cols, LitePal.clause(conditions),
                LitePal.args(conditions), null, null, orderBy, lim);
        try {
            while (c.moveToNext()) list.add(Schema.read(c, modelClass));
        } finally {
            c.close();
        }
        return list;
    }

    public <T> T findFirst(Class<T> modelClass) {
        int old = limit;
        limit = 1;
        List<T> list = find(modelClass);
        limit = old;
        return list.isEmpty() ? null : list.get(0);
    }

    private static String[] withId(String[] cols) {
        for (String s : cols) if ("id".equalsIgnoreCase(s)) return cols;
        String[] out = new String[cols.length + 1];
        System.arraycopy(cols, 0, out, 0, cols.length);
        out[cols.length] = "id";
        return out;
    }
}
