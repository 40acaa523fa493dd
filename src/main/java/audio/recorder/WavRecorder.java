/*
 * Records audio at 16000 Hz from AudioRecord as raw PCM and, on stop, wraps it in a 44-byte WAV
 * header for one channel. startRecording sets up the recorder and both paths, starts capture,
 * calls start2 for timing and the monitor, and starts a writer thread that copies samples into the
 * .pcm file while recording is true. stopRecording clears the flag, stops capture, joins the
 * writer and converts the .pcm into the .wav, deleting the .pcm on success. The writer reports its
 * outcome through writeOk.
 */
package audio.recorder;

import android.content.Context;
import android.media.AudioRecord;
import android.text.TextUtils;

import com.tool.android.media.Mp4DurationReader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.util2.LogUtil;

public class WavRecorder extends BaseRecorder {
    /**
     * Computed once when the class loads, with the same arguments as the AudioRecord built in
     * prepareRecorder; both the capture buffer and the copy buffer in pcmToWav use this size.
     */
    public static final int bufferSize = AudioRecord.getMinBufferSize(16000, 16, 2);
    public static WavRecorder instance = null;
    public AudioRecord audioRecord;
    public String pcmPath;
    public String wavPath;
    public Thread writeThread;
    /**
     * Written by the writer thread and read in stopRecording only after join, which makes the
     * write visible to the stopping thread.
     */
    private boolean writeOk;

    public WavRecorder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static WavRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new WavRecorder(context);
        }
        return instance;
    }

    private void runWriteLoop() {
        writeOk = writePcmFile();
    }

    @Override
    public long getDuration() {
        // Returns 0 when there is no path or no file yet; otherwise the length comes from
        // Mp4DurationReader, not from the duration field.
        if (TextUtils.isEmpty(this.path)) {
            return 0L;
        }
        File audioFile = new File(this.path);
        if (!audioFile.exists()) {
            return 0L;
        }
        return Mp4DurationReader.readDuration(this.path);
    }

    @Override
    public boolean stopRecording() {
        if (this.recording) {
            // Clearing the flag first ends the writer's loop after its current read; stopping
            // capture then lets that read return.
            this.recording = false;
            try {
                stopTimer();
                this.audioRecord.stop();
                // The PCM file is complete only once the write loop has left and closed it.
                awaitWriteLoop();
                return writeOk && pcmToWav(this.pcmPath, this.wavPath);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                handleException(e);
                return false;
            } finally {
                // Releases the AudioRecord whether conversion ran or stop threw.
                this.audioRecord.release();
                this.audioRecord = null;
            }
        }
        // Reached when no take is running, such as the monitor's call after a manual stop; then
        // only the file is checked.
        return checkFile();
    }

    private void awaitWriteLoop() {
        try {
            writeThread.join();
        } catch (InterruptedException e) {
            // The interrupt flag is restored for callers; stopRecording then goes on with whatever
            // writeOk holds.
            Thread.currentThread().interrupt();
        }
    }

    public boolean pcmToWav(String inFilename, String outFilename) {
        File pcmFile = new File(inFilename);
        if (!pcmFile.exists()) {
            setError("record file not exists");
            return false;
        }
        // 32000 bytes per second is the 16000 rate times the 2 bytes per frame that writeWavHeader
        // records for one channel.
        long byteRate = 32000;
        byte[] buffer = new byte[bufferSize];
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(inFilename);
            fileOutputStream = new FileOutputStream(outFilename);
            long audioLen = fileInputStream.getChannel().size();
            // The size written at header bytes 4 to 7 leaves out the first 8 header bytes, so it
            // is the audio length plus the other 36; one second of audio, 32000 bytes, gives
            // 32036.
            long dataLen = audioLen + 36;
            writeWavHeader(fileOutputStream, audioLen, dataLen, 16000L, 1, byteRate);
            int read;
            while ((read = fileInputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, read);
            }
            // The .pcm file is removed only after a complete copy; on an error it stays on disk.
            pcmFile.delete();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            handleException(e);
            return false;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void prepareRecorder() {
        reset();
        this.audioRecord = new AudioRecord(1, 16000, 16, 2, bufferSize);
        setPath(newRecordPath(".wav"));
        this.wavPath = this.path;
        // For example .../1700000000000.wav gives .../1700000000000.pcm; the .wav created by
        // setPath stays empty until pcmToWav overwrites it.
        this.pcmPath = this.wavPath.replace(".wav", ".pcm");
    }

    public boolean startRecording() {
        prepareRecorder();
        try {
            this.audioRecord.startRecording();
            // recording must be true before the writer thread starts, or its loop would end at
            // once and leave an empty .pcm file.
            this.recording = true;
            start2();
            writeThread = new Thread(this::runWriteLoop);
            writeThread.start();
            return true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            handleException(e);
            return false;
        }
    }

    public boolean writePcmFile() {
        OutputStream outputStream = null;
        byte[] bytes = new byte[bufferSize];
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(this.pcmPath));
            while (this.recording) {
                // Zero or negative results, which AudioRecord.read returns on errors, are skipped
                // and the loop reads again while recording stays true.
                int read = this.audioRecord.read(bytes, 0, bufferSize);
                if (read > 0) {
                    outputStream.write(bytes, 0, read);
                }
            }
            // Closing flushes buffered audio, so a failure here counts as a failed write.
            try {
                outputStream.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                handleException(e);
                return false;
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            handleException(e2);
            // A failure opening or writing the file records the error, closes the stream and
            // reports false.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
            return false;
        } catch (Throwable th) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ie2) {
                    ie2.printStackTrace();
                }
            }
            // Any other throwable closes the stream and propagates, ending the writer thread
            // without assigning writeOk.
            throw th;
        }
    }

    /**
     * 写入44字节的WAV文件头
     */
    public final void writeWavHeader(FileOutputStream out, long totalAudioLen, long totalDataLen, long longSampleRate, int channels, long byteRate) throws IOException {
        LogUtil.info("AudioRecord", String.format("totalAudioLen = %d, totalDataLen = %d, longSampleRate = %d, channels = %d, byteRate = %d", Long.valueOf(totalAudioLen), Long.valueOf(totalDataLen), Long.valueOf(longSampleRate), Integer.valueOf(channels), Long.valueOf(byteRate)));
        byte[] header = new byte[44];
        header[0] = 82;
        header[1] = 73;
        header[2] = 70;
        header[3] = 70;
        // Multi-byte fields go low byte first, each value masked after shifts of 0, 8, 16 and 24
        // bits, so only the low 32 bits of a length are kept; for 16000, which is 0x3E80, bytes 24
        // to 27 become 0x80, 0x3E, 0, 0.
        header[4] = (byte) (totalDataLen & 255);
        header[5] = (byte) ((totalDataLen >> 8) & 255);
        header[6] = (byte) ((totalDataLen >> 16) & 255);
        header[7] = (byte) ((totalDataLen >> 24) & 255);
        // Java bytes are signed, so a byte above 127 is logged as negative, for example 0x80 as
        // -128.
        LogUtil.info("AudioRecord", String.format("audioLen: %d, %d|%d|%d|%d", Long.valueOf(totalAudioLen), Byte.valueOf(header[4]), Byte.valueOf(header[5]), Byte.valueOf(header[6]), Byte.valueOf(header[7])));
        header[8] = 87;
        header[9] = 65;
        header[10] = 86;
        header[11] = 69;
        header[12] = 102;
        header[13] = 109;
        header[14] = 116;
        header[15] = 32;
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1;
        header[21] = 0;
        header[22] = (byte) channels;
        header[23] = 0;
        header[24] = (byte) (longSampleRate & 255);
        header[25] = (byte) ((longSampleRate >> 8) & 255);
        header[26] = (byte) ((longSampleRate >> 16) & 255);
        header[27] = (byte) ((longSampleRate >> 24) & 255);
        header[0] = 82;
        header[1] = 73;
        header[2] = 70;
        header[3] = 70;
        header[28] = (byte) (byteRate & 255);
        header[29] = (byte) ((byteRate >> 8) & 255);
        header[30] = (byte) ((byteRate >> 16) & 255);
        header[31] = (byte) ((byteRate >> 24) & 255);
        // Bytes per frame, channels times 16 over 8: 2 for the single channel pcmToWav passes.
        header[32] = (byte) (((channels * 16) / 8) & 255);
        header[33] = 0;
        header[34] = 16;
        header[35] = 0;
        header[36] = 100;
        header[37] = 97;
        header[38] = 116;
        header[39] = 97;
        // The last field holds the raw audio length, matching the bytes the copy loop appends
        // after this header.
        header[40] = (byte) (totalAudioLen & 255);
        header[41] = (byte) ((totalAudioLen >> 8) & 255);
        header[42] = (byte) ((totalAudioLen >> 16) & 255);
        header[43] = (byte) ((totalAudioLen >> 24) & 255);
        out.write(header, 0, 44);
    }
}
