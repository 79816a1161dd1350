/*
 * Reads a product list from a SQLite file shipped in the app's assets and named by dbName.
 * copyDBFile must run first to copy that asset into the app's database folder. getAllGoods then
 * opens the copy read-only and maps each row of the goods table to a City. The package-private
 * constructor lets subclasses reuse the same logic for another asset name.
 */
package com.solranex.businesslisting.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solranex.businesslisting.model.City;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 耐火原料: the bundled product database (assets/nhyl.db, table goods: id, name, pinyin).
 * DBManager2..4 do the same for the other three categories.
 */
public class DBManager1 {
    private final Context mContext;
    private final String dbName;

    public DBManager1(Context context) {
        this(context, "nhyl.db");
    }

    DBManager1(Context context, String dbName) {
        this.mContext = context;
        this.dbName = dbName;
    }

    /** Copies the bundled database into the app's database folder unless it is there already. */
    public void copyDBFile() {
        File db = mContext.getDatabasePath(dbName);
        // An existing file is kept as is, so the copy happens once and a later change to the asset
        // is not picked up while the old file remains.
        if (db.exists()) {
            return;
        }
        // The database folder may not exist yet on a fresh install, and FileOutputStream cannot
        // create it.
        db.getParentFile().mkdirs();
        try {
            InputStream is = mContext.getAssets().open(dbName);
            OutputStream os = new FileOutputStream(db);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            os.flush();
            os.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The products in letter order. */
    public List<City> getAllGoods() {
        // NO_LOCALIZED_COLLATORS skips the locale collator setup, so the file does not need the
        // metadata table Android otherwise expects, and the order by uses plain binary text order.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(mContext.getDatabasePath(dbName).getPath(), null,
                SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        Cursor cursor = db.rawQuery("select id, name, pinyin from goods order by pinyin", null);
        List<City> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            City city = new City();
            city.setId(cursor.getInt(0));
            city.setName(cursor.getString(1));
            city.setPinyin(cursor.getString(2));
            result.add(city);
        }
        cursor.close();
        db.close();
        return result;
    }
}
