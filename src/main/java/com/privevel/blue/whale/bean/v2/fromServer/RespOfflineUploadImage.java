/*
 * Image upload response whose data holds a value and an array of image entries, each with name,
 * size and address.
 */
package com.privevel.blue.whale.bean.v2.fromServer;

import java.util.Arrays;

public class RespOfflineUploadImage extends RespServer<RespOfflineUploadImage.ImageData> {
    public class Info {
        public String name;

        public int size;

        public String addr;

        /**
         * Replaces every literal occurrence of o with n in name and addr, skipping whichever is
         * null and leaving size alone, then returns this so calls can chain; e.g. addr "a/tmp/x"
         * with o "tmp" and n "img" becomes "a/img/x".
         */
        public Info replace(String o, String n) {
            if (name != null) {
                name = name.replace(o, n);
            }
            if (addr != null) {
                addr = addr.replace(o, n);
            }
            return this;
        }

        @Override
        public String toString() {
            return "Info{" +
                    "name='" + name + '\'' +
                    ", size=" + size +
                    ", addr='" + addr + '\'' +
                    '}';
        }
    }

    public class ImageData {
        public String value;

        public Info[] info;

        @Override
        public String toString() {
            return "Data{" +
                    "value='" + value + '\'' +
                    ", info=" + Arrays.toString(info) +
                    '}';
        }
    }
}
