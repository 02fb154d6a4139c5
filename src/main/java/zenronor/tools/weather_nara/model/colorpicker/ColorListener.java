/*
 * Callback that receives the colour confirmed in the picker dialog.
 */
package zenronor.tools.weather_nara.model.colorpicker;

public interface ColorListener {
    void onColorSelected(ColorEnvelope envelope);
}
