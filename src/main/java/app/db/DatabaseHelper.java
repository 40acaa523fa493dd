package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.LogUtil;

/**
 * The page's local databases, one instance per database name: "IndexedDB" holds key/value tables
 * (each row a key and the JSON text of the record), "fastlionDB" runs the page's own SQL. Every
 * call clears the last error first; a failed call leaves its message in getErrorMessage.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";
    private static final Map<String, DatabaseHelper> instances = new HashMap<>();
    private static final String KEY = "key";
    private static final String VALUE = "value";

    private String errorMessage;

    public static synchronized DatabaseHelper getInstance(Context context, String dbName, int version) {
        DatabaseHelper helper = instances.get(dbName);
        if (helper == null) {
            helper = new DatabaseHelper(context.getApplicationContext(), dbName, version);
            instances.put(dbName, helper);
        }
        return helper;
    }

    private DatabaseHelper(Context context, String dbName, int version) {
        super(context, dbName, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Letters, digits and '_' stay; every other character becomes '_'.
     */
    public static String safeTableName(String tableName) {
        return tableName == null ? null : tableName.replaceAll("[^A-Za-z0-9_]", "_");
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void recordError(String message) {
        LogUtil.info(TAG, getDatabaseName() + ": " + message);
        errorMessage = message;
    }

    public synchronized boolean createTable(String table) {
        if (TextUtils.isEmpty(table)) {
            recordError("no table name");
            return false;
        }
        return execSql("CREATE TABLE IF NOT EXISTS " + quote(table) + " (" + KEY + " TEXT PRIMARY KEY, " + VALUE + " TEXT)");
    }

    /**
     * Inserts or replaces the rows keys[i] → values[i]; a row without a key is skipped.
     */
    public synchronized boolean save(String table, String[] keys, String[] values) {
        errorMessage = null;
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();
            for (int i = 0; i < keys.length; i++) {
                if (keys[i] == null) {
                    continue;
                }
                ContentValues row = new ContentValues();
                row.put(KEY, keys[i]);
                row.put(VALUE, values[i]);
                db.replaceOrThrow(quote(table), null, row);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            recordError(e.getMessage());
            return false;
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * The values of the rows with the key keyValue, or of every row when keyValue is empty; null
     * on error.
     */
    public synchronized List<String> find(String table, String keyValue) {
        if (TextUtils.isEmpty(keyValue)) {
            return queryColumn(table, VALUE, null);
        }
        return query("SELECT " + VALUE + " FROM " + quote(table) + " WHERE " + KEY + " = ?", new String[]{keyValue});
    }

    /**
     * Deletes the row with the key keyValue, or every row when keyValue is empty.
     */
    public synchronized boolean delete(String table, String keyValue) {
        errorMessage = null;
        try {
            if (TextUtils.isEmpty(keyValue)) {
                getDatabase().delete(quote(table), null, null);
            } else {
                getDatabase().delete(quote(table), KEY + " = ?", new String[]{keyValue});
            }
            return true;
        } catch (Exception e) {
            recordError(e.getMessage());
            return false;
        }
    }

    /**
     * The column's values of the rows matching the given condition (all rows when it is empty).
     */
    public synchronized List<String> queryColumn(String table, String column, String where) {
        String sql = "SELECT " + column + " FROM " + quote(table);
        if (!TextUtils.isEmpty(where)) {
            sql += " WHERE " + where;
        }
        return query(sql, null);
    }

    private List<String> query(String sql, String[] args) {
        errorMessage = null;
        List<String> list = new ArrayList<>();
        try (Cursor cursor = getDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
            return list;
        } catch (Exception e) {
            recordError(e.getMessage());
            return null;
        }
    }

    public synchronized boolean execSql(String sql) {
        errorMessage = null;
        try {
            getDatabase().execSQL(sql);
            return true;
        } catch (Exception e) {
            recordError(e.getMessage());
            return false;
        }
    }

    /**
     * {"rows":[{column: value, …}, …]} of the query, or null on error.
     */
    public synchronized JSONObject execQuery(String sql) {
        errorMessage = null;
        try (Cursor cursor = getDatabase().rawQuery(sql, null)) {
            JSONArray rows = new JSONArray();
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            row.put(cursor.getColumnName(i), cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row.put(cursor.getColumnName(i), cursor.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                            row.put(cursor.getColumnName(i), JSONObject.NULL);
                            break;
                        default:
                            row.put(cursor.getColumnName(i), cursor.getString(i));
                    }
                }
                rows.put(row);
            }
            return new JSONObject().put("rows", rows);
        } catch (Exception e) {
            recordError(e.getMessage());
            return null;
        }
    }

    private static String quote(String table) {
        return "\"" + table + "\"";
    }
}
