/*
 * Offers a static prepare method whose body is empty, so calling it changes nothing.
 */
package com.ralridor.fingerprint;

public final class CipherHelper {
    public static void prepare() {
    }
}
