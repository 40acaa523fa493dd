package com.tool.android.media;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The recorder answers stopRecord with this duration: milliseconds of a WAV file, from its header. */
public class Mp4DurationReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsTheDurationFromTheWavHeader() throws Exception {
        // 16 kHz, 16-bit mono: 32000 bytes a second; 2.5 s of data counts as 2500 ms.
        File wav = folder.newFile("a.wav");
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(28, 32000);
        header.putInt(40, 80000);
        try (FileOutputStream out = new FileOutputStream(wav)) {
            out.write(header.array());
        }
        assertEquals(2500, Mp4DurationReader.readDuration(wav.getPath()));
    }

    @Test
    public void missingFileOrZeroRateGivesZero() throws Exception {
        assertEquals(0, Mp4DurationReader.readDuration(new File(folder.getRoot(), "none.wav").getPath()));
        File empty = folder.newFile("empty.wav");
        try (FileOutputStream out = new FileOutputStream(empty)) {
            out.write(new byte[44]);
        }
        assertEquals(0, Mp4DurationReader.readDuration(empty.getPath()));
    }
}
