/*
 * Holds the state the recorders share: the output path, the start time and measured duration of a
 * take, a recording flag and the last error message. start2 stamps the start time and spawns a
 * thread running monitorDuration, which ends an overlong take through the subclass's
 * stopRecording. stopTimer turns the start stamp into a duration. checkFile then accepts a take
 * only if it has a duration and a non-empty file. setError clears the timing and the flag, which
 * also makes a waiting monitor leave early.
 */
package audio.recorder;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import app.util2.LogUtil;

public abstract class BaseRecorder {
    public Context context;
    public long duration = 0;
    public String errorMessage;
    public String path;
    public boolean recording = false;
    /**
     * Start of the current take in epoch milliseconds; 0 means no take is running, and the monitor
     * uses this value to tell one take from the next.
     */
    public long startTime = 0;


    /**
     * 监控录制时长，到达上限后自动停止录制
     */
    private void monitorDuration() {
        // Sleeps up to 58 one-second steps, about 58 s, then calls stopRecording. Leaving early
        // because recording was cleared still ends in that call, unless a newer take has begun.
        long takeStart = this.startTime;
        for (int i = 1; i < 59; i++) {
            if (!recording || this.startTime != takeStart) {
                break;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt is only logged, so the countdown carries on.
                e.printStackTrace();
            }
        }
        if (this.startTime == takeStart || this.startTime == 0) {
            stopRecording();
        }
    }

    public boolean checkFile() {
        LogUtil.info("BaseRecord", "checkFile duration = " + this.duration + ", path = " + this.path);
        // duration is still 0 when stopTimer ran without a start or when setError cleared it, so
        // both cases fail here.
        if (this.duration == 0) {
            setError("recorder not start");
            return false;
        }
        if (TextUtils.isEmpty(this.path)) {
            setError("recorder path is null");
            return false;
        }
        File audioFile = new File(this.path);
        if (!audioFile.exists()) {
            setError("recorder file not exists");
            return false;
        }
        // A zero-length file is deleted and reported with the same message as a missing one.
        if (audioFile.length() != 0) {
            return true;
        }
        audioFile.delete();
        setError("recorder file not exists");
        return false;
    }


    public long getDuration() {
        return this.duration;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public File getFile() {
        if (this.path == null) {
            return null;
        }
        return new File(this.path);
    }

    public String getPath() {
        return this.path;
    }

    /**
     * A new file in the app's music folder (internal files when no external storage is mounted),
     * named by the current time, e.g. .../files/Music/1700000000000.wav for suffix ".wav".
     */
    public String newRecordPath(String suffix) {
        File dir = this.context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (dir == null) {
            dir = this.context.getFilesDir();
        }
        return new File(dir, System.currentTimeMillis() + suffix).getAbsolutePath();
    }

    /**
     * The path is kept even if creating the file fails; that failure only records the error.
     */
    public void setPath(String path) {
        this.path = path;
        LogUtil.info("BaseRecord", "path = " + this.path);
        File audioFilePath = new File(path);
        if (!audioFilePath.exists()) {
            try {
                audioFilePath.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                handleException(e);
            }
        }
    }

    /**
     * 重置参数
     */
    public void reset() {
        this.duration = 0L;
        this.startTime = 0L;
    }

    public void start2() {
        // startTime must be set before the thread starts, because monitorDuration copies it as the
        // mark of this take.
        this.startTime = System.currentTimeMillis();
        this.recording = true;
        new Thread(this::monitorDuration).start();
    }

    public abstract boolean stopRecording();

    public void stopTimer() {
        if (this.startTime == 0) {
            this.duration = 0L;
        } else {
            // A start at 10000 and a stop at 15500 give 5500 ms; clearing startTime afterwards
            // makes a second call yield 0.
            this.duration = System.currentTimeMillis() - this.startTime;
        }
        this.startTime = 0L;
    }

    /**
     * 异常处理的方法
     *
     * @param e 异常的实例对象
     */
    public void handleException(Exception e) {
        setError(e.getMessage());
    }

    /**
     * 设置异常信息
     *
     * @param e 异常的message
     */
    public void setError(String e) {
        this.errorMessage = e;
        this.recording = false;
        this.startTime = 0L;
        this.duration = 0L;
    }
}
