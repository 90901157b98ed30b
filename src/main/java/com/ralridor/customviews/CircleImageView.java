package com.ralridor.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import app.gen.Resources2;

/**
 * Draws the image cropped to a circle in the largest centred square inside the padding, with an
 * optional fill behind it and a border ring. Only CENTER_CROP is allowed, and adjustViewBounds is
 * rejected.
 */
public class CircleImageView extends ImageView {

    private static final int DEFAULT_OFFSET = 2;
    private static final int DEFAULT_FILL_COLOR = Color.TRANSPARENT;
    private static final boolean DEFAULT_BORDER_OVERLAY = false;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config DEFAULT_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private final RectF imageRect = new RectF();
    private final RectF borderRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint fillPaint = new Paint();
    private boolean borderOverlay;
    private int borderColor = DEFAULT_BORDER_COLOR;
    private int borderWidth = DEFAULT_BORDER_WIDTH;
    private int fillColor = DEFAULT_FILL_COLOR;
    private float imageRadius;
    private ColorFilter colorFilter;
    private Bitmap bitmap;
    private BitmapShader bitmapShader;
    private int bitmapWidth;
    private int bitmapHeight;
    private float borderRadius;
    private boolean initialized;
    private boolean pendingSetup;
    private boolean disableCircularTransformation;

    public CircleImageView(final Context context) {
        super(context);
        init();
    }

    public CircleImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray attributes = context.obtainStyledAttributes(attrs, Resources2.Styleable.CircleImageView, defStyle, 0);

        borderWidth = attributes.getDimensionPixelSize(Resources2.Styleable.CircleImageView_border_width, DEFAULT_BORDER_WIDTH);
        borderColor = attributes.getColor(Resources2.Styleable.CircleImageView_border_color, DEFAULT_BORDER_COLOR);
        borderOverlay = attributes.getBoolean(Resources2.Styleable.CircleImageView_border_overlay, DEFAULT_BORDER_OVERLAY);
        fillColor = attributes.getColor(Resources2.Styleable.CircleImageView_fill_color, DEFAULT_FILL_COLOR);

        attributes.recycle();

        init();
    }

    private void updateColorFilter() {
        // imagePaint can still be null only while the superclass constructor runs, before this
        // class's field initializers.
        if (imagePaint != null) {
            imagePaint.setColorFilter(colorFilter);
        }
    }

    /**
     * Example: 200x100 view with padding 10 leaves 180x80, so the side is 80 and the rect is
     * (60,10,140,90).
     */
    private RectF calculateDrawableRect() {
        final int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        final int sideLength = Math.min(availableWidth, availableHeight);

        final float left = getPaddingLeft() + (availableWidth - sideLength) / 2f;
        final float top = getPaddingTop() + (availableHeight - sideLength) / 2f;

        return new RectF(left, top, left + sideLength, top + sideLength);
    }

    private Bitmap getBitmapFromDrawable(final Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            final Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                // A ColorDrawable has no intrinsic size, so a 2x2 bitmap of its colour is painted
                // instead.
                bitmap = Bitmap.createBitmap(DEFAULT_OFFSET, DEFAULT_OFFSET, DEFAULT_BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), DEFAULT_BITMAP_CONFIG);
            }

            final Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        } catch (Exception e) {
            // Any failure to render leaves bitmap null, and onDraw then draws nothing.
            return null;
        }
    }

    private void init() {
        // Goes to super because the override below never forwards. This is the only place the
        // scale type is actually set.
        super.setScaleType(DEFAULT_SCALE_TYPE);

        initialized = true;

        // The superclass constructor can call overridden setters such as setImageDrawable before
        // init runs. Those calls only set pendingSetup, and the deferred setup happens here.
        if (pendingSetup) {
            setupShader();
            pendingSetup = false;
        }
    }

    public boolean isBorderOverlay() {
        return borderOverlay;
    }

    public boolean isDisableCircularTransformation() {
        return disableCircularTransformation;
    }

    private void reloadBitmap() {
        // A null bitmap here makes onDraw fall back to plain ImageView drawing.
        bitmap = disableCircularTransformation ? null : getBitmapFromDrawable(getDrawable());
        setupShader();
    }

    private void setupShader() {
        if (!initialized) {
            pendingSetup = true;
            return;
        }

        // Before layout both sizes are 0; onSizeChanged reruns setup.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }

        if (bitmap == null) {
            invalidate();
            return;
        }

        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(bitmapShader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        borderRect.set(calculateDrawableRect());
        // The stroke is centred on the circle, so half the width is taken off the radius. Example:
        // side 100, width 10 gives radius 45, and the ring spans 40..50.
        borderRadius = Math.min((borderRect.height() - borderWidth) / 2f, (borderRect.width() - borderWidth) / 2f);

        imageRect.set(borderRect);
        if (!borderOverlay && borderWidth > 0) {
            // Shrinks by borderWidth - 1 per side, so the image slips one pixel under the ring.
            // Example: 100 with width 10 becomes 82.
            imageRect.inset(borderWidth - 1f, borderWidth - 1f);
        }

        // DEFAULT_OFFSET is 2 here, turning the side length into a radius.
        imageRadius = Math.min(imageRect.height() / DEFAULT_OFFSET, imageRect.width() / DEFAULT_OFFSET);

        updateColorFilter();
        updateShaderMatrix();

        invalidate();
    }

    private void updateShaderMatrix() {
        final float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

        // Aspect ratios compared by cross-multiplying. The relatively wider bitmap fills the
        // height and is centred horizontally. Example: 200x100 into 80x80 gives scale 0.8 and dx
        // -40.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / (float) bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / (float) bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels, then moved to the rect origin.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + imageRect.left, (int) (dy + 0.5f) + imageRect.top);

        bitmapShader.setLocalMatrix(shaderMatrix);
    }

    /**
     * Returns the color used for the border.
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Sets the color of the border.
     *
     * @param borderColor The color of the border.
     */
    public void setBorderColor(final int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * Set the border color using a color resource id.
     *
     * @param borderColorRes The resource id of the border color.
     * @deprecated Use {@link #setBorderColor(int)} instead
     */
    @Deprecated
    public void setBorderColorResource(@ColorRes final int borderColorRes) {
        setBorderColor(getContext().getResources().getColor(borderColorRes));
    }

    /**
     * Return the color drawn behind the circle-shaped drawable.
     *
     * @return The color drawn behind the drawable
     */
    @Deprecated
    public int getFillColor() {
        return fillColor;
    }

    /**
     * Set a color to be drawn behind the circle-shaped drawable. Note that
     * this has no effect if the drawable is opaque or no drawable is set.
     *
     * @param fillColor The color to be drawn behind the drawable
     */
    @Deprecated
    public void setFillColor(final int fillColor) {
        if (fillColor == this.fillColor) {
            return;
        }

        this.fillColor = fillColor;
        fillPaint.setColor(fillColor);
        invalidate();
    }

    /**
     * Set a color to be drawn behind the circle-shaped drawable. Note that
     * this has no effect if the drawable is opaque or no drawable is set.
     *
     * @param fillColorRes The resource id of the color to be drawn behind the drawable
     */
    @Deprecated
    public void setFillColorResource(@ColorRes final int fillColorRes) {
        setFillColor(getContext().getResources().getColor(fillColorRes));
    }

    /**
     * Returns the border width in pixels.
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Sets the border width in pixels.
     *
     * @param borderWidth The border width in pixels.
     */
    public void setBorderWidth(final int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        // Width changes geometry, so the full setup reruns, while colour setters only repaint.
        setupShader();
    }

    /**
     * Return the view's color filter.
     *
     * @return The view's color filter
     */
    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    /**
     * Set a color filter to be applied to the view.
     *
     * @param cf The color filter to be applied
     */
    @Override
    public void setColorFilter(final ColorFilter cf) {
        if (cf == colorFilter) {
            return;
        }

        colorFilter = cf;
        updateColorFilter();
        invalidate();
    }

    /**
     * Return the current scale type in use by the view.
     *
     * @return The current scale type being used
     */
    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    /**
     * Only {@link ScaleType#CENTER_CROP} is supported; any other scale type throws.
     *
     * @param scaleType The desired scaling mode
     */
    @Override
    public void setScaleType(final ScaleType scaleType) {
        // An accepted value needs no action because init already applied it.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    /**
     * Controls whether the image will be cropped into a circle, or no alterations are made to the original {@link Drawable}. Defaults to false.
     *
     * @param disableCircularTransformation set {@code true} to disable the transformation; {@code false} - otherwise.
     */
    public void setDisableCircularTransformation(final boolean disableCircularTransformation) {
        if (this.disableCircularTransformation == disableCircularTransformation) {
            return;
        }

        this.disableCircularTransformation = disableCircularTransformation;

        reloadBitmap();
    }

    /**
     * Sets whether the border is drawn over the image instead of around it.
     *
     * @param borderOverlay true to draw the border over the image
     * @see #isBorderOverlay()
     */

    public void setBorderOverlay(final boolean borderOverlay) {
        if (borderOverlay == this.borderOverlay) {
            return;
        }

        this.borderOverlay = borderOverlay;
        setupShader();
    }

    @Override
    public void setAdjustViewBounds(final boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (disableCircularTransformation) {
            super.onDraw(canvas);
            return;
        }

        if (bitmap == null) {
            return;
        }

        // A transparent fill is skipped, since drawing it changes nothing.
        if (fillColor != Color.TRANSPARENT) {
            canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), imageRadius, fillPaint);
        }

        canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), imageRadius, imagePaint);

        if (borderWidth > 0) {
            canvas.drawCircle(borderRect.centerX(), borderRect.centerY(), borderRadius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupShader();
    }

    @Override
    public void setPadding(final int left, final int top, final int right, final int bottom) {
        super.setPadding(left, top, right, bottom);
        setupShader();
    }

    @Override
    public void setPaddingRelative(final int start, final int top, final int end, final int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        setupShader();
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        reloadBitmap();
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        super.setImageBitmap(bm);
        reloadBitmap();
    }

    @Override
    public void setImageResource(@DrawableRes final int resId) {
        super.setImageResource(resId);
        reloadBitmap();
    }

    @Override
    public void setImageURI(final Uri uri) {
        super.setImageURI(uri);
        reloadBitmap();
    }
}
