/*
 * Displays a drawable that can be pinch-zoomed and panned. Gestures only edit the zoom matrix and
 * scale. applyZoom combines a fresh fit-to-view matrix with zoom and installs it in MATRIX mode,
 * while resetZoom clears both and returns to FIT_CENTER. onTouchEvent feeds every event to the
 * scale detector before handling taps and drags itself.
 */
package zenronor.tools.weather_nara.model;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that a pinch zooms (1x to 4x, about the pinch) and a drag moves while zoomed; a double
 * tap or a new image goes back to the whole image fitted in the view.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * The current total zoom, kept between 1 and MAX_SCALE; drags apply only above 1.
     */
    private float scale = 1f;
    private float lastX, lastY;
    private long lastTapTime;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so scale stays in range: at scale 3 a pinch factor of 1.5
                // becomes 4/3, giving 4.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyZoom();
                return true;
            }
        });
    }

    /** The fitted image, zoomed and moved by the gestures so far. */
    private void applyZoom() {
        // Before layout or without an image there is nothing to fit to.
        if (getDrawable() == null || getWidth() == 0) {
            return;
        }
        Matrix fit = new Matrix();
        fit.setRectToRect(new android.graphics.RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
                new android.graphics.RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // Zoom is applied after the fit, so its focus points and drag offsets are in view
        // coordinates.
        fit.postConcat(zoom);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(fit);
    }

    private void resetZoom() {
        zoom.reset();
        scale = 1f;
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageDrawable(android.graphics.drawable.Drawable drawable) {
        super.setImageDrawable(drawable);
        // This can run from ImageView's constructor, before zoom is assigned.
        if (zoom != null) {
            resetZoom();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Two downs less than 300 ms apart reset the zoom; each down becomes the next
                // point of comparison.
                if (event.getEventTime() - lastTapTime < 300) {
                    resetZoom();
                }
                lastTapTime = event.getEventTime();
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyZoom();
                }
                // These are updated even when not panning, so a drag that starts after a pinch
                // does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }
}
