/*
 * Builds an AlertDialog around an inflated ColorPickerView. setPreferenceName opens a private
 * preferences file and preloads its stored "color". The ColorListener overload of
 * setPositiveButton reads the picker's colour on click, saves it there when a file was named, then
 * passes it on.
 */
package zenronor.tools.weather_nara.model.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import zenronor.tools.weather_nara.R;

/**
 * A dialog holding a ColorPickerView. With a preference name, the picker starts from the colour
 * last applied under that name.
 */
public class ColorPickerDialog {

    public static class Builder extends AlertDialog.Builder {
        private final ColorPickerView colorPickerView;
        private SharedPreferences preferences;

        public Builder(Context context, int theme) {
            super(context, theme);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_colorpicker, null);
            colorPickerView = view.findViewById(R.id.colorPickerView);
            setView(view);
        }

        public Builder setPreferenceName(String name) {
            preferences = getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
            // Without a stored value the picker keeps its own default instead of taking 0, which
            // is fully transparent black.
            if (preferences.contains("color")) {
                colorPickerView.setColor(preferences.getInt("color", 0));
            }
            return this;
        }

        public Builder setPositiveButton(CharSequence text, ColorListener listener) {
            setPositiveButton(text, (dialog, which) -> {
                int color = colorPickerView.getColor();
                if (preferences != null) {
                    // preferences is read at click time, so the name may be set before or after
                    // this button.
                    preferences.edit().putInt("color", color).apply();
                }
                listener.onColorSelected(new ColorEnvelope(color));
            });
            return this;
        }
    }
}
