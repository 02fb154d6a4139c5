/*
 * Builds the about-and-settings screen. It inflates one layout and sets each switch from the
 * shared preferences held in MainActivity.mprefs. It then installs listeners that write every
 * change back under the same key. The other rows start other apps through intents: a store page or
 * share sheet whose target depends on MainActivity.isPLAYSTORE, an e-mail composer, and two web
 * pages. Three icon buttons store an index under weather_icon_set_id. Nothing is kept in fields,
 * so the preferences are the only shared state, and mprefs must already be set before this view is
 * created.
 */
package zenronor.tools.weather_nara;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class F9_About extends Fragment {

    /**
     * Builds the whole screen in one pass. Each listener reads MainActivity.mprefs, or writes to
     * it, when the user acts rather than holding a copy, so changes made elsewhere are seen on the
     * next click.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base result is discarded; the view returned is the one inflated below.
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; passing true would attach it twice.
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        TextView about_version = view.findViewById(R.id.about_version);
        TextView about_personal_information = view.findViewById(R.id.about_personal_information);
        TextView about_rate = view.findViewById(R.id.about_rate);
        TextView about_recommend = view.findViewById(R.id.about_recommend);
        TextView about_mailto = view.findViewById(R.id.about_mailto);
        TextView about_blog = view.findViewById(R.id.about_blog);

        Switch settings_dong_added_check = view.findViewById(R.id.settings_dong_added_check);
        Switch settings_large_text_check = view.findViewById(R.id.settings_large_text_check);
        Switch settings_temp_selector_check = view.findViewById(R.id.settings_temp_selector_check);
        Switch settings_display_allcity_weather = view.findViewById(R.id.settings_display_allcity_weather);
        Switch settings_wind_kmh_check = view.findViewById(R.id.settings_wind_kmh_check);

        Switch settings_always_show_rain = view.findViewById(R.id.settings_always_show_rain_check);
        Switch aqi_forecast = view.findViewById(R.id.settings_aqi_forecast_check);

        TextView settings_display_notice = view.findViewById(R.id.settings_display_notice);
        // This handler only makes MainActivity's static notice view visible; nothing in this class
        // hides it again.
        settings_display_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.notice.setVisibility(View.VISIBLE);
            }
        });

        // Each switch is set from its stored value before its listener is attached, so this
        // setChecked writes nothing. In the reverse order, opening the screen would store the
        // value again whenever it differs from the layout's default state.
        if(MainActivity.mprefs.getBoolean("saved_dong10",false))
        {
            settings_dong_added_check.setChecked(true);
        }
        else
        {
            settings_dong_added_check.setChecked(false);
        }
        // apply() updates the in-memory preferences at once and saves to disk in the background,
        // so other readers see the new value immediately.
        settings_dong_added_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked)
                {
                    MainActivity.mprefs.edit().putBoolean("saved_dong10", true).apply();
                }
                else
                {
                    MainActivity.mprefs.edit().putBoolean("saved_dong10", false).apply();
                }
            }
        });

        // Defaults to true, as every reader of "saved_temp_select_realtime" does.
        if(MainActivity.mprefs.getBoolean("saved_temp_select_realtime", true))
        {
            settings_temp_selector_check.setChecked(true);
        }
        else
        {
            settings_temp_selector_check.setChecked(false);
        }
        settings_temp_selector_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MainActivity.mprefs.edit().putBoolean("saved_temp_select_realtime", true).apply();
                } else {
                    MainActivity.mprefs.edit().putBoolean("saved_temp_select_realtime", false).apply();
                }
            }
        });

        // Defaults to true, so with no stored value the switch shows checked. Any other reader of
        // saved_wind_kmh needs the same default, or the two disagree until the user first toggles
        // the switch.
        if(MainActivity.mprefs.getBoolean("saved_wind_kmh", true))
        {
            settings_wind_kmh_check.setChecked(true);
        }
        else
        {
            settings_wind_kmh_check.setChecked(false);
        }
        settings_wind_kmh_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MainActivity.mprefs.edit().putBoolean("saved_wind_kmh", true).apply();
                } else {
                    MainActivity.mprefs.edit().putBoolean("saved_wind_kmh", false).apply();
                }
            }
        });

        // Defaults to false, like saved_dong10, saved_always_show_rain and saved_largetext. Of the
        // seven switches, only saved_temp_select_realtime, saved_wind_kmh and saved_allcityweather
        // default to true.
        if(MainActivity.mprefs.getBoolean("saved_aqi_forecast", false))
        {
            aqi_forecast.setChecked(true);
        }
        else
        {
            aqi_forecast.setChecked(false);
        }
        aqi_forecast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MainActivity.mprefs.edit().putBoolean("saved_aqi_forecast", true).apply();
                } else {
                    MainActivity.mprefs.edit().putBoolean("saved_aqi_forecast", false).apply();
                }
            }
        });

        if(MainActivity.mprefs.getBoolean("saved_always_show_rain",false))
        {
            settings_always_show_rain.setChecked(true);
        }
        else
        {
            settings_always_show_rain.setChecked(false);
        }
        settings_always_show_rain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    MainActivity.mprefs.edit().putBoolean("saved_always_show_rain", true).apply();
                }
                else
                {
                    MainActivity.mprefs.edit().putBoolean("saved_always_show_rain", false).apply();
                }
            }
        });

        if(MainActivity.mprefs.getBoolean("saved_largetext",false))
        {
            settings_large_text_check.setChecked(true);
        }
        else
        {
            settings_large_text_check.setChecked(false);
        }
        settings_large_text_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MainActivity.mprefs.edit().putBoolean("saved_largetext", true).apply();
                } else {
                    MainActivity.mprefs.edit().putBoolean("saved_largetext", false).apply();
                }
            }
        });

        // Defaults to true. As with the other keys, the default given here only matters until the
        // first toggle stores an explicit value.
        if(MainActivity.mprefs.getBoolean("saved_allcityweather", true))
        {
            settings_display_allcity_weather.setChecked(true);
        }
        else
        {
            settings_display_allcity_weather.setChecked(false);
        }
        settings_display_allcity_weather.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MainActivity.mprefs.edit().putBoolean("saved_allcityweather", true).apply();
                } else {
                    MainActivity.mprefs.edit().putBoolean("saved_allcityweather", false).apply();
                }
            }
        });


        // String.format fills the value from MainActivity.getPackageVersion into the about_version
        // format resource. If anything here throws, the stack trace is printed and the label keeps
        // its text from the layout.
        try {
            about_version.setText(String.format(getResources().getString(R.string.about_version), MainActivity.getPackageVersion(getActivity())));
        }catch (Exception e){
            e.printStackTrace();
        }

        about_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName;
                // The target URI is chosen here. With isPLAYSTORE true and package name p, the URI
                // is the market details scheme followed by p, which a store app opens. Otherwise
                // the url_onestore resource string is used unchanged.
                if(MainActivity.isPLAYSTORE){
                    packageName = "market://details?id=" + getActivity().getPackageName();
                } else {
                    packageName = getResources().getString(R.string.url_onestore);
                }
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(packageName));
                try {
                    startActivity(viewIntent);
                } catch(ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), R.string.not_found_on_store, Toast.LENGTH_LONG).show();
                }
            }
        });

        about_recommend.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String subject = getResources().getString(R.string.recommend_myapp);
                String packagename;
                // Unlike the rate row, the Play variant here prefixes the package name with the
                // url_playstore resource rather than the market scheme. The resulting text becomes
                // the body of the share.
                if(MainActivity.isPLAYSTORE) {
                    packagename = getResources().getString(R.string.url_playstore) + getActivity().getPackageName();
                } else {
                    packagename = getResources().getString(R.string.url_onestore);
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, packagename);
                // createChooser shows the app picker every time, so the user picks the sharing
                // target even when a default handler exists.
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.text_myapp_recommend)));
            }
        });

        about_mailto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address [] = { getResources().getString(R.string.myemail) };
                String subject = getResources().getString(R.string.text_email_subject);
                Intent email = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 MIME type narrows the chooser to apps that accept mail
                // messages.
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_SUBJECT, subject);
                // EXTRA_EMAIL expects a String array of recipients, which is why the single
                // address from resources is wrapped in a one-element array.
                email.putExtra(Intent.EXTRA_EMAIL, address);
                startActivity(Intent.createChooser(
                        email, getResources().getString(R.string.send_email)));
            }
        });

        about_blog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed page with ACTION_VIEW; the system picks the app that handles the
                // http URI.
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://blog.example/appnotes"));
                startActivity(intent);
            }
        });

        about_personal_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the row above, with a different fixed page.
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://blog.example/appnotes/100"));
                startActivity(intent);
            }
        });

        // The three icon buttons store their index, 0, 1 or 2, under weather_icon_set_id. rbtn is
        // reused because no listener needs a reference to its own button.
        View rbtn = view.findViewById(R.id.radio_icon0);
        rbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored as an int, so the key holds the chosen set's index rather than a flag.
                MainActivity.mprefs.edit().putInt("weather_icon_set_id", 0).apply();
            }
        });

        rbtn = view.findViewById(R.id.radio_icon1);
        rbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.mprefs.edit().putInt("weather_icon_set_id", 1).apply();
            }
        });

        rbtn = view.findViewById(R.id.radio_icon2);
        rbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.mprefs.edit().putInt("weather_icon_set_id", 2).apply();
            }
        });

        // Returned unattached; the framework places it into the container after this method
        // returns.
        return view;
    }
}
