package com.belvarex.slybroadcast.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belvarex.slybroadcast.R;

import java.util.ArrayList;

/**
 * Draws the recorder's amplitudes as a waveform of vertical lines around the middle, the newest
 * on the right. Older values scroll off the left edge.
 */
public class VisualizerView extends View {
    // The largest value MediaRecorder.getMaxAmplitude reports.
    private static final float MAX_AMPLITUDE = 32767f;
    private final ArrayList<Integer> amplitudes = new ArrayList<>();
    private final Paint linePaint = new Paint();
    private final float lineSpacing;

    public VisualizerView(Context context) {
        this(context, null);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        lineSpacing = 2 * density;
        linePaint.setStrokeWidth(density);
        linePaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /**
     * Adds one amplitude, 0 to 32767. Call invalidate() to show it.
     */
    public void addAmplitude(int amplitude) {
        amplitudes.add(amplitude);
        if (getWidth() > 0) {
            while (amplitudes.size() > getWidth() / lineSpacing) {
                amplitudes.remove(0);
            }
        }
    }

    /**
     * Forgets every amplitude and shows an empty view.
     */
    public void clear() {
        amplitudes.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float middle = getHeight() / 2f;
        float x = getWidth() - amplitudes.size() * lineSpacing;
        for (int amplitude : amplitudes) {
            float half = Math.min(amplitude / MAX_AMPLITUDE, 1f) * middle;
            canvas.drawLine(x, middle - half, x, middle + half, linePaint);
            x += lineSpacing;
        }
    }
}
