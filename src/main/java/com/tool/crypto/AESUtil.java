package com.tool.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 高级加密标准（英语：Advanced Encryption Standard，缩写：AES），在密码学中又称Rijndael加密法，是美国联邦政府采用的一种区块加密标准。这个标准用来替代原先的DES，已经被多方分析且广为全世界所使用。
 */
public class AESUtil {

    /** 算法基础 **/
    private static final String ALGORITHM_AES = "AES";

    /** 加密/解密算法 / 工作模式 / 填充模式 **/
    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /** SHA1PRNG 强随机种子算法 **/
    private static final String SECURE_RANDOM_ALGORITHM = "SHA1PRNG";

    /**
     * AES 加密
     * 
     * @param content 待加密内容
     * @param password 加密密码
     * @return 加密数据
     */
    public static byte[] encrypt(String password, byte[] content) {
        return doCipher(password, Cipher.ENCRYPT_MODE, content);
    }

    /**
     * AES 解密
     * 
     * @param content 待解密内容
     * @param password 解密密钥
     * @return 解密数据
     */
    public static byte[] decrypt(String password, byte[] content) {
        return doCipher(password, Cipher.DECRYPT_MODE, content);
    }

    /**
     * AES 加解密
     * 
     * @param password 加解密密钥
     * @param opMode 加解密状态标识
     * @param input 待加解密内容
     * @return 加密 / 解密数据
     */
    private static byte[] doCipher(String password, int opMode, byte[] input) {

        // 获取密钥
        byte[] enCodeFormat = generateKey(password.getBytes());
        SecretKeySpec key = new SecretKeySpec(enCodeFormat, ALGORITHM_AES);
        try {
            // 实例化Cipher对象，它用于完成实际的加密操作
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            // 设置为加密模式; Cipher.ENCRYPT_MODE: 加密 Cipher.DECRYPT_MODE: 解密
            // iv为全零的块大小偏移量
            cipher.init(opMode, key, new IvParameterSpec(new byte[cipher.getBlockSize()]));
            // 执行操作
            byte[] result = cipher.doFinal(input);

            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成SecretKey, 128位密钥= 16bytes 192位密钥= 24bytes 256位密钥= 32bytes, 此处使用AES-128-CBC加密模式，key需要为16位。
     * 
     * @param seed 密钥种子
     * @return 密钥
     */
    private static byte[] generateKey(byte[] seed) {
        KeyGenerator keygen;
        try {
            // 设置密钥
            keygen = KeyGenerator.getInstance(ALGORITHM_AES);
            // keysize 大小为128、192或256
            SecureRandom random = SecureRandom.getInstance(SECURE_RANDOM_ALGORITHM);
            random.setSeed(seed);
            keygen.init(128, random);
            // 生成密钥
            SecretKey original_key = keygen.generateKey();
            // enCodeFormat 是 SecretKey 编码后的字节数组
            byte[] enCodeFormat = original_key.getEncoded();
            return enCodeFormat;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成一个SecretKey密钥种子, 128位密钥= 16bytes 192位密钥= 24bytes 256位密钥= 32bytes,
     * 
     * @return 密钥
     */
    public static byte[] generateSeed() {
        SecureRandom random;
        try {
            // 设置密钥种子
            random = SecureRandom.getInstance(SECURE_RANDOM_ALGORITHM);
            // 16字节随机数据
            byte[] enCodeFormat = new byte[16];
            random.nextBytes(enCodeFormat);
            return enCodeFormat;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
