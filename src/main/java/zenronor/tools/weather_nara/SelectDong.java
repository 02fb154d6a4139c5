/*
 * Lets the user pick a place in three ways and returns it to the calling activity: a read-only
 * SQLite `address` table, an online place search run in an AsyncTask, or the Firestore `places`
 * collection. Each mode fills the shared `placeLists`, builds a `DongBaseAdapter` over that same
 * list and sets an item-click listener that reads `placeLists` by row position. A chosen row is
 * sent back as eight string extras with RESULT_OK, and the activity finishes. The three
 * `isSelected*` flags record the active tab: DB mode searches on every keystroke, and online
 * results are dropped once another tab is active.
 */
package zenronor.tools.weather_nara;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;

import zenronor.tools.weather_nara.parse.ParsePlaceSearch;
import zenronor.tools.weather_nara.weatherdata.Place;
import zenronor.tools.weather_nara.weatherdata.PlaceList;

public class SelectDong extends AppCompatActivity {

    /**
     * Static handle opened read-only in `onCreate`; both `Search_AllDong` and `Search_Dong` query
     * it.
     */
    static SQLiteDatabase db;
    public String DB_PATH;
    public String DB_NAME;

    public static String DONG_CODE = "dong_code";
    public static String DONG_NAME = "dong_name";
    public static String CITY_CODE = "city_code";
    public static String WEEK_CITY = "week_city";
    public static String DUST_CITY = "dust_city";
    public static String FULL_JUSO = "full_juso";
    public static String LAT = "lat";
    public static String LON = "lon";

    public ListView list_dong;
    EditText editText_dong;
    Button btnOnlineSearch;
    TextView tvSearchDB, tvSearchOnline, tvSearchFirestore;
    /**
     * One list shared by every mode, adapter and click listener, so a row position in `list_dong`
     * is also an index into this list.
     */
    public ArrayList<PlaceList> placeLists = new ArrayList<>();

    /**
     * Each tab click sets one flag true and the other two false, and only `isSelectedOnline`
     * starts true, so exactly one mode is active at any time and the screen opens in online mode.
     */
    boolean isSelectedDB;
    boolean isSelectedOnline = true;
    boolean isSelectedFirestore;
    private boolean isSuccess;
    private FirebaseFirestore fb = FirebaseFirestore.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.add_dong_layout);

        DB_PATH = this.getApplicationContext().getFilesDir().getPath();
        DB_NAME = "dongcode.db";
        // The database is opened read-only each time the activity is created, and the handle is
        // kept in the static `db` field.
        db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        list_dong = findViewById(R.id.dong_list);
        editText_dong = findViewById(R.id.et_dong);
        tvSearchDB = findViewById(R.id.tv_search_db);
        tvSearchOnline = findViewById(R.id.tv_search_online);
        tvSearchFirestore = findViewById(R.id.tv_search_firestore);

        btnOnlineSearch = findViewById(R.id.btn_search_dong);


        btnOnlineSearch.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String userInput = editText_dong.getText().toString().trim();
                        // The trimmed text is the single argument, which `doInBackground` reads as
                        // `strings[0]`.
                        new ParsePlaceOnline().execute(userInput);
                    }
                }
        );
        btnOnlineSearch.setVisibility(View.VISIBLE);

        tvSearchDB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvSearchDB.setBackgroundColor(getResources().getColor(R.color.blue_stroke));
                tvSearchDB.setTextColor(getResources().getColor(R.color.white));
                tvSearchOnline.setBackgroundColor(getResources().getColor(R.color.white));
                tvSearchOnline.setTextColor(getResources().getColor(R.color.aluminum5));
                tvSearchFirestore.setBackgroundColor(getResources().getColor(R.color.white));
                tvSearchFirestore.setTextColor(getResources().getColor(R.color.aluminum5));

                // DB mode hides the search button because the `TextWatcher` below reruns the query
                // on every edit.
                btnOnlineSearch.setVisibility(View.GONE);
                isSelectedDB = true;
                isSelectedOnline = false;
                isSelectedFirestore = false;
                // Lists every row and sets the item-click listener that later `Search_Dong`
                // results also use.
                Search_AllDong();
            }
        });
        tvSearchOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvSearchDB.setBackgroundColor(getResources().getColor(R.color.white));
                tvSearchDB.setTextColor(getResources().getColor(R.color.aluminum5));
                tvSearchOnline.setBackgroundColor(getResources().getColor(R.color.blue_stroke));
                tvSearchOnline.setTextColor(getResources().getColor(R.color.white));
                tvSearchFirestore.setBackgroundColor(getResources().getColor(R.color.white));
                tvSearchFirestore.setTextColor(getResources().getColor(R.color.aluminum5));

                btnOnlineSearch.setVisibility(View.VISIBLE);
                isSelectedDB = false;
                isSelectedOnline = true;
                isSelectedFirestore = false;
                // Only the shown list is cleared; `placeLists` keeps its old rows until the next
                // search refills it.
                list_dong.setAdapter(null);     // 이전에 띄워진 어댑터 제거
            }
        });
        tvSearchFirestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvSearchDB.setBackgroundColor(getResources().getColor(R.color.white));
                tvSearchDB.setTextColor(getResources().getColor(R.color.aluminum5));
                tvSearchOnline.setBackgroundColor(getResources().getColor(R.color.white));
                tvSearchOnline.setTextColor(getResources().getColor(R.color.aluminum5));
                tvSearchFirestore.setBackgroundColor(getResources().getColor(R.color.blue_stroke));
                tvSearchFirestore.setTextColor(getResources().getColor(R.color.white));

                btnOnlineSearch.setVisibility(View.GONE);
                isSelectedDB = false;
                isSelectedOnline = false;
                isSelectedFirestore = true;

                list_dong.setAdapter(null);     // 이전에 띄워진 어댑터 제거

                fromFirebase(); // 파이어베이스의 지역 정보를 list_dong에 어댑터로 뿌린다.
            }
        });

        editText_dong.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // Every text change reruns the LIKE query, but only in DB mode; in the other
                    // modes typing does nothing until the button or tab is used.
                    if (isSelectedDB) Search_Dong();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();

        // A cancel is also reported as RESULT_OK, with "back" in all eight extras, so the caller
        // can only tell it from a real choice by that value.
        intent.putExtra(DONG_CODE, "back");
        intent.putExtra(DONG_NAME, "back");
        intent.putExtra(CITY_CODE, "back");
        intent.putExtra(WEEK_CITY, "back");
        intent.putExtra(DUST_CITY, "back");
        intent.putExtra(FULL_JUSO, "back");
        intent.putExtra(LAT, "back");
        intent.putExtra(LON, "back");

        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }


    // 1. 커서 생성 : Cursor cursor = db.rawQuery(sql, null);
    // 2. Cursor cursor를 readFromDB(cursor)에 보내어 placeLists를 채운다.
    // 3. list_dong에 어댑터 뿌려준다. (여기는 검색할 때 사용하지 않는다)
    public void Search_AllDong() {
        String sql;

        placeLists.clear();

        sql = "SELECT _id, area1, area2, area3, dong, city, weekcity, dustcity, group1, fulljuso, lat, lon FROM address";
        Cursor cursor = db.rawQuery(sql, null);

        // `readFromDB` returns false only for a null cursor; the list is then empty, and the
        // adapter and listener are left as they were.
        if (!readFromDB(cursor)) return;

        list_dong.setAdapter(null);
        DongBaseAdapter mBaseAdapter = new DongBaseAdapter(this, placeLists);
        list_dong.setAdapter(mBaseAdapter);

        // Position `i` indexes `placeLists` directly; this holds because the adapter reads the
        // same list object.
        list_dong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // The extras are built from the `PlaceList` fields under the public key constants,
                // which the receiving activity reads by the same keys.
                intent.putExtra(DONG_CODE, placeLists.get(i).dongCode);
                intent.putExtra(DONG_NAME, placeLists.get(i).dongName);
                intent.putExtra(CITY_CODE, placeLists.get(i).cityCode);
                intent.putExtra(WEEK_CITY, placeLists.get(i).weekCity);
                intent.putExtra(DUST_CITY, placeLists.get(i).dustCity);
                intent.putExtra(FULL_JUSO, placeLists.get(i).fullJuso);
                intent.putExtra(LAT, placeLists.get(i).lat);
                intent.putExtra(LON, placeLists.get(i).lon);
                setResult(RESULT_OK, intent);

                finish();
            }
        });
    }

    // 1. DB를 읽어 cursor 만들기 : db.rawQuery(sql, args)
    // 2. 커서를 readFromDB(cursor)에 보내어 placeLists를 채운다.
    // 3. DB에서 읽어온 placeLists를 list_dong에 어댑터 뿌려준다.
    public void Search_Dong() throws Exception {
        // addEditTextDong에서 사용자가 입력한 검색어
        Cursor cursor = null;
        String sql;
        String userSearch = editText_dong.getText().toString().trim();

        sql =
                "SELECT _id, area1, area2, area3, dong, city, weekcity, dustcity, group1," +
                "fulljuso, lat, lon FROM address " +
                "WHERE area1 like ? " +
                "or area2 like ? " +
                "or area3 like ? " +
                "or fulljuso like ? " +
                "or group1 like ? ";
        // Input "abc" becomes "%abc%", a substring match; empty input gives "%%", which matches
        // any non-null value.
        String pattern = "%" + userSearch + "%";
        // The same pattern is bound to all five placeholders, so a row matches if any of area1,
        // area2, area3, fulljuso or group1 contains the input; the input is passed as a bound
        // argument and not written into the SQL text.
        cursor = db.rawQuery(sql, new String[]{pattern, pattern, pattern, pattern, pattern});

        if (!readFromDB(cursor)) return;

        // No click listener is set here; the one set by `Search_AllDong` stays on `list_dong` and
        // reads the refilled `placeLists`.
        DongBaseAdapter mBaseAdapter = new DongBaseAdapter(this, placeLists);

        mBaseAdapter.notifyDataSetChanged();
        list_dong.setAdapter(mBaseAdapter);
    }

    // Cursor를 받아 placeLists를 채운다.
    // 각 행의 데이터(지역 이름, 코드, 시 코드 등)를 PlaceList에 담아 placeLists.add(list) 한다.
    boolean readFromDB(Cursor cursor) {
        // The list is cleared before the null check, so a null cursor still leaves it empty.
        placeLists.clear();

        if (cursor == null) {
            return false;
        }

        // On an empty result, `moveToFirst` fails and `isAfterLast` is already true, so the loop
        // is skipped and the method returns true with an empty list.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            PlaceList list = new PlaceList();

            // Indexes follow the SELECT column order: 3 is area3, 4 is dong, 5 city, 6 weekcity, 7
            // dustcity, 9 fulljuso, 10 lat, 11 lon; `_id`, area1, area2 and group1 are not copied.
            list.dongName = cursor.getString(3);
            list.dongCode = cursor.getString(4);
            list.cityCode = cursor.getString(5);
            list.weekCity = cursor.getString(6);
            list.dustCity = cursor.getString(7);
            list.fullJuso = cursor.getString(9);
            list.lat = cursor.getString(10);
            list.lon = cursor.getString(11);
            placeLists.add(list);

            cursor.moveToNext();
        }

        // The cursor is closed here, so callers must not use it after this returns.
        cursor.close();

        return true;
    }





    // 파이어베이스의 지역 정보를 list_dong에 뿌린다.
    private void fromFirebase() {

        // The query runs asynchronously; the success and failure listeners run later on the main
        // thread, after this method has returned.
        fb.collection("places").get().addOnSuccessListener(queryDocumentSnapshots -> {
            // An empty collection leaves the current list and adapter unchanged.
            if (queryDocumentSnapshots.isEmpty()) {
                return;
            }
            placeLists.clear();
            // `toObjects` fills one `PlaceList` per document by matching document field names to
            // the class's fields.
            placeLists.addAll(queryDocumentSnapshots.toObjects(PlaceList.class));
            DongBaseAdapter mBaseAdapter2 = new DongBaseAdapter(this, placeLists);
            list_dong.setAdapter(null);     // 이전에 띄워진 어댑터 제거
            list_dong.setAdapter(mBaseAdapter2);

            list_dong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent();
                    intent.putExtra(DONG_CODE, placeLists.get(i).dongCode);
                    intent.putExtra(DONG_NAME, placeLists.get(i).dongName);
                    intent.putExtra(CITY_CODE, placeLists.get(i).cityCode);
                    intent.putExtra(WEEK_CITY, placeLists.get(i).weekCity);
                    intent.putExtra(DUST_CITY, placeLists.get(i).dustCity);
                    intent.putExtra(FULL_JUSO, placeLists.get(i).fullJuso);
                    intent.putExtra(LAT, placeLists.get(i).lat);
                    intent.putExtra(LON, placeLists.get(i).lon);
                    setResult(RESULT_OK, intent);

                    finish();
                }
            });
        }).addOnFailureListener(e -> {
            // On failure the error is only printed and the list is left as it was.
            e.printStackTrace();
        });



    }


    /**
     * Runs the online place search off the main thread; `onPostExecute` then converts the results
     * into `PlaceList` rows on the main thread.
     */
    public class ParsePlaceOnline extends AsyncTask<String, Place, ArrayList<Place>> {
        @Override
        protected ArrayList<Place> doInBackground(String... strings) {
            return new ParsePlaceSearch().getPlaces(strings[0]);
        }

        // 백그라운드 작업이 끝나고 난 후 실행
        @Override
        protected void onPostExecute(ArrayList<Place> places) {
            super.onPostExecute(places);

            // Null keeps the current list. An empty result clears it and shows an empty adapter.
            // Results that come after the user switched to another tab are dropped.
            if (places == null || !isSelectedOnline){
                return;
            }

            placeLists.clear();

            // Copies each `Place` into a `PlaceList`, keeping the order of the results, so list
            // positions match the search results.
            for (int i = 0; i < places.size(); i++) {
                PlaceList placeList = new PlaceList();

                placeList.dongName = places.get(i).title;
                placeList.dongCode = places.get(i).dongCode;
                // Online rows carry the marker "online" as city code and have no week or dust
                // city; the receiver gets these values unchanged.
                placeList.cityCode = "online";
                placeList.weekCity = "";
                placeList.dustCity = "";
                placeList.fullJuso = places.get(i).address;
                placeList.lat = places.get(i).latitude;
                placeList.lon = places.get(i).longitude;

                placeLists.add(placeList);
            }

            DongBaseAdapter mBaseAdapter = new DongBaseAdapter(SelectDong.this, placeLists);
            list_dong.setAdapter(mBaseAdapter);
            list_dong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent();
                    intent.putExtra(DONG_CODE, placeLists.get(i).dongCode);
                    intent.putExtra(DONG_NAME, placeLists.get(i).dongName);
                    intent.putExtra(CITY_CODE, placeLists.get(i).cityCode);
                    intent.putExtra(WEEK_CITY, placeLists.get(i).weekCity);
                    intent.putExtra(DUST_CITY, placeLists.get(i).dustCity);
                    intent.putExtra(FULL_JUSO, placeLists.get(i).fullJuso);
                    intent.putExtra(LAT, placeLists.get(i).lat);
                    intent.putExtra(LON, placeLists.get(i).lon);
                    setResult(RESULT_OK, intent);

                    finish();
                }
            });
        }
    }

    /**
     * Displays name and full address rows for a list it holds by reference rather than as a copy,
     * so later changes to `placeLists` appear on the next redraw.
     */
    public class DongBaseAdapter extends BaseAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;
        ArrayList<PlaceList> mData;

        public DongBaseAdapter(Context mContext, ArrayList<PlaceList> mData) {
            super();
            this.mContext = mContext;
            this.mData = mData;

            mLayoutInflater = LayoutInflater.from(this.mContext);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and a new one is inflated only when none is passed
            // in.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.add_dong_item, null);
            }

            TextView txtDongName = convertView.findViewById(R.id.list_dongname);
            TextView txtfullJuso = convertView.findViewById(R.id.list_fulljuso);

            // Both text views are set on every call, so a reused row never keeps text from the row
            // it showed before.
            txtDongName.setText(mData.get(position).dongName);
            txtfullJuso.setText(mData.get(position).fullJuso);


            return convertView;
        }
    }
}
