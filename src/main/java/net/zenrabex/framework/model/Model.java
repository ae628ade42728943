package net.zenrabex.framework.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;

/**
 * Base of the API models. Models travel between screens as Intent extras, so they are
 * Serializable. A model kept in SQLite names its table and primary key and fills its columns in
 * save(ContentValues).
 */
public abstract class Model implements Serializable {

    protected Model() {
    }

    protected String getTableName() {
        return null;
    }

    protected String getPrimaryKeyName() {
        return null;
    }

    protected String getPrimaryKeyValue() {
        return null;
    }

    public void save(ContentValues values) {
    }

    /**
     * Writes this model's row, replacing the row with the same primary key.
     */
    public void save(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        save(values);
        database.delete(getTableName(), getPrimaryKeyName() + " = ?", new String[]{getPrimaryKeyValue()});
        database.insert(getTableName(), null, values);
    }
}
