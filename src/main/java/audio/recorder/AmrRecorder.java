/*
 * Records microphone audio into a new .amr file through MediaRecorder, using the path, timing and
 * error state kept by BaseRecorder. startRecording builds a fresh recorder, prepares and starts
 * it, then calls start2 to stamp the start time and launch the monitor thread. stopRecording stops
 * the timer, stops and releases the recorder, and lets checkFile judge the result. The monitor
 * ends a take after about 58 s, just under the 59000 ms limit set on the recorder.
 */
package audio.recorder;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.IOException;

public class AmrRecorder extends BaseRecorder {
    public static AmrRecorder instance = null;
    public MediaRecorder mediaRecorder;

    public AmrRecorder(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first call creates the shared recorder; later calls return it and ignore the context
     * they pass.
     */
    public static AmrRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new AmrRecorder(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public boolean stopRecording() {
        // With no live recorder, as on the monitor's call after a manual stop, only the file check
        // runs.
        if (this.mediaRecorder != null) {
            stopTimer();
            try {
                this.mediaRecorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                handleException(e);
                return false;
            } finally {
                // Runs even when stop throws, so a failed stop still frees the recorder; null then
                // marks it gone.
                this.mediaRecorder.release();
                this.mediaRecorder = null;
            }
        }
        return checkFile();
    }

    public final void configureRecorder() {
        reset();
        this.mediaRecorder = new MediaRecorder();
        this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        this.mediaRecorder.setAudioChannels(1);
        this.mediaRecorder.setAudioSamplingRate(8000);
        this.mediaRecorder.setAudioEncodingBitRate(12200);
        this.mediaRecorder.setMaxDuration(59000);
        setPath(newRecordPath(".amr"));
        this.mediaRecorder.setOutputFile(this.path);
    }

    public boolean startRecording() {
        configureRecorder();
        if (this.mediaRecorder != null) {
            try {
                this.mediaRecorder.prepare();
                this.mediaRecorder.start();
                // start2 runs only after start succeeds, so a failed start leaves no monitor
                // thread behind.
                start2();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                handleException(e);
                return false;
            } catch (IllegalStateException e2) {
                e2.printStackTrace();
                handleException(e2);
                return false;
            }
        }
        return false;
    }
}
