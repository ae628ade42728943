/*
 * Opens the app's SQLite database and creates the player table from Player's DDL.
 */
package net.zenrabex.framework.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.zenrabex.model.Player;

public class DatabaseManager extends SQLiteOpenHelper {

    private static final int VERSION = 3;

    public DatabaseManager(Context context) {
        super(context, "tennis365.db", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Player.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE " + Player.TABLE_NAME + ";");
        onCreate(db);
    }

}
