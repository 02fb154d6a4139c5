package zenronor.tools.weather_nara;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The start: a drawer of the app's screens (R.array.nav_drawer_items) over the chosen background,
 * opening on the screen that pref "SF" names (0, the weather, unless a widget menu chose another).
 */
public class MainActivity extends AppCompatActivity {

    /** The default preferences file, the same one that utils/Pref returns. */
    public static SharedPreferences mprefs;
    /** The notice panel, shown again from the settings screen. */
    public static View notice;
    /** Builds for the Play Store link to it; others link to ONE store. */
    public static boolean isPLAYSTORE = true;
    /** The main backgrounds; the last entry stands for the user's photo in pref "bg_uri". */
    public static int[] background = {
            R.drawable.bg_new_sunset, R.drawable.bg_new_aurora, R.drawable.bg_new_milkway, R.drawable.bg_new_star,
            R.drawable.bg_new_mountain, R.drawable.bg_new_cliff, R.drawable.bg_new_cascade, R.drawable.bg_new_fog,
            R.drawable.bg_new_maldives, R.drawable.bg_new_tree, R.drawable.bg_new_street, R.drawable.bg_new_book,
            R.drawable.bg_new_air, R.drawable.ic_add_photo};

    private static ImageView mainBackground;

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    private String[] screenTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which may already restore fragments that read it.
        mprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        installDongCodeDB();

        mainBackground = findViewById(R.id.main_background);
        try {
            setMainBackground(Integer.parseInt(mprefs.getString("bg_num", "0")));
        } catch (Exception e) {
            setMainBackground(0);
        }

        notice = findViewById(R.id.notice);
        findViewById(R.id.notice_bottom).setOnClickListener(v -> notice.setVisibility(View.GONE));

        screenTitles = getResources().getStringArray(R.array.nav_drawer_items);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.list_slidermenu);
        drawerList.setAdapter(new DrawerAdapter());
        drawerList.setOnItemClickListener((parent, view, position, id) -> displayView(position));

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.syncState();

        if (savedInstanceState == null) {
            displayView(mprefs.getInt("SF", 0));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /** Opens the screen at the drawer position and closes the drawer. */
    private void displayView(int position) {
        Fragment fragment;
        switch (position) {
            case 1: fragment = new F2_FineDust(); break;
            case 2: fragment = new F3_Typhoon(); break;
            case 3: fragment = new F4_Image(); break;
            case 4: fragment = new F5_Mountains(); break;
            case 5: fragment = new F6_MapWeather(); break;
            case 6: fragment = new F7_OpenWeather(); break;
            case 7: fragment = new F8_LifeWeather(); break;
            case 8: fragment = new F9_About(); break;
            case 9: fragment = new F2_FineDust_NullSchool(); break;
            default: fragment = new F1_KmaWeather(); position = 0; break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        drawerList.setItemChecked(position, true);
        setTitle(screenTitles[position]);
        drawerLayout.closeDrawer(drawerList);
    }

    /** Shows background[num]; the last one is the photo whose URI pref "bg_uri" holds. */
    public static void setMainBackground(int num) {
        if (mainBackground == null) {
            return;
        }
        if (num == background.length - 1) {
            mainBackground.setImageURI(Uri.parse(mprefs.getString("bg_uri", "")));
        } else {
            mainBackground.setImageResource(background[num]);
        }
    }

    /** The version name of the installed app, or "" when it cannot be read. */
    public static String getPackageVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Copies assets/dongcode.db to the path that its readers open, once. */
    private void installDongCodeDB() {
        File db = new File(getFilesDir().getPath() + "dongcode.db");
        if (db.exists()) {
            return;
        }
        try (InputStream in = getAssets().open("dongcode.db"); OutputStream out = new FileOutputStream(db)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Drawer rows: the icon and title of each screen. */
    private class DrawerAdapter extends ArrayAdapter<String> {
        private final TypedArray icons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

        DrawerAdapter() {
            super(MainActivity.this, R.layout.drawer_list_item, screenTitles);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_list_item, parent, false);
            }
            ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(icons.getResourceId(position, 0));
            ((TextView) convertView.findViewById(R.id.title)).setText(screenTitles[position]);
            return convertView;
        }
    }
}
