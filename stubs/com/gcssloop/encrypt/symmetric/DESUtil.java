/* Stand-in for the gcssloop encrypt library's DES helper (not served here), over the JDK:
 * DES/ECB/PKCS5Padding over hex ciphertext; the app only decrypts (type 2). */
package com.gcssloop.encrypt.symmetric;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESUtil {
    public static String des(String content, String password, int type) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(type, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(password.getBytes(StandardCharsets.UTF_8))));
            byte[] bytes = new byte[content.length() / 2];
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(content.substring(2 * i, 2 * i + 2), 16);
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
