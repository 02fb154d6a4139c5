/*
 * Fetches the latest radar and satellite image lists from weather.go.kr JSON endpoints and
 * flattens each into one string list. Both public methods build the same layout: the caller's
 * index as text, then city, then for each image its absolute URL followed by its time formatted
 * for display.
 */
package zenronor.tools.weather_nara.parse;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import zenronor.tools.weather_nara.utils.Const;

public class ParseRadarSatellite {

    public ArrayList<String> getRadarImage(Context context, String city, int i){
        Const.getInstance(city);
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            String url = "https://www.weather.go.kr/w/wnuri-img/rest/radar/cmp/images.do?data=LNG";
            arrayList.add(""+i);
            arrayList.add(city);

            // Only the raw response body is used; ignoreContentType lets Jsoup accept the JSON
            // content type.
            String body = Jsoup.connect(url).ignoreContentType(true).execute().body();
            JSONArray jsonArray = new JSONArray(body);
            for (int k = 0; k < jsonArray.length(); k++) {
                JSONObject jsonObject = jsonArray.getJSONObject(k);
                // The url field is site-relative, so the host is prepended.
                arrayList.add("https://www.weather.go.kr" + jsonObject.getString("url"));
                String tm = jsonObject.getString("tm");
                // tm is read as at least twelve characters in year, month, day, hour, minute
                // order; a shorter value throws and ends the list early, keeping the entries
                // already added.
                arrayList.add(tm.substring(0,4) + "년 " + tm.substring(4,6)
                        + "월 " + tm.substring(6,8) + "일 " + tm.substring(8,10) + ":" +tm.substring(10,12));
            }

        } catch (Exception e) { e.printStackTrace(); }
        return arrayList;
    }

    /**
     * Same flow as getRadarImage, against the satellite endpoint.
     */
    public ArrayList<String> getSatelliteImage(Context context, String city, int i){
        Const.getInstance(city);
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            String url = "https://www.weather.go.kr/w/wnuri-img/rest/sat/images/gk2a.do?area=ko020lc";
            arrayList.add(""+i);
            arrayList.add(city);

            String body = Jsoup.connect(url).ignoreContentType(true).execute().body();
            JSONArray jsonArray = new JSONArray(body);
            for (int k = 0; k < jsonArray.length(); k++) {
                JSONObject jsonObject = jsonArray.getJSONObject(k);
                arrayList.add("https://www.weather.go.kr" + jsonObject.getString("url"));
                String tm = jsonObject.getString("tm");
                arrayList.add(tm.substring(0,4) + "년 " + tm.substring(4,6)
                        + "월 " + tm.substring(6,8) + "일 " + tm.substring(8,10) + ":" +tm.substring(10,12));
            }

        } catch (Exception e) { e.printStackTrace(); }
        return arrayList;
    }

    /**
     * Keeps the text before the first " (KST)" marker and returns its last 19 characters; shorter
     * text throws StringIndexOutOfBoundsException.
     */
    private String parseTime(String title){
        String tm = title.split(" \\(KST\\)")[0];
        return tm.substring(tm.length()-19);
    }
}
