package to.done.lib.utils.ccavenue;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import to.done.lib.utils.Toolbox;

/**
 * Encrypts the payment values with the RSA public key that the merchant's server hands out.
 */
public class RSAUtility {

    private static final String TAG = RSAUtility.class.getSimpleName();

    /**
     * @param plainText the text to hide, e.g. "amount=10.0&currency=INR"
     * @param publicKey the key in Base64 (X.509), as the server sends it
     * @return the cipher text in Base64 (PKCS#1 padding), or "" when the key cannot be used
     */
    public static String encrypt(String plainText, String publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            Toolbox.LOG(TAG, "encryption failed: " + e);
            return "";
        }
    }
}
