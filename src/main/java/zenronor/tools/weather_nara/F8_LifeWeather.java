/*
 * Shows life-weather index cards for one of ten saved areas by scraping an HTML page. Building the
 * view binds eight hidden cards, a time label and ten area buttons. It then shows the extra area
 * button according to a saved flag and calls setDongButton. That method labels the buttons from
 * preferences, loads area 0 and wires the taps. Each load runs Parse_LifeWeather. In the
 * background it flattens every table row into text triples (name, image path, detail), with the
 * page's time text added last. onPostExecute then finds each image path in level, and that row and
 * column pick the label in print and the color in color_2.
 */
package zenronor.tools.weather_nara;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class F8_LifeWeather extends Fragment {

    /**
     * Shown or hidden once, from the saved_dong10 preference read in onCreateView.
     */
    public View layout_dong10;
    public boolean saveddong10;
    public TextView current_dong;
    /**
     * Eight cards, which is the most a single page can display; index i shows triple i of the
     * parsed result.
     */
    public View[] lifeWeather = new View[8];
    public TextView[] lifeType = new TextView[8];
    public TextView[] lifeStatus = new TextView[8];
    public TextView[] lifeDetail = new TextView[8];
    public TextView lifeTime;
    /**
     * Index i matches the preference keys saved_dong_name<i> and saved_dong_code<i>, while the
     * view ids run one-based from dong1 to dong10.
     */
    public TextView[] dong = new TextView[10];
    public ProgressBar progressBar;


    /**
     * Seven index kinds (rows) by severity step (columns), matched by exact, case-sensitive
     * equality against the scraped image src. Row 0 has five steps and the others four.
     */
    public String[][] level = {
            {
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeIndex01_Tstep1.gif",
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeIndex01_Tstep2.gif",
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeIndex01_Tstep3.gif",
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeIndex01_Tstep4.gif",
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeIndex01_Tstep5.gif",
            },
            {
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeIndex02_Tstep1.gif",
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeIndex02_Tstep2.gif",
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeIndex02_Tstep3.gif",
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeIndex02_Tstep4.gif",
            },
            {
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeindex03_Tstep1.gif",
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeindex03_Tstep2.gif",
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeindex03_Tstep3.gif",
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeindex03_Tstep4.gif",
            },
            {
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeindex05_Tstep1.gif",
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeindex05_Tstep2.gif",
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeindex05_Tstep3.gif",
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeindex05_Tstep4.gif",
            },
            {
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeindex06_Tstep1.gif",
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeindex06_Tstep2.gif",
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeindex06_Tstep3.gif",
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeindex06_Tstep4.gif",
            },
            {
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeindex07_Tstep1.gif",
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeindex07_Tstep2.gif",
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeindex07_Tstep3.gif",
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/lifeindex07_Tstep4.gif",
            },
            {
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/healthindex01_Tstep1.gif",
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/healthindex01_Tstep2.gif",
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/healthindex01_Tstep3.gif",
                    "./li_asset/images/weather/lifenindustry/Tstep_v1/healthindex01_Tstep4.gif",
            }
    };

    /**
     * Must keep exactly the shape of level, since a [row][column] found there indexes this table
     * directly.
     */
    public String[][] print = {
            {"낮음", "보통", "높음", "매우높음", "위험"},
            {"관심", "주의", "경고", "위험"},
            {"낮음", "보통", "높음", "매우높음"},
            {"관심", "주의", "경고", "위험"},
            {"낮음", "보통", "높음", "매우높음"},
            {"낮음", "보통", "높음", "매우높음"},
            {"낮음", "보통", "높음", "매우높음"}
    };

    /**
     * Color resource ids, shaped like level and print; the entry at the same [row][column] colors
     * the status label.
     */
    public int[][]color_2 = {
            {R.color.dust_good, R.color.dust_bad, R.color.orange, R.color.dust_worst, R.color.purple_8},
            {R.color.dust_good, R.color.dust_bad, R.color.orange, R.color.dust_worst},
            {R.color.dust_good, R.color.dust_bad, R.color.orange, R.color.dust_worst},
            {R.color.dust_good, R.color.dust_bad, R.color.orange, R.color.dust_worst},
            {R.color.dust_good, R.color.dust_bad, R.color.orange, R.color.dust_worst},
            {R.color.dust_good, R.color.dust_bad, R.color.orange, R.color.dust_worst},
            {R.color.dust_good, R.color.dust_bad, R.color.orange, R.color.dust_worst}
    };

    /**
     * Element 0 is the base address and element 1 the area code appended to it. Element 1 is
     * overwritten before each fetch, and each fetch is handed its own copy of both.
     */
    String[] ParseLifeData = {"http://www.weather.go.kr/weather/lifenindustry/life_jisu.jsp?searchType=SETINFO&setinfoCode=", ""};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_lifeweather, container, false);

        // Each card view life_0 to life_7 holds its own life_type, life_status and life_detail
        // children. Cards stay hidden until a result fills them.
        for (int i = 0; i < 8; i++) {
            final int viewId = getResources().getIdentifier("life_" + i, "id", getActivity().getPackageName());

            lifeWeather[i] = v.findViewById(viewId);
            lifeType[i] = lifeWeather[i].findViewById(R.id.life_type);
            lifeStatus[i] = lifeWeather[i].findViewById(R.id.life_status);
            lifeDetail[i] = lifeWeather[i].findViewById(R.id.life_detail);

            lifeWeather[i].setVisibility(View.GONE);
        }

        lifeTime = v.findViewById(R.id.life_time);

        for (int i = 1; i <= 10; i++) {
            final int viewId = getResources().getIdentifier("dong" + i, "id", getActivity().getPackageName());

            dong[i-1] = v.findViewById(viewId);
        }

        saveddong10 = MainActivity.mprefs.getBoolean("saved_dong10", false);
        progressBar = v.findViewById(R.id.progress);
        layout_dong10 = v.findViewById(R.id.dong_add_btn);
        current_dong = v.findViewById(R.id.current_dong);
        current_dong.setVisibility(View.GONE);
        if (saveddong10) {
            layout_dong10.setVisibility(View.VISIBLE);
        }
        else {
            layout_dong10.setVisibility(View.GONE);
        }
        setDongButton();
        return v;
    }

    public void setDongButton() {
        // Restores saved area names as button labels. At i == 0 it starts a load for area 0,
        // falling back to code "1111" when none is stored.
        for (int i = 9; i > -1; i--) {
            if (!MainActivity.mprefs.getString("saved_dong_name" + i, "empty").equals("empty"))
                dong[i].setText(MainActivity.mprefs.getString("saved_dong_name" + i, ""));
            if (i == 0) {
                progressBar.setVisibility(View.VISIBLE);
                ParseLifeData[1] = MainActivity.mprefs.getString("saved_dong_code" + i, "1111");
                // The task receives a copy of the array, so writing element 1 for a later load
                // can't change the address of a running one.
                new Parse_LifeWeather().execute(ParseLifeData.clone());
                Update_Dong(i);
            }
        }
        // NP is the final copy of the loop index that each listener captures.
        for (int i = 0; i < 10; i++) {
            final int NP = i;
            dong[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A label of at most one character is treated as an unused slot, and taps on
                    // it are ignored.
                    if (dong[NP].getText().length() > 1) {
                        Update_Dong(NP);
                    }
                }
            });
        }
    }

    /**
     * A slot with no stored code leaves element 1 as "", so the request uses the bare base
     * address.
     */
    private void Update_Dong(int i) {
        ParseLifeData[1] = MainActivity.mprefs.getString("saved_dong_code" + i, "");
        progressBar.setVisibility(View.VISIBLE);
        new Parse_LifeWeather().execute(ParseLifeData.clone());
    }

    private class Parse_LifeWeather extends AsyncTask<String, String, ArrayList<String>> {

        @Override
        protected ArrayList<String> doInBackground(String... urlPath) {
            ArrayList<String> result = new ArrayList<>();

            try {
                // Runs on the background thread. Any failure (network, parsing, or a row missing
                // an expected th, img or td) ends in the catch, and whatever was collected up to
                // that point is still returned.
                Document doc = Jsoup.connect(urlPath[0] + urlPath[1]).get();
                Elements image = doc.select("table.lifeT01 tr");

                // A row yields one triple, or two when it has a second th. The second triple takes
                // the second img and the td at index 3.
                for (Element e : image) {
                    result.add(e.select("th").get(0).text());
                    result.add(e.select("img").get(0).attr("src"));
                    result.add(e.select("td").get(1).text());
                    if (e.select("th").size() == 2) {
                        result.add(e.select("th").get(1).text());
                        result.add(e.select("img").get(1).attr("src"));
                        result.add(e.select("td").get(3).text());
                    }
                }
                // Appended only when every row parsed; onPostExecute always treats the last entry
                // as this time text.
                result.add(doc.select("div.viewTime").text());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onPostExecute(ArrayList<String> result) {
            super.onPostExecute(result);

            // Cards of an earlier area that this one doesn't fill are hidden.
            for (View card : lifeWeather) {
                card.setVisibility(View.GONE);
            }
            try {
                // The last entry is the time, so the card count is (size - 1) / 3; for example,
                // three two-item rows give 6 triples, 19 entries and 6 cards. For an empty list,
                // (0 - 1) / 3 truncates to 0, so no card is drawn.
                for (int i = 0; i < (result.size()-1) / 3; i++) {
                    lifeType[i].setText(result.get(i*3));
                    int x = 0, y = 0;
                    // If no path matches, x and y stay 0, which shows the first label and color of
                    // row 0. break leaves only the inner loop, but each path appears once in
                    // level, so x and y aren't overwritten by a later row.
                    for (int a = 0; a < level.length; a++) {
                        for (int b = 0; b < level[a].length; b++) {
                            if (level[a][b].equals(result.get(1 +i*3))) {
                                x = a; y = b;
                                break;
                            }
                        }
                    }

                    lifeWeather[i].setVisibility(View.VISIBLE);
                    lifeStatus[i].setText(print[x][y]);
                    // getActivity() must be non-null when the result arrives, or this line throws
                    // and the catch skips the remaining cards.
                    lifeStatus[i].setBackgroundColor(getActivity().getResources().getColor(color_2[x][y]));
                    lifeDetail[i].setText(result.get(2 + i*3));
                }
                // With an empty list this reads index -1 and throws. The catch absorbs it, and the
                // finally block still hides the progress bar.
                lifeTime.setText(result.get(result.size()-1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
