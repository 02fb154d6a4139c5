/*
 * Fetches current weather from the OpenWeatherMap API in metric units, by city name or by latitude
 * and longitude, and hands the parsed result to a registered listener. Both inner AsyncTasks send
 * the API key from a string resource as a request header, read the whole response body, check the
 * JSON cod field and parse it with ParseOpenWeather.renderWeather. Any failure becomes null, which
 * onPostExecute reports as onFail on the UI thread. setOnOpenWeatherMapListener must be called
 * before a task runs, since onPostExecute calls the listener without a null check.
 */
package zenronor.tools.weather_nara.widgetaction;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import zenronor.tools.weather_nara.R;
import zenronor.tools.weather_nara.parse.ParseOpenWeather;
import zenronor.tools.weather_nara.weatherdata.OpenWeatherMapData;

public class ConnectOWM {

    private Context context;		// 위젯 provider의 컨테스트
    private OnOpenWeatherMapListener onOpenWeatherMapListener;

    public ConnectOWM(Context context) {
        this.context = context;
    }

    public void setOnOpenWeatherMapListener(OnOpenWeatherMapListener onOpenWeatherMapListener){
        this.onOpenWeatherMapListener = onOpenWeatherMapListener;
    }

    /**
     * onSuccess always receives a non-null result, and onFail carries no reason, whether the
     * request, the JSON parsing or the cod check failed.
     */
    public interface OnOpenWeatherMapListener {
        void onSuccess(OpenWeatherMapData weather);
        void onFail();
    }

    /**
     * This is an inner, non-static task, so create it through a ConnectOWM instance, which gives
     * it access to context and the listener; params[0] is the city name.
     */
    public class getWeatherDataForCity extends AsyncTask< String, Void, OpenWeatherMapData > {

        @Override
        protected OpenWeatherMapData doInBackground( String... params ) {
            JSONObject jsonObject = null;
            StringBuffer result;

            try {

                // The query is encoded, so that spaces or '&' stay part of the city name.
                String url = String.format("http://api.openweathermap.org/data/2.5/weather?q=%s&units=metric", URLEncoder.encode(params[0], "UTF-8"));
                HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                con.addRequestProperty("x-api-key", context.getString(R.string.open_weather_maps_app_id));
                // For HTTP error statuses getInputStream throws, so the catch below returns null.
                InputStream stream = con.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(stream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                result = new StringBuffer(1024);
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    result.append(line).append("\n");
                }
                bufferedReader.close();

                String output = result.toString();
                jsonObject = new JSONObject(output);
                // A body whose cod is not 200 is treated as a failure even though it parsed as
                // JSON.
                if ( jsonObject.getInt("cod") != 200 )
                    return null;

                return ParseOpenWeather.renderWeather(jsonObject);

            } catch ( Exception e ) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(OpenWeatherMapData result)
        {
            super.onPostExecute(result);
            if(result == null){
                onOpenWeatherMapListener.onFail();
            }else{
                onOpenWeatherMapListener.onSuccess(result);
            }
        }
    }

    /**
     * params[0] is latitude and params[1] is longitude; %s formats each Double with its toString,
     * so 37.5665 appears as 37.5665 and 127.0 as 127.0.
     */
    public class getWeatherDataForCoordinate extends AsyncTask< Double, Void, OpenWeatherMapData > {

        @Override
        protected OpenWeatherMapData doInBackground( Double... params ) {
            JSONObject jsonObject = null;
            StringBuffer result;

            try {

                String url = String.format("http://api.openweathermap.org/data/2.5/weather?lat=%s&lon=%s&units=metric", params[0], params[1]);
                HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                con.addRequestProperty("x-api-key", context.getString(R.string.open_weather_maps_app_id));
                InputStream stream = con.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(stream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                result = new StringBuffer(1024);
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    result.append(line).append("\n");
                }
                bufferedReader.close();

                String output = result.toString();
                jsonObject = new JSONObject(output);
                if ( jsonObject.getInt("cod") != 200 )
                    return null;

                return ParseOpenWeather.renderWeather(jsonObject);

            } catch ( Exception e ) {
                // Every exception ends here as null, including a missing cod field or fewer than
                // two params.
                return null;
            }
        }

        @Override
        protected void onPostExecute(OpenWeatherMapData result)
        {
            super.onPostExecute(result);
            if(result == null){
                onOpenWeatherMapListener.onFail();
            }else{
                onOpenWeatherMapListener.onSuccess(result);
            }
        }
    }
}
