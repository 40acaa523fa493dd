/*
 * Activity whose whole content is a ListView backed by a one-line text adapter; subclasses call
 * loadItems to replace the rows with a string array read through AssetUtil and to set the click
 * handler.
 */
package com.tool.activity;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tool.android.launcher.MyFragmentActivity;

import app.util2.AssetUtil;

abstract public class FuncListActivity extends MyFragmentActivity {
    public ListView listView;
    public ArrayAdapter<String> adapter;

    /**
     * Needs onCreate to have run first, since adapter and listView are created there; earlier rows
     * are cleared, not appended to.
     */
    public void loadItems(int resourceId, AdapterView.OnItemClickListener lis) {
        adapter.clear();
        String[] items = AssetUtil.getStringArray(this, resourceId);
        adapter.addAll(items);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(lis);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listView = new ListView(this);
        adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1);
        listView.setAdapter(adapter);

        setContentView(listView);
    }
}
