/*
 * Encrypts a posted-parameter string with RSAUtility under a freshly made public key, then
 * decrypts it with the private key using RSA with PKCS#1 padding to prove the round trip. It also
 * checks that a key text that cannot be parsed yields an empty string.
 */
package to.done.lib.utils.ccavenue;

import android.app.Application;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;

/**
 * The CCAvenue amount text, encrypted with the key the merchant's server hands out, decrypts back
 * with the matching private key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RSAUtilityTest {

    @Test
    public void encryptedValuesDecryptWithThePrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // The public key in its standard X.509 encoding, as Base64 text, is the form that
        // RSAUtility.encrypt reads.
        String keyText = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);
        String plain = ServiceUtility.addToPostParams("amount", "448.5") + ServiceUtility.addToPostParams("currency", "INR");
        // The joined parameters end with one separator too many, which is dropped here to leave
        // amount=448.5&currency=INR.
        plain = plain.substring(0, plain.length() - 1);

        String encrypted = RSAUtility.encrypt(plain, keyText);

        // Decrypting with this transformation requires encrypt to use the same PKCS#1 padding.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("amount=448.5&currency=INR", new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), "UTF-8"));
        // A bad key gives an empty string instead of an exception.
        assertEquals("", RSAUtility.encrypt(plain, "not a key"));
    }
}
