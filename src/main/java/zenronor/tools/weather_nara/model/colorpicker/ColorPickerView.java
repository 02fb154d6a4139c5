/*
 * Picks a colour from a hue and saturation palette at full value. colorAt maps a point to a
 * colour. onSizeChanged uses it to paint the palette bitmap pixel by pixel, and onTouchEvent uses
 * it for the touched point, so a touch returns the colour drawn under it. setColor stores a colour
 * with no ring, since its place on the palette is not computed.
 */
package zenronor.tools.weather_nara.model.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A palette of fully bright colours, hue running left to right and saturation top (full) to bottom
 * (none); a touch picks the colour under it, marked by a ring.
 */
public class ColorPickerView extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap palette;
    /**
     * A pickX of -1 means no ring is drawn.
     */
    private float pickX = -1, pickY = -1;
    private int color = Color.WHITE;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(4);
        ring.setColor(Color.BLACK);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        pickX = -1;
        invalidate();
    }

    /** The palette colour at x, y of a width x height palette. */
    static int colorAt(float x, float y, int width, int height) {
        // Coordinates are clamped to the palette, so touches outside it give edge colours. With
        // width 100, x 50 gives hue 180, and the hue never reaches 360.
        float hue = 360f * Math.max(0, Math.min(x, width - 1)) / width;
        // Saturation runs from 1 at the top row to 0 at the bottom row.
        float saturation = 1f - Math.max(0, Math.min(y, height - 1)) / (height - 1);
        return Color.HSVToColor(new float[]{hue, saturation, 1f});
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w == 0 || h == 0) {
            return;
        }
        palette = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                palette.setPixel(x, y, colorAt(x, y, w, h));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action, moves included, picks again, so dragging updates the colour.
        pickX = event.getX();
        pickY = event.getY();
        color = colorAt(pickX, pickY, getWidth(), getHeight());
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (palette != null) {
            canvas.drawBitmap(palette, 0, 0, null);
        }
        if (pickX >= 0) {
            canvas.drawCircle(pickX, pickY, 12, ring);
        }
    }
}
