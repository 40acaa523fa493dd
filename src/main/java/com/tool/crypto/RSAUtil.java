/*
 * Signs and verifies data with RSA and encrypts or decrypts with either key of a pair. Keys are
 * taken as encoded bytes: public keys in X.509 form and private keys in PKCS#8 form. The four
 * encrypt and decrypt entry points all lead into one doCipher. It rebuilds the key, works out the
 * modulus size in bytes and, when the input is too long for one RSA operation, splits it into
 * blocks and joins the block outputs. Caught exceptions are printed and turned into null, or into
 * false from verify, so callers must check the result.
 */
package com.tool.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 非对称加密RSA算法组件
 * <p>
 * 对称加密算法在加密和解密的时候使用的密钥都是同一个，而非对称加密算法需要两个密钥：
 * 公开密钥(publicKey)和私有密钥(privateKey)。公开密钥与私有密钥是一对，如果用公开密钥对数据进行加密，只有用对应的私有密钥才能解密。
 * 如果用私有密钥对数据进行加密，那么只有用对应的公开密钥才能解密。因为加密和解密使用的是两个不同的密钥，所以这种算法叫作非对称加密算法。
 */
public class RSAUtil {

    /** 算法名称 **/
    private static final String ALGORITHM_RSA = "RSA";

    /** RSA密钥长度 **/
    public static final int DEFAULT_KEY_SIZE = 1024;

    /** 公钥加密长度 = 密钥长度 / 8 - 11 **/
    private static final int DEFAULT_ENCRYPT_SIZE = DEFAULT_KEY_SIZE / 8 - 11;

    /** 私钥解密长度= 密钥长度 / 8 **/
    private final static int DEFAULT_DECRYPT_SIZE = DEFAULT_KEY_SIZE / 8;

    /** 加解密算法/工作模式/填充方式 **/
    private final static String CIPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /** 签名算法 **/
    private static final String ALGORITHM_SIGNATURE = "MD5withRSA";

    /**
     * RSA签名
     * 
     * @param privateKey 私钥
     * @param content 待签名数据
     * @return 签名值
     */
    public static byte[] sign(byte[] privateKey, byte[] content) {
        // 私钥
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKey);
        try {
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM_RSA);
            // The bytes must be a PKCS#8 private key; any other encoding fails with
            // InvalidKeySpecException and the method returns null.
            PrivateKey priKey = keyf.generatePrivate(pkcs8KeySpec);

            Signature signature = Signature.getInstance(ALGORITHM_SIGNATURE);
            signature.initSign(priKey);
            signature.update(content);

            byte[] signed = signature.sign();

            return signed;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * RSA校验数字签名
     * 
     * @param publicKey 公钥
     * @param content 待校验数据
     * @param signature 数字签名
     * @return 是否一致
     */
    public static boolean verify(byte[] publicKey, byte[] content, byte[] signature) {
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKey);
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
            PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);
            Signature signature2 = Signature.getInstance(ALGORITHM_SIGNATURE);
            signature2.initVerify(pubKey);
            // The content must be exactly the bytes that were signed; any changed byte makes
            // verify return false.
            signature2.update(content);

            // 验证签名是否正常
            return signature2.verify(signature);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        }

        // Also reached when the key or signature cannot be parsed, so false does not tell a bad
        // key apart from a mismatched signature.
        return false;
    }

    /**
     * 生成RSA密钥对
     * 
     * @param keySize 密钥长度
     * @return 密钥对
     */
    public static KeyPair generateRSAKeyPair(int keySize) {
        KeyPairGenerator keyPairGen;
        try {
            // 获取密钥对生成器对象
            keyPairGen = KeyPairGenerator.getInstance(ALGORITHM_RSA);
            // 初始化并执行
            keyPairGen.initialize(keySize);
            KeyPair keyPair = keyPairGen.generateKeyPair();

            return keyPair;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * RSA 公钥加密
     * 
     * @param publicKey 公钥
     * @param content 等待加密数据
     * @return 加密后的数据
     */
    public static byte[] encryptByPublicKey(byte[] publicKey, byte[] content) {
        return doCipher(publicKey, true, Cipher.ENCRYPT_MODE, content);
    }

    /**
     * RSA 私钥加密
     * 
     * @param privateKey 私钥
     * @param content 等待加密数据
     * @return 加密后的数据
     */
    public static byte[] encryptByPrivateKey(byte[] privateKey, byte[] content) {
        return doCipher(privateKey, false, Cipher.ENCRYPT_MODE, content);
    }

    /**
     * RSA 公钥解密
     * 
     * @param publicKey 公钥
     * @param content 等待解密数据
     * @return 解密后的数据
     */
    public static byte[] decryptByPublicKey(byte[] publicKey, byte[] content) {
        return doCipher(publicKey, true, Cipher.DECRYPT_MODE, content);
    }

    /**
     * RSA 私钥解密
     * 
     * @param privateKey 私钥
     * @param content 等待解密的数据
     * @return 解密后的数据
     */
    public static byte[] decryptByPrivateKey(byte[] privateKey, byte[] content) {
        return doCipher(privateKey, false, Cipher.DECRYPT_MODE, content);
    }

    /**
     * RSA 加/解密的封装方法，客户端调用 加密公钥加密——私钥解密，私钥加密——公钥解密。
     * 
     * @param key 密钥
     * @param isPublicKey 密钥种类
     * @param opmode 加密 / 解密标识
     * @param content 待加/解密数据
     * @return 加密/解密后的结果
     */
    private static byte[] doCipher(byte[] key, boolean isPublicKey, int opmode, byte[] content) {
        // Always processes the whole array, starting at index 0.
        return doCipher(key, isPublicKey, opmode, content, 0, content.length);
    }

    /**
     * RSA 加解密（密钥下标），加密公钥加密——私钥解密，私钥加密——公钥解密
     * 
     * @param key 密钥
     * @param isPublicKey 密钥种类
     * @param opmode 加密 / 解密标识
     * @param content 待加/解密数据
     * @param startPos 待加/解密数据起始下标
     * @param len 待加/解密数据长度
     * @return 加/解密结果
     */
    private static byte[] doCipher(byte[] key, boolean isPublicKey, int opmode, byte[] content, int startPos, int len) {

        KeyFactory keyFactory = null;
        try {
            keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            int keyBytes;
            // The flag decides how the key bytes are parsed; a private key passed with true fails
            // as an invalid key spec and the call returns null.
            if (isPublicKey) {
                // 公钥
                X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(key);
                Key publicK = keyFactory.generatePublic(x509KeySpec);
                // Bytes needed to hold the modulus, rounded up: a 1024-bit key gives (1024 + 7) /
                // 8 = 128 and a 2048-bit key gives 256. The private-key branch works the same way.
                keyBytes = (((RSAKey) publicK).getModulus().bitLength() + 7) / 8;
                cipher.init(opmode, publicK);
            } else { // 私钥
                PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(key);
                Key privateK = keyFactory.generatePrivate(pkcs8KeySpec);
                keyBytes = (((RSAKey) privateK).getModulus().bitLength() + 7) / 8;
                cipher.init(opmode, privateK);
            }

            // 单次加解密数据长度
            final int bufLen = opmode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;

            // 待加/解密数据长度小于单次加/解密数据长度，直接加/解密
            if (len < bufLen) {
                // PKCS#1 padding takes 11 bytes of each encryption block, hence keyBytes - 11
                // above. With a 1024-bit key, input shorter than 117 bytes to encrypt, or shorter
                // than 128 to decrypt, goes through this single doFinal.
                return cipher.doFinal(content);
            }

            // 待加/解密数据长度超过单次加/解密数据长度，分段加解密
            int position = startPos;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // For example, with a 1024-bit key, 300 bytes to encrypt split into blocks of 117, 117
            // and 66, each producing 128 bytes, giving 384 bytes of output. Decrypting those 384
            // bytes uses three 128-byte blocks and yields the 300 bytes back. Input of exactly one
            // block length also takes this path and runs once.
            while (position < len) {
                // 设置一个能处理的数据块大小
                int blockSize = Math.min(bufLen, len - position);
                // 分段加解密，并写入加解密结果
                bos.write(cipher.doFinal(content, position, blockSize));
                position += blockSize;
            }

            return bos.toByteArray();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // Declared by the write(byte[]) call inherited from OutputStream; writing to the
            // in-memory stream here does not raise it itself.
            e.printStackTrace();
        }

        return null;
    }
}
