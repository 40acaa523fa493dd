package com.tool.crypto;

import android.util.Base64;

/**
 * Base64的编码就是使用64个可打印字符来表示二进制数据。这些字符包括大写字母A-Z、小写字母a-z、数字0-9、“+”和“/”，共64个字符。
 * 除此之外，还有一个“垫子”字符“=”。由于标准的Base64编码后可能出现字符 "+" 和字符 "/" ，在URL中就不能直接作为参数，所以就有了一种 "url safe" 的Base64编码，
 * 其实就是把字符 "+" 和 "/" 分别变成 "-" 和 "_" 。
 */
public class Base64Util {

    /**
     * Base64解码
     * 
     * @param base64Data
     * @return 解码后结果
     */
    public static String decode(String base64Data) {
        byte[] bytes = Base64.decode(base64Data.getBytes(), Base64.DEFAULT);
        return new String(bytes);
    }

    /**
     * Base64编码
     * 
     * @param result 待编码内容
     * @return 编码后结果
     */
    public static String encode(String result) {
        byte[] bytes = Base64.encode(result.getBytes(), Base64.DEFAULT);
        return new String(bytes);
    }

    public static String encode(byte[] data) {
        return new String(Base64.encode(data, Base64.DEFAULT));
    }
}
