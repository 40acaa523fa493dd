/*
 * Describes one row of the WaitUp table, with column name constants, fields matching those
 * columns, and a builder for a WHERE clause. getQuery reads the field values through toArray and
 * pairs them by index with COL_NAMES, so both must list the columns in the same order.
 */
package com.privevel.blue.whale.bean.v2.local;

import android.provider.BaseColumns;
import android.text.TextUtils;

public class WaitUpItem {
    public static final String TABLE_WAIT_UP = "WaitUp";

    /**
     * Uses the standard Android row id column name; id is left out of toArray and so never takes
     * part in query matching.
     */
    public static final String ID = BaseColumns._ID;
    public static final String TABLE_NAME = "tableName";
    public static final String PRIMARY_KEY = "primaryKey";
    public static final String PRIMARY_VALUE = "primaryValue";
    public static final String FIELD_NAME = "fieldName";
    public static final String PATH = "path";

    public int id;
    public String tableName;
    public String primaryKey;
    public String primaryValue;
    public String fieldName;
    public String path;

    public WaitUpItem() {
    }

    public WaitUpItem(String tableName, String primaryKey, String primaryValue, String fieldName, String path) {
        this.tableName = tableName;
        this.primaryKey = primaryKey;
        this.primaryValue = primaryValue;
        this.fieldName = fieldName;
        this.path = path;
    }

    /**
     * The order must match toArray: index i of one names the column for index i of the other.
     */
    public static final String[] COL_NAMES = new String[] {
            TABLE_NAME, PRIMARY_KEY, PRIMARY_VALUE, FIELD_NAME, PATH
    };

    /**
     * Builds a WHERE condition from the non-empty columns, or null if all are empty.
     */
    public String getQuery() {
        StringBuilder sb = new StringBuilder();

        String[] items = toArray();
        for (int i = 0; i < COL_NAMES.length; i++) {
            String item = items[i];
            // TextUtils.isEmpty treats null and "" alike, so either one leaves that column out;
            // e.g. tableName "t" and path "p" alone give tableName = 't' AND path = 'p'.
            if (!TextUtils.isEmpty(item)) {
                if (sb.length() != 0) {
                    sb.append(" AND ");
                }
                // escape single quotes so the value stays a SQL literal
                sb.append(String.format("%s = '%s'", COL_NAMES[i], item.replace("'", "''")));
            }
        }

        // Returns null when every value is empty.
        return sb.length() == 0 ? null : sb.toString();
    }

    public String[] toArray() {
        return new String[] {
                tableName, primaryKey, primaryValue, fieldName, path
        };
    }

    @Override
    public String toString() {
        return "WaitUpItem{" +
                "id=" + id +
                ", tableName='" + tableName + '\'' +
                ", primaryKey='" + primaryKey + '\'' +
                ", primaryValue='" + primaryValue + '\'' +
                ", fieldName='" + fieldName + '\'' +
                ", path='" + path + '\'' +
                '}';
    }

}
