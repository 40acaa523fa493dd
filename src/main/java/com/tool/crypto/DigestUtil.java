/*
 * Computes MD5, SHA-1 and SHA-256 digests of byte arrays, strings and files and returns them as
 * hex strings. Most methods use digest or a MessageDigest of their own and convert the bytes with
 * HexUtil.toHexString; md5_2 builds its hex with BigInteger instead. A missing algorithm or a
 * failed file read is printed and turned into a null return. The repeated md5 instead hexes
 * whatever bytes it last held.
 */
package com.tool.crypto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.util3.HexUtil;

public class DigestUtil {
    /** 消息摘要 **/
    public static final String ALGORITHM_MD5 = "MD5";
    public static final String ALGORITHM_SHA1 = "SHA1";
    public static final String ALGORITHM_SHA256 = "SHA256";

    /**
     * 获得消息摘要
     * 
     * @param algorithm 消息摘要算法名称
     * @param content 数据
     * @return 消息摘要结果
     */
    private static String digest(String algorithm, byte[] content) {
        // A new MessageDigest is made on each call, so separate calls share no digest state.
        try {
            // 生成实现指定摘要算法的 MessageDigest 对象。
            MessageDigest md = MessageDigest.getInstance(algorithm);

            // 使用指定的字节数组更新摘要。
            byte[] digest = md.digest(content);

            // 输出
            return HexUtil.toHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String sha1(byte[] content) {
        return digest(ALGORITHM_SHA1, content);
    }

    public static String sha256(byte[] content) {
        return digest(ALGORITHM_SHA256, content);
    }

    /**
     * 用MD5算法加密一段数据
     */
    public static String md5(byte[] content) {
        return digest(ALGORITHM_MD5, content);
    }

    public static String md5(String content) {
        // getBytes() uses the platform default charset, so the same text can hash differently
        // where that charset differs.
        return md5(content.getBytes());
    }

    /**
     * 用MD5算法加密一段数据，结果用BigInteger转为32位16进制字符串。md5()只是调用digest(..)
     */
    public static String md5_2(byte[] content) {
        try {
            // 生成实现指定摘要算法的 MessageDigest 对象。
            MessageDigest md = MessageDigest.getInstance("MD5");

            // 使用指定的字节数组更新摘要。
            byte[] digest = md.digest(content);

            // 把MD5结果转为字符串
            BigInteger bi = new BigInteger(1, digest);
            // BigInteger drops leading zero digits: a digest whose first byte is 0x00 prints at
            // most 30 characters. The loop below pads it back to the 32 hex digits of a 16-byte
            // MD5 value.
            String s = bi.toString(16);

            // 如果生成数字未满32位，需要前面补0
            while (s.length() < 32) {
                s = "0" + s;
            }
            return s;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用MD5算法加密一段数据。多次加密
     * 
     * @param content 待加密的字节数组
     * @param count 加密次数
     * @return 加密后的结果
     */
    public static String md5(byte[] content, int count) {
        MessageDigest md = null;
        // Starting from the input means a count of 0 returns the hex of the content itself, and a
        // count of 2 hashes the first 16-byte digest once more.
        byte digest[] = content;
        try {
            // 生成实现指定摘要算法的 MessageDigest 对象。
            md = MessageDigest.getInstance("MD5");
            // digest() resets the MessageDigest after each call, so the one instance can be reused
            // for every round.
            for (int i = 0; i < count; i++) {
                // 使用指定的字节数组更新摘要。
                digest = md.digest(digest);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return HexUtil.toHexString(digest);
    }

    /**
     * 用MD5算法在 a+b 的字符串中加密一段数据,是上面方法的扩展
     */
    public static String md5(String a, String b) {
        // The strings are joined before hashing, so ("ab", "c") and ("a", "bc") give the same
        // result.
        return md5((a + b).getBytes());
    }

    /**
     * 用MD5算法加密文件
     * 
     * @param file 文件对象
     */
    public static String md5(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");

            byte[] buffer = new byte[1024];
            int len;

            // 对读取的文件内容进行加密
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                // Feeding each chunk through update keeps memory at one 1024-byte buffer whatever
                // the file size.
                md.update(buffer, 0, len);
            }

            // 返回MD5字节
            byte[] bytes = md.digest();

            // 把MD5结果转为字符串
            return HexUtil.toHexString(bytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 对一个文件算MD5，返回文件MD5编码的16进制结果
     * 
     * @param file 要算MD5的文件
     * @return 返回MD5编码的16进制结果
     */
    public static String md5_allInOnce(File file) {
        byte[] byteArray;
        byte[] tmpByte;
        String md5Result;
        // A missing file returns null before any stream is opened; other read errors return null
        // through the catch blocks below.
        if (!file.exists())
            return null;
        try (FileInputStream fis = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            int nByte;
            ByteArrayOutputStream baByte = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while ((nByte = fis.read(buffer, 0, 1024)) != -1) {
                // Unlike md5(File), the whole file is collected in memory before one digest call,
                // so memory use grows with file size.
                baByte.write(buffer, 0, nByte);
            }
            tmpByte = baByte.toByteArray();
            byteArray = md5.digest(tmpByte);
            md5Result = HexUtil.toHexString(byteArray);
            return md5Result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 对一个字节数组求消息摘要，用MD5加密以后取中间16位字符
     * 
     * @param byteAarry 字节数组
     * @return 16位的MD5值
     */
    public static String md5Short(byte[] byteAarry) {
        String arg = md5(byteAarry);
        // Keeps the 16 characters from index 8 to 23, which are the middle half when md5 returns a
        // 32-character hex string.
        String s = arg.substring(8, 24);
        return s;
    }
}
