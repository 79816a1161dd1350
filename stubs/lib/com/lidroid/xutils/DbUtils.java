package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils 2's DbUtils (no registry serves xUtils): the members the app calls, over
 * android.database SQLite. An entity's table is its class name with '.' as '_'; its columns are its
 * fields (inherited ones too), its "id" field the primary key, so saving a row again replaces it.
 */
public class DbUtils {
    private final SQLiteDatabase db;
    private boolean allowTransaction;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context) {
        return create(context, "xUtils.db");
    }

    /**
     * Opens a new instance on every call; xUtils keeps one instance per database name and hands it
     * out again.
     */
    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        Class<?> type = entities.get(0).getClass();
        List<Field> fields = columns(type);
        String table = type.getName().replace('.', '_');
        StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table + "\" (");
        for (int i = 0; i < fields.size(); i++) {
            String name = fields.get(i).getName();
            create.append(i == 0 ? "" : ", ").append('"').append(name).append('"')
                    .append(name.equals("id") ? " INTEGER PRIMARY KEY" : "");
        }
        if (allowTransaction) {
            db.beginTransaction();
        }
        try {
            db.execSQL(create.append(')').toString());
            for (Object entity : entities) {
                ContentValues values = new ContentValues();
                for (Field field : fields) {
                    Object value = field.get(entity);
                    // Every value is stored as its String.valueOf text in untyped columns, with
                    // only id declared INTEGER; xUtils declares each column's type from the field
                    // and stores values by that type.
                    values.put(field.getName(), value == null ? null : String.valueOf(value));
                }
                db.insertWithOnConflict('"' + table + '"', null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            if (allowTransaction) {
                db.setTransactionSuccessful();
            }
        } catch (RuntimeException | IllegalAccessException e) {
            throw new DbException(e);
        } finally {
            if (allowTransaction) {
                db.endTransaction();
            }
        }
    }

    public Cursor execQuery(String sql) throws DbException {
        try {
            return db.rawQuery(sql, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
