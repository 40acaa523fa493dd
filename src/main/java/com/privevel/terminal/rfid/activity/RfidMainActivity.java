/*
 * Runs the RFID screen. onCreate sets up the statistics line and the tag list, builds an
 * RfidController with inventoryListener, and loads the controller's session. If the session
 * reports unfinished work, onCreate asks whether to resume it as an inventory or start over as
 * input. The start and stop button handlers drive the reader. The controller reports back through
 * inventoryListener: onUpdate redraws the statistics and the list, and onFinish stops the reader,
 * clears the session and shows a completion dialog.
 */
package com.privevel.terminal.rfid.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.solmenia.EpcAdapter;
import app.flow.Stage;

import com.rscja.deviceapi.exception.ConfigurationException;
import com.privevel.terminal.R;
import com.tool.android.launcher.MyFragmentActivity;

import listener.InventoryListener;
import rfid.RfidController;
import rfid.RfidSession;

public class RfidMainActivity extends MyFragmentActivity {

    public RfidController rfidReader;
    public RfidSession rfidSession;

    public TextView analyseView;
    public RadioButton inputRadio;
    public RadioButton inventoryRadio;

    public RecyclerView recyclerView;
    public EpcAdapter epcAdapter;

    /**
     * The listener is created when the field is initialised, before onCreate, so it can be handed
     * to the RfidController constructor. Its methods use rfidReader, rfidSession, analyseView and
     * epcAdapter, so they may only run once onCreate has set them.
     */
    public final InventoryListener inventoryListener = new InventoryListener() {

        @Override
        public void onUpdate() {
            long startTime = rfidReader.getStartTime();
            // Elapsed time is 0 when the reader reports a start time of 0; otherwise it is
            // milliseconds since the start, e.g. a start 10000 ms ago gives 10000.
            long endTime = startTime == 0 ? 0 : System.currentTimeMillis() - startTime;
            String analyseText;
            if(rfidSession.getStage() == Stage.Input) {
                // In the input stage the rate counts every EPC in the session. For example, 250
                // EPCs over 10000 ms give 1000 × 250 / 10000 = 25.00 N/s. The 1000.0f forces float
                // division, and the zero check on endTime avoids dividing by zero.
                float speed = endTime == 0 ? 0 : 1000.0f * rfidSession.getTotalCount() / endTime;
                analyseText = String.format("Cost：%d ms, EPC：%d, Rate：%.2f N/s, Temperature：%d",
                        endTime, rfidSession.getTotalCount(), speed, rfidReader.getTemperature());
            }
            else {
                // In any other stage the rate counts only read tags, and the text shows
                // read/total. For example, 120 of 250 read in 6000 ms shows "120/250" and 20.00
                // N/s.
                float speed = endTime == 0 ? 0 : 1000.0f * rfidSession.getReadCount() / endTime;
                analyseText = String.format("Cost：%d ms, EPC：%d/%d, Rate：%.2f N/s, Temperature：%d",
                        endTime, rfidSession.getReadCount(), rfidSession.getTotalCount(), speed, rfidReader.getTemperature());
            }
            analyseView.setText(analyseText);
            epcAdapter.setItems(rfidSession.getSolmeNia());
        }

        @Override
        public void onFinish() {
            // The reader is stopped and the session cleared before the dialog is queued. Posting
            // the dialog through runOnUiThread lets onFinish be called from a thread other than
            // the UI thread.
            rfidReader.stop();
            rfidSession.clear();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(RfidMainActivity.this).setTitle("提示").setMessage("盘点完成").
                            setPositiveButton("确定", null).
                            show();
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid_main);

        this.analyseView = findViewById(R.id.analyse_tv);
        this.inputRadio = findViewById(R.id.input_rb);
        this.inventoryRadio = findViewById(R.id.inventory_rb);

        this.recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        DividerItemDecoration itemDecoration =
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

        epcAdapter = new EpcAdapter(this);
        recyclerView.setAdapter(epcAdapter);

        try {
            this.rfidReader = new RfidController(this,"RfidDB",
                    "123456",null,inventoryListener);
            this.rfidSession = rfidReader.getSession();
            this.rfidSession.load();

            // "是" keeps the loaded session, selects the inventory radio and starts the inventory
            // stage. "否" clears and reloads the session, selects input and starts input. Both
            // handlers call onUpdate straight away, so the statistics line shows the chosen stage
            // before any tag is read.
            if(rfidSession.hasUnfinished()) {
                new AlertDialog.Builder(this).setTitle("提示").
                        setMessage("是否继续上次盘点？").
                        setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                inputRadio.setChecked(false);
                                inventoryRadio.setChecked(true);
                                rfidSession.startInventory();
                                inventoryListener.onUpdate();
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        inputRadio.setChecked(true);
                        inventoryRadio.setChecked(false);
                        rfidSession.clear();
                        rfidSession.load();
                        rfidSession.startInput();
                        inventoryListener.onUpdate();
                    }
                }).show();
            }
        }
        catch (ConfigurationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early when construction failed. Otherwise the checked radio button chooses the
     * session's stage, and this happens before the reader starts so the first reads land in that
     * stage.
     */
    public void start(View view) {
        if(rfidReader == null) return;

        if(inputRadio.isChecked()) rfidSession.startInput();
        else rfidSession.startInventory();
        rfidReader.start();
    }

    /**
     * Only the reader is stopped. The session keeps its data, unlike in onFinish, which also
     * clears it.
     */
    public void stop(View view) {
        if(rfidReader == null) return;

        rfidReader.stop();
    }
}
