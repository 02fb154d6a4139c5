/*
 * Shows an air-quality or wind map from earth.nullschool.net in a WebView and lets the user pick a
 * layer and step the map time back or forward. The Calendar field c holds the hour shown on screen
 * in local time. Each button changes targetDusts and targetType, or changes c, and then calls
 * loadShownHour, which moves c back 9 hours to build the URL timestamp. showTime then moves it
 * forward again and updates the label, so the two shifts must always run as a pair.
 */
package zenronor.tools.weather_nara;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import zenronor.tools.weather_nara.utils.L;

/**
 * 대기(먼지 등) 정보 기능
 */
public class F2_FineDust_NullSchool extends Fragment {
    private View rootView;

    private WebView webView;
    private TextView mTime;
    private TextView mTitle;
    private TextView tvPM1;
    private TextView tvPM25;
    private TextView tvPM10;
    private TextView tvAir;
    private TextView tvInfo;
    private TextView tvTime;
    private TextView tvTimeNow;
    private TextView tvTimePrevious;
    private TextView tvTimeNext;

    private final String PM10 = "pm10";
    private final String PM25 = "pm25";
    private final String O3 = "o3";
    private final String NO2 = "no2";
    private final String CO = "co";
    private final String SO2 = "so2";
    /**
     * The overlay name put into the URL; the listeners replace it with "pm1", "pm2.5", "pm10" or
     * "none".
     */
    private String targetDusts = PM10;
    /**
     * URL path segment: "particulates" for the dust layers, "wind" for the plain air view.
     */
    private String targetType = "particulates";
    /**
     * Hours moved by each previous or next press.
     */
    private final int HOUR_INTERVAL = 2;

    /**
     * URL timestamp pattern; loadShownHour appends "00Z", so an hour of 08 ends the timestamp in
     * "0800Z".
     */
    private SimpleDateFormat urlFormat = new SimpleDateFormat("yyyy/MM/dd/HH", Locale.KOREA);
    private SimpleDateFormat uiFormat = new SimpleDateFormat("yyyy-MM-dd HH", Locale.KOREA);
    /**
     * Shared by all listeners, so each handler's change carries over to the next press.
     */
    private Calendar c = Calendar.getInstance();

    public F2_FineDust_NullSchool() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_finedust_nullschool, container, false);
        init();
        // The first load passes the literal "current" in place of a timestamp, so it does not
        // depend on c even though init has already set it.
        playWebview("pm10", "current", "particulates");
        return rootView;
    }

    private void init() {
        webView = rootView.findViewById(R.id.webview_nullschool);
        tvPM1 = rootView.findViewById(R.id.ns_pm1);
        tvPM25 = rootView.findViewById(R.id.ns_pm25);
        tvPM10 = rootView.findViewById(R.id.ns_pm10);
        tvAir = rootView.findViewById(R.id.ns_air);
        tvInfo = rootView.findViewById(R.id.tvNulSchoolInfo);
        tvTime = rootView.findViewById(R.id.tvNullSchoolTime);
        tvTimeNext = rootView.findViewById(R.id.ns_time_next);
        tvTimeNow = rootView.findViewById(R.id.ns_time_now);
        tvTimePrevious = rootView.findViewById(R.id.ns_time_previous);
        // Subtracting 9 here and adding 9 in showTime leaves c at the present time, so the label
        // starts at the current hour.
        c.add(Calendar.HOUR, -9);
        showTime(c);

        tvPM1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each layer button changes only the overlay, type and caption, then reloads at
                // the hour already shown.
                targetDusts = "pm1";
                targetType = "particulates";
                tvInfo.setText("극초미세먼지(PM1)");
                loadShownHour();
            }
        });

        tvPM25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                targetDusts = "pm2.5";
                targetType = "particulates";
                tvInfo.setText("초미세먼지(PM2.5)");
                loadShownHour();
            }
        });

        tvPM10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                targetDusts = "pm10";
                targetType = "particulates";
                tvInfo.setText("미세먼지(PM10)");
                loadShownHour();
            }
        });

        tvAir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                targetDusts = "none";
                targetType = "wind";
                tvInfo.setText("대기정보(바람)");
                loadShownHour();
            }
        });

        tvTimeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets c to now; loadShownHour then moves it 9 hours back for the URL and
                // forward again for the label.
                c = Calendar.getInstance();
                loadShownHour();
            }
        });

        tvTimePrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The step comes first, then loadShownHour's shift to UTC, and showTime restores
                // the 9 hours. For example, a shown 15시 loads URL hour 04 and then shows 13시.
                c.add(Calendar.HOUR, -HOUR_INTERVAL);
                loadShownHour();
            }
        });
        tvTimeNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, a shown 15시 becomes 17, the URL gets hour 08, and 17시 is shown.
                c.add(Calendar.HOUR, HOUR_INTERVAL);
                loadShownHour();
            }
        });
    }

    /** Loads the hour that c holds, shifted to UTC for the URL, and shows it again. */
    private void loadShownHour() {
        // The fixed shift gives UTC only when the device's default zone is UTC+9, because both c
        // and urlFormat use that zone.
        c.add(Calendar.HOUR, -9); // UTC 기준 시각으로 변환
        playWebview(targetDusts, urlFormat.format(c.getTime()) + "00Z", targetType);
        showTime(c);
    }

    private void showTime(Calendar c) {
        // This changes the Calendar passed in, which here is always c, and so it undoes
        // loadShownHour's shift.
        c.add(Calendar.HOUR, 9); // 표시용 한국 시각으로 되돌림
        tvTime.setText(uiFormat.format(c.getTime()) + "시");
    }

    private void playWebview(String targetDusts, String date, String targetType) {
        // Only the timestamp, layer type and overlay vary; the projection and the marked location
        // are fixed.
        String url = "https://earth.nullschool.net/ko/#" + date + "/" + targetType + "/surface/level/overlay=" + targetDusts + "/orthographic=-233.45,37.06,1500/loc=127.249,36.991";
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // A new client is installed on every call. Because a WebViewClient is set, link navigation
        // stays inside this WebView and does not open a browser, and the overrides only hand off
        // to the defaults.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        L.d("WebView Loading.....");
        webView.loadUrl(url);
    }
}
