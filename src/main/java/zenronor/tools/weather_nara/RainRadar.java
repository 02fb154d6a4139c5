/*
 * Shows a rain radar map: it fetches radar and infrared frame paths from the RainViewer public API
 * on a background thread, trims or extends the radar frames to the user's preferred count, and
 * adds one tile overlay per frame to a Google map. Only one radar overlay is visible at a time,
 * and the time bar, previous/next buttons, time label and play button all choose a frame through
 * showOnlyOneRadar. The map and the fetched data can arrive in either order, so both onMapReady
 * and the fetch's UI step add the overlays. Location permission, camera placement, a three-state
 * legend, a map-type spinner and ads are handled alongside.
 */
package zenronor.tools.weather_nara;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import needle.Needle;
import needle.UiRelatedProgressTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import zenronor.tools.weather_nara.model.rainradar.Item;
import zenronor.tools.weather_nara.model.rainradar.Rainviewer;
import zenronor.tools.weather_nara.utils.PermissionUtils;

/**
 * Serves as its own listener for the transparency bar, the map-type spinner, map readiness and
 * permission results; the time bar gets a separate listener created after each successful fetch.
 */
public class RainRadar extends AppCompatActivity
        implements SeekBar.OnSeekBarChangeListener, OnMapReadyCallback, AdapterView.OnItemSelectedListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Zoom level for both camera moves, to the device location and to the fallback location.
     */
    private final static int DEFAULT_ZOOM = 6;
    private static final String AD_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";
    private InterstitialAd mInterstitialAd;
    private AdView adView;
    private FrameLayout adContainerView;

    /**
     * Public and static, holding the default preferences of the application context once onCreate
     * has run; read here for color, play interval and frame count.
     */
    public static SharedPreferences mPref;
    /**
     * Inserted as plain text into each radar tile URL as its color segment.
     */
    private int radarColor;
    /**
     * Milliseconds between frames during playback.
     */
    private int playInterval;
    /**
     * Wanted number of radar frames; the fetch treats 13 as the base count and adds or removes the
     * oldest frames to reach it.
     */
    private int radarCount;

    private final static int TRANSPARENCY_MAX = 100;
    private Rainviewer rainviewer;
    /**
     * Map overlay transparency for the visible frame, from 0 (opaque) to 1 (invisible), set from
     * the transparency bar as progress / 100.
     */
    private float transparency;
    private boolean isCoverage = false;
    private boolean isCloud = false;
    private TextView txtTime;
    private ImageButton refresh;
    private ImageButton btnLegend;
    private TextView txtLegendDetail;
    private ImageButton coverage;
    private ImageButton cloud;
    private View layoutButton;
    private View layoutRefresh;
    private SeekBar timeBar;
    private ProgressBar progress;
    private SeekBar transparencyBar;
    /**
     * One overlay per entry of rainviewer.radar, in the same order; null until the first addRadar,
     * which the transparency listener checks.
     */
    private List<TileOverlay> tileOverlays;
    private TileOverlay coverageTileOverlay;
    private TileOverlay cloudTileOverlay;
    /**
     * Set by any manual frame choice and cleared when play starts; pending playback steps check it
     * and stop changing the frame once it is set.
     */
    private boolean isClickedAny = false;
    private static final int PLAY_INTERVAL_MILLI_SECOND = 300;

    private GoogleMap mMap;
    private boolean locationPermissionGranted;
    private CameraPosition cameraPosition;
    /**
     * Camera target used only when the last-location task fails.
     */
    private final LatLng defaultLocation = new LatLng(40.47678525293525, -97.92392654635368);

    private Location lastKnownLocation;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private static final String KEY_CAMERA_POSITION = "camera_position";
    private static final String KEY_LOCATION = "location";
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private boolean mShowPermissionDeniedDialog = false;
    private Spinner mapTypeSpinner;
    /**
     * No time zone is set, so frame times are formatted in the device's default zone.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    private LegendStatus legendStatus = LegendStatus.NONE;


    OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // 백버튼을 눌렀을 때 동작하는 곳
            setEnabled(false);
            // With the callback still enabled, this dispatch would call the same callback again
            // and recurse; disabled, it falls through to the default back handling.
            getOnBackPressedDispatcher().onBackPressed();
            setEnabled(true);

            Intent intent = new Intent();
            // The result carries an empty intent, so RESULT_OK is all the caller receives.
            setResult(RESULT_OK, intent);

            // The interstitial is shown only if its load finished; a failed load leaves it null
            // and only a log line is written.
            if (mInterstitialAd != null) {
                mInterstitialAd.show(RainRadar.this);
            } else {
                Log.d("radarlog", "RainRadarActivity(), The interstitial ad wasn't ready yet.");
            }
        }
    };

    /**
     * Eight rain rates, one per line from highest to lowest; each line pairs with the line in the
     * same position of createState, which runs from level8 down to level1.
     */
    public static String createUnit() {
        return "3646 ㎜/h\n" +
                "865 ㎜/h\n" +
                "205 ㎜/h\n" +
                "48.6 ㎜/h\n" +
                "11.5 ㎜/h\n" +
                "2.7 ㎜/h\n" +
                "0.6 ㎜/h\n" +
                "0.15 ㎜/h";
    }

    /**
     * Builds the eight level names from string resources, level8 first, in the same order as
     * createUnit; it needs resources, so it is not static.
     */
    public String createState() {
        return getResources().getString(R.string.level8) + "\n" +
                getResources().getString(R.string.level7) + "\n" +
                getResources().getString(R.string.level6) + "\n" +
                getResources().getString(R.string.level5) + "\n" +
                getResources().getString(R.string.level4) + "\n" +
                getResources().getString(R.string.level3) + "\n" +
                getResources().getString(R.string.level2) + "\n" +
                getResources().getString(R.string.level1);
    }

    /**
     * Finds the controls and wires their listeners; it must run before fetchRadarPathData, whose
     * UI step uses these fields. Until a fetch succeeds, the playback controls stay invisible and
     * the refresh control is shown.
     */
    private void setViewAction() {
        timeBar = findViewById(R.id.timeSeekBar);
        progress = findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        layoutButton = findViewById(R.id.layout_button);
        layoutRefresh = findViewById(R.id.layout_refresh);
        // The visibility of layoutButton also tells onMapReady whether a fetch has already
        // succeeded.
        layoutButton.setVisibility(View.INVISIBLE);
        layoutRefresh.setVisibility(View.VISIBLE);

        mapTypeSpinner = findViewById(R.id.layers_spinner);
        transparencyBar = findViewById(R.id.transparencySeekBar);
        // Progress 0..100 is divided by 100 in onProgressChanged, so starting at 0 means opaque
        // radar.
        transparencyBar.setMax(TRANSPARENCY_MAX);
        transparencyBar.setProgress(0);
        findViewById(R.id.previousBtn).setOnClickListener(v -> {
            // Steps back one frame and stops at the oldest, so from index 0 it stays at 0.
            int index = timeBar.getProgress() - 1;
            if (index < 0) {
                index = 0;
            }
            showOnlyOneRadar(index);
            // Set after the frame change so any running playback skips its remaining frames.
            isClickedAny = true;
        });
        ImageButton button = findViewById(R.id.playBtn);
        // Schedules every frame at once, frame i after playInterval × i ms: with 300 ms and 13
        // frames, steps fire at 0, 300, … 3600 ms. Only the frame change checks isClickedAny, so
        // the button is re-enabled at the last step even when a manual choice cut playback short.
        button.setOnClickListener(v -> {
            // Cleared before scheduling so an earlier manual choice does not block this run.
            isClickedAny = false;
            button.setEnabled(false);
            for (int i = 0; i < rainviewer.radar.size(); i++) {
                final int index = i;
                new Handler().postDelayed(() -> {
                    if (!isClickedAny) {
                        showOnlyOneRadar(index);
                    }

                    if (index == (rainviewer.radar.size() - 1)) {
                        button.setEnabled(true);
                    }
                }, (long) playInterval * i);
            }
        });
        findViewById(R.id.nextBtn).setOnClickListener(v -> {
            // Steps forward one frame and stops at the last index, size - 1.
            int index = timeBar.getProgress() + 1;
            if (index >= rainviewer.radar.size()) {
                index = rainviewer.radar.size() - 1;
            }
            showOnlyOneRadar(index);
            isClickedAny = true;
        });
        txtTime = findViewById(R.id.time);
        txtTime.setOnClickListener(v -> {
            // Jumps to the newest past frame, the one shown after each load; frames after it come
            // from the nowcast list.
            showOnlyOneRadar(rainviewer.pastLength - 1);
            isClickedAny = true;
        });

        txtLegendDetail = findViewById(R.id.legend_detail);
        txtLegendDetail.setVisibility(View.GONE);
        // Only switches between unit and detail text; in the NONE state this view is gone.
        txtLegendDetail.setOnClickListener(v -> toggleLegendUnit());

        btnLegend = findViewById(R.id.legend);
        btnLegend.setOnClickListener(v -> toggleLegend());
        btnLegend.setBackground(AppCompatResources.getDrawable(this, R.drawable.legend_universalblue));

        // Shares the same three-step cycle as the legend button.
        findViewById(R.id.btn_upper_legend).setOnClickListener((v) -> toggleLegend());

        refresh = findViewById(R.id.refresh);
        refresh.setOnClickListener(v -> {
            // Starts a new fetch; on success its frames replace the radar and cloud overlays when
            // the map exists.
            fetchRadarPathData();
        });
    }

    /**
     * Cycles NONE → UNIT → DETAIL → NONE, then redraws the legend.
     */
    private void toggleLegend() {
        switch (legendStatus) {
            case NONE:
                legendStatus = LegendStatus.UNIT;
                break;
            case UNIT:
                legendStatus = LegendStatus.DETAIL;
                break;
            case DETAIL:
                legendStatus = LegendStatus.NONE;
                break;
            default:
                break;
        }
        setLegendDetail();
    }

    /**
     * Swaps UNIT and DETAIL; from NONE the state stays unchanged.
     */
    private void toggleLegendUnit() {
        switch (legendStatus) {
            case UNIT:
                legendStatus = LegendStatus.DETAIL;
                break;
            case DETAIL:
                legendStatus = LegendStatus.UNIT;
                break;
            default:
                break;
        }
        setLegendDetail();
    }

    /**
     * Clears the text, then shows the rates or the level names or hides the view; size 14 is
     * applied in scaled pixels on every call.
     */
    private void setLegendDetail() {
        txtLegendDetail.setText("");

        if (legendStatus == LegendStatus.UNIT) {
            txtLegendDetail.setText(RainRadar.createUnit());
            txtLegendDetail.setVisibility(View.VISIBLE);
        } else if (legendStatus == LegendStatus.DETAIL) {
            txtLegendDetail.setText(createState());
            txtLegendDetail.setVisibility(View.VISIBLE);
        } else {
            txtLegendDetail.setVisibility(View.GONE);
        }

        txtLegendDetail.setTextSize(14);
    }

    private void setAdmob() {
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        adContainerView = findViewById(R.id.ad_view_container);
        // Posting to the container delays loadBanner until after layout, when the container width
        // used by getAdSize is known.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
    }

    private void setInterstitialAd() {
        // Loads asynchronously; mInterstitialAd stays null until onAdLoaded and is reset to null
        // on failure, which the back callback checks.
        InterstitialAd.load(this, AD_INTERSTITIAL_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i("radarlog", "RainRadar(), InterstitialAd onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i("radarlog", loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }

    // Called when leaving the activity
    @Override
    public void onPause() {
        // The banner is paused before the activity's own pause, and resumed only after its resume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    // Called when returning to the activity
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    // Called before the activity is destroyed
    @Override
    public void onDestroy() {
        // Releases the banner before the activity is destroyed.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Replaces any earlier view in the container with a new AdView; an exception during setup is
     * printed and the screen goes on without a banner.
     */
    private void loadBanner() {
        try {
            adView = new AdView(this);
            adView.setAdUnitId(AD_UNIT_ID);
            adContainerView.removeAllViews();
            adContainerView.addView(adView);
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the container width from pixels to density-independent pixels; before layout the
     * width is 0, so the screen width is used instead. For example 1080 px at density 2.625 gives
     * an ad width of 411.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float widthPixels = adContainerView.getWidth();
        if (widthPixels == 0) {
            widthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Views are wired before the first fetch starts, and the map is requested near the end, so
     * onMapReady and the fetch result may come in either order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // After recreation, restores the location and camera saved by onSaveInstanceState;
            // either may be null.
            lastKnownLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            cameraPosition = savedInstanceState.getParcelable(KEY_CAMERA_POSITION);
        }

        setContentView(R.layout.activity_rainradar);

        setAdmob();

        setInterstitialAd();

        mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Defaults are color 2, 300 ms between frames and 13 frames.
        radarColor = mPref.getInt("key_color", 2);
        playInterval = mPref.getInt("key_interval", 300);
        radarCount = mPref.getInt("key_count", 13);

        setViewAction();
        fetchRadarPathData();


        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.layers_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mapTypeSpinner.setAdapter(adapter);
        // The spinner may report its first selection before the map exists; updateMapType then
        // returns early and onMapReady applies the choice.
        mapTypeSpinner.setOnItemSelectedListener(this);

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        mapFragment.getMapAsync(this);

        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is started.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Camera and location are saved only once the map exists; the location may be null.
        if (mMap != null) {
            outState.putParcelable(KEY_CAMERA_POSITION, mMap.getCameraPosition());
            outState.putParcelable(KEY_LOCATION, lastKnownLocation);
        }
        super.onSaveInstanceState(outState);
    }

    private void fetchRadarPathData() {
        // doWork runs on a background thread and thenDoUiRelatedWork on the UI thread with its
        // result; false means the request or the JSON parsing failed.
        Needle.onBackgroundThread().execute(new UiRelatedProgressTask<Boolean, Boolean>(){

            @Override
            protected Boolean doWork() {
                String url = "https://api.rainviewer.com/public/weather-maps.json";
                try {
                    // Waits at most 5000 ms; ignoreContentType lets Jsoup accept a JSON body,
                    // which it otherwise rejects as an unsupported content type.
                    String json = Jsoup.connect(url).timeout(5000).ignoreContentType(true).execute().body();
                    JSONObject root = new JSONObject(json);
                    JSONObject radar = root.getJSONObject("radar");
                    JSONObject satellite = root.getJSONObject("satellite");
                    JSONArray past = radar.getJSONArray("past");
                    JSONArray nowcast = radar.getJSONArray("nowcast");
                    JSONArray infrared = satellite.getJSONArray("infrared");
                    // Filled here and shown only once complete, so a refresh that runs at the
                    // same time as the first fetch can't empty the frames that one shows.
                    Rainviewer rainviewer = new Rainviewer();
                    // pastLength marks where past frames end in radar, with nowcast frames after
                    // them; e.g. 13 past and 3 nowcast frames give size 16 and pastLength 13.
                    rainviewer.pastLength = past.length();
                    rainviewer.radar.addAll(toList(past));
                    rainviewer.radar.addAll(toList(nowcast));
                    rainviewer.infrared.addAll(toList(infrared));

                    // 사용자 설정의 레이더 개수대로 맞게 radar 배열 증/감
                    int radarTime = rainviewer.radar.get(0).time - 600; // 첫 번째 레이더의 시간(10분 이전부터 증가 적용함)
                    // With radarCount 15, two frames are prepended, first 600 s before the oldest,
                    // then 1200 s before it, each at index 0 so the list stays in time order, and
                    // pastLength grows by 2. With 10, the three oldest frames are removed and
                    // pastLength drops by 3.
                    if (radarCount > 13) {
                        for (int i = 0; i < (radarCount - 13); i++) {
                            Item radarExtra = new Item();
                            radarExtra.time = radarTime;
                            // Prepended frames get a path built from their own time, in the form
                            // getRadarPath expects.
                            radarExtra.path = "/v2/radar/" + radarTime;
                            rainviewer.radar.add(0, radarExtra);

                            radarTime -= 600; // 10분씩 감소
                            rainviewer.pastLength += 1;
                        }
                    } else if (radarCount < 13) {
                        for (int i = 0; i < (13 - radarCount); i++) {
                            rainviewer.radar.remove(0);
                            rainviewer.pastLength -= 1;
                        }
                    }
                    // Written on the background thread; the UI step reads it after doWork has
                    // returned.
                    RainRadar.this.rainviewer = rainviewer;
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            // Copies time and path of each element in order, logging each one; a missing key
            // throws JSONException, which fails the whole fetch.
            private List<Item> toList(JSONArray values) throws JSONException {
                List<Item> result = new ArrayList<>();
                for ( int i = 0; i< values.length(); i++){
                    Item item = new Item();
                    JSONObject itemObject = values.getJSONObject(i);
                    item.time = itemObject.getInt("time");
                    item.path = itemObject.getString("path");
                    result.add(item);
                    Log.d("radarlog", item.time + ": " + item.path);
                }
                Log.d("radarlog", "=====================================");
                return result;
            }

            @Override
            protected void thenDoUiRelatedWork(Boolean result) {
                if(result) {
                    // Times are in seconds, so they are multiplied by 1000L; the long literal
                    // keeps the product from overflowing int, as 2,000,000 × 1000 already exceeds
                    // about 2.1 billion.
                    int time = rainviewer.radar.get(rainviewer.pastLength - 1).time;
                    txtTime.setText(sdf.format(new Date(time * 1000L)));
                    layoutButton.setVisibility(View.VISIBLE);
                    layoutRefresh.setVisibility(View.INVISIBLE);
                    // Max is size - 1 so each progress value is a valid index into radar and
                    // tileOverlays.
                    timeBar.setMax(rainviewer.radar.size() - 1);
                    timeBar.setProgress(rainviewer.pastLength - 1);

                    // A new listener replaces the previous one after each successful fetch; it
                    // reads the rainviewer field, so it uses the latest frames.
                    timeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            // Touching the bar stops any running playback.
                            isClickedAny = true;
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            int time = rainviewer.radar.get(progress).time;
                            txtTime.setText(sdf.format(new Date(time * 1000L)));
                            // Progress changes made in code also arrive here, including the one
                            // from showRadar; that one sets the same index again, which leaves the
                            // progress unchanged and ends the chain.
                            showOnlyOneRadar(progress);
                        }
                    });


                    // Without the map yet, onMapReady adds the overlays.
                    if (mMap != null) {
                        addCloud();
                        addRadar();
                    }
                }else{
                    // Shows the refresh control again so the user can retry; overlays from an
                    // earlier fetch stay on the map.
                    layoutButton.setVisibility(View.INVISIBLE);
                    layoutRefresh.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onProgressUpdate(Boolean value) {

            }
        });
    }

    /**
     * Needs mMap and rainviewer. Creates one overlay per frame, each with transparency 1 so it
     * loads but stays invisible, then reveals the newest past frame.
     */
    private void addRadar() {
        // A second fetch, e.g. a refresh, replaces the frames of the first one on the map.
        if (tileOverlays != null) {
            for (TileOverlay tileOverlay : tileOverlays) {
                tileOverlay.remove();
            }
        }
        tileOverlays = new ArrayList<>();

        TileProvider[] tileProvider = new TileProvider[rainviewer.radar.size()];

        for (int i = 0; i < rainviewer.radar.size(); i++) {
            final int index = i;
            // Tiles are requested at 512 px to match the 512 segment of the URL.
            tileProvider[i] = new UrlTileProvider(512, 512) {
                @Override
                public synchronized URL getTileUrl(int x, int y, int zoom) {
                    // Reads the rainviewer field when each tile is requested, not when the
                    // provider is created.
                    String path = getRadarPath(rainviewer.radar.get(index).path);
                    String s = String.format(Locale.US, path, zoom, x, y);
                    try {
                        return new URL(s);
                    } catch (MalformedURLException e) {
                        // The template is built from fixed text and numbers, so a malformed URL is
                        // raised as an error instead of being returned.
                        throw new AssertionError(e);
                    }
                }
            };
            TileOverlay tileOverlay = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider[i]).transparency(1f));
            tileOverlays.add(tileOverlay);
        }
        showOnlyOneRadar(rainviewer.pastLength - 1);
    }

    /**
     * Makes frame index visible at the user's transparency and moves the time bar and label to it;
     * showOnlyOneRadar resets the other frames first.
     */
    private void showRadar(int index) {
        TileOverlay tileOverlay = tileOverlays.get(index);
        tileOverlay.setTransparency(transparency);
        timeBar.setProgress(index);
        int time = rainviewer.radar.get(index).time;
        txtTime.setText(sdf.format(new Date(time * 1000L)));
    }

    /**
     * Uses visibility, not transparency; showRadar changes only transparency, so an overlay hidden
     * here stays hidden.
     */
    private void hideAllRadar() {
        for (TileOverlay tileOverlay : tileOverlays) {
            tileOverlay.setVisible(false);
        }
    }

    /**
     * Sets every overlay to transparency 1, then only the chosen one to the current value; an
     * index outside 0..size-1 leaves every frame invisible.
     */
    private void showOnlyOneRadar(int index) {
        for (int i = 0; i < tileOverlays.size(); i++) {
            TileOverlay tileOverlay = tileOverlays.get(i);
            tileOverlay.setTransparency(1);
            if (i == index) {
                showRadar(i);
            }
        }
    }

    private String getRadarPath(String path) {
        // radarColor is appended as text, while the zoom, x and y slots stay as %d for getTileUrl.
        return "https://tilecache.rainviewer.com" + path + "/512/%d/%d/%d/" + radarColor + "/1_1.png";
    }

    private String getCoveragePath() {
        return "https://tilecache.rainviewer.com/v2/coverage/0/512/%d/%d/%d/0/0_0.png";
    }

    /**
     * Adds the coverage overlay at the current transparency; the transparency bar updates it only
     * while isCoverage is true.
     */
    private void addCoverage() {
        TileProvider tileProvider = new UrlTileProvider(512, 512) {
            @Override
            public synchronized URL getTileUrl(int x, int y, int zoom) {
                String path = getCoveragePath();
                String s = String.format(Locale.US, path, zoom, x, y);
                try {
                    return new URL(s);
                } catch (MalformedURLException e) {
                    throw new AssertionError(e);
                }
            }
        };
        coverageTileOverlay = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider).transparency(transparency));
    }

    private void addCloud() {
        // Each tile uses the last entry of the infrared list, read when the tile is requested.
        TileProvider tileProvider = new UrlTileProvider(512, 512) {
            @Override
            public synchronized URL getTileUrl(int x, int y, int zoom) {
                String path = "https://tilecache.rainviewer.com"
                        + rainviewer.infrared.get(rainviewer.infrared.size() - 1).path
                        + "/512/%d/%d/%d/0/0_0.png";
                String s = String.format(Locale.US, path, zoom, x, y);
                try {
                    return new URL(s);
                } catch (MalformedURLException e) {
                    throw new AssertionError(e);
                }
            }
        };
        // The cloud overlay starts fully transparent and replaces one from an earlier fetch.
        if (cloudTileOverlay != null) {
            cloudTileOverlay.remove();
        }
        cloudTileOverlay = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider).transparency(1f));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Sets locationPermissionGranted when already granted, otherwise starts the request;
        // updateLocationUI and getDeviceLocation below depend on that flag.
        getLocationPermission();

        // The spinner's choice, set next, wins over this default.
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        updateMapType();

        updateLocationUI();

        getDeviceLocation();

        mMap.getUiSettings().setZoomControlsEnabled(true);
        // Attached only now, since the listener changes map overlays.
        transparencyBar.setOnSeekBarChangeListener(this);

        // Frames fetched before the map was ready are added now.
        if (layoutButton.getVisibility() == View.VISIBLE) {
            // Adds cloud first, then radar, in the same order as the fetch's UI step.
            addCloud();
            addRadar();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted in the system dialog: the location is used in this session too.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationPermissionGranted = true;
            updateLocationUI();
            getDeviceLocation();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Shows the denied dialog once, then clears the flag so it is not shown again on the next
        // resume.
        if (mShowPermissionDeniedDialog) {
            PermissionUtils.PermissionDeniedDialog
                    .newInstance(false).show(getSupportFragmentManager(), "dialog");
            mShowPermissionDeniedDialog = false;
        }
    }

    /**
     * Transparency bar only: maps 0..100 to 0..1, e.g. 30 → 0.3, and redraws the current frame
     * with it. Before the radar overlays exist the value is not stored, so the first frames use
     * the last stored transparency.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(tileOverlays != null) {
            transparency = (float) progress / 100;
            showOnlyOneRadar(timeBar.getProgress());
            if (coverageTileOverlay != null && isCoverage) {
                coverageTileOverlay.setTransparency(transparency);
            }
            if (cloudTileOverlay != null && isCloud) {
                cloudTileOverlay.setTransparency(transparency);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        updateMapType();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Matches the spinner's text against the localized layer names; returns early until the map is
     * ready.
     */
    private void updateMapType() {
        if (mMap == null) {
            return;
        }
        String layerName = (String) mapTypeSpinner.getSelectedItem();
        if (layerName.equals(getString(R.string.normal))) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        } else if (layerName.equals(getString(R.string.hybrid))) {
            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else if (layerName.equals(getString(R.string.satellite))) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (layerName.equals(getString(R.string.terrain))) {
            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        } else {
            // Any other entry leaves the map type unchanged.
            Log.i("radarlog", "Error setting layer with name " + layerName);
        }
    }

    @SuppressWarnings("MissingPermission")
    private void getDeviceLocation() {
        try {
            if (locationPermissionGranted) {
                fusedLocationProviderClient.getLastLocation().addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful()) {
                            lastKnownLocation = task.getResult();
                            if (lastKnownLocation != null) {
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()), DEFAULT_ZOOM));
                            }
                        } else {
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, DEFAULT_ZOOM));
                            mMap.getUiSettings().setMyLocationButtonEnabled(false);
                        }
                    }
                });
            }
        } catch (SecurityException e) {
            // Thrown if location access is refused at the time of the call; only logged.
            Log.e("Exception: %s", e.getMessage(), e);
        }
    }

    @SuppressWarnings("MissingPermission")
    private void updateLocationUI() {
        if (mMap == null) {
            return;
        }
        try {
            if (locationPermissionGranted) {
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                mMap.setMyLocationEnabled(false);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                lastKnownLocation = null;
                getLocationPermission();
            }
        } catch (SecurityException e)  {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Only fine location is checked and requested; the answer arrives in
     * onRequestPermissionsResult.
     */
    private void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationPermissionGranted = true;
        } else {
            PermissionUtils.requestPermission(this, LOCATION_PERMISSION_REQUEST_CODE,
                    android.Manifest.permission.ACCESS_FINE_LOCATION, false);
        }
    }
}
