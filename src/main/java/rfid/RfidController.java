package rfid;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.rscja.deviceapi.RFIDWithUHFUART;
import com.rscja.deviceapi.entity.UHFTAGInfo;
import com.rscja.deviceapi.exception.ConfigurationException;

import app.db.EpcDaoMaster;
import listener.InventoryListener;

/**
 * Runs the UHF module's inventory into an RfidSession kept in the EPC database; the listener hears
 * of changes on the UI thread.
 */
public class RfidController {

    private final Activity activity;
    private final RFIDWithUHFUART reader;
    private final RfidSession session;
    private final InventoryListener listener;
    private volatile boolean running;
    private volatile long startTime;
    private Thread readThread;

    /**
     * password: the key of an encrypted store; greenDAO's encrypted database needs SQLCipher, which
     * is not part of the build, so the store is a plain database.
     */
    public RfidController(Activity activity, String dbName, String password,
                          SQLiteDatabase.CursorFactory factory, InventoryListener listener)
            throws ConfigurationException {
        this.activity = activity;
        this.listener = listener;
        this.reader = RFIDWithUHFUART.getInstance();
        EpcDaoMaster.DevOpenHelper helper = new EpcDaoMaster.DevOpenHelper(activity, dbName);
        this.session = new RfidSession(new EpcDaoMaster(helper.getWritableDb()).newSession());
    }

    public RfidSession getSession() {
        return session;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTemperature() {
        return reader.getTemperature();
    }

    public synchronized void start() {
        if (running || !reader.init()) return;
        if (!reader.startInventoryTag()) {
            reader.free();
            return;
        }
        running = true;
        startTime = System.currentTimeMillis();
        readThread = new Thread(this::readLoop, "rfid-inventory");
        readThread.start();
    }

    public synchronized void stop() {
        if (!running) return;
        running = false;
        try {
            readThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        reader.stopInventory();
        reader.free();
    }

    private void readLoop() {
        while (running) {
            UHFTAGInfo tag = reader.readTagFromBuffer();
            if (tag == null) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            if (session.read(tag.getEPC())) {
                activity.runOnUiThread(listener::onUpdate);
                if (session.isFinished()) {
                    activity.runOnUiThread(listener::onFinish);
                }
            }
        }
    }
}
