/*
 * Zooms a network image by switching from its layout scale type to a matrix above 1x, scaling that
 * matrix around the pinch focus and translating it on one-finger moves. Every touch goes first to
 * the scale detector. onTouchEvent then tracks the last finger position for panning and tells the
 * parent whether to intercept.
 */
package com.mitezo.machinist.app;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A Volley NetworkImageView that zooms with two fingers (1x to 4x around the pinch) and pans
 * with one finger while zoomed. Zoomed back to 1x it shows the image as its layout sets it.
 * While zoomed it keeps the touches, so a surrounding pager does not turn the page.
 */
public class PinchZoomNetworkImage extends NetworkImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    /**
     * Seeded from the layout's image matrix when a zoom starts, then scaled and translated. It is
     * stale once scale is back at 1x, and the next zoom seeds it again.
     */
    private final Matrix zoomMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private ScaleType layoutScaleType;
    private float scale = MIN_SCALE;
    private float lastX;
    private float lastY;

    public PinchZoomNetworkImage(Context context) {
        super(context);
        init(context);
    }

    public PinchZoomNetworkImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PinchZoomNetworkImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamping first keeps the matrix in step with scale. At 3.5x a detector factor of
                // 1.5 would give 5.25, which clamps to 4, so the matrix is scaled by 4/3.5, about
                // 1.14.
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                factor = newScale / scale;
                if (scale == MIN_SCALE && newScale > MIN_SCALE) {
                    // Start from the matrix the layout's scale type draws with.
                    layoutScaleType = getScaleType();
                    zoomMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                scale = newScale;
                // Clamping makes scale exactly MIN_SCALE when zoomed fully out, so this equality
                // test holds.
                if (scale == MIN_SCALE) {
                    setScaleType(layoutScaleType);
                } else {
                    zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(zoomMatrix);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Keep panning from the finger that stays down.
                int remaining = index == 0 ? 1 : 0;
                // Without this, the next MOVE would translate by the distance between the two
                // fingers.
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                // No panning during a pinch, so the focus-based scaling gets no extra translation.
                // lastX and lastY still update, so panning after a pinch starts without a jump.
                if (scale > MIN_SCALE && !scaleDetector.isInProgress()) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(zoomMatrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        if (getParent() != null) {
            // Two fingers down also blocks the parent, so a pinch that starts at 1x is not taken
            // as a page swipe.
            getParent().requestDisallowInterceptTouchEvent(scale > MIN_SCALE || event.getPointerCount() > 1);
        }
        super.onTouchEvent(event);
        return true;
    }
}
