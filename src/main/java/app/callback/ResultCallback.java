package app.callback;

import androidx.annotation.O_2;

public interface ResultCallback {
    /**
     * There is a single abstract method, so callers can pass a lambda or method reference.
     */
    void onResult(@O_2 String response);
}
