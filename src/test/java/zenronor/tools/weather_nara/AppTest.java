package zenronor.tools.weather_nara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import stubs.web.WebStandIn;
import zenronor.tools.weather_nara.host.HostRun;

/**
 * Runs the app as the start command's host does: on the sample data in stubs/data, with frames
 * run only as the clock moves and AsyncTasks run as they start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /** A data folder for the stand-ins, made afresh for each test. */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startWebStandIn() throws Exception {
        WebStandIn.start();
    }

    @Before
    public void setUpHost() throws Exception {
        // A new process for every test: these singletons would keep the last test's application.
        clear(WeatherManager.class, "ourInstance");
        clear(AppInitializer.class, "sInstance");
        clear(WorkManagerImpl.class, "sDefaultInstance");
        clear(WorkManagerImpl.class, "sDelegatedInstance");
        clear(Picasso.class, "singleton");
        HostRun.startProcess(RuntimeEnvironment.getApplication());
        ShadowChoreographer.setPaused(true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void clear(Class<?> type, String staticField) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Lets background work finish and the main looper run what falls due over a second. */
    static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** A place saved in a slot, under the keys F1 writes when one is picked. */
    static void savePlace(int slot, String name, String code, String city, String fullJuso) {
        prefs().edit().putString("saved_dong_name" + slot, name).putString("saved_dong_code" + slot, code)
                .putString("saved_city_code" + slot, city).putString("saved_week_city" + slot, city)
                .putString("saved_dust_city" + slot, city).putString("saved_full_juso" + slot, fullJuso).commit();
    }

    /** From now on AsyncTasks wait in the returned list until run, as on a device's own thread. */
    static List<Runnable> deferBackgroundTasks() {
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        return tasks;
    }

    /** The app on the drawer's screen at that position, its view made and its loads not yet in. */
    static MainActivity startScreen(int position) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(null, position, position);
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    /** The app, opened on the drawer's screen at that position. */
    static MainActivity openScreen(int position) {
        MainActivity activity = startScreen(position);
        settle();
        return activity;
    }

    /** The user goes on to the about screen at once; returns the screen now shown. */
    static Class<?> leaveScreen(MainActivity activity) {
        ((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(null, 8, 8);
        activity.getSupportFragmentManager().executePendingTransactions();
        settle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass();
    }

    /** The web stand-in serves only this one file for the rest of the test. */
    void serveOnly(String path, String body) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
        System.setProperty("web.data", folder.getRoot().getPath());
    }

    /** The web stand-in serves a copy of the sample data, with one file's text changed, for the rest of the test. */
    void serveSampleWith(String path, String from, String to) throws IOException {
        Path sample = Paths.get("stubs/data/web");
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = folder.getRoot().toPath().resolve(sample.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy);
                }
            }
        }
        Path changed = folder.getRoot().toPath().resolve(path);
        String text = new String(Files.readAllBytes(changed), StandardCharsets.UTF_8);
        Files.write(changed, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
        System.setProperty("web.data", folder.getRoot().getPath());
    }

    @After
    public void sampleData() {
        System.clearProperty("web.data");
        System.clearProperty("firestore.dir");
    }

    /** The view whose id is the name, as the screens number their repeated boxes. */
    static View named(Activity activity, String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
