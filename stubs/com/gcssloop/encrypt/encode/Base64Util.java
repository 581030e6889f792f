/* Stand-in for the gcssloop encrypt library's Base64 helper (not served here), over the JDK. */
package com.gcssloop.encrypt.encode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Util {
    public static String base64EncodeStr(String string) {
        return Base64.getEncoder().encodeToString(string.getBytes(StandardCharsets.UTF_8));
    }
}
