/*
 * Keeps the saved per-button weather and dust entries in one in-memory list behind a lazily
 * created singleton, and writes that list to a file through `FileManager` under the name
 * "arrWeatherDust". Entries are keyed by `mButtonIndex`: adding replaces an entry with the same
 * index or appends a new one, and each add saves the whole list. `openArrWeatherDustData` must run
 * before lookups can find stored entries. `set20190503Update` rebuilds every stored entry with
 * coordinates looked up by dong code in the local `dongcode.db` and records a preference flag.
 */
package zenronor.tools.weather_nara;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.util.ArrayList;

import zenronor.tools.weather_nara.utils.FileManager;
import zenronor.tools.weather_nara.utils.L;
import zenronor.tools.weather_nara.utils.Pref;
import zenronor.tools.weather_nara.weatherdata.WeatherDustData;

public class WeatherManager {
    /**
     * Created on the first `getInstance` call and reused afterwards.
     */
    private static WeatherManager ourInstance;
    /**
     * Value returned by `findVeryFirstSavedButton` when no entry has a lower button index.
     */
    public final int SET99_FOR_NOTHING_BUTTON = 99;

    private Context context;
    private ArrayList<WeatherDustData> arrWeatherDustData;
    private SharedPreferences mprefs;

    /**
     * The context passed on the first call is kept for the life of the instance; contexts passed
     * on later calls are ignored.
     */
    public static WeatherManager getInstance(Context context) {
        if(ourInstance == null) {
            ourInstance = new WeatherManager(context);
        }
        return ourInstance;
    }

    private WeatherManager(Context context) {
        this.context = context;
        mprefs = Pref.getInstance().getPref(context);
    }

    public void openArrWeatherDustData() {
        try {
            // If reading fails, the error is printed and the list keeps its previous value, which
            // is null before any load or add.
            arrWeatherDustData = (ArrayList<WeatherDustData>) new FileManager<>(context).openData("arrWeatherDust");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAfterGivenMinute(int buttonIndex, int minute) {
        // 마지막 저장 후 주어진 시간(분)이 지났는지 체크
        boolean topBoolean = true;
        WeatherDustData weatherDustData = getWeatherDustData(buttonIndex);

        if(weatherDustData == null) {
            // A button with no stored entry counts as stale, so the result is true.
            return topBoolean;
        }

        long lastUpdateTime = weatherDustData.mLastSavedTime;

        long nowTime = System.currentTimeMillis();

        // For minute = 30, the limit is 30 * 1000 * 60 = 1,800,000 ms; `abs` means a saved time in
        // the future past that gap also counts as stale.
        if(Math.abs(nowTime - lastUpdateTime) > minute * 1000*60) {
            topBoolean = true;
        } else {
            topBoolean = false;
        }

        return topBoolean;
    }

    public int findVeryFirstSavedButton() {
        // Returns the smallest stored button index, e.g. indices 3, 1 and 5 give 1; with no
        // entries, a null list, or all indices at or above 99, it returns 99.
        int setCount = SET99_FOR_NOTHING_BUTTON;

        if(arrWeatherDustData != null) {
            for (WeatherDustData w : arrWeatherDustData) {
                if (w.mButtonIndex < setCount) {
                    setCount = w.mButtonIndex;
                }
            }
        }

        return setCount;
    }

    // 받아온 Dust 데이터를
    // arrWeatherDustData에 추가시켜주고
    // 그것을 다시 FileManager 파일에 기록하는 메소드
    public void addWeatherData(WeatherDustData weatherDustData) {
        // The first add creates the list and saves it with that one entry.
        if(arrWeatherDustData == null) {
            arrWeatherDustData = new ArrayList<>();
            arrWeatherDustData.add(weatherDustData);
            saveArrWeatherDustData();
        } else {
            boolean isSameButtonIndexExist = false;
            for (int i=0;i<arrWeatherDustData.size();i++){
                // Only the first entry with the same button index is replaced; the loop stops
                // there.
                if(weatherDustData.mButtonIndex == arrWeatherDustData.get(i).mButtonIndex) { // 같은 인덱스에 데이터가 이미 존재시
                    // 같은 버튼 인덱스의 입력하려는 데이터를 덮어쓴다.
                    isSameButtonIndexExist = true;
                    arrWeatherDustData.set(i,weatherDustData);
                    saveArrWeatherDustData();
                    L.d(String.valueOf(getClass())+", Button "+weatherDustData.mButtonIndex+"에 데이터 갱신!");
                    break;   // 종료!
                }
            }

            if(!isSameButtonIndexExist) { // 버튼과 같은 인덱스에 데이터가 없어서 최초 지정인 경우
                arrWeatherDustData.add(weatherDustData);
                saveArrWeatherDustData();
                L.d(String.valueOf(getClass())+", Button "+weatherDustData.mButtonIndex+"에 데이터 새로 추가!");
            }

        }

    }

    /**
     * Removes the first entry with this button index from memory only; the file changes on the
     * next `saveArrWeatherDustData`.
     */
    public void removeWeatherData(int buttonIndex) {
        try {

            // When the list is null this loop throws; the exception is caught and a toast is
            // shown.
            for (int i=0;i<arrWeatherDustData.size();i++) {
                if(arrWeatherDustData.get(i).mButtonIndex == buttonIndex) {
                    arrWeatherDustData.remove(i);
                    L.d(String.valueOf(getClass())+": 삭제 후 "+arrWeatherDustData.size()+"개동 있음!");
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "문제가 지속되면 앱을 재설치하세요~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear search that returns the first entry whose button index equals the argument, or null.
     */
    public WeatherDustData getWeatherDustData(int adapterIndex) {
        if(arrWeatherDustData != null ) {
            L.d(String.valueOf(getClass())+"(getWeatherDustData): arrWeatherDustData.size() = "+arrWeatherDustData.size());

            for (WeatherDustData w : arrWeatherDustData) {
                if(adapterIndex == w.mButtonIndex) {
                    L.d(String.valueOf(getClass())+": Button "+w.mButtonIndex+"에 "+w.dongname+"이 저장되어 있음");
                    return w;
                }

            }
            return null;
        } else {
            L.d(String.valueOf(getClass())+"(getWeatherDustData): arrWeatherDustData.size() = 0");
            return null;
        }

    }

    public void saveArrWeatherDustData() {
        try {
            // A list with more than 12 entries is emptied completely before writing, so the file
            // then holds an empty list.
            if(arrWeatherDustData.size()>12) {
                arrWeatherDustData.clear();
            }
            if (arrWeatherDustData != null) {
                new FileManager<>(context).saveData(arrWeatherDustData, "arrWeatherDust");
                L.d(String.valueOf(getClass())+": "+arrWeatherDustData.size()+"개동을 arrWeatherDust.ser 파일에 저장!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the stored list from the file, sets the "is20190503update" preference, and re-adds
     * each entry as a fresh `WeatherDustData` with lat/lon looked up by dong code.
     */
    public void set20190503Update() {
        ArrayList<WeatherDustData> tempArray = null;
        try {
            tempArray = (ArrayList<WeatherDustData>) new FileManager<>(context).openData("arrWeatherDust");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The flag is written before the null check, so it is stored even when no saved file
        // exists.
        mprefs.edit().putBoolean("is20190503update",true).apply();


        if(tempArray == null) {
            return ;
        }


        for(int i=0;i<tempArray.size();i++) {
            WeatherDustData temp = new WeatherDustData();
            temp.dongname = tempArray.get(i).dongname;
            temp.dongcode = tempArray.get(i).dongcode;
            temp.citycode = tempArray.get(i).citycode;
            temp.weekcity = tempArray.get(i).weekcity;
            temp.dustcity = tempArray.get(i).dustcity;
            temp.fulljuso = tempArray.get(i).fulljuso;

            // Each coordinate calls `getLatLon` separately, so the database is opened and scanned
            // twice per entry.
            temp.dust.lat = getLatLon(temp.dongcode)[0];
            temp.dust.lon = getLatLon(temp.dongcode)[1];
            // A saved time of 0 makes `isAfterGivenMinute` return true for this entry on its next
            // check.
            temp.mLastSavedTime = 0L;
            temp.mButtonIndex = tempArray.get(i).mButtonIndex;

            // `addWeatherData` replaces by button index and saves the whole list on every
            // iteration.
            addWeatherData(temp);

        }

        mprefs.edit().putBoolean("is20190503update",true).apply();
    }

    private String[] getLatLon(String dongCode) {
        String[] latLon = new String[2];
        try {
            String DB_PATH = this.context.getFilesDir().getPath();
            String DB_NAME = "dongcode.db";
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, null, SQLiteDatabase.OPEN_READONLY);

            // Reads every row and compares the `dong` column to the code, stopping at the first
            // match.
            Cursor cursor = db.rawQuery("SELECT dong, lat, lon FROM address", null);


            if(cursor == null) {
                return null;
            }

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                L.d("cursor = "+cursor.getString(0)+ ", "+cursor.getString(1)+", "+cursor.getString(2));
                if(cursor.getString(0).equals(dongCode)) {
                    latLon[0] = cursor.getString(1);
                    latLon[1] = cursor.getString(2);
                    break;
                }

                cursor.moveToNext();
            }

            cursor.close();
            db.close();

        } catch (Exception e) {
            // If anything throws, both values fall back to fixed default coordinates; if no row
            // matches, both stay null.
            e.printStackTrace();
            // 예외 시 기본 위경도 사용
            latLon[0] = "37.559952";
            latLon[1] = "126.975292";
        }

        return latLon;
    }



}
