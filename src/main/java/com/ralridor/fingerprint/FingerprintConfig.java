/*
 * Declares a final class with no members, holding no state or behavior.
 */
package com.ralridor.fingerprint;

public final class FingerprintConfig {
}
