package audio.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;

/** The page's startRecord / stopRecord: a 16 kHz mono WAV file and its duration. */
@RunWith(RobolectricTestRunner.class)
public class WavRecorderTest {
    /** Bytes the microphone has delivered; it delivers about ten times faster than real time. */
    private final AtomicLong delivered = new AtomicLong();

    @Before
    public void setUp() {
        WavRecorder.instance = null;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(Math.max(1, size / 320));
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (byte) (i * 7);
                }
                delivered.addAndGet(size);
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void startedAndStoppedRecordingIsAWavFileWithItsDuration() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WavRecorder recorder = WavRecorder.getInstance(context);
        assertTrue(recorder.getErrorMessage(), recorder.startRecording());
        long deadline = System.currentTimeMillis() + 10000;
        while (delivered.get() < 40000 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(recorder.getErrorMessage(), recorder.stopRecording());

        File wav = recorder.getFile();
        assertTrue(wav.getPath(), wav.isAbsolute() && wav.getName().endsWith(".wav"));
        byte[] bytes = Files.readAllBytes(wav.toPath());
        ByteBuffer header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(bytes, 8, 4, "US-ASCII"));
        assertEquals(16000, header.getInt(24));
        assertEquals(bytes.length - 44, header.getInt(40));
        assertEquals(delivered.get(), bytes.length - 44);
        assertEquals((bytes.length - 44) * 1000L / 32000, recorder.getDuration());
        assertTrue(recorder.getDuration() >= 1000);
        assertFalse(new File(recorder.pcmPath).exists());
    }

    @Test
    public void stopWithoutStartFailsWithAMessage() {
        WavRecorder recorder = WavRecorder.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(recorder.stopRecording());
        assertEquals("recorder not start", recorder.getErrorMessage());
    }
}
