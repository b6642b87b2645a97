// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's account and password protocol (com.zallaren.utils.DesEncryptor): DES/CBC/PKCS5Padding
 * with the same key and IV, then Base64, URL-encoded unless the caller asked for flag 64.
 */
public final class Des {
    private static final String KEY = "YOUR_KEY";
    private static final String IV = "YOUR__IV";

    private Des() {
    }

    /** The plain text, or null when the value is not such a cipher text. */
    public static String decrypt(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        try {
            String s = text.trim();
            if (s.contains("%")) s = URLDecoder.decode(s, "UTF-8");
            // A raw Base64 '+' sent in a query string arrives as a space.
            s = s.replace(' ', '+');
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(s)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return c;
    }
}
