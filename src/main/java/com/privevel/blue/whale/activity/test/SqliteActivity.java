/*
 * Runs a SQLite write benchmark from a form. onCreate wires the button to startBenchmark, which
 * reads the table name and three counts from text fields on the UI thread and hands them to
 * runBenchmark on a new thread. runBenchmark builds statements with createTableSql, insertSql and
 * countSql and runs them through the shared DatabaseHelper. It then posts the elapsed time back to
 * the UI thread through showElapsed. The screen is kept on between onStart and onStop.
 */
package com.privevel.blue.whale.activity.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.privevel.blue.whale.core.R;

import org.json.JSONObject;

import app.db.DatabaseHelper;

import appinfo.AppInfo;

public class SqliteActivity extends Activity {
    /**
     * Serves as the Context passed to DatabaseHelper.getInstance from the worker thread.
     */
    public Activity activity = this;
    public String dbName = "test";

    /**
     * Emits one TEXT column per index; e.g. ("t", 2) gives "CREATE TABLE IF NOT EXISTS t(col0
     * TEXT,col1 TEXT)".
     */
    public String createTableSql(String tableName, int colCount) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ");
        builder.append(tableName);
        builder.append("(");
        for (int col = 0; col < colCount; col++) {
            if (col != 0) {
                builder.append(",");
            }
            builder.append("col");
            builder.append(col);
            builder.append(" TEXT");
        }
        builder.append(")");
        tableName = builder.toString();
        return tableName;
    }

    /**
     * Uses the same col0..colN-1 names as createTableSql, each with a fresh random value; e.g.
     * ("t", 2, 3) gives "INSERT INTO t(col0,col1) VALUES ('a7k','9xq')".
     */
    public String insertSql(String tableName, int colCount, int wordLength) {
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO ");
        builder.append(tableName);
        builder.append("(");

        for (int col = 0; col < colCount; col++) {
            if (col != 0) {
                builder.append(",");
            }
            builder.append("col");
            builder.append(col);
        }
        builder.append(") VALUES (");
        for (int col = 0; col < colCount; col++) {
            if (col != 0) {
                builder.append(",");
            }
            builder.append("'");
            builder.append(randomString(wordLength));
            builder.append("'");
        }
        builder.append(")");
        tableName = builder.toString();
        return tableName;
    }

    public String randomString(int length) {
        String chars = "1234567890abcdefghijkmnpqrstuvwxyz";
        String result = "";
        for (int i = 0; i < length; i++) {
            // chars holds 34 characters, so floor(random * 34) always lands in 0..33.
            result = result + chars.charAt((int) Math.floor(Math.random() * 34));
        }
        return result;
    }

    public static String countSql(String string) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT count(1) FROM ");
        stringBuilder.append(string);
        return stringBuilder.toString();
    }

    /**
     * Runs off the UI thread; the measured time covers getting the helper, the CREATE and every
     * insert with its count query.
     */
    public final void runBenchmark(String string, int colCount, int rowCount, int wordLength, TextView view) {
        long t = System.currentTimeMillis();
        DatabaseHelper db = DatabaseHelper.getInstance(activity, dbName, AppInfo.DB_VERSION);
        // 建立資料表
        boolean created = db.execSql(createTableSql(string, colCount));
        // Inserts are tried only if the CREATE succeeded, and the count runs only after a
        // successful insert, so N rows issue up to 2N statements after the create.
        if (created) {
            for (int row = 0; row < rowCount; row++) {
                boolean inserted = db.execSql(insertSql(string, colCount, wordLength));
                if (inserted) {
                    JSONObject result = db.execQuery(countSql(string));
                    System.out.println(result.toString());
                }
            }
        }
        long t2 = System.currentTimeMillis();
        // A TextView may only be changed on the UI thread, so the result is posted there.
        runOnUiThread(() -> showElapsed(view, t2 - t));
    }

    /**
     * Appends to the current text instead of replacing it, so repeated runs accumulate their
     * times.
     */
    public static void showElapsed(TextView view, long elapsedMillis) {
        CharSequence c = view.getText();
        view.setText(c + "，总耗时：" + elapsedMillis + " 毫秒");
    }

    public final void startBenchmark(
            TextView table_name_tv,
            TextView line_num_tv,
            TextView col_num_tv,
            TextView word_num_tv,
            TextView result_tv,
            View view) {
        String string = table_name_tv.getText().toString();
        // Integer.parseInt throws NumberFormatException on the UI thread for an empty or
        // non-numeric field, and then no thread starts.
        int l = Integer.parseInt(line_num_tv.getText().toString());//建立資料筆数
        int c = Integer.parseInt(col_num_tv.getText().toString());//字段数量
        int w = Integer.parseInt(word_num_tv.getText().toString());//字符串長度
        new Thread(() -> runBenchmark(string, c, l, w, result_tv)).start();
    }

    @Override
    public void onCreate(Bundle s) {
        super.onCreate(s);
        setContentView(R.layout.test_activity_sqlite);
        TextView tableName = findViewById(R.id.table_name_tv);
        TextView lineNum = findViewById(R.id.line_num_tv);
        TextView colNum = findViewById(R.id.col_num_tv);
        TextView wordNum = findViewById(R.id.word_num_tv);
        Button btn = findViewById(R.id.exec_btn);
        TextView result = findViewById(R.id.result_tv);
        btn.setOnClickListener(v -> startBenchmark(tableName, lineNum, colNum, wordNum, result, v));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Added here and cleared in onStop, so the flag holds only while the activity is started.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
