/*
 * Encrypts a string with AES-GCM under a new random 12-byte IV each call, and decrypt reverses
 * this by splitting that IV off the decoded bytes before checking and decrypting the rest. Both
 * directions build their Cipher through the private cipher helper, so transformation, tag length
 * and key bytes always match. The key's UTF-8 bytes are the AES key, so their count must be 16, 24
 * or 32, or init throws.
 */
package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (GCM) encryption of short strings with a 16-character key. The text form is Base64 of the
 * random IV followed by the cipher text.
 */
public final class StringCipher {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * Twelve bytes is the IV size GCM takes directly; decrypt reads the same count back off the
     * front.
     */
    private static final int IV_LENGTH = 12;
    /**
     * A 128-bit tag makes the sealed output 16 bytes longer than the plain text.
     */
    private static final int TAG_BITS = 128;

    private StringCipher() {
    }

    public static String encrypt(String key, String plain) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // GCM must not see one IV twice under the same key, hence a fresh one per call.
            new SecureRandom().nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv)
                    .doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // Example: a 5-byte text seals to 21 bytes, so out is 33 bytes and encodes to 44
            // Base64 characters.
            byte[] out = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A bad key length surfaces here as an unchecked exception, while decrypt turns the
            // same failure into "".
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns "" for an empty value (nothing stored yet) and for a value that does not decrypt
     * with this key.
     */
    public static String decrypt(String key, String cipherText) {
        if (cipherText == null || cipherText.isEmpty())
            return "";
        try {
            byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
            // A rest shorter than the 16-byte tag still fails in doFinal and lands in the catch.
            if (in.length <= IV_LENGTH)
                return "";
            byte[] iv = new byte[IV_LENGTH];
            System.arraycopy(in, 0, iv, 0, IV_LENGTH);
            // doFinal checks the tag first, so a wrong key or altered text throws a
            // GeneralSecurityException instead of returning garbage.
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new GCMParameterSpec(TAG_BITS, iv));
        return cipher;
    }
}
