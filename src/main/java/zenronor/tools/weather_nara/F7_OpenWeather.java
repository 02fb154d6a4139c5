/*
 * Shows current weather for one of five saved city slots and lets the user add or remove those
 * slots. Slot names live in the shared preferences under saved_city_name0 to saved_city_name4, and
 * the literal "empty" marks a slot with no city. When the view is built, each slot button gets its
 * label and its tap and long-press handlers, and weather for slot 0 (or "seoul") is requested.
 * Taps either ask for a name or refresh the weather, and long presses reset a slot. Every request
 * goes through updateWeatherData, whose ConnectOWM listener fills the text fields and picks an
 * icon through setWeatherIcon.
 */
package zenronor.tools.weather_nara;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.Date;
import java.util.Locale;

import zenronor.tools.weather_nara.weatherdata.OpenWeatherMapData;
import zenronor.tools.weather_nara.widgetaction.ConnectOWM;

public class F7_OpenWeather extends Fragment {
    /**
     * Set in onCreate, which the fragment lifecycle runs before onCreateView, so the font is ready
     * when it is applied to the icon view.
     */
    private Typeface weatherFont;

    private TextView cityField;
    private TextView updatedField;
    private TextView detailsField;
    private TextView currentTemperatureField;
    private TextView weatherIcon;
    private ProgressBar progressBar_openweather;

    private Handler handler = new Handler();
    /**
     * Replaced on every updateWeatherData call; only the newest request's object is kept here.
     */
    private ConnectOWM connectOWM;

    /**
     * Index n matches both the view id city<n> and the preference key saved_city_name<n>.
     */
    public TextView[] city = new TextView[5];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_openweather, container, false);
        cityField = rootView.findViewById(R.id.city_field);
        updatedField = rootView.findViewById(R.id.updated_field);
        detailsField = rootView.findViewById(R.id.details_field);
        currentTemperatureField = rootView.findViewById(R.id.current_temperature_field);
        weatherIcon = rootView.findViewById(R.id.weather_icon);
        progressBar_openweather = rootView.findViewById(R.id.progress_openweather);
        weatherIcon.setTypeface(weatherFont);

        for (int i = 0; i < 5; i++) {
            final int viewId = getResources().getIdentifier("city" + i, "id", getActivity().getPackageName());
            city[i] = rootView.findViewById(viewId);
            // The anonymous listeners need a final copy of the loop index; each one keeps its own
            // slot number.
            final int cityIndex = i;
            city[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AddOrWeatherUpdate_City(cityIndex);
                }
            });

            city[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Delete_City(cityIndex);
                    // Consumed, so the click listener doesn't also run when the finger lifts.
                    return true;
                }
            });
        }

        // Saved names become slot labels, and slots marked "empty" keep their layout text. Only
        // the i == 0 pass starts a request, so the screen opens on slot 0's city, or on "seoul"
        // while slot 0 is unused.
        for (int i = 4; i >= 0; i--) {
            if (!MainActivity.mprefs.getString("saved_city_name" + i, "empty").equals("empty")) {
                city[i].setText(MainActivity.mprefs.getString("saved_city_name" + i, ""));
            }
            if (i == 0) {
                if (MainActivity.mprefs.getString("saved_city_name" + i, "empty").equals("empty")) {
                    updateWeatherData("seoul");
                } else {
                    updateWeatherData(MainActivity.mprefs.getString("saved_city_name" + i, "empty"));
                }
            }
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weatherFont = Typeface.createFromAsset(getActivity().getAssets(), "weather.ttf");
    }
    /**
     * An unused slot gets a name prompt, and a filled slot is simply refreshed. Nothing is saved
     * until the user presses the search button.
     */
    private void AddOrWeatherUpdate_City(final int kiwon) {
        String savedCity = MainActivity.mprefs.getString("saved_city_name" + kiwon, "empty");
        if (savedCity.equals("empty")) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(R.string.text_input_city_in_English);
            final EditText input = new EditText(getActivity());
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            alert.setView(input);
            alert.setPositiveButton(R.string.text_search, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // A field that is empty once trimmed returns here.
                    if (input.getText().toString().trim().length() < 1) return;
                    // The trimmed text drives the request, the label and the stored value alike,
                    // so " Busan " is saved and shown as "Busan".
                    updateWeatherData(input.getText().toString().trim());
                    city[kiwon].setText(input.getText().toString().trim());
                    MainActivity.mprefs.edit().putString("saved_city_name" + kiwon, input.getText().toString().trim()).apply();
                }
            });
            alert.show();
        }
        else {
            updateWeatherData(savedCity);
        }
    }

    /**
     * The dialog can't be dismissed by tapping outside it. Confirming resets the label to "+" and
     * stores "empty", so the next tap on that slot asks for a name again. Weather already on
     * screen is left as it is.
     */
    private void Delete_City(final int np) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("지역 삭제");
        builder.setMessage(MainActivity.mprefs.getString("saved_city_name" + np, "empty") + "을(를) 삭제합니다.").setCancelable(false);
        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Checked again when the button is pressed, so confirming on an unused slot
                // changes nothing and shows no toast.
                if (!MainActivity.mprefs.getString("saved_city_name" + np, "empty").equals("empty")) {
                    city[np].setText("+");
                    // The toast reads the preference before it is overwritten, so it still names
                    // the removed city.
                    Toast.makeText(getActivity(), MainActivity.mprefs.getString("saved_city_name" + np,"empty") + "을(를) 삭제하였습니다.", Toast.LENGTH_SHORT).show();
                    MainActivity.mprefs.edit().putString("saved_city_name" + np, "empty").apply();
                }
            }
        });
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressBar_openweather.setVisibility(View.INVISIBLE);
            }
        });
        builder.show();
    }


    /**
     * getActivity() must be non-null here; the callers run only from views and dialogs of an
     * attached fragment.
     */
    private void updateWeatherData(final String city) {
        progressBar_openweather.setVisibility(View.VISIBLE);
        connectOWM = new ConnectOWM(getActivity().getApplicationContext());
        connectOWM.new getWeatherDataForCity().execute(city);
        connectOWM.setOnOpenWeatherMapListener(new ConnectOWM.OnOpenWeatherMapListener() {
            @Override
            public void onSuccess(OpenWeatherMapData openWeatherMapData) {
                // A request that ends after the user left the screen has nothing to show.
                if (getActivity() == null) return;
                // The icon is chosen from the numeric condition code, together with the sunrise
                // and sunset times used for the day/night choice.
                setWeatherIcon(openWeatherMapData.weatherid, openWeatherMapData.sunriseLong, openWeatherMapData.sunsetLong);
                updatedField.setText("업데이트 시각: " + openWeatherMapData.updatedOn);
                cityField.setText(openWeatherMapData.city + ", " + openWeatherMapData.country);
                // One decimal in the device's default locale, so 21.46 shows as "21.5".
                currentTemperatureField.setText(String.format("%.1f", openWeatherMapData.currentTemperature));
                // Upper-casing with Locale.US keeps the text the same on devices whose locale has
                // its own casing rules, such as Turkish dotted and dotless i.
                detailsField.setText(
                        openWeatherMapData.weather.toUpperCase(Locale.US) +
                                "\n풍속: " + openWeatherMapData.windSpeed + " m/s" +
                                "\n습도: " + openWeatherMapData.humidity + "%" +
                                "\n기압: " + openWeatherMapData.pressure + " hPa" +
                                "\n일출시간: " + openWeatherMapData.sunrise +
                                "\n일몰시간: " + openWeatherMapData.sunset);
                progressBar_openweather.setVisibility(View.GONE);
            }
            @Override
            public void onFail() {
                if (getActivity() == null) return;
                progressBar_openweather.setVisibility(View.GONE);
                Toast.makeText(getActivity().getApplicationContext(), "연결실패",
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Codes are grouped by their hundreds digit, so 501 / 100 = 5 gives rain and 804 / 100 = 8
     * gives clouds. Only the exact code 800 is split into day or night. That split compares the
     * current epoch milliseconds with sunrise and sunset, so both must be in milliseconds too.
     */
    private void setWeatherIcon(int actualId, long sunrise, long sunset) {
        int id = actualId / 100;
        String icon = "";
        if (actualId == 800) {
            try {
                long currentTime = new Date().getTime();
                // Daytime is half-open: from sunrise up to, but not including, sunset.
                if (currentTime >= sunrise && currentTime < sunset) {
                    icon = getActivity().getString(R.string.weather_sunny);
                } else {
                    icon = getActivity().getString(R.string.weather_clear_night);
                }
            } catch (Exception e) {
                icon = getActivity().getString(R.string.weather_cloudy);
            }
        } else {
            try {
                // A group not listed here, such as 1 or 4, leaves icon as "", which clears the
                // icon text.
                switch (id) {
                    case 2:
                        icon = getActivity().getString(R.string.weather_thunder);
                        break;
                    case 3:
                        icon = getActivity().getString(R.string.weather_drizzle);
                        break;
                    case 7:
                        icon = getActivity().getString(R.string.weather_foggy);
                        break;
                    case 8:
                        icon = getActivity().getString(R.string.weather_cloudy);
                        break;
                    case 6:
                        icon = getActivity().getString(R.string.weather_snowy);
                        break;
                    case 5:
                        icon = getActivity().getString(R.string.weather_rainy);
                        break;
                }
            } catch (Exception e) {
                icon = getActivity().getString(R.string.weather_cloudy);
            }
        }
        weatherIcon.setText(icon);
    }
}
