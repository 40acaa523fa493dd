package com.privevel.blue.whale.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.privevel.blue.whale.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.db.DatabaseHelper;
import appinfo.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class SqliteActivityTest {

    @Test
    public void runWritesTheRowsAndShowsTheTime() throws Exception {
        SqliteActivity activity = Robolectric.setupActivity(SqliteActivity.class);
        ((TextView) activity.findViewById(R.id.table_name_tv)).setText("bench");
        ((TextView) activity.findViewById(R.id.line_num_tv)).setText("3");
        ((TextView) activity.findViewById(R.id.col_num_tv)).setText("2");
        ((TextView) activity.findViewById(R.id.word_num_tv)).setText("4");
        TextView result = activity.findViewById(R.id.result_tv);

        activity.findViewById(R.id.exec_btn).performClick();
        for (int i = 0; i < 100 && !result.getText().toString().contains("毫秒"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(result.getText().toString().contains("总耗时"));
        DatabaseHelper db = DatabaseHelper.getInstance(activity, "test", AppInfo.DB_VERSION);
        try (Cursor c = db.getDatabase().rawQuery("SELECT col0, col1 FROM bench", null)) {
            assertEquals(3, c.getCount());
            c.moveToFirst();
            assertEquals(4, c.getString(1).length());
        }
    }
}
