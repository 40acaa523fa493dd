package com.tool.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 数据加密标准（Data Encryption Standard)，属于对称加密体制，是一种用于电子数据的加密方法。
 * DES采用56位密钥对64位的二进制数据进行加密，从而得到64位的密文数据。解密时使用相同的密钥和算法。
 */
public class DESUtil {

    /** 字符编码 **/
    private static final String CHARSET = "utf8";

    /** 算法基础 **/
    private static final String ALGORITHM_DES = "DES";
    private static final String ALGORITHM_3DES = "DESede";

    /** 加解密算法 / 工作模式 / 填充模式 **/
    private static final String CIPHER_TRANSFORMATION = "";

    /** 输出base64 **/
    private static final int BASE64_FLAG = Base64.NO_WRAP;

    /**
     * DES算法，加密
     * 
     * @param content 待加密内容
     * @param password 加密密码
     * @return 返回加密后的字符串
     */
    public static String encryptByDES(String password, String content) {
        try {
            byte[] bytes = encryptByDES(password, content.getBytes(CHARSET));
            if (bytes != null) {
                String base64 = Base64.encodeToString(bytes, 0, bytes.length, BASE64_FLAG);
                return base64;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * DES算法，加密
     * 
     * @param content 待加密内容
     * @param password 加密密码
     * @return 返回加密后的字符串
     */
    public static String encryptByDES(byte[] password, String content) {
        try {
            byte[] bytes = encryptByDES(password, content.getBytes(CHARSET));
            if (bytes != null) {
                String base64 = Base64.encodeToString(bytes, 0, bytes.length, BASE64_FLAG);
                return base64;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * DES算法，加密
     * 
     * @param password 加密密钥
     * @param content 待加密内容
     * @return 加密数据
     */
    public static byte[] encryptByDES(String password, byte[] content) {
        return doCipher(ALGORITHM_DES, password, Cipher.ENCRYPT_MODE, content);
    }

    /**
     * DES算法，加密
     * 
     * @param password 加密密钥
     * @param content 待加密内容
     * @return 加密数据
     */
    public static byte[] encryptByDES(byte[] password, byte[] content) {
        return doCipher(ALGORITHM_DES, password, Cipher.ENCRYPT_MODE, content);
    }

    /**
     * 3DES加密 ， 加密
     * 
     * @param content 待加密内容
     * @param password 加密密码
     * @return 返回加密后的字符串
     */
    public static String encryptBy3DES(String password, String content) {
        try {
            byte[] bytes = encryptBy3DES(password, content.getBytes(CHARSET));
            if (bytes != null) {
                String base64 = Base64.encodeToString(bytes, 0, bytes.length, BASE64_FLAG);
                return base64;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 3DES加密 ， 加密
     * 
     * @param content 待加密内容
     * @param password 加密密码
     * @return 返回加密后的字符串
     */
    public static String encryptBy3DES(byte[] password, String content) {
        try {
            byte[] bytes = encryptBy3DES(password, content.getBytes(CHARSET));
            if (bytes != null) {
                String base64 = Base64.encodeToString(bytes, 0, bytes.length, BASE64_FLAG);
                return base64;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 3DES算法，加密
     * 
     * @param password 加密密钥
     * @param content 待加密内容
     * @return 加密数据
     */
    public static byte[] encryptBy3DES(String password, byte[] content) {
        return doCipher(ALGORITHM_3DES, password, Cipher.ENCRYPT_MODE, content);
    }

    /**
     * 3DES算法，加密
     * 
     * @param password 加密密钥
     * @param content 待加密内容
     * @return 加密数据
     */
    public static byte[] encryptBy3DES(byte[] password, byte[] content) {
        return doCipher(ALGORITHM_3DES, password, Cipher.ENCRYPT_MODE, content);
    }

    /**
     * DES算法，解密
     * 
     * @param password 解密密钥
     * @param content 待解密内容
     * @return 解密数据
     */
    public static String decryptByDES(String password, String content) {
        try {
            byte[] bytes = decryptByDES(password, Base64.decode(content, BASE64_FLAG));
            if (bytes != null) {
                return new String(bytes, CHARSET);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * DES算法，解密
     * 
     * @param password 解密密钥
     * @param content 待解密内容
     * @return 解密数据
     */
    public static String decryptByDES(byte[] password, String content) {
        try {
            byte[] bytes = decryptByDES(password, Base64.decode(content, BASE64_FLAG));
            if (bytes != null) {
                return new String(bytes, CHARSET);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * DES算法，解密
     * 
     * @param password 解密密钥
     * @param content 待解密数据
     * @return 解密数据
     */
    public static byte[] decryptByDES(String password, byte[] content) {
        return doCipher(ALGORITHM_DES, password, Cipher.DECRYPT_MODE, content);
    }

    /**
     * DES算法，解密
     * 
     * @param password 解密密钥
     * @param content 待解密内容
     * @return 解密数据
     */
    public static byte[] decryptByDES(byte[] password, byte[] content) {
        return doCipher(ALGORITHM_DES, password, Cipher.DECRYPT_MODE, content);
    }

    /**
     * 3DES算法，解密
     * 
     * @param password 解密密钥
     * @param content 待解密内容
     * @return 解密数据
     */
    public static String decryptBy3DES(String password, String content) {
        try {
            byte[] bytes = decryptBy3DES(password, Base64.decode(content, BASE64_FLAG));
            if (bytes != null) {
                return new String(bytes, CHARSET);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 3DES算法，解密
     * 
     * @param password 解密密钥
     * @param content 待解密内容
     * @return 解密数据
     */
    public static String decryptBy3DES(byte[] password, String content) {
        try {
            byte[] bytes = decryptBy3DES(password, Base64.decode(content, BASE64_FLAG));
            if (bytes != null) {
                return new String(bytes, CHARSET);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 3DES算法，解密
     * 
     * @param password 解密密钥
     * @param content 待解密数据
     * @return 解密数据
     */
    public static byte[] decryptBy3DES(String password, byte[] content) {
        return doCipher(ALGORITHM_3DES, password, Cipher.DECRYPT_MODE, content);
    }

    /**
     * 3DES算法，解密
     * 
     * @param password 解密密钥
     * @param content 待解密内容
     * @return 解密数据
     */
    public static byte[] decryptBy3DES(byte[] password, byte[] content) {
        return doCipher(ALGORITHM_3DES, password, Cipher.DECRYPT_MODE, content);
    }

    /**
     * DES算法 / 3DES 加/解密
     * 
     * @param algorithm 算法
     * @param password 加/解密密钥
     * @param opMode 加/解密状态标识
     * @param input 待加/解密内容
     * @return 加/解密数据
     */
    private static byte[] doCipher(String algorithm, String password, int opMode, byte[] input) {
        return doCipher(algorithm, password.getBytes(), opMode, input);
    }

    /**
     * DES算法 / 3DES 加/解密
     * 
     * @param algorithm 算法
     * @param password 加/解密密钥
     * @param opMode 加/解密状态标识
     * @param input 待加/解密内容
     * @return 加密 / 解密数据
     */
    private static byte[] doCipher(String algorithm, byte[] password, int opMode, byte[] input) {

        // 生成key
        SecretKey key = generateKey(password, algorithm);
        try {
            // 获得加密算法
            // 实例化Cipher对象，它用于完成实际的加密操作
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION + algorithm);
            // 设置为加密模式(ENCRYPT_MODE)。此外还有解密(DECRYPT_MODE)
            cipher.init(opMode, key, new SecureRandom());
            // 执行操作
            byte[] result = cipher.doFinal(input);
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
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
     * 得到密钥
     * 
     * @param algorithm 算法
     * @param seed 字符种子
     * @return 密钥
     */
    private static SecretKey generateKey(byte[] seed, String algorithm) {
        KeySpec keySpec = null;
        SecretKey key = null;
        try {
            if (algorithm.equals(ALGORITHM_DES)) {
                if (seed.length < 8) {
                    byte[] newbytes = new byte[8];
                    System.arraycopy(seed, 0, newbytes, 0, seed.length);
                    seed = newbytes;
                }
                keySpec = new DESKeySpec(seed);
            } else if (algorithm.equals(ALGORITHM_3DES)) {
                if (seed.length < 24) {
                    byte[] newbytes = new byte[24];
                    System.arraycopy(seed, 0, newbytes, 0, seed.length);
                    seed = newbytes;
                }
                keySpec = new DESedeKeySpec(seed);
            }

            // 实例化DES密钥材料
            // 生成密钥
            key = SecretKeyFactory.getInstance(algorithm).generateSecret(keySpec);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return key;
    }
}
