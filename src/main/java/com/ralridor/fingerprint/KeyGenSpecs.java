/*
 * Starts a KeyGenParameterSpec builder for a key alias and a purpose bitmask, and callers add the
 * remaining settings.
 */
package com.ralridor.fingerprint;

import android.security.keystore.KeyGenParameterSpec;

public final class KeyGenSpecs {
    public static KeyGenParameterSpec.Builder createBuilder(String keyAlias, int purposes) {
        return new KeyGenParameterSpec.Builder(keyAlias, purposes);
    }
}
