/*
 * Wraps one colour int handed to a ColorListener.
 */
package zenronor.tools.weather_nara.model.colorpicker;

/**
 * The colour a ColorPickerView picked.
 */
public class ColorEnvelope {
    private final int color;

    public ColorEnvelope(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
