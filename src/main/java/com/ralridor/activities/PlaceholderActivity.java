/*
 * Declares an empty final class that has no fields or methods.
 */
package com.ralridor.activities;

public final class PlaceholderActivity {

}
