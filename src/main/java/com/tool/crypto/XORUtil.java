package com.tool.crypto;

/**
 * 异或加密
 */
public class XORUtil {

    /**
     * 异或加解密
     * 
     * @param password 异或加密密钥
     * @param content 待加/解密内容
     * @return 加/解密结果
     */
    public static byte[] xor(byte password, byte[] content) {
        byte[] ret = new byte[content.length];
        for (int i = 0; i < content.length; i++) {
            ret[i] = (byte) (content[i] ^ password);
        }
        return ret;
    }

    /**
     * 递归异或加密
     * 
     * @param password 递归异或加密密钥
     * @param content 待加密内容
     * @return 加密结果
     */
    public static byte[] encryptRecursive(byte password, byte[] content) {
        byte[] ret = new byte[content.length];
        byte XOR = password;
        for (int i = 0; i < content.length; i++) {
            XOR = (byte) (XOR ^ content[i]);
            ret[i] = XOR;
        }
        return ret;
    }

    /**
     * 递归异或解密
     * 
     * @param password 递归异或解密密钥
     * @param content 待解密内容
     * @return 解密结果
     */
    public static byte[] decryptRecursive(byte password, byte[] content) {
        byte[] ret = new byte[content.length];
        for (int i = content.length - 1; i > 0; i--) {
            ret[i] = (byte) (content[i] ^ content[i - 1]);
        }
        if (content.length > 0) {
            ret[0] = (byte) (password ^ content[0]);
        }
        return ret;
    }
}
