/*
 * Encrypts UTF-8 text with DES in CBC mode with PKCS5 padding, using a fixed key and IV. The
 * ciphertext comes back as Base64 without line breaks, either as is or URL-encoded. Both public
 * methods log a failure and return an empty string instead of throwing, so callers must check for
 * an empty result.
 */
package com.zallaren.utils;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesEncryptor {
    private static final String key="YOUR_KEY";
    private static  final String IV_STR = "YOUR__IV";


    /**
     * Passes 8 as flags, which is not 64, so this overload always returns the URL-encoded form.
     */
    public  static String encrypt(String context){
        String result="";
        try {
            result = desEncrypt(key,context.getBytes("UTF-8"),8);
        } catch (Exception e) {
            LogUtils.logError("DES加密失败!");
        }
        return result;
    }


    /**
     * zip is the flags value: 64 gives plain Base64, and any other number gives Base64 URL-encoded
     * as UTF-8.
     */
    public static  String encrypt(String context,int zip){
        String result="";
        try {
            result = desEncrypt(key,context.getBytes("UTF-8"),zip);
        } catch (Exception e) {
            LogUtils.logError("DES加密失败!");
        }
        return   result;
    }

    /**
     * 加密函数
     *
     * @param key
     *            密钥，必须是8个字节
     * @param plainText
     *            要加密的字符串
     * @param flags
     *            为64时返回Base64字符串，否则返回URL编码后的Base64字符串
     * @return 加密过的字符串
     */
    private static String desEncrypt(String key, byte[] plainText, int flags) throws Exception {
        try {
            // DES in CBC mode needs an 8-byte key and an 8-byte IV; any other length makes
            // cipher.init throw.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(IV_STR.getBytes("UTF-8"));
            // The key bytes use the platform default charset, while the IV above is encoded
            // explicitly as UTF-8.
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
            byte[] encryptedData = cipher.doFinal(plainText);
            LogUtils.logInfo("desBase64:  "+new String(android.util.Base64.encode(encryptedData, android.util.Base64.NO_WRAP)));
            // Both log lines only record the encodings; the returned value is built separately
            // below.
            LogUtils.logInfo("desURL:  "+URLEncoder.encode(new String(android.util.Base64.encode(encryptedData, android.util.Base64.NO_WRAP)),"GB2312"));
            String returnStr="";
            if(flags==64){
                //只返回Base64字符串
                 returnStr = new String(android.util.Base64.encode(encryptedData, android.util.Base64.NO_WRAP));
            }
            else
            {
                //对Base64结果进行URL编码
                returnStr=URLEncoder.encode(new String(android.util.Base64.encode(encryptedData, android.util.Base64.NO_WRAP)),"utf-8");
            }
            return returnStr;

        } catch (Exception e) {
            // Any failure is wrapped and rethrown, and the public encrypt methods turn it into an
            // empty result.
            throw new Exception(e);
        }
    }


}
