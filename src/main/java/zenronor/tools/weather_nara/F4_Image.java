/*
 * Shows weather imagery in one of ten modes, picked with text buttons and restored on creation
 * from the last mode saved in shared preferences. Each mode starts an AsyncTask: doInBackground
 * fetches JSON or scrapes HTML with Jsoup, and onPostExecute, on the main thread, loads the image
 * into the shared image view with Picasso or Glide and sets the caption. Multi-frame modes flatten
 * their frames into url, time and label triples, then rebuild the static link_play and title_play
 * lists, which the seek bar and AutoPlay index by position; those lists must be filled before
 * scrubbing or playing means anything. resetSeekBar then sizes the bar to the new list, and the
 * preferences keep the last mode, radar area, satellite data key and frame count between runs.
 */
package zenronor.tools.weather_nara;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import zenronor.tools.weather_nara.model.ClassNameUrl;
import zenronor.tools.weather_nara.model.EarthQuake;
import zenronor.tools.weather_nara.model.TouchImageView;

/**
 * Every task callback and click handler reads the view fields assigned in onCreateView directly.
 * They therefore assume onCreateView has already run, and they wrap their view work in try blocks
 * so a thrown exception is only printed.
 */
public class F4_Image extends Fragment {

    private WebView webView;
    private LinearLayout layoutSatelliteSelector;
    private LinearLayout play_region;
    /**
     * Number of frames from the last multi-frame load, read from preferences (42 on first run), so
     * the seek bar has a maximum before any frames arrive.
     */
    private int savedImageCount;
    /**
     * Holds one of the RADAR_* query fragments. Parse_Radar takes its JSON path only when this
     * equals RADAR_ASIA; any other value, including RADAR_KOREA, takes the HTML scraping path.
     */
    private String radarArea;
    /**
     * Value appended as the area parameter of the satellite request. It starts as SAT_KOREA and is
     * changed only by the two selector buttons while isRadar is false.
     */
    private String satelliteArea;
    private Spinner spinner;
    /**
     * Single image target shared by every mode, so each task's load replaces whatever the previous
     * mode showed.
     */
    private TouchImageView satelliteImage;
    private TextView satellite_1;
    private TextView satellite_2;
    private TextView satellite_3;
    private TextView satellite_4;
    private TextView satellite_5;
    private TextView satellite_6;
    private TextView satellite_7;
    private TextView satellite_8;
    private TextView satellite_9;
    private TextView satellite_10;
    private TextView satelliteTitle;
    private TextView satelliteDetail;
    private ImageView autoPlay;
    private ProgressBar progressBarImage;
    private SeekBar seekBarImage;
    /**
     * Decides whether the two selector buttons switch the radar area or the satellite area. The
     * radar paths set it true, the satellite button sets it false, and every other mode leaves it
     * unchanged.
     */
    private boolean isRadar;
    /**
     * Index 0 selects the Korea area value and index 1 the wider area value, for radar or
     * satellite depending on isRadar.
     */
    private TextView[] btnSatelliteSelector = new TextView[2];
    private RadioGroup radioGroupSatData;
    private RadioButton radioSatDataRgbTrue;
    private RadioButton radioSatDataRgbDayNight;
    private RadioButton radioSatDataInfraRed;
    private RadioButton radioSatDataWaterVapor;

    /**
     * Query fragments appended after the question mark of the radar request. The chosen one is
     * saved as-is under saved_radar_area and compared with equals in Parse_Radar, so changing
     * RADAR_ASIA here makes previously saved values take the HTML path.
     */
    private String RADAR_KOREA = "data=";
    private String RADAR_ASIA = "data=LNG";
    /**
     * Area values sent verbatim as the area parameter of the satellite JSON request.
     */
    private String SAT_KOREA = "ko020lc";
    private String SAT_ASIA = "ea020lc";
    /**
     * Keys stored under saved_satellite_data. setSatDataRadio matches them with literal case
     * labels, so a value changed here must also change there, or no radio button gets checked.
     */
    private String SAT_DATA_RGB_TRUE = "rgb-true";
    private String SAT_DATA_RGB_DAYNIGHT = "rgb-daynight";
    private String SAT_DATA_INFRA_RED = "ir105";
    private String SAT_DATA_WATER_VAPOR = "wv069";


    /**
     * Currently selected satellite data key. It is loaded from preferences in onCreateView, then
     * overwritten by each radio handler just before being saved.
     */
    private String satImageData;

    /**
     * Frame URLs and captions, kept at matching indexes and shared by every instance of this
     * fragment because they are static. The multi-frame tasks clear and refill both in
     * onPostExecute, and the seek bar and AutoPlay read them by index, so they keep the last
     * loaded mode's frames until the next multi-frame load.
     */
    private static ArrayList<String> title_play = new ArrayList<>();
    private static ArrayList<String> link_play = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View root = layoutInflater.inflate(R.layout.fragment_image, viewGroup, false);

        satelliteTitle = root.findViewById(R.id.satellite_title);
        satelliteImage = root.findViewById(R.id.satellite_image);
        webView = root.findViewById(R.id.webview_image);
        webView.setVisibility(View.INVISIBLE);

        // 이미지 크기 설정
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        ViewGroup.LayoutParams params = satelliteImage.getLayoutParams();
        // The height is set to the display width in pixels, so the image box is square. For
        // example, a 1080-pixel-wide screen gives a 1080 by 1080 box.
        params.width = metrics.widthPixels;
        params.height = params.width;
        satelliteImage.setLayoutParams(params);

        autoPlay = root.findViewById(R.id.auto_play);
        satelliteDetail = root.findViewById(R.id.satellite_detail);
        satellite_1 = root.findViewById(R.id.satellite_img1);
        satellite_2 = root.findViewById(R.id.satellite_img2);
        satellite_3 = root.findViewById(R.id.satellite_img3);
        satellite_4 = root.findViewById(R.id.satellite_img4);
        satellite_5 = root.findViewById(R.id.satellite_img5);
        satellite_6 = root.findViewById(R.id.satellite_img6);
        satellite_7 = root.findViewById(R.id.satellite_img7);
        satellite_8 = root.findViewById(R.id.satellite_img8);
        satellite_9 = root.findViewById(R.id.satellite_img9);
        satellite_10 = root.findViewById(R.id.satellite_img10);

        // Seeds the seek bar with the frame count that resetSeekBar saved on the previous load.
        savedImageCount = MainActivity.mprefs.getInt("saved_image_count", 42);

        // 프로그레스바 설정
        seekBarImage = root.findViewById(R.id.seekBarImage);
        // Until a multi-frame task calls resetSeekBar, this maximum comes from the saved count,
        // and the static lists may still hold frames from an earlier instance.
        seekBarImage.setMax(savedImageCount);
        seekBarImage.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                try {
                    seekBar.setProgress(i);
                    satelliteDetail.setText(title_play.get(i));
                    Picasso.get().load(link_play.get(i)).into(satelliteImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The handlers in ButtonAction follow this order: satellite_1 starts Parse_Radar, 2
        // Parse_Typhoon, 3 Parse_Dust, 4 Parse_Thunder, 5 Parse_Fog, 6 Parse_Satellite, 7
        // Parse_Forecast, 8 Parse_Total, 9 Parse_WaterTemp and 10 Parse_Earthquake.
        satellite_1.setText(R.string.text_radar_image);
        satellite_2.setText(R.string.text_typhoon_image);
        satellite_3.setText(R.string.text_sand_wind);
        satellite_4.setText(R.string.text_lightning);
        satellite_5.setText(R.string.text_fog);
        satellite_6.setText(R.string.text_satellite_image);
        satellite_7.setText(R.string.text_rain_forecast);
        satellite_8.setText(R.string.text_total_image);
        satellite_9.setText(R.string.text_sea_temperature);
        satellite_10.setText(R.string.text_earthquake);
        progressBarImage = root.findViewById(R.id.progress_image);
        // Shown until the started task finishes. Every task's onPostExecute hides it in a finally
        // block, whatever the outcome.
        progressBarImage.setVisibility(View.VISIBLE);
        spinner = root.findViewById(R.id.spinner);
        play_region = root.findViewById(R.id.image_region);

        layoutSatelliteSelector = root.findViewById(R.id.satellite_select_layout);
        // Made visible here, but every mode branch below sets this selector layout to GONE again.
        layoutSatelliteSelector.setVisibility(View.VISIBLE);
        btnSatelliteSelector[0] = root.findViewById(R.id.satellite_korea_button);
        btnSatelliteSelector[1] = root.findViewById(R.id.satellite_asia_button);

        radioGroupSatData = root.findViewById(R.id.rgb_group);
        radioSatDataRgbTrue = root.findViewById(R.id.rgb_true);
        radioSatDataRgbDayNight = root.findViewById(R.id.rgb_daynight);
        radioSatDataInfraRed = root.findViewById(R.id.infra_red);
        radioSatDataWaterVapor = root.findViewById(R.id.water_vapor);

        satImageData = "";
        // The saved data key decides which radio button starts checked. The radio group itself is
        // hidden here and in every mode branch below.
        satImageData = getSatelliteData();
        radioGroupSatData.setVisibility(View.GONE);
        setSatDataRadio(satImageData);

        // Starting areas. Satellite reloads use the Korea area, and radar loads use the saved
        // area, RADAR_ASIA by default, which Parse_Radar sends to the JSON endpoint.
        satelliteArea = SAT_KOREA;
        radarArea = MainActivity.mprefs.getString("saved_radar_area", RADAR_ASIA);

        // Each data radio button reloads satellite frames for the current satelliteArea, then
        // saves its own key through setSatelliteData. The four handlers differ only in the key
        // they store.
        radioSatDataRgbTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Parse_Satellite().execute(satelliteArea);
                satImageData = SAT_DATA_RGB_TRUE;
                setSatelliteData(satImageData);
            }
        });

        radioSatDataRgbDayNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Parse_Satellite().execute(satelliteArea);
                satImageData = SAT_DATA_RGB_DAYNIGHT;
                setSatelliteData(satImageData);
            }
        });

        radioSatDataInfraRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Parse_Satellite().execute(satelliteArea);
                satImageData = SAT_DATA_INFRA_RED;
                setSatelliteData(satImageData);
            }
        });

        radioSatDataWaterVapor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Parse_Satellite().execute(satelliteArea);
                satImageData = SAT_DATA_WATER_VAPOR;
                setSatelliteData(satImageData);
            }
        });

        // Restores the mode saved by the last button press. A stored value matching no case starts
        // no task, so the progress bar made visible above stays visible.
        switch (MainActivity.mprefs.getString("saved_weather_image", "radar")) {
            case "radar":
                webView.setVisibility(View.INVISIBLE);
                radioGroupSatData.setVisibility(View.GONE);
                play_region.setVisibility(View.VISIBLE);
                autoPlay.setVisibility(View.VISIBLE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(R.string.text_radar_rain_image);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                seekBarImage.setVisibility(View.VISIBLE);
                // Only the radar branch sets isRadar; the satellite branch below leaves it at its
                // default of false.
                isRadar = true;
                btnSatelliteSelector[0].setText("한반도");
                btnSatelliteSelector[1].setText("넓게보기");
                layoutSatelliteSelector.setVisibility(View.GONE);
                // Uses the radar area from preferences, so a wider-area or Korea choice made
                // earlier is kept across restarts.
                new Parse_Radar().execute(radarArea);


                break;
            case "typhoon":
                webView.setVisibility(View.INVISIBLE);
                radioGroupSatData.setVisibility(View.GONE);
                play_region.setVisibility(View.VISIBLE);
                // Typhoon shows a single image, so the play button and seek bar are hidden.
                autoPlay.setVisibility(View.GONE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(R.string.text_chollian_typhoon_image);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                seekBarImage.setVisibility(View.GONE);
                layoutSatelliteSelector.setVisibility(View.GONE);
                new Parse_Typhoon().execute();

                break;
            case "dust":
                webView.setVisibility(View.INVISIBLE);
                radioGroupSatData.setVisibility(View.GONE);
                play_region.setVisibility(View.VISIBLE);
                autoPlay.setVisibility(View.VISIBLE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(R.string.text_dust_satellite_image);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                seekBarImage.setVisibility(View.VISIBLE);
                layoutSatelliteSelector.setVisibility(View.GONE);
                new Parse_Dust().execute();

                break;
            case "thunder":
                webView.setVisibility(View.INVISIBLE);
                radioGroupSatData.setVisibility(View.GONE);
                play_region.setVisibility(View.VISIBLE);
                autoPlay.setVisibility(View.VISIBLE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(R.string.text_lightning_image);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                seekBarImage.setVisibility(View.VISIBLE);
                layoutSatelliteSelector.setVisibility(View.GONE);
                new Parse_Thunder().execute();

                break;
            case "fog":
                webView.setVisibility(View.INVISIBLE);
                radioGroupSatData.setVisibility(View.GONE);
                play_region.setVisibility(View.VISIBLE);
                autoPlay.setVisibility(View.VISIBLE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(R.string.text_fog_image);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                seekBarImage.setVisibility(View.VISIBLE);
                layoutSatelliteSelector.setVisibility(View.GONE);
                new Parse_Fog().execute();

                break;
            case "satellite":
                webView.setVisibility(View.INVISIBLE);
                radioGroupSatData.setVisibility(View.GONE);
                play_region.setVisibility(View.VISIBLE);
                autoPlay.setVisibility(View.VISIBLE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(R.string.text_chollian_satellige_image);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                seekBarImage.setVisibility(View.VISIBLE);
                layoutSatelliteSelector.setVisibility(View.GONE);
                // At this point satelliteArea is always SAT_KOREA, having just been assigned.
                new Parse_Satellite().execute(satelliteArea);
                break;
            case "total":
                webView.setVisibility(View.INVISIBLE);
                radioGroupSatData.setVisibility(View.GONE);
                play_region.setVisibility(View.VISIBLE);
                autoPlay.setVisibility(View.VISIBLE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText("레이더/위성/낙뢰");
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                seekBarImage.setVisibility(View.VISIBLE);
                layoutSatelliteSelector.setVisibility(View.GONE);
                new Parse_Total().execute();
                break;
            case "forecast":
                webView.setVisibility(View.INVISIBLE);
                radioGroupSatData.setVisibility(View.GONE);
                play_region.setVisibility(View.VISIBLE);
                autoPlay.setVisibility(View.GONE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText("초단기 강수예측");
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                seekBarImage.setVisibility(View.GONE);
                layoutSatelliteSelector.setVisibility(View.GONE);
                new Parse_Forecast().execute();
                break;
            case "watertemp":
                webView.setVisibility(View.INVISIBLE);
                radioGroupSatData.setVisibility(View.GONE);
                play_region.setVisibility(View.VISIBLE);
                autoPlay.setVisibility(View.GONE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(R.string.text_sea_temperature_image);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                seekBarImage.setVisibility(View.GONE);
                layoutSatelliteSelector.setVisibility(View.GONE);
                new Parse_WaterTemp().execute();
                break;
            case "earthquake":
                webView.setVisibility(View.INVISIBLE);
                radioGroupSatData.setVisibility(View.GONE);
                play_region.setVisibility(View.VISIBLE);
                autoPlay.setVisibility(View.GONE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(R.string.text_latest_earthquake_information);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                // Only the earthquake mode shows the spinner, which Parse_Earthquake fills with
                // the recent event list.
                spinner.setVisibility(View.VISIBLE);
                seekBarImage.setVisibility(View.GONE);
                layoutSatelliteSelector.setVisibility(View.GONE);

                new Parse_Earthquake().execute();
                break;
        }
        // Runs after the initial task has been queued, so clicks during the first load start tasks
        // of their own.
        ButtonAction();
        return root;
    }

    private void playWebview() {
        // Turns on JavaScript and zoom controls for the hidden WebView, then loads the rain page.
        // The client's three overrides only call super, so navigation and page events behave as
        // with a plain WebViewClient.
        WebSettings webV = webView.getSettings();
        webV.setJavaScriptEnabled(true);
        webV.setSupportZoom(true);
        webV.setBuiltInZoomControls(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(webView, request);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });
        webView.loadUrl("https://www.weather.go.kr/w/image/vshrt/rain.do");
    }

    /**
     * Attaches all click handlers. Each mode button applies a fixed visibility set: web view
     * hidden, data radio group and area selector gone, image and caption shown, seek bar and play
     * button only for multi-frame modes, spinner only for earthquakes. It then starts that mode's
     * task and saves the mode key that the switch in onCreateView reads back, so those keys must
     * stay identical to its case labels.
     */
    private void ButtonAction() {
        satellite_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                webView.setVisibility(View.INVISIBLE);
                radioGroupSatData.setVisibility(View.GONE);
                play_region.setVisibility(View.VISIBLE);
                autoPlay.setVisibility(View.VISIBLE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(R.string.text_radar_rain_image);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                seekBarImage.setVisibility(View.VISIBLE);
                layoutSatelliteSelector.setVisibility(View.GONE);
                // Tells the selector buttons to change the radar area from now on.
                isRadar = true;
                btnSatelliteSelector[0].setText("한반도");
                btnSatelliteSelector[1].setText("넓게보기");
                new Parse_Radar().execute(radarArea);
                // apply writes the preference asynchronously, and the next onCreateView restores
                // radar mode from it.
                MainActivity.mprefs.edit().putString("saved_weather_image", "radar").apply();

            }
        });
        satellite_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                webView.setVisibility(View.INVISIBLE);
                radioGroupSatData.setVisibility(View.GONE);
                play_region.setVisibility(View.VISIBLE);
                autoPlay.setVisibility(View.GONE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(R.string.text_chollian_typhoon_image);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                seekBarImage.setVisibility(View.GONE);
                layoutSatelliteSelector.setVisibility(View.GONE);
                new Parse_Typhoon().execute();

                MainActivity.mprefs.edit().putString("saved_weather_image", "typhoon").apply();
            }
        });

        satellite_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                webView.setVisibility(View.INVISIBLE);
                radioGroupSatData.setVisibility(View.GONE);
                play_region.setVisibility(View.VISIBLE);
                autoPlay.setVisibility(View.VISIBLE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(R.string.text_dust_satellite_image);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                seekBarImage.setVisibility(View.VISIBLE);
                layoutSatelliteSelector.setVisibility(View.GONE);
                new Parse_Dust().execute();

                MainActivity.mprefs.edit().putString("saved_weather_image", "dust").apply();
            }
        });

        satellite_4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                webView.setVisibility(View.INVISIBLE);
                radioGroupSatData.setVisibility(View.GONE);
                play_region.setVisibility(View.VISIBLE);
                autoPlay.setVisibility(View.VISIBLE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(R.string.text_lightning_image);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                seekBarImage.setVisibility(View.VISIBLE);
                layoutSatelliteSelector.setVisibility(View.GONE);
                new Parse_Thunder().execute();

                MainActivity.mprefs.edit().putString("saved_weather_image", "thunder").apply();
            }
        });

        satellite_5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                webView.setVisibility(View.INVISIBLE);
                radioGroupSatData.setVisibility(View.GONE);
                play_region.setVisibility(View.VISIBLE);
                autoPlay.setVisibility(View.VISIBLE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(R.string.text_fog_image);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                seekBarImage.setVisibility(View.VISIBLE);
                layoutSatelliteSelector.setVisibility(View.GONE);
                new Parse_Fog().execute();

                MainActivity.mprefs.edit().putString("saved_weather_image", "fog").apply();
            }
        });

        satellite_6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                webView.setVisibility(View.INVISIBLE);
                radioGroupSatData.setVisibility(View.GONE);
                play_region.setVisibility(View.VISIBLE);
                autoPlay.setVisibility(View.VISIBLE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(R.string.text_chollian_satellige_image);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                seekBarImage.setVisibility(View.VISIBLE);
                layoutSatelliteSelector.setVisibility(View.GONE);
                // Switches the selector buttons to satellite areas and loads SAT_KOREA directly,
                // rather than the value held in satelliteArea.
                isRadar = false;
                btnSatelliteSelector[0].setText("한반도");
                btnSatelliteSelector[1].setText("아시아");
                new Parse_Satellite().execute(SAT_KOREA);

                MainActivity.mprefs.edit().putString("saved_weather_image", "satellite").apply();
            }
        });

        btnSatelliteSelector[0].setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // In radar mode, the Korea fragment is stored in radarArea and persisted, so later
                // radar loads and the next onCreateView reuse it. In satellite mode, only the
                // in-memory area changes.
                if (isRadar) {
                    radarArea = RADAR_KOREA;
                    new Parse_Radar().execute(RADAR_KOREA);
                    MainActivity.mprefs.edit().putString("saved_radar_area", radarArea).apply();
                } else {
                    satelliteArea = SAT_KOREA;
                    new Parse_Satellite().execute(satelliteArea);
                }
            }
        });

        btnSatelliteSelector[1].setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isRadar) {
                    // Choosing RADAR_ASIA routes Parse_Radar to its JSON endpoint instead of the
                    // HTML page.
                    radarArea = RADAR_ASIA;
                    new Parse_Radar().execute(RADAR_ASIA);
                    MainActivity.mprefs.edit().putString("saved_radar_area", radarArea).apply();
                } else {
                    satelliteArea = SAT_ASIA;
                    new Parse_Satellite().execute(satelliteArea);
                }
            }
        });

        satellite_7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                webView.setVisibility(View.INVISIBLE);
                radioGroupSatData.setVisibility(View.GONE);
                play_region.setVisibility(View.VISIBLE);
                autoPlay.setVisibility(View.GONE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText("초단기 강수예측");
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                seekBarImage.setVisibility(View.GONE);
                layoutSatelliteSelector.setVisibility(View.GONE);
                // Forecast shows one image, so it never touches link_play or title_play, and the
                // seek bar is hidden.
                new Parse_Forecast().execute();

                MainActivity.mprefs.edit().putString("saved_weather_image", "forecast").apply();
            }
        });

        satellite_8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                webView.setVisibility(View.INVISIBLE);
                radioGroupSatData.setVisibility(View.GONE);
                play_region.setVisibility(View.VISIBLE);
                autoPlay.setVisibility(View.VISIBLE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText("레이더/위성/낙뢰");
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                seekBarImage.setVisibility(View.VISIBLE);
                layoutSatelliteSelector.setVisibility(View.GONE);
                new Parse_Total().execute();

                MainActivity.mprefs.edit().putString("saved_weather_image", "total").apply();
            }
        });
        satellite_9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                webView.setVisibility(View.INVISIBLE);
                radioGroupSatData.setVisibility(View.GONE);
                play_region.setVisibility(View.VISIBLE);
                autoPlay.setVisibility(View.GONE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(R.string.text_sea_temperature_image);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                seekBarImage.setVisibility(View.GONE);
                layoutSatelliteSelector.setVisibility(View.GONE);
                // Sea temperature also loads a single image without touching the frame lists.
                new Parse_WaterTemp().execute();

                MainActivity.mprefs.edit().putString("saved_weather_image", "watertemp").apply();
            }
        });
        satellite_10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                webView.setVisibility(View.INVISIBLE);
                radioGroupSatData.setVisibility(View.GONE);
                play_region.setVisibility(View.VISIBLE);
                autoPlay.setVisibility(View.GONE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(R.string.text_latest_earthquake_information);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.VISIBLE);
                seekBarImage.setVisibility(View.GONE);
                layoutSatelliteSelector.setVisibility(View.GONE);
                // Fills the spinner with recent events; selecting one loads its details through
                // Parse_EarthquakePage.
                new Parse_Earthquake().execute();

                MainActivity.mprefs.edit().putString("saved_weather_image", "earthquake").apply();
            }
        });

        autoPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Every press starts a new AutoPlay. execute queues AsyncTasks on one serial
                // background thread, so a second press plays after the first loop ends, and a task
                // started by a mode button during playback also waits until the loop finishes.
                new AutoPlay().execute();
            }
        });
    }

    private void resetSeekBar() {
        // Points the bar at the newest frame and saves the count for the next onCreateView. For
        // example, 10 frames give a maximum of 9 and a progress of 9, and 10 is saved. The
        // setProgress call also fires onProgressChanged, which loads that last frame.
        seekBarImage.setMax(title_play.size() - 1);
        seekBarImage.setProgress(title_play.size() - 1);
        MainActivity.mprefs.edit().putInt("saved_image_count", title_play.size()).apply();
    }

    private void LoadImage() {
        // fetch downloads each frame into Picasso's cache without showing it, so AutoPlay's
        // cache-only loads can find the frames. With 42 frames, this queues 42 background requests
        // at once.
        for (int i = 0; i < link_play.size(); i++) {
            Picasso.get().load(link_play.get(i)).fetch();
        }
    }

    /**
     * Scrapes the fog page's script blocks for image entries and returns a flat list with three
     * entries per frame: path, a second quoted value, and the caption.
     */
    private class Parse_Fog extends AsyncTask<String, Void, ArrayList<String>> {
        protected ArrayList<String> doInBackground(String... strArr) {
            ArrayList<String> arrayList = new ArrayList<>();
            try {
                Elements select = Jsoup.connect(getResources().getString(R.string.url_kma_fog)).get().select("script");
                Iterator<Element> it = select.iterator();
                int indexVal=0;
                // Counts scripts until the first one whose text contains imageUrlList, leaving
                // indexVal at that script's position. If none matches, indexVal ends equal to the
                // number of scripts, the get below throws, and the catch returns an empty list.
                while (it.hasNext() && !it.next().toString().contains("imageUrlList")) {
                    indexVal++;
                }
                // Splitting on the url key makes each piece after the first begin with an image
                // path. Splitting a kept piece on double quotes gives the path at index 0 and the
                // next two quoted values at indexes 2 and 4, since odd indexes hold the text
                // between quotes.
                for (String ss : select.get(indexVal).toString().split("url: \"")) {
                    if (ss.startsWith("/repositary")) {
                        String[] split = ss.split("\"");
                        arrayList.add(split[0]);
                        arrayList.add(split[2]);
                        arrayList.add(split[4]);
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            return arrayList;
        }

        protected void onPostExecute(ArrayList<String> arrayList) {
            super.onPostExecute(arrayList);
            try {
                // An empty list, from a failed request or a page without matching entries, shows
                // the no-information text and hides the image.
                if (arrayList.size() == 0) {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(getResources().getString(R.string.text_no_information));
                    satelliteImage.setVisibility(View.GONE);
                } else {
                    link_play.clear();
                    title_play.clear();
                    // Walks the flat list in steps of three. For example, 6 entries give links
                    // from indexes 0 and 3 and captions from indexes 2 and 5, while indexes 1 and
                    // 4 are skipped. Fog paths get a plain http host prefix.
                    for (int i = 0; i < arrayList.size(); i += 3) {
                        link_play.add("http://www.weather.go.kr" + arrayList.get(i));
                        title_play.add(arrayList.get(i + 2));
                    }
                    resetSeekBar();
                    // Shows the last entry, which matches the rightmost seek bar position set by
                    // resetSeekBar just before.
                    Picasso.get().load(link_play.get(link_play.size() - 1)).into(satelliteImage);
                    satelliteDetail.setText(title_play.get(title_play.size() - 1));
                    LoadImage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reads the href of the first anchor on the graphic page and shows that one image under the
     * site prefix, with the caption hidden.
     */
    private class Parse_Press extends AsyncTask<String, Void, ArrayList<String>> {
        protected ArrayList<String> doInBackground(String... strArr) {
            ArrayList<String> arrayList = new ArrayList<>();
            try {
                arrayList.add(Jsoup.connect("http://www.weather.go.kr/weather/main_graphic.jsp?myPointCode=1114055000").get().select("a").get(0).attr("href"));
            } catch (Throwable th) {
                th.printStackTrace();
            }
            return arrayList;
        }

        protected void onPostExecute(ArrayList<String> arrayList) {
            super.onPostExecute(arrayList);
            try {
                if (arrayList.size() == 0) {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(getResources().getString(R.string.text_no_information));
                    satelliteImage.setVisibility(View.GONE);
                } else {
                    // The href is treated as a path and prefixed with the site address from
                    // resources.
                    Picasso.get().load(getResources().getString(R.string.www_kma_go_kr) + arrayList.get(0)).into(satelliteImage);
                    satelliteDetail.setVisibility(View.INVISIBLE);
                    LoadImage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Same page and flow as Parse_Press, but takes the second anchor's href.
     */
    private class Parse_Sea extends AsyncTask<String, Void, ArrayList<String>> {
        protected ArrayList<String> doInBackground(String... strArr) {
            ArrayList<String> arrayList = new ArrayList<>();
            try {
                arrayList.add(Jsoup.connect("http://www.weather.go.kr/weather/main_graphic.jsp?myPointCode=1114055000").get().select("a").get(1).attr("href"));
            } catch (Throwable th) {
                th.printStackTrace();
            }
            return arrayList;
        }

        protected void onPostExecute(ArrayList<String> arrayList) {
            super.onPostExecute(arrayList);
            try {
                if (arrayList.size() == 0) {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(getResources().getString(R.string.text_no_information));
                    satelliteImage.setVisibility(View.GONE);
                } else {
                    Picasso.get().load(getResources().getString(R.string.www_kma_go_kr) + arrayList.get(0)).into(satelliteImage);
                    satelliteDetail.setVisibility(View.INVISIBLE);
                    LoadImage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reads the lightning JSON array. For each object it adds url, raw tm and a caption built from
     * tm, so the list grows by three entries per frame.
     */
    private class Parse_Thunder extends AsyncTask<String, Void, ArrayList<String>> {
        protected ArrayList<String> doInBackground(String... strArr) {
            ArrayList<String> arrayList = new ArrayList<>();
            try {
                String jsonString = Jsoup.connect("https://www.weather.go.kr/w/wnuri-img/rest/lgt/images.do?").ignoreContentType(true).execute().body();
                JSONArray jsonArray = new JSONArray(jsonString);
                for( int i=0; i<jsonArray.length(); i++ ){
                    JSONObject object = jsonArray.getJSONObject(i);
                    arrayList.add(object.getString("url"));
                    arrayList.add(object.getString("tm"));
                    String str = object.getString("tm");
                    // Slices tm at 0–4, 4–6, 6–8, 8–10 and 10–12 into year, month, day, hour and
                    // minute, with Korean unit labels between them. A tm shorter than 12
                    // characters makes substring throw, and the catch then returns only the
                    // entries added before it.
                    arrayList.add(str.substring(0, 4) + "년 " + str.substring(4, 6) + "월 " + str.substring(6, 8) + "일 " + str.substring(8, 10) + ":" + str.substring(10, 12) + " (KST) 낙뢰영상");

                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            return arrayList;
        }

        protected void onPostExecute(ArrayList<String> arrayList) {
            super.onPostExecute(arrayList);
            try {
                if (arrayList.size() == 0) {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(getResources().getString(R.string.text_no_information));
                    satelliteImage.setVisibility(View.GONE);
                } else {
                    link_play.clear();
                    title_play.clear();
                    // Same triple grouping as the other multi-frame tasks, with the path prefixed
                    // by the site address from resources.
                    for (int i = 0; i < arrayList.size(); i += 3) {
                        link_play.add(getResources().getString(R.string.www_kma_go_kr) + arrayList.get(i));
                        title_play.add(arrayList.get(i + 2));
                    }
                    resetSeekBar();
                    Picasso.get().load(link_play.get(link_play.size() - 1)).into(satelliteImage);
                    satelliteDetail.setText(title_play.get(title_play.size() - 1));
                    LoadImage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Fetches the combined radar, satellite and lightning frames from a fixed query and builds
     * each caption from tm, the same way as Parse_Thunder.
     */
    private class Parse_Total extends AsyncTask<String, Void, ArrayList<String>> {
        protected ArrayList<String> doInBackground(String... strArr) {
            ArrayList<String> arrayList = new ArrayList<>();
            try {
                String jsonString = Jsoup.connect("https://www.weather.go.kr/w/wnuri-img/rest/rsl/images.do?autoStart=&zoomLevel=&zoomX=&zoomY=&showOption=&sat=ir1&rdr=lng&tm=&tm_display=&timeTerm=5&itv=0.5&leaflet=0&kmap=0&unit=km%2Fh")
                        .ignoreContentType(true).execute().body();
                JSONArray jsonArray = new JSONArray(jsonString);
                for( int i=0; i<jsonArray.length(); i++ ){
                    JSONObject object = jsonArray.getJSONObject(i);
                    arrayList.add(object.getString("url"));
                    arrayList.add(object.getString("tm"));
                    String str = object.getString("tm");
                    arrayList.add(str.substring(0, 4) + "년 " + str.substring(4, 6) + "월 " + str.substring(6, 8) + "일 " + str.substring(8, 10) + ":" + str.substring(10, 12) + " 종합영상[레이더(480km)+적외, 낙뢰, 위성]");
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            return arrayList;
        }

        protected void onPostExecute(ArrayList<String> arrayList) {
            super.onPostExecute(arrayList);
            try {
                if (arrayList.size() == 0) {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(getResources().getString(R.string.text_no_information));
                    satelliteImage.setVisibility(View.GONE);
                } else {
                    link_play.clear();
                    title_play.clear();
                    // Rebuilds the shared frame lists from every third entry, then sizes the seek
                    // bar and shows the newest frame.
                    for (int i = 0; i < arrayList.size(); i += 3) {
                        link_play.add(getResources().getString(R.string.www_kma_go_kr) + arrayList.get(i));
                        title_play.add(arrayList.get(i + 2));
                    }
                    resetSeekBar();
                    Picasso.get().load(link_play.get(link_play.size() - 1)).into(satelliteImage);
                    satelliteDetail.setText(title_play.get(title_play.size() - 1));
                    LoadImage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reads name and url pairs from the sea temperature JSON. Only the last pair is shown, and
     * link_play and title_play are left as they were.
     */
    private class Parse_WaterTemp extends  AsyncTask<String, Void, ArrayList<ClassNameUrl>> {
        protected ArrayList<ClassNameUrl> doInBackground(String... strArr) {
            ArrayList<ClassNameUrl> arrayList = new ArrayList<>();
            try {
                String jsonString = Jsoup.connect("https://www.weather.go.kr/w/wnuri-img/rest/sat/images/water-temp.do")
                        .ignoreContentType(true).execute().body();
                JSONArray jsonArray = new JSONArray(jsonString);
                for( int i=0; i<jsonArray.length(); i++ ){
                    ClassNameUrl classNameUrl = new ClassNameUrl();
                    JSONObject object = jsonArray.getJSONObject(i);
                    classNameUrl.name = object.getString("name");
                    classNameUrl.url = object.getString("url");
                    arrayList.add(classNameUrl);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            return arrayList;
        }

        protected void onPostExecute(ArrayList<ClassNameUrl> classNameUrlArrayList) {
            super.onPostExecute(classNameUrlArrayList);
            try {
                if (classNameUrlArrayList.size() == 0) {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(getResources().getString(R.string.text_no_information));
                    satelliteImage.setVisibility(View.GONE);
                } else {
                    // The last array element supplies both the image path and its caption.
                    Picasso.get().load(getResources().getString(R.string.www_kma_go_kr) + classNameUrlArrayList.get(classNameUrlArrayList.size() - 1).url).into(satelliteImage);
                    satelliteDetail.setText(classNameUrlArrayList.get(classNameUrlArrayList.size()-1).name);
                    LoadImage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Loads earthquakes in two stages. First it reads the recent-event list as JSON, keeping each
     * entry's data value and title; then it fetches the report page of the first entry.
     */
    private class Parse_Earthquake extends AsyncTask<String, Void, ArrayList<EarthQuake>> {

        protected ArrayList<EarthQuake> doInBackground(String... strArr) {
            ArrayList<EarthQuake> earthQuakeArrayList = new ArrayList<>();
            try {
                // 최근지진 목록 읽어오기
                String jsonString = Jsoup.connect("https://www.weather.go.kr/w/wnuri-eqk-vol/rest/eqk/list.do?eqkType=a").ignoreContentType(true).execute().body();
                JSONArray jsonArray = new JSONArray(jsonString);
                for( int i=0; i<jsonArray.length(); i++ ){
                    EarthQuake earthQuake = new EarthQuake();
                    JSONObject object = jsonArray.getJSONObject(i);
                    earthQuake.data = object.getString("data");
                    earthQuake.title = object.getString("titleText");
                    earthQuakeArrayList.add(earthQuake);
                }

                // 가장 최신 자료 읽어오기..
                Document doc = Jsoup.connect("https://www.weather.go.kr/w/wnuri-eqk-vol/eqk/report.do?eqkType=a&eqk=" + earthQuakeArrayList.get(0).data).get();
                Elements eleArrayList = doc.select("td");

                // Table cells are read by fixed position, 0 to 4, as time, magnitude, location,
                // depth and remarks. A page with fewer cells throws partway and leaves the
                // remaining fields unset, but the list is still returned.
                earthQuakeArrayList.get(0).time = eleArrayList.get(0).text();
                earthQuakeArrayList.get(0).richiter = eleArrayList.get(1).text();
                earthQuakeArrayList.get(0).location = eleArrayList.get(2).text();
                earthQuakeArrayList.get(0).distance = eleArrayList.get(3).text();
                earthQuakeArrayList.get(0).detail = eleArrayList.get(4).text();
                // Elements.attr returns the src of the first matched image that has one.
                earthQuakeArrayList.get(0).png = doc.select("img").attr("src");
            } catch (Throwable th) {
                th.printStackTrace();
            }

            return earthQuakeArrayList;
        }

        /**
         * Fills the spinner with event titles and keeps a parallel list of data values, so a
         * spinner position indexes both lists at once.
         */
        protected void onPostExecute(ArrayList<EarthQuake> earthQuakeArrayList) {
            super.onPostExecute(earthQuakeArrayList);
            try {
                if (earthQuakeArrayList.size() == 0) {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(R.string.text_no_information);
                    satelliteImage.setVisibility(View.GONE);
                } else {
                    // 스피너 표시
                    ArrayList<String> title = new ArrayList<>();
                    ArrayList<String> link = new ArrayList<>();
                    for( int i=0; i<earthQuakeArrayList.size(); i++ ){
                        title.add(earthQuakeArrayList.get(i).title);
                        link.add(earthQuakeArrayList.get(i).data);
                    }
                    ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_image, title);
                    spinner.setAdapter(arrayAdapter);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Builds the report URL for the selected event and hands it to
                            // Parse_EarthquakePage, which replaces the image and caption.
                            new Parse_EarthquakePage().execute("https://www.weather.go.kr/w/wnuri-eqk-vol/eqk/report.do?eqkType=a&eqk=" + link.get(position), title.get(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                    LoadImage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Fetches one earthquake report page, maps its first five table cells and its image source
     * like the first stage of Parse_Earthquake, and returns null on any failure.
     */
    public class Parse_EarthquakePage extends AsyncTask<String, Void, EarthQuake> {

        @Override
        protected void onPostExecute(EarthQuake earthQuake) {
            super.onPostExecute(earthQuake);
            try {
                if (earthQuake == null) {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(R.string.text_no_information);
                    satelliteImage.setVisibility(View.GONE);
                } else {
                    // The image src is a path, so the site host is prepended before Picasso loads
                    // it.
                    Picasso.get().load("https://www.weather.go.kr" + earthQuake.png).into(satelliteImage);
                    String time = earthQuake.time;
                    String richiter = earthQuake.richiter;
                    String location = earthQuake.location;
                    String distance = earthQuake.distance;
                    String detail = earthQuake.detail;
                    // Puts each field on its own labelled line, in the same order as the table
                    // cells.
                    satelliteDetail.setText("발생시각 : " +time+"\n지진규모 : "+richiter+"\n발생위치 : "+location+"\n발생깊이 : "+distance+"\n참고사항 : "+detail);
                    LoadImage();
                }
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        protected EarthQuake doInBackground(String... strings) {
            EarthQuake earthQuake = new EarthQuake();
            try {
                Document doc = Jsoup.connect(strings[0]).get();
                Elements arrayList = doc.select("td");
                earthQuake.time = arrayList.get(0).text();
                earthQuake.richiter = arrayList.get(1).text();
                earthQuake.location = arrayList.get(2).text();
                earthQuake.distance = arrayList.get(3).text();
                earthQuake.detail = arrayList.get(4).text();
                earthQuake.png = doc.select("img").attr("src");
            } catch (Throwable th) {
                th.printStackTrace();
                // onPostExecute then shows that there is no information.
                return null;
            }
            return earthQuake;
        }
    }

    /**
     * Reads the short-range rain forecast JSON and keeps only its first object's name and url.
     */
    private class Parse_Forecast extends AsyncTask<String, Void, ClassNameUrl> {
        protected ClassNameUrl doInBackground(String... strArr) {
            ClassNameUrl classNameUrl = new ClassNameUrl();
            try {
                String jsonString = Jsoup.connect("https://www.weather.go.kr/w/wnuri-img/rest/radar/qpf/ani-images.do").ignoreContentType(true).execute().body();
                JSONArray jsonArray = new JSONArray(jsonString);
                JSONObject object = jsonArray.getJSONObject(0);
                classNameUrl.name = object.getString("name");
                classNameUrl.url = object.getString("url");
            } catch (Throwable e) {
                e.printStackTrace();
                // Any failure, including an empty array, returns null. onPostExecute then skips
                // the load, leaving the previous image and caption in place, and only hides the
                // progress bar.
                return null;
            }
            Log.d("devtrace", "  -------------> " + classNameUrl.name + ", "+classNameUrl.url);
            return classNameUrl;
        }

        protected void onPostExecute(ClassNameUrl classNameUrl) {
            super.onPostExecute(classNameUrl);
            try {
                if (classNameUrl != null) {
                    // Loaded with Glide tied to the activity, unlike the Picasso loads used
                    // elsewhere.
                    Glide.with(getActivity()).load("https://www.weather.go.kr" + classNameUrl.url).into(satelliteImage);
                    satelliteDetail.setText(classNameUrl.name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Requests satellite frames for the area passed as strArr[0] and returns url, tm and a
     * tm-based caption for each frame. Every caller passes exactly one area.
     */
    private class Parse_Satellite extends AsyncTask<String, Void, ArrayList<String>> {
        protected ArrayList<String> doInBackground(String... strArr) {
            ArrayList<String> arrayList = new ArrayList<>();
            try {
                String jsonUrl = "https://www.weather.go.kr/w/wnuri-img/rest/sat/images/gk2a.do?area=" + strArr[0];
                String jsonString = Jsoup.connect(jsonUrl).ignoreContentType(true).execute().body();
                JSONArray jsonArray = new JSONArray(jsonString);
                for( int i=0; i<jsonArray.length(); i++ ){
                    JSONObject object = jsonArray.getJSONObject(i);

                    arrayList.add(object.getString("url"));
                    arrayList.add(object.getString("tm"));
                    String str = object.getString("tm");
                    // Caption built from the same tm slices as the radar and lightning tasks, with
                    // a fixed suffix.
                    arrayList.add(str.substring(0, 4) + "년 " + str.substring(4, 6) + "월 " + str.substring(6, 8) + "일 " + str.substring(8, 10) + ":" + str.substring(10, 12) + " RGB 천연색(AI) 영상");
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            return arrayList;
        }

        protected void onPostExecute(ArrayList<String> arrayList) {
            super.onPostExecute(arrayList);
            try {
                if (arrayList.size() == 0) {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(getResources().getString(R.string.text_no_information));
                    satelliteImage.setVisibility(View.GONE);
                } else {
                    link_play.clear();
                    title_play.clear();
                    for (int i = 0; i < arrayList.size(); i += 3) {
                        // Satellite paths get the https host written here, not the resource prefix
                        // used by most other tasks.
                        link_play.add("https://www.weather.go.kr" + arrayList.get(i));
                        title_play.add(arrayList.get(i + 2));
                    }
                    resetSeekBar();
                    Picasso.get().load(link_play.get(link_play.size() - 1)).into(satelliteImage);
                    satelliteDetail.setText(title_play.get(title_play.size() - 1));
                    LoadImage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Requests dust frames with a fixed area and data query. Each frame's caption is the object's
     * name field, not a string built from tm.
     */
    private class Parse_Dust extends AsyncTask<String, Void, ArrayList<String>> {
        protected ArrayList<String> doInBackground(String... strArr) {
            ArrayList<String> arrayList = new ArrayList<>();
            try {
                String jsonString = Jsoup.connect("https://www.weather.go.kr/w/wnuri-img/rest/sat/images/gk2a.do?autoStart=&zoomLevel=&zoomX=&zoomY=&showOption=&area=ea020lc&data=adps&tm=&tm_display=&timeTerm=5&itv=0.5&leaflet=0&kmap=0&unit=km%2Fh")
                        .ignoreContentType(true).execute().body();
                JSONArray jsonArray = new JSONArray(jsonString);
                for( int i=0; i<jsonArray.length(); i++ ){
                    JSONObject object = jsonArray.getJSONObject(i);
                    arrayList.add(object.getString("url"));
                    arrayList.add(object.getString("tm"));
                    arrayList.add(object.getString("name"));
                }

            } catch (Throwable th) {
                th.printStackTrace();
            }
            return arrayList;
        }

        protected void onPostExecute(ArrayList<String> arrayList) {
            super.onPostExecute(arrayList);
            try {
                if (arrayList.size() == 0) {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(getResources().getString(R.string.text_no_information));
                    satelliteImage.setVisibility(View.GONE);
                } else {
                    link_play.clear();
                    title_play.clear();
                    for (int i = 0; i < arrayList.size(); i += 3) {
                        link_play.add(getResources().getString(R.string.www_kma_go_kr) + arrayList.get(i));
                        // Index i+2 holds the name added third in doInBackground.
                        title_play.add(arrayList.get(i + 2));
                    }

                    resetSeekBar();
                    Picasso.get().load(link_play.get(link_play.size() - 1)).into(satelliteImage);
                    satelliteDetail.setText(title_play.get(title_play.size() - 1));
                    LoadImage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Loads radar frames from one of two sources chosen by the query fragment in strArr[0], and
     * produces the same flat triples either way.
     */
    private class Parse_Radar extends AsyncTask<String, Void, ArrayList<String>> {
        protected ArrayList<String> doInBackground(String... strArr) {
            ArrayList<String> arrayList = new ArrayList<>();
            try {
                // Compared with equals, so only an exact RADAR_ASIA value takes the JSON endpoint,
                // with the fragment appended as its query.
                if(strArr[0].equals(RADAR_ASIA)) {
                    String jsonString = Jsoup.connect("https://www.weather.go.kr/w/wnuri-img/rest/radar/cmp/images.do?" + strArr[0]).ignoreContentType(true).execute().body();
                    JSONArray jsonArray = new JSONArray(jsonString);
                    for( int i=0; i<jsonArray.length(); i++ ){
                        JSONObject object = jsonArray.getJSONObject(i);
                        arrayList.add(object.getString("url"));
                        arrayList.add(object.getString("tm"));
                        String str = object.getString("tm");
                        // Caption from the tm slices, marked as a composite image.
                        arrayList.add(str.substring(0, 4) + "년 " + str.substring(4, 6) + "월 " + str.substring(6, 8) + "일 " +
                                str.substring(8, 10) + ":" + str.substring(10, 12) + " (KST) 합성영상");
                    }

                } else {
                    // Any other area scrapes the integrated radar page. Its own catch logs a
                    // message and keeps whatever entries were added before the failure.
                    try {
                        Elements select = Jsoup.connect("https://www.weather.go.kr/weather/images/rader_integrate.jsp").get().select("script");

                        Iterator<Element> it = select.iterator();
                        int indexVal = 0;
                        // Same script search as Parse_Fog: stops at the first script containing
                        // imageUrlList, or runs past the end, which makes the get below throw.
                        while (it.hasNext() && !it.next().toString().contains("imageUrlList")) {
                            indexVal++;
                        }
                        for (String ss : select.get(indexVal).toString().split("url: \"")) {
                            // Only pieces starting with this path prefix are image entries. The
                            // quote-split indexes 0, 2 and 4 give path, second value and caption
                            // text.
                            if (ss.startsWith("/cgi-bin")) {
                                String[] split = ss.split("\"");
                                arrayList.add(split[0]);
                                arrayList.add(split[2]);
                                // Removes the leading label from the caption and appends the same
                                // word at the end instead.
                                arrayList.add(split[4].replace("합성영상 : ", "") + " 합성영상");
                            }
                        }
                    } catch (Exception e2) {
                        Log.d("devlog", "레이더 영상 주소 가져오기 에러!");
                        e2.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return arrayList;
        }

        protected void onPostExecute(ArrayList<String> arrayList) {
            super.onPostExecute(arrayList);
            try {
                if (arrayList.size() == 0) {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(getResources().getString(R.string.text_no_information));
                    satelliteImage.setVisibility(View.GONE);
                } else {
                    link_play.clear();
                    title_play.clear();
                    // Turns every three entries into one link and one caption. For example, 9
                    // entries give 3 frames, and resetSeekBar sets a maximum of 2.
                    for (int i = 0; i < arrayList.size(); i += 3) {
                        link_play.add(getResources().getString(R.string.www_kma_go_kr) + arrayList.get(i));
                        title_play.add(arrayList.get(i + 2));
                    }
                    resetSeekBar();
                    Picasso.get().load(link_play.get(link_play.size() - 1)).into(satelliteImage);
                    satelliteDetail.setText(title_play.get(title_play.size() - 1));
                    LoadImage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Scrapes the typhoon page for the position image's src and the description list items. It
     * returns two entries: the image path first, then the text.
     */
    private class Parse_Typhoon extends AsyncTask<String, Void, ArrayList<String>> {
        protected ArrayList<String> doInBackground(String... strArr) {
            ArrayList<String> arrayList = new ArrayList<>();
            try {
                // 태풍위치 이미지 가져오기
                Document doc = Jsoup.connect("http://typ.kma.go.kr/TYPHOON/ko/weather/typhoon_01.jsp").get();
                String str1 = doc.select("p.p_T20 img").attr("src");
                arrayList.add(str1);

                // 태풍 설명글 가져오기

                Elements eleArrayList = doc.select("ul.ul_arrow_T10 li");

                StringBuilder str = new StringBuilder();
                // Each list item's text is followed by a newline, so the caption shows one item
                // per line.
                for (Element i : eleArrayList) {
                    str.append(i.text());
                    str.append("\n");
                }
                arrayList.add(str.toString());
            } catch (Throwable th) {
                th.printStackTrace();
            }
            return arrayList;
        }

        protected void onPostExecute(ArrayList<String> arrayList) {
            super.onPostExecute(arrayList);
            try {
                if (arrayList.size() == 0) {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(getResources().getString(R.string.text_no_information));
                    satelliteImage.setVisibility(View.GONE);
                } else {
                    // Index 0 is the image path and index 1 the joined description.
                    Picasso.get().load(getResources().getString(R.string.www_kma_go_kr) + arrayList.get(0)).into(satelliteImage);
                    satelliteDetail.setText(arrayList.get(1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Steps the seek bar through every frame in link_play in the background, publishing each index
     * to the main thread.
     */
    private class AutoPlay extends AsyncTask<String, Integer, Boolean> {
        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
        }

        protected Boolean doInBackground(String... strArr) {
            // The loop bound is re-read from link_play on each pass. The delay is 300 ms per frame
            // above 20 frames, otherwise 500 ms; for example, 42 frames play in about 12.6 s and
            // 10 frames in about 5 s.
            for (int i = 0; i < link_play.size(); i++) {
                publishProgress(i);
                try {
                    if (link_play.size() > 20) {
                        Thread.sleep(300);
                    } else {
                        Thread.sleep(500);
                    }
                } catch (InterruptedException e) {
                    // An interrupted sleep only prints the trace, and the loop continues to the
                    // next frame.
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * Runs on the main thread. setProgress already fires onProgressChanged, which loads the
         * same index normally, and the cache-only load below then targets the same view.
         */
        protected void onProgressUpdate(final Integer... values) {
            super.onProgressUpdate(values);
            try {
                final int i = values[0];
                seekBarImage.setProgress(values[0]);
                // 캐시에 없으면 네트워크에서 다시 불러온다
                Picasso.get().load(link_play.get(i)).networkPolicy(NetworkPolicy.OFFLINE).into(satelliteImage, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        Picasso.get().load(link_play.get(i)).into(satelliteImage);
                    }
                });
                satelliteDetail.setText(title_play.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getSatelliteData()
    {
        // Defaults to the true-colour RGB key when nothing has been saved.
        return MainActivity.mprefs.getString("saved_satellite_data", SAT_DATA_RGB_TRUE);
    }

    private void setSatelliteData(String satelliteData)
    {
        // apply stores the key asynchronously, and onCreateView reads it back through
        // getSatelliteData.
        MainActivity.mprefs.edit().putString("saved_satellite_data", satelliteData).apply();
    }

    private void setSatDataRadio(String data)
    {
        // Checks the radio button whose key equals satImageData. A stored key matching none of the
        // four cases leaves every button unchecked.
        switch (satImageData){
            case "rgb-true":
                radioSatDataRgbTrue.setChecked(true);
                break;
            case "ir105":
                radioSatDataInfraRed.setChecked(true);
                break;
            case "wv069":
                radioSatDataWaterVapor.setChecked(true);
                break;
            case "rgb-daynight":
                radioSatDataRgbDayNight.setChecked(true);
                break;
        }
    }
}
