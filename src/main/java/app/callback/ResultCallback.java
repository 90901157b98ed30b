/*
 * Single-method callback that receives a response string declared non-null.
 */
package app.callback;

import androidx.annotation.NonNull;

public interface ResultCallback {
    void onResult(@NonNull String response);
}
