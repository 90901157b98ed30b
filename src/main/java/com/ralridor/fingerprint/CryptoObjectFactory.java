/*
 * Wraps a Cipher in a CryptoObject so fingerprint authentication is tied to that cipher.
 */
package com.ralridor.fingerprint;

import android.hardware.fingerprint.FingerprintManager;

import javax.crypto.Cipher;

public final class CryptoObjectFactory {
    public static FingerprintManager.CryptoObject createCryptoObject(Cipher cipher) {
        return new FingerprintManager.CryptoObject(cipher);
    }
}
