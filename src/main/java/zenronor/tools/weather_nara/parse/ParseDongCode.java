package zenronor.tools.weather_nara.parse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import java.util.ArrayList;

/**
 * Reverse geocoding through Kakao's local API: the administrative region (행정동) that holds a
 * point.
 */
public class ParseDongCode {
    private static final String URL = "https://dapi.kakao.com/v2/local/geo/coord2regioncode.json";
    private static final String KAKAO_REST_API_KEY = "YOUR_KAKAO_REST_API_KEY";

    /**
     * [region type, full address, province, city or county, town, region code], or null when no
     * administrative region holds the point. Network and format errors are thrown.
     */
    public ArrayList<String> getDongCode(Double latitude, Double longitude) throws Exception {
        String json = Jsoup.connect(URL + "?x=" + longitude + "&y=" + latitude)
                .header("Authorization", "KakaoAK " + KAKAO_REST_API_KEY)
                .ignoreContentType(true)
                .execute().body();

        JSONArray documents = new JSONObject(json).getJSONArray("documents");
        for (int i = 0; i < documents.length(); i++) {
            JSONObject region = documents.getJSONObject(i);
            if ("H".equals(region.getString("region_type"))) {
                ArrayList<String> result = new ArrayList<>();
                result.add(region.getString("region_type"));
                result.add(region.getString("address_name"));
                result.add(region.getString("region_1depth_name"));
                result.add(region.getString("region_2depth_name"));
                result.add(region.getString("region_3depth_name"));
                result.add(region.getString("code"));
                return result;
            }
        }
        return null;
    }
}
