// Replacement for LitePal's LitePalSupport (LitePal is not served): base of the models. A model's
// "id" field is the row id; its other plain fields are the columns.
package org.litepal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class LitePalSupport {

    /** Inserts the row, or updates it when this object already has a row id. */
    public boolean save() {
        SQLiteDatabase db = LitePal.db(getClass());
        ContentValues cv = Schema.values(this);
        long id = Schema.getId(this);
        if (id > 0 && db.update(Schema.table(getClass()), cv, "id = ?", new String[]{String.valueOf(id)}) > 0) {
            return true;
        }
        long rowId = db.insert(Schema.table(getClass()), null, cv);
        if (rowId == -1) return false;
        Schema.setId(this, rowId);
        return true;
    }

    /** Updates every row the conditions match with this object's values, or inserts when none does. */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) return save();
        List<? extends LitePalSupport> rows = LitePal.where(conditions).find(getClass());
        if (rows.isEmpty()) {
            Schema.setId(this, 0);
            return save();
        }
        SQLiteDatabase db = LitePal.db(getClass());
        ContentValues cv = Schema.values(this);
        for (LitePalSupport row : rows) {
            long id = Schema.getId(row);
            db.update(Schema.table(getClass()), cv, "id = ?", new String[]{String.valueOf(id)});
            Schema.setId(this, id);
        }
        return true;
    }

    public int delete() {
        long id = Schema.getId(this);
        if (id <= 0) return 0;
        int n = LitePal.delete(getClass(), id);
        Schema.setId(this, 0);
        return n;
    }
}
