/*
 * Converts strings to and from Base64 text of DES/CBC/PKCS5Padding ciphertext using a fixed 8-byte
 * key and IV, and computes hex MD5 digests. The constructor builds the key and IV into static
 * fields, so all instances share them and each constructor call rebuilds them. encode and decode
 * are inverses, so a string encoded here decodes back to the same text. The two MD5 helpers are
 * static and need no instance.
 */
package com.selleto.module.authentic.login.utils;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import com.selleto.lib.common.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoTools {

    private static final byte[] DESkey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};    // 设置密钥   （发送方和接收方相同 8个字节组成）
    /**
     * CBC needs an IV of one DES block, 8 bytes, and the same IV must be used to encode and to
     * decode.
     */
    private static final byte[] DESIV = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};    // 设置向量（8个字节）

    static AlgorithmParameterSpec iv = null;        //加密算法的参数接口
    private static Key key = null;

    /**
     * DES 加密
     *
     * @throws Exception
     */
    public CryptoTools() throws Exception {
        DESKeySpec keySpec = new DESKeySpec(DESkey);
        iv = new IvParameterSpec(DESIV);

        // If the platform cannot supply DES, the exception goes out through the constructor's
        // throws clause.
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        key = keyFactory.generateSecret(keySpec);
    }

    /**
     * 加密
     */
    public String encode(String strs) throws Exception {
        // Input that StringUtils.isEmpty treats as empty gives "" rather than ciphertext, and
        // decode maps it back the same way.
        if (StringUtils.isEmpty(strs)) return "";

        String str = strs;
        // PKCS5 padding always adds 1 to 8 bytes: a 5-byte UTF-8 string encrypts to 8 bytes and an
        // 8-byte one to 16, which Base64 turns into 12 and 24 characters.
        Cipher enCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        enCipher.init(Cipher.ENCRYPT_MODE, key, iv);        // 用密匙初始化Cipher对象

        byte[] pasByte = enCipher.doFinal(str.getBytes("utf-8"));
        return new BASE64Encoder().encode(pasByte);
    }

    /**
     * 解密
     */
    public String decode(String strs) throws Exception {
        if (StringUtils.isEmpty(strs)) return "";

        Cipher deCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        deCipher.init(Cipher.DECRYPT_MODE, key, iv);

        // doFinal throws if the decoded bytes are not a whole number of 8-byte blocks or the
        // padding does not check out with this key and IV; the exception goes to the caller.
        byte[] pasByte = deCipher.doFinal(new BASE64Decoder().decodeBuffer(strs));
        return new String(pasByte, "UTF-8");
    }

    /**
     * MD5 加密（大小写可控制）
     */
    public static String MD5(String str, boolean upper) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // Each char is cut to its low byte, so only chars up to 0xFF hash as their own value;
        // MD5_UTF hashes UTF-8 bytes instead, and both give the same result for ASCII input.
        char[] charArray = str.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++) {
            int intc = (int) charArray[i];
            byteArray[i] = (byte) intc;
        }
        byte[] md5Array = md.digest(byteArray);
        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < md5Array.length; i++) {
            // Masking with 0xff turns a signed byte such as -1 into 255, and values below 16 get a
            // leading zero, so 0x0a becomes "0a" and the digest is always 32 hex characters.
            int val = ((int) md5Array[i]) & 0xff;
            if (val < 16) {
                md5StrBuff.append("0");
            }
            md5StrBuff.append(Integer.toHexString(val));
        }

        // upper only changes the hex letters a-f into A-F; the digits stay the same.
        if (upper) {
            return md5StrBuff.toString().toUpperCase();
        } else {
            return md5StrBuff.toString();
        }
    }

    /**
     * MD5 （UTF）
     */
    public static String MD5_UTF(String str, boolean upper) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        byte[] md5Array = null;
        try {
            md5Array = str.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        md.update(md5Array);
        byte[] md5bytes = md.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < md5bytes.length; i++) {
            int val = ((int) md5bytes[i]) & 0xff;
            if (val < 16) {
                md5StrBuff.append("0");
            }
            md5StrBuff.append(Integer.toHexString(val));
        }
        if (upper) {
            return md5StrBuff.toString().toUpperCase();
        } else {
            return md5StrBuff.toString();
        }
    }
}
