package com.madx.updatechecker.lib;

import android.content.Context;
import android.os.Handler;

/**
 * Stands in for the update checker's UpdateRunnable (com.madx.updatechecker.lib). There is no app
 * store here to ask for a newer version, so no update is ever started: start() reports
 * onFinished(false) on the handler it was given.
 */
public class UpdateRunnable implements Runnable {
    private final Handler handler;
    private onFinishListener listener;

    public interface onFinishListener {
        void onFinished(boolean updateStarted);
    }

    public UpdateRunnable(Context context, Handler handler) {
        this.handler = handler;
    }

    /**
     * force asks for a check even if one ran lately; with no store it changes nothing.
     */
    public UpdateRunnable force(boolean force, onFinishListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        handler.post(this);
    }

    @Override
    public void run() {
        if (listener != null)
            listener.onFinished(false);
    }
}
