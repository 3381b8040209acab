package ir.valdarix.asghari.tools;

import com.badlogic.gdx.math.Vector2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Tools {
    // The saved game is kept AES-encrypted and Base64-encoded under this key.
    private static final SecretKeySpec KEY = new SecretKeySpec("v4ld4r1x-4sgh4r1".getBytes(StandardCharsets.UTF_8), "AES");

    public static float distance(Vector2 a, Vector2 b) {
        return a.dst(b);
    }

    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * True for text that parses as a JSON object or a JSON array; false for null and "".
     */
    public static boolean isJSONValid(String s) {
        if (s == null)
            return false;
        try {
            new JSONObject(s);
            return true;
        } catch (Exception e) {
            try {
                new JSONArray(s);
                return true;
            } catch (Exception e2) {
                return false;
            }
        }
    }

    public static String encryptString(String s) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            return Base64.getEncoder().encodeToString(cipher.doFinal(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Text that is not something encryptString wrote, "" among it, comes back as "".
     */
    public static String decryptString(String s) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
