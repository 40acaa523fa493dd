/*
 * Stand-in for the Baidu speech demo core's event adapter
 * (com.baidu.aip.asrwakeup3.core.recog.listener.RecogEventAdapter, not served); only its volume
 * value is used.
 */
package com.baidu.aip.asrwakeup3.core.recog.listener;

public class RecogEventAdapter {
    public static class Volume {
        /** Loudness 0..100. */
        public int volumePercent;
        /** RMS of the 16-bit samples. */
        public int volume;

        public Volume(int volumePercent, int volume) {
            this.volumePercent = volumePercent;
            this.volume = volume;
        }

        @Override
        public String toString() {
            return volumePercent + "% (" + volume + ")";
        }
    }
}
