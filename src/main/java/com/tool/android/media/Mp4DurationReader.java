package com.tool.android.media;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import app.util3.HexUtil;

/**
 * <pre>
 * 读取mp4文件时长
 * </pre>
 */
public class Mp4DurationReader {

    /**
     * @return 返回毫秒
     */
    public static int readDuration(String filePath) {
        // Returns 0 for a missing file, a zero time scale or any read error.
        File file = new File(filePath);
        if (!file.exists()) return 0;

        RandomAccessFile access = null;
        try {
            access = new RandomAccessFile(file, "r");
            int timeScale;
            int duration;
            byte[] bs = new byte[4];
            // 读取timeScale
            access.seek(28);
            access.read(bs);
            timeScale = HexUtil.bytesToInt(bs);

            // 读取duration
            access.seek(40);
            access.read(bs);
            duration = HexUtil.bytesToInt(bs);

            // Guards the division below.
            if (timeScale == 0) return 0;

            // 时长:毫秒
            long millis = (long) duration * 1000 / timeScale;
            return (int) millis;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (access != null) {
                try {
                    access.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }
}
