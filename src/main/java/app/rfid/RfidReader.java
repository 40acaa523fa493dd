package app.rfid;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.rscja.deviceapi.RFIDWithUHFUART;
import com.rscja.deviceapi.entity.UHFTAGInfo;
import com.rscja.deviceapi.exception.ConfigurationException;

import app.callback.BiCallback;

/**
 * The UHF reader on the serial port: reads tags continuously and hands each EPC with its signal
 * strength to the listener (on the reading thread).
 */
public class RfidReader {

    private static RfidReader instance;

    private RFIDWithUHFUART module;
    private volatile Thread readThread;
    private boolean opened;
    private boolean buzzer;
    private ToneGenerator tone;

    public static synchronized RfidReader getInstance(Context context) {
        if (instance == null) {
            instance = new RfidReader();
        }
        return instance;
    }

    private RFIDWithUHFUART module() {
        if (module == null) {
            try {
                module = RFIDWithUHFUART.getInstance();
            } catch (ConfigurationException e) {
                throw new UnsupportedOperationException(e.getMessage());
            }
        }
        // the module is powered from the first setting or start until stop
        if (!opened) opened = module.init();
        return module;
    }

    public synchronized boolean startReading(BiCallback<String, Float> listener) {
        if (readThread != null) return true;
        RFIDWithUHFUART reader = module();
        if (!opened || !reader.startInventoryTag()) return false;
        Thread thread = new Thread(() -> readLoop(reader, listener), "rfid-reader");
        readThread = thread;
        thread.start();
        return true;
    }

    public synchronized boolean restartReading(BiCallback<String, Float> listener) {
        stop();
        return startReading(listener);
    }

    public synchronized void stop() {
        if (!opened) return;
        Thread thread = readThread;
        readThread = null;
        if (thread != null && thread != Thread.currentThread()) {
            boolean interrupted = false;
            while (thread.isAlive()) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) Thread.currentThread().interrupt();
        }
        module.stopInventory();
        module.free();
        opened = false;
    }

    public synchronized void setPower(int power) {
        if (!module().setPower(power)) throw new IllegalArgumentException("power " + power);
    }

    /** 0: EPC only, 1: EPC and TID. */
    public synchronized void setMode(int mode) {
        boolean ok = mode == 1 ? module().setEPCAndTIDMode() : module().setEPCMode();
        if (!ok) throw new IllegalStateException("mode " + mode);
    }

    public synchronized void setBuzzer(boolean on) {
        buzzer = on;
    }

    private void readLoop(RFIDWithUHFUART reader, BiCallback<String, Float> listener) {
        while (readThread == Thread.currentThread()) {
            UHFTAGInfo tag = reader.readTagFromBuffer();
            if (tag == null) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            listener.accept(tag.getEPC(), Float.parseFloat(tag.getRssi()));
            if (buzzer) beep();
        }
    }

    private void beep() {
        if (tone == null) tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
        tone.startTone(ToneGenerator.TONE_PROP_BEEP, 50);
    }
}
