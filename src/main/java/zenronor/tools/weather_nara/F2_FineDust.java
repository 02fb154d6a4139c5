/*
 * Shows air-quality readings for 17 regions on a map of Korea, with a second panel that loads an
 * external wind and particulate globe map into a WebView. Regional values come from one Firestore
 * document. They are stored in mapAllDust and coloured into four bands whose lower bounds setLevel
 * computes for the chosen pollutant pair and guideline. Button listeners change the shared target
 * pair, setLevel, and then drawUI, which renders only once the fetch has succeeded. The globe
 * panel keeps its own overlay, layer and shifted clock cC, which the time buttons move and which
 * playWebview turns into a page address.
 */
package zenronor.tools.weather_nara;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import zenronor.tools.weather_nara.utils.L;
import zenronor.tools.weather_nara.weatherdata.MapAllDust;

/**
 * Each selection on screen is a pair of pollutants. Index 0 of the per-pair arrays drives the
 * first value of each region and the first legend row, and index 1 drives the second.
 */
public class F2_FineDust extends Fragment {
    /**
     * Every findViewById call goes through this view, so init, initNullSchool and the region loop
     * can only run after inflation.
     */
    private View rootView;
    private ProgressBar pb;
    private View layout_koreamap;
    private View layout_nullschool;
    private View word_detail;
    /**
     * Only the Firestore callback sets this, so drawUI renders real data only after a successful
     * fetch.
     */
    private boolean isSuccess;
    private WebView webView;
    private TextView mTime, mTitle;
    private TextView btn_dust10_25, btn_dusto3_no2, btn_dustco_so2;
    private TextView btn_dustword, btn_nullschool;
    private TextView tvTime, tvPM1, tvPM25, tvPM10, tvAir, tvInfo;
    private TextView tvTimePrevious, tvTimeNow, tvTimeNext;
    private TextView level_bad, level_bad_second;
    private TextView level_good, level_good_second;
    private TextView level_normal, level_normal_second;
    private TextView level_worse, level_worse_second;
    private Button btn_guideline;
    /**
     * These four arrays run in parallel with locals: slot i holds the views of layout id
     * map_local_i and shows region locals[i].
     */
    private View[] mLayout = new View[17];
    private TextView[] mLocal = new TextView[17];
    private TextView[] mDustFirst = new TextView[17];
    private TextView[] mDustSecond = new TextView[17];
    private final String PM10 = "pm10";
    private final String PM25 = "pm25";
    private final String O3 = "o3";
    private final String NO2 = "no2";
    private final String CO = "co";
    private final String SO2 = "so2";
    /**
     * Lower bounds of the normal, bad and worse bands, with slot 0 for the first pollutant and
     * slot 1 for the second. setLevel writes them and setDustData compares against them, so
     * setLevel must run first.
     */
    private float[] NORMAL = new float[2];
    private float[] BAD = new float[2];
    private float[] WORSE = new float[2];
    /**
     * Holds "who" or "korea". It chooses the PM10 and PM2.5 thresholds and is persisted by the
     * toggle button.
     */
    private String guideline;

    /**
     * This array is created once in onCreateView, and the pollutant buttons overwrite its two
     * slots in place. The async callback therefore renders whatever pair is current when the
     * answer arrives.
     */
    private String[] target;
    /**
     * The globe map keeps its last overlay and layer here, so the time buttons reload the same
     * view at a new hour.
     */
    private String targetDusts = "pm10";
    private String targetType = "particulates";
    private final int HOUR_INTERVAL = 2;
    /**
     * With "00Z" appended, the format gives a path that ends in the hour followed by minutes and a
     * zone marker, e.g. ".../HH" becomes ".../HH00Z".
     */
    private SimpleDateFormat urlFormat = new SimpleDateFormat("yyyy/MM/dd/HH", Locale.KOREA);
    private SimpleDateFormat uiFormat = new SimpleDateFormat("yyyy-MM-dd HH", Locale.KOREA);
    /**
     * The clock for the globe map. It is kept nine hours behind device time, and the previous,
     * next and now buttons move it.
     */
    private Calendar cC = Calendar.getInstance();
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    private MapAllDust mapAllDust = new MapAllDust();

    /**
     * The 17 names are in the same order as map_local_0 to map_local_16. They are also the keys
     * looked up in each value map from Firestore.
     */
    private String[] locals = {"서울", "인천", "경기", "강원", "대전", "부산", "대구", "광주", "울산",
            "충북", "충남", "전북", "전남", "경북", "경남", "제주", "세종"};
    public F2_FineDust() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_finedust, container, false);
        //데이터 초기화
        guideline = MainActivity.mprefs.getString("guideline", "who");
        // 널스쿨 URL 시간(UTC)에 맞추기 위해 9시간을 뺀다.
        cC.add(Calendar.HOUR, -9);
        // 위젯 및 뷰 초기화
        init();
        // init must come before the lines below, because it assigns pb, mTitle and word_detail,
        // which they use.
        initNullSchool();
        // 지도의 미세먼지 오브젝트 초기화
        for(int i = 0 ; i < mLocal.length ; i++)
        {
            // Region views are found by resource name, so the layout must define map_local_0
            // through map_local_16.
            int id = getResources().getIdentifier("map_local_"+i, "id",getActivity().getPackageName());
            mLayout[i] = rootView.findViewById(id);
            mLocal[i] = mLayout[i].findViewById(R.id.map_local);
            mDustFirst[i] = mLayout[i].findViewById(R.id.map_dust);
            mDustSecond[i] = mLayout[i].findViewById(R.id.map_dust_second);
            // Regions stay hidden until setDustData has parsed both values for them.
            mLayout[i].setVisibility(View.GONE);
        }
        // Firebase에서 미선먼지 데이터 요청 실행
        fromFirebase();
        // 지도에 표시
        pb.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.text_title_dust_pm10_pm25);
        // Thresholds must exist before any colouring. Assigning target here also creates the array
        // that the listeners later change.
        setLevel(target = new String[]{PM10,PM25});
        // Before the fetch completes, this only hides the bar again. The callback renders the map
        // once data arrives.
        drawUI(target);
        word_detail.setVisibility(View.GONE);
        return rootView;
    }
    private void init(){
        // 위젯 초기화
        btn_dust10_25 = rootView.findViewById(R.id.map_dust_pm10_pm25);
        btn_dusto3_no2 = rootView.findViewById(R.id.map_dust_o3_no2);
        btn_dustco_so2 = rootView.findViewById(R.id.map_dust_co_so2);
        btn_dustword = rootView.findViewById(R.id.map_dust_word);
        btn_nullschool = rootView.findViewById(R.id.map_nullschool);
        layout_nullschool = rootView.findViewById(R.id.layout_nullschool);
        layout_koreamap = rootView.findViewById(R.id.layout_koreamap);
        mTime= rootView.findViewById(R.id.map_time);
        mTitle=rootView.findViewById(R.id.map_title);
        pb= rootView.findViewById(R.id.progress_map);
        level_good=rootView.findViewById(R.id.dust_level_good);
        level_normal=rootView.findViewById(R.id.dust_level_normal);
        level_bad=rootView.findViewById(R.id.dust_level_bad);
        level_worse=rootView.findViewById(R.id.dust_level_worse);
        // 두번째 미세먼지 관련
        level_good_second=rootView.findViewById(R.id.dust_level_good_second);
        level_normal_second=rootView.findViewById(R.id.dust_level_normal_second);
        level_bad_second=rootView.findViewById(R.id.dust_level_bad_second);
        level_worse_second=rootView.findViewById(R.id.dust_level_worse_second);
        word_detail = rootView.findViewById(R.id.map_dust_word_detail);
        btn_guideline = rootView.findViewById(R.id.map_guideline);
        // The label mirrors the stored preference, and the toggle listener below reads that label
        // as its current state.
        if("who".equals(guideline)) btn_guideline.setText("WHO 기준");
        else if("korea".equals(guideline)) btn_guideline.setText("한국 기준");
        /** 리스너 */
        btn_guideline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text serves as the toggle state: each press flips the preference, the
                // label and the field together.
                if("WHO 기준".equals(btn_guideline.getText())) {
                    MainActivity.mprefs.edit().putString("guideline","korea").apply();
                    btn_guideline.setText("한국 기준");
                    guideline = "korea";
                }
                else if("한국 기준".equals(btn_guideline.getText())) {
                    MainActivity.mprefs.edit().putString("guideline","who").apply();
                    btn_guideline.setText("WHO 기준");
                    guideline = "who";
                }
                // The PM bands depend on the guideline, so the current pair's legend and colours
                // are recomputed.
                setLevel(target);
                drawUI(target);
            }
        });
        btn_dust10_25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_koreamap.setVisibility(View.VISIBLE);
                layout_nullschool.setVisibility(View.GONE);
                // Changing the shared array in place keeps the pair in step with the title and
                // with any callback still pending.
                target[0] = PM10;
                target[1] = PM25;
                // setLevel must precede drawUI, since setDustData compares values against the
                // bounds it sets.
                setLevel(target);
                mTitle.setText(R.string.text_title_dust_pm10_pm25);
                word_detail.setVisibility(View.GONE);
                // The bar is shown while the map redraws. drawUI or setDustData hides it again.
                pb.setVisibility(View.VISIBLE);
                drawUI(target);
            }
        });

        btn_dusto3_no2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_koreamap.setVisibility(View.VISIBLE);
                layout_nullschool.setVisibility(View.GONE);
                target[0] = O3;
                target[1] = NO2;
                setLevel(target);
                mTitle.setText(R.string.text_title_dust_o3_no2);
                word_detail.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                drawUI(target);
            }
        });

        btn_dustco_so2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_koreamap.setVisibility(View.VISIBLE);
                layout_nullschool.setVisibility(View.GONE);
                target[0] = CO;
                target[1] = SO2;
                setLevel(target);
                mTitle.setText(R.string.text_title_dust_co_so2);
                word_detail.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                drawUI(target);
            }
        });

        btn_dustword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This panel stays open until one of the pollutant buttons hides it.
                word_detail.setVisibility(View.VISIBLE);
            }
        });


    }
    private void initNullSchool(){
        webView = rootView.findViewById(R.id.webview_nullschool);
        tvPM1 = rootView.findViewById(R.id.ns_pm1);
        // The four overlay buttons start hidden.
        tvPM1.setVisibility(View.GONE);
        tvPM25 = rootView.findViewById(R.id.ns_pm25);
        tvPM25.setVisibility(View.GONE);
        tvPM10 = rootView.findViewById(R.id.ns_pm10);
        tvPM10.setVisibility(View.GONE);
        tvAir = rootView.findViewById(R.id.ns_air);
        tvAir.setVisibility(View.GONE);
        tvInfo = rootView.findViewById(R.id.tvNulSchoolInfo);
        tvTime = rootView.findViewById(R.id.tvNullSchoolTime);
        tvTimeNext = rootView.findViewById(R.id.ns_time_next);
        tvTimeNow = rootView.findViewById(R.id.ns_time_now);
        tvTimePrevious = rootView.findViewById(R.id.ns_time_previous);
        tvPM1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each overlay button records its overlay and layer, then reloads the globe at the
                // current cC hour.
                targetDusts = "pm1";
                targetType = "particulates";
                tvInfo.setText("극초미세먼지(PM1)");
                playWebview(targetDusts, urlFormat.format(cC.getTime())+"00Z", targetType);
            }
        });
        tvPM25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetDusts = "pm2.5";
                targetType = "particulates";
                tvInfo.setText("초미세먼지(PM2.5)");
                playWebview(targetDusts, urlFormat.format(cC.getTime())+"00Z", targetType);
            }
        });
        tvPM10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetDusts = "pm10";
                targetType = "particulates";
                tvInfo.setText("미세먼지(PM10)");
                playWebview(targetDusts, urlFormat.format(cC.getTime())+"00Z", targetType);
            }
        });
        tvAir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wind view uses the "wind" layer with overlay "none" instead of a particulate
                // overlay.
                targetDusts = "none";
                targetType = "wind";
                tvInfo.setText("대기정보(바람)");
                playWebview(targetDusts, urlFormat.format(cC.getTime())+"00Z", targetType);
            }
        });
        tvTimeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh calendar moved back nine hours gets rid of any steps from the previous
                // and next buttons.
                cC = Calendar.getInstance();
                cC.add(Calendar.HOUR, -9);
                playWebview(targetDusts, urlFormat.format(cC.getTime())+"00Z", targetType);
                // showTime adds nine hours only for display and then undoes it, so cC is left
                // unchanged.
                showTime(cC);
            }
        });
        tvTimePrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This steps back HOUR_INTERVAL (2) hours. cC keeps accumulating across presses
                // until "now" or the nullschool button resets it.
                cC.add(Calendar.HOUR, -1*HOUR_INTERVAL);
                playWebview(targetDusts, urlFormat.format(cC.getTime())+"00Z", targetType);
                showTime(cC);
            }
        });
        tvTimeNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward by two hours. For example, if cC is at hour 03, the next load asks
                // for hour 05.
                cC.add(Calendar.HOUR, 1*HOUR_INTERVAL);
                playWebview(targetDusts, urlFormat.format(cC.getTime())+"00Z", targetType);
                showTime(cC);
            }
        });

        // 널스쿨 기능 버튼
        btn_nullschool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 캘린더 초기화
                Calendar cTemp = Calendar.getInstance();
                // cTemp is used for the load and the label, and then cC is reset to a fresh value.
                // Time steps taken after opening the panel therefore start from the present.
                cTemp.add(Calendar.HOUR, -9);
                layout_nullschool.setVisibility(View.VISIBLE);
                layout_koreamap.setVisibility(View.GONE);
                targetDusts = "pm10";
                targetType = "particulates";
                tvInfo.setText("미세먼지(PM10)");
                playWebview(targetDusts, urlFormat.format(cTemp.getTime())+"00Z", targetType);
                showTime(cTemp);
                cC = Calendar.getInstance();
                cC.add(Calendar.HOUR, -9);
            }
        });
    }
    /** Firebase에서 데이터를 가져와서 보여준다. */
    private void fromFirebase(){
        // All regional data comes from the single document "sido" in collection "dust".
        db.collection("dust").document("sido")
                .get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                // An answer that comes after the user left the screen has nowhere to show.
                if (getActivity() == null) return;
                // There are three outcomes: a request failure, a missing document, or success.
                // Only success sets isSuccess and replaces mapAllDust.
                if(task.isSuccessful()){
                    DocumentSnapshot doc = task.getResult();
                    if(doc.exists()){
                        L.d("파이어베이스 데이터 수신 성공");
                        isSuccess = true;
                        // Firestore fills the public fields of MapAllDust by name. Fields the
                        // document lacks keep the defaults of that class.
                        mapAllDust = doc.toObject(MapAllDust.class);
                        // After loading, the pair the user has chosen by now is rendered.
                        setDustData(target[0] + target[1]);
                    }
                    else{
                        // isSuccess is cleared, so later button presses only hide the bar.
                        isSuccess = false;
                        Toast.makeText(getActivity(), "데이터 없음", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    L.d("파이어베이스 데이터 수신 실패");
                    isSuccess = false;
                    Toast.makeText(getActivity(), "서버 무응답", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /*
    UI를 갱신한다.
     */
    private void drawUI(String... params)
    {
        // 불러온 데이터가 있으면
        if(isSuccess) setDustData(params[0]+params[1]);
        // Nothing loaded: the bar set up by the button doesn't keep spinning.
        else pb.setVisibility(View.GONE);
    }
    private void setLevel(String... params)
    {
        // For each slot, this fills the three band lower bounds and writes the legend row. The
        // upper end of each band is one below the next bound for PM, or one step lower for gases.
        for(int i = 0 ; i < params.length ; i++){
            float gLevel = 0;
            float nLevel = 0;
            float bLevel = 0;
            // A key with no case leaves the bounds from the last call and prints zero upper ends.
            switch(params[i]){
                case PM10:
                    // If the guideline is neither "who" nor "korea", the PM bounds keep their
                    // previous values.
                    if("who".equals(guideline)){
                        NORMAL[i] = 31;
                        BAD[i] = 51;
                        WORSE[i] = 101;
                    }
                    else if("korea".equals(guideline)){
                        // Under "korea", PM10 gives the legend 0~30.0, 31.0~80.0, 81.0~150.0 and
                        // 151.0~. The floats print with ".0" because they are joined to strings.
                        NORMAL[i] = 31;
                        BAD[i] = 81;
                        WORSE[i] = 151;
                    }
                    // PM bands are whole numbers, so each upper end is one below the next lower
                    // bound. For example, WHO PM10 gives 0~30.0, 31.0~50.0, 51.0~100.0 and 101.0~.
                    gLevel = NORMAL[i] - 1;
                    nLevel = BAD[i] - 1;
                    bLevel = WORSE[i]-1;
                    break;
                case PM25:
                    if("who".equals(guideline)){
                        NORMAL[i] = 16;
                        BAD[i] = 26;
                        WORSE[i] = 51;
                    }
                    else if("korea".equals(guideline)){
                        NORMAL[i] = 16;
                        BAD[i] = 36;
                        WORSE[i] = 76;
                    }
                    gLevel = NORMAL[i] - 1;
                    nLevel = BAD[i] - 1;
                    bLevel = WORSE[i]-1;
                    break;
                case CO:
                    // For gases, each lower bound is the previous upper end plus 0.01 or 0.001.
                    // For example, CO reads 0~2.0, 2.01~9.0, 9.01~15.0 and 15.01~.
                    NORMAL[i] = 2.01f;
                    BAD[i] = 9.01f;
                    WORSE[i] = 15.01f;
                    gLevel = 2.0f;
                    nLevel = 9.0f;
                    bLevel = 15.0f;
                    break;
                case NO2:
                    NORMAL[i]= 0.031f;
                    BAD[i] = 0.061f;
                    WORSE[i] = 0.201f;
                    gLevel = 0.03f;
                    nLevel = 0.06f;
                    bLevel = 0.2f;
                    break;
                case O3:
                    NORMAL[i] = 0.031f;
                    BAD[i] = 0.091f;
                    WORSE[i] = 0.151f;
                    gLevel = 0.03f;
                    nLevel = 0.09f;
                    bLevel = 0.15f;
                    break;
                case SO2:
                    NORMAL[i] = 0.021f;
                    BAD[i] = 0.051f;
                    WORSE[i] = 0.151f;
                    gLevel = 0.02f;
                    nLevel = 0.05f;
                    bLevel = 0.15f;
                    break;
            }
            // Slot 0 writes the first legend row and slot 1 writes the second. Any further slot
            // would change the bounds but no labels.
            if(i == 0) {
                level_good.setText("0~" + gLevel);
                level_normal.setText(NORMAL[i] + "~" + nLevel);
                level_bad.setText(BAD[i] + "~" + bLevel);
                level_worse.setText(WORSE[i] + "~");
            }
            else if(i == 1){
                level_good_second.setText("0~" + gLevel);
                level_normal_second.setText(NORMAL[i] + "~" + nLevel);
                level_bad_second.setText(BAD[i] + "~" + bLevel);
                level_worse_second.setText(WORSE[i] + "~");
            }
        }
    }
    // 현재 시간
    private void showTime(Calendar cC1){
        // The calendar passed in is changed in place. Adding nine hours for the label and then
        // subtracting them leaves the caller's clock where it was, so both steps must stay paired.
        cC1.add(Calendar.HOUR, 9);
        tvTime.setText((uiFormat.format(cC1.getTime())) + "시");
        cC1.add(Calendar.HOUR, -9);
    }
    private void playWebview(String dustItem, String dustUrl, String type){
        // The address is built from a time path, a layer, and an overlay name with a fixed view
        // centre. For example, "pm2.5" with layer "particulates" gives
        // ".../particulates/surface/level/overlay=pm2.5/...".
        String url = "https://earth.nullschool.net/ko/#"
                +dustUrl+"/"
                +type+"/surface/level/overlay="
                +dustItem
                +"/orthographic=-233.45,37.06,1500/loc=127.249,36.991";
        // The settings and the client are applied again on every load, not once at setup.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Setting a WebViewClient makes links open inside this WebView instead of an outside
        // browser. The overrides only call the parent methods.
        webView.setWebViewClient(new WebViewClient(){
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
    /**
     * Draws both values of the given pair for every region and colours each one by band. It needs
     * setLevel to have run for the same pair.
     */
    private void setDustData(String type){
        // The bar is hidden and nothing is drawn when no data object exists.
        if(mapAllDust == null){
            pb.setVisibility(View.INVISIBLE);
            return ;
        }
        String time = "";
        long updateTime = 0;
        HashMap<String, String> map1 = new HashMap<>();
        HashMap<String, String> map2 = new HashMap<>();
        // An unknown key leaves both maps empty. Each region lookup then yields null and fails
        // inside the try below, so no region is shown.
        switch(type){
            case "pm10pm25":
                time = mapAllDust.serverTime_pm10;
                updateTime = mapAllDust.updateTime_pm10;
                map1 = mapAllDust.value_pm10;
                map2 = mapAllDust.value_pm25;
                break;
            case "o3no2" :
                time = mapAllDust.serverTime_o3;
                updateTime = mapAllDust.updateTime_no2;
                map1 = mapAllDust.value_o3;
                map2 = mapAllDust.value_no2;
                break;
            case "coso2" :
                time = mapAllDust.serverTime_co;
                updateTime = mapAllDust.updateTime_so2;
                map1 = mapAllDust.value_co;
                map2 = mapAllDust.value_so2;
                break;
        }
        mTime.setText(time);
        for (int i = 0; i < locals.length; i++) {
            try {
                mLocal[i].setText(locals[i]);
                // A region that is missing from a map gets null text, which shows as empty.
                mDustFirst[i].setText(map1.get(locals[i]));
                mDustSecond[i].setText(map2.get(locals[i]));

                // 기준 보여주기
                float value1 = map1.get(locals[i]).equals("") ? 0 : Float.valueOf(map1.get(locals[i]));
                float value2 = map2.get(locals[i]).equals("") ? 0 : Float.valueOf(map2.get(locals[i]));
                // The bands are checked in increasing order, with each upper bound exclusive. For
                // example, WHO PM10 at 45 is not below 31 but is below 51, so it is drawn as
                // normal.
                if(value1 < NORMAL[0]){
                    mDustFirst[i].setTextColor(Color.WHITE);
                    mDustFirst[i].setBackground(getResources().getDrawable(R.drawable.dust_good, null));
                }
                else if(value1 < BAD[0]){
                    mDustFirst[i].setTextColor(Color.WHITE);
                    mDustFirst[i].setBackground(getResources().getDrawable(R.drawable.dust_normal, null));
                }
                else if(value1 < WORSE[0]){
                    // Text on the bad background is black, and every other band uses white.
                    mDustFirst[i].setTextColor(Color.BLACK);
                    mDustFirst[i].setBackground(getResources().getDrawable(R.drawable.dust_bad, null));
                }
                else{
                    mDustFirst[i].setTextColor(Color.WHITE);
                    mDustFirst[i].setBackground(getResources().getDrawable(R.drawable.dust_worse, null));
                }
                if(value2 < NORMAL[1]){
                    mDustSecond[i].setTextColor(Color.WHITE);
                    mDustSecond[i].setBackground(getResources().getDrawable(R.drawable.dust_good, null));
                }
                else if(value2 < BAD[1]){
                    mDustSecond[i].setTextColor(Color.WHITE);
                    mDustSecond[i].setBackground(getResources().getDrawable(R.drawable.dust_normal, null));
                }
                else if(value2 < WORSE[1]){
                    mDustSecond[i].setTextColor(Color.BLACK);
                    mDustSecond[i].setBackground(getResources().getDrawable(R.drawable.dust_bad, null));
                }
                else{
                    mDustSecond[i].setTextColor(Color.WHITE);
                    mDustSecond[i].setBackground(getResources().getDrawable(R.drawable.dust_worse, null));
                }
                // Reached only when both values parsed, so a region with bad data never becomes
                // visible.
                mLayout[i].setVisibility(View.VISIBLE);
                pb.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs for every region whether it succeeded or not, so the bar is gone after the
                // first pass even if every region failed.
                pb.setVisibility(View.GONE);
            }
        }
    }
}
