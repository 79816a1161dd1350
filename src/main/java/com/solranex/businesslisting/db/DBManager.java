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
 * The bundled country list: assets/country.db (table country: id, name, pinyin), copied once to
 * the app's database folder and read from there.
 */
public class DBManager {
    private static final String DB_NAME = "country.db";
    private static final String TABLE_NAME = "country";
    private final Context mContext;
    private final File dbFile;

    public DBManager(Context context) {
        this.mContext = context;
        this.dbFile = context.getDatabasePath(DB_NAME);
    }

    /** Copies the asset database to the database folder unless it is already there. */
    public void copyDBFile() {
        if (dbFile.exists()) {
            return;
        }
        dbFile.getParentFile().mkdirs();
        try (InputStream in = mContext.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            dbFile.delete();
        }
    }

    /** Every country, in letter (pinyin) order. */
    public List<City> getAllCities() {
        List<City> result = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("select id, name, pinyin from " + TABLE_NAME + " order by pinyin", null);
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
