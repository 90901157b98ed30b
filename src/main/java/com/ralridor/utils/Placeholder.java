/*
 * Final class with no members, so it holds no state or behavior.
 */
package com.ralridor.utils;

public final class Placeholder {
}
