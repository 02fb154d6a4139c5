/*
 * Searches places by free text on the weather.go.kr place-search service and returns each hit as a
 * Place.
 */
package zenronor.tools.weather_nara.parse;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import zenronor.tools.weather_nara.utils.L;
import zenronor.tools.weather_nara.weatherdata.Place;

public class ParsePlaceSearch {
    /**
     * Base endpoint; the encoded query is appended directly after query=.
     */
    private final String URL;

    public ParsePlaceSearch() {
        URL = "https://www.weather.go.kr/w/renew2021/rest/main/place-search.do?query=";
    }

    public ArrayList<Place> getPlaces(String query){
        ArrayList<Place> places = new ArrayList<>();
        try {
            // Encoded, so that characters such as '&' or '#' stay part of the search text.
            String url = URL + URLEncoder.encode(query, "UTF-8");
            // ignoreContentType lets Jsoup accept the JSON response, and doc.text() hands its text
            // to JSONArray.
            Document doc = Jsoup.connect(url)
                    .ignoreContentType(true)
                    .execute()
                    .parse();

            JSONArray jsonArray = new JSONArray(doc.text());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Place place = new Place();
                // Each object must carry all five keys in a form getString accepts; otherwise the
                // exception stops the loop and the places collected before it are returned.
                place.title = jsonObject.getString("title");
                place.address = jsonObject.getString("address");
                place.dongCode = jsonObject.getString("dongCode");
                place.latitude = jsonObject.getString("latitude");
                place.longitude = jsonObject.getString("longitude");
                L.d("kiki : " + place.dongCode + ", " + place.address);
                places.add(place);
            }
        }catch (Exception e) { e.printStackTrace(); }
        // Empty on any failure, never null.
        return places;
    }
}
