package zenronor.tools.weather_nara.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkQuery;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.TreeMap;

/**
 * Plays the Android host's part for the start command: launches the named activity, performs the
 * steps as a user (and the system) would, then prints the texts of the visible views and the
 * preferences, and writes a PNG of the screen. Activities the app starts in its own package are launched on top, and their
 * results go back to the caller; other intents are printed.
 *
 * Steps, in order: pref:KEY=TEXT, pref-int:KEY=N, pref-long:KEY=N, pref-bool:KEY=true|false and
 * grant:PERMISSION; ACTIVITY (a class name in the app's package) launches; tap:ID, longtap:ID,
 * type:ID=TEXT (no ID: the first text field of the dialog or screen), item:ID=N (a row of a list),
 * seek:ID=N, select:ID=N (a spinner's entry), touch:ID=FX,FY (a touch at that fraction of the
 * view's width and height), pick:URI (what the outside app the app last asked returns), location:
 * LAT,LON (a fix from the GPS), back, wait[:MS]. ID#N is the view's Nth child. Widgets, as the home
 * screen holds them: widget:PROVIDER (adds one and runs its configure activity), tapwidget (taps
 * the last one), update (the providers' update broadcast), work (the enqueued work runs now),
 * remove (the last one), web:DIR (the web stand-in serves another data folder from now on).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ko-rKR-w360dp-h640dp-xhdpi")
public class HostRun {
    private final Deque<Screen> stack = new ArrayDeque<>();
    private final List<String> events = new ArrayList<>();
    private Application app;
    private int toastCount;
    private ShadowActivity.PermissionsRequest permissionsRequest;
    private ShadowActivity.PermissionsRequest answeredRequest;
    private ShadowActivity.IntentForResult pendingRequest;
    private final List<Widget> widgets = new ArrayList<>();
    private Widget pendingWidget;

    /** A launched activity and the request code its caller is waiting on (-1: none). */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        startProcess(app);
        // Frames run only as the clock moves, so endless animations cannot stall the looper.
        ShadowChoreographer.setPaused(true);

        for (String step : System.getProperty("host.steps", "").split("\n")) {
            if (step.startsWith("pref") || step.startsWith("grant:")) {
                setUp(step);
            } else if (!step.isEmpty()) {
                System.out.println("> " + step);
                perform(step);
                settle(500);
                followActivities();
            }
        }
        print();
        String png = System.getProperty("host.png");
        if (png != null && (!stack.isEmpty() || !widgets.isEmpty())) {
            screenshot(png);
            System.out.println("== screenshot: " + png);
        }
    }

    /**
     * What Android does as it starts the app's process and Robolectric leaves out: creates the
     * content providers of the manifest (Picasso's context, WorkManager's start-up).
     */
    @SuppressWarnings("unchecked")
    public static void startProcess(Application app) throws Exception {
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    private void setUp(String step) {
        String[] nameAndValue = step.substring(step.indexOf(':') + 1).split("=", 2);
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(app).edit();
        if (step.startsWith("pref-int:")) {
            prefs.putInt(nameAndValue[0], Integer.parseInt(nameAndValue[1]));
        } else if (step.startsWith("pref-long:")) {
            prefs.putLong(nameAndValue[0], Long.parseLong(nameAndValue[1]));
        } else if (step.startsWith("pref-bool:")) {
            prefs.putBoolean(nameAndValue[0], Boolean.parseBoolean(nameAndValue[1]));
        } else if (step.startsWith("pref:")) {
            prefs.putString(nameAndValue[0], nameAndValue[1]);
        } else {
            shadowOf(app).grantPermissions("android.permission." + nameAndValue[0]);
            // A request the app waits on is answered as the user's "allow" answers it.
            if (permissionsRequest != null && permissionsRequest != answeredRequest && !stack.isEmpty()) {
                answeredRequest = permissionsRequest;
                int[] granted = new int[permissionsRequest.requestedPermissions.length]; // 0: PERMISSION_GRANTED
                top().activity().onRequestPermissionsResult(permissionsRequest.requestCode, permissionsRequest.requestedPermissions, granted);
            }
        }
        prefs.commit();
    }

    private void perform(String step) throws Exception {
        String[] verbAndArgument = step.split(":", 2);
        String argument = verbAndArgument.length > 1 ? verbAndArgument[1] : "";
        String[] idAndValue = argument.split("=", 2);
        switch (verbAndArgument[0]) {
            case "tap":
                find(argument).performClick();
                break;
            case "longtap":
                longPress(find(argument));
                break;
            case "type":
                ((TextView) (idAndValue[0].isEmpty() ? firstTextField(roots().get(0)) : find(idAndValue[0]))).setText(idAndValue[1]);
                break;
            case "item": {
                AdapterView<?> list = (AdapterView<?>) find(idAndValue[0]);
                int position = Integer.parseInt(idAndValue[1]);
                list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
                break;
            }
            case "seek":
                ((SeekBar) find(idAndValue[0])).setProgress(Integer.parseInt(idAndValue[1]));
                break;
            case "select":
                ((AdapterView<?>) find(idAndValue[0])).setSelection(Integer.parseInt(idAndValue[1]));
                break;
            case "location": {
                String[] latLon = argument.split(",");
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(latLon[0]));
                fix.setLongitude(Double.parseDouble(latLon[1]));
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
                break;
            }
            case "touch": {
                View view = find(idAndValue[0]);
                String[] fractions = idAndValue[1].split(",");
                float x = Float.parseFloat(fractions[0]) * view.getWidth();
                float y = Float.parseFloat(fractions[1]) * view.getHeight();
                long now = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                break;
            }
            case "pick":
                shadowOf(top().activity()).callOnActivityResult(pendingRequest.requestCode, Activity.RESULT_OK,
                        new Intent().setData(Uri.parse(argument)));
                break;
            case "back":
                top().activity().onBackPressed();
                break;
            case "widget":
                addWidget(argument);
                break;
            case "update":
                for (Widget widget : widgets) {
                    widget.provider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widget.id}));
                }
                break;
            case "work":
                events.addAll(runEnqueuedWork(app));
                break;
            case "tapwidget": {
                widgets.get(widgets.size() - 1).view().performClick();
                break;
            }
            case "remove":
                removeWidget(widgets.get(widgets.size() - 1), "removed");
                break;
            case "web":
                System.setProperty("web.data", argument);
                break;
            case "wait":
                settle(argument.isEmpty() ? 3000 : Long.parseLong(argument));
                break;
            default:
                launch(new Intent(app, Class.forName(app.getPackageName() + "." + step)), -1);
        }
    }

    /** Holds a finger on the view past the long-press timeout, then lifts it, as the user does. */
    public static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** A widget on the home screen: its id and size in dp (80 a cell across, 100 down). */
    private static class Widget {
        final int id;
        final String name;
        final int widthDp, heightDp;

        Widget(int id, String name, int widthDp, int heightDp) {
            this.id = id;
            this.name = name;
            this.widthDp = widthDp;
            this.heightDp = heightDp;
        }

        AppWidgetProvider provider() {
            return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getAppWidgetProviderFor(id);
        }

        View view() {
            return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id);
        }
    }

    /**
     * Places a widget of the provider as a launcher does: reads its widget_info, creates it (the
     * provider gets its update), and runs its configure activity, whose cancel removes it again.
     */
    private void addWidget(String providerName) throws Exception {
        ComponentName provider = new ComponentName(app, app.getPackageName() + ".widgetinform." + providerName);
        int info = app.getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA).metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        XmlResourceParser xml = app.getResources().getXml(info);
        while (xml.next() != XmlResourceParser.START_TAG) {
            // to the appwidget-provider element
        }
        String android = "http://schemas.android.com/apk/res/android";
        @SuppressWarnings("unchecked")
        Class<? extends AppWidgetProvider> type = (Class<? extends AppWidgetProvider>) Class.forName(provider.getClassName());
        boolean firstOfProvider = AppWidgetManager.getInstance(app).getAppWidgetIds(provider).length == 0;
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(type, xml.getAttributeResourceValue(android, "initialLayout", 0));
        if (firstOfProvider && !widgets.isEmpty()) {
            // Robolectric enables only the first widget of all; Android enables each provider's first.
            shadowOf(AppWidgetManager.getInstance(app)).getAppWidgetProviderFor(id).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        }
        widgets.add(new Widget(id, providerName, cells(xml.getAttributeValue(android, "minWidth")) * 80,
                cells(xml.getAttributeValue(android, "minHeight")) * 100));
        String configure = xml.getAttributeValue(android, "configure");
        if (configure != null) {
            pendingWidget = widgets.get(widgets.size() - 1);
            launch(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName(app, configure)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id), -1);
        }
    }

    /** Takes the widget off the home screen, which tells its provider. */
    private void removeWidget(Widget widget, String why) {
        widgets.remove(widget);
        widget.provider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget.id));
        events.add("widget #" + widget.id + " " + why);
    }

    /** Home-screen cells for a minimum size in dp (a widget of n cells asks for 70n - 30 dp). */
    private static int cells(String dimension) {
        return (int) Math.ceil((Float.parseFloat(dimension.replaceAll("[^0-9.]", "")) + 30) / 70);
    }

    /**
     * Runs every enqueued work now, a periodic one as if its period had passed: the worker class that
     * WorkManager holds for it, built by WorkManager's worker factory.
     */
    public static List<String> runEnqueuedWork(Application app) throws Exception {
        List<String> results = new ArrayList<>();
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(app);
        List<WorkInfo> works = workManager.getWorkInfos(WorkQuery.Builder.fromStates(Arrays.asList(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING)).build()).get();
        for (WorkInfo work : works) {
            for (String tag : work.getTags()) {
                if (tag.startsWith(app.getPackageName())) {
                    WorkerParameters parameters = new WorkerParameters(work.getId(), Data.EMPTY, work.getTags(), new WorkerParameters.RuntimeExtras(),
                            0, Runnable::run, workManager.getWorkTaskExecutor(), workManager.getConfiguration().getWorkerFactory(), null, null);
                    Worker worker = (Worker) workManager.getConfiguration().getWorkerFactory().createWorkerWithDefaultFallback(app, tag, parameters);
                    results.add("work " + tag.substring(tag.lastIndexOf('.') + 1) + ": " + worker.doWork());
                }
            }
        }
        return results;
    }

    private Screen top() {
        return stack.peek();
    }

    private void launch(Intent intent, int requestCode) throws ClassNotFoundException {
        if (!stack.isEmpty()) {
            top().controller.pause().stop();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.push(new Screen(Robolectric.buildActivity(type, intent).setup(), requestCode));
        settle(500);
    }

    /** Launches what the app started in its own package, and hands finished activities' results back. */
    private void followActivities() throws ClassNotFoundException {
        for (boolean changed = true; changed; ) {
            changed = false;
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                ComponentName component = started.getComponent();
                if (component != null && component.getPackageName().equals(app.getPackageName())) {
                    ShadowActivity.IntentForResult forResult = stack.isEmpty() ? null
                            : shadowOf(top().activity()).getNextStartedActivityForResult();
                    launch(started, forResult == null ? -1 : forResult.requestCode);
                } else {
                    // Outside the app: what it sent is printed, and pick:URI answers it.
                    pendingRequest = stack.isEmpty() ? null : shadowOf(top().activity()).getNextStartedActivityForResult();
                    events.add("started " + describe(started));
                }
                changed = true;
            }
            if (!stack.isEmpty() && top().activity().isFinishing()) {
                Screen done = stack.pop();
                int resultCode = shadowOf(done.activity()).getResultCode();
                Intent result = shadowOf(done.activity()).getResultIntent();
                done.controller.pause().stop().destroy();
                if (pendingWidget != null && done.activity().getIntent().hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                    if (resultCode != Activity.RESULT_OK) {
                        removeWidget(pendingWidget, "not added: its configuration was cancelled");
                    }
                    pendingWidget = null;
                }
                if (!stack.isEmpty()) {
                    if (done.requestCode != -1) {
                        shadowOf(top().activity()).callOnActivityResult(done.requestCode, resultCode, result);
                    }
                    top().controller.restart().resume();
                }
                settle(300);
                changed = true;
            }
        }
    }

    /**
     * Lets time pass for `millis` of real time: background work runs, and the main looper's clock
     * moves on in steps of 50 ms, running what falls due.
     */
    private void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            noteEvents();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void noteEvents() {
        if (ShadowToast.shownToastCount() > toastCount) {
            toastCount = ShadowToast.shownToastCount();
            events.add("toast: " + ShadowToast.getTextOfLatestToast());
        }
        ShadowActivity.PermissionsRequest request = stack.isEmpty() ? null : shadowOf(top().activity()).getLastRequestedPermission();
        if (request != null && request != permissionsRequest) {
            permissionsRequest = request;
            events.add("permission requested: " + String.join(", ", request.requestedPermissions));
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                roots.add(dialogs.get(i).getWindow().getDecorView());
            }
        }
        if (!stack.isEmpty()) {
            roots.add(top().activity().getWindow().getDecorView());
        }
        return roots;
    }

    /**
     * The shown view with that id name (the app's ids first, then Android's), dialogs first; a
     * drawer's view is found after opening the drawer.
     */
    private View find(String name) {
        if (name.contains("#")) {
            String[] idAndChild = name.split("#");
            return ((ViewGroup) find(idAndChild[0])).getChildAt(Integer.parseInt(idAndChild[1]));
        }
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(name, "id", "android");
        }
        for (View root : roots()) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
            // A view in a closed drawer: the user swipes the drawer open first.
            if (view != null && view.getParent() instanceof DrawerLayout) {
                ((DrawerLayout) view.getParent()).openDrawer(view);
                settle(300);
                return view;
            }
        }
        throw new IllegalArgumentException("No view shown with id " + name);
    }

    /** An intent sent outside the app, as a user would see what it opens. */
    private static String describe(Intent intent) {
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            return "chooser \"" + intent.getStringExtra(Intent.EXTRA_TITLE) + "\" for "
                    + describe(intent.getParcelableExtra(Intent.EXTRA_INTENT));
        }
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        for (Object part : new Object[]{intent.getDataString(), intent.getType(), intent.getStringExtra(Intent.EXTRA_SUBJECT),
                intent.getStringExtra(Intent.EXTRA_TEXT), intent.getStringArrayExtra(Intent.EXTRA_EMAIL) == null ? null
                : String.join(",", intent.getStringArrayExtra(Intent.EXTRA_EMAIL))}) {
            if (part != null) {
                text.append(' ').append(part);
            }
        }
        return text.toString();
    }

    /** The first shown text field under the view, for one without an id. */
    private static EditText firstTextField(View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText field = firstTextField(((ViewGroup) view).getChildAt(i));
                if (field != null) {
                    return field;
                }
            }
        }
        return null;
    }

    private void print() {
        if (stack.isEmpty()) {
            System.out.println("== (no activity left)");
        } else {
            System.out.println("== " + top().activity().getClass().getSimpleName());
            List<View> roots = roots();
            for (View root : roots) {
                if (root != top().activity().getWindow().getDecorView()) {
                    System.out.println("== dialog");
                }
                printTree(root);
            }
        }
        for (Widget widget : widgets) {
            System.out.println("== widget " + widget.name + " #" + widget.id);
            layOut(widget);
            printTree(widget.view());
        }
        for (String event : events) {
            System.out.println("== " + event);
        }
        TreeMap<String, Object> preferences = new TreeMap<>(Comparator.nullsFirst(Comparator.naturalOrder()));
        preferences.putAll(PreferenceManager.getDefaultSharedPreferences(app).getAll());
        System.out.println("== preferences: " + preferences);
    }

    private void printTree(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 && view.getId() != View.NO_ID ? idName(view.getId()) : null;
        String text = null;
        if (view instanceof TextView) {
            CharSequence content = ((TextView) view).getText();
            if (content.length() > 0 || view instanceof CompoundButton) {
                text = content.toString();
                if (view instanceof CompoundButton) {
                    text += ((CompoundButton) view).isChecked() ? " [on]" : " [off]";
                }
            }
        } else if (view instanceof WebView) {
            text = "web page " + shadowOf((WebView) view).getLastLoadedUrl();
        } else if (view instanceof ImageView && id != null && (((ImageView) view).getDrawable() != null || view.getBackground() != null)) {
            Drawable drawable = ((ImageView) view).getDrawable() != null ? ((ImageView) view).getDrawable() : view.getBackground();
            int resource = shadowOf(drawable).getCreatedFromResId();
            text = resource > 0 ? "@drawable/" + app.getResources().getResourceEntryName(resource)
                    : "image " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight();
        } else if (view.getContentDescription() != null) {
            text = view.getContentDescription().toString();
        }
        if (text != null) {
            System.out.println((id == null ? "" : id + ": ") + text.replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTree(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private String idName(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return null;
        }
    }

    /** Measures and lays the widget's view out at its minimum size, as the launcher's cell would. */
    private void layOut(Widget widget) {
        float density = app.getResources().getDisplayMetrics().density;
        View view = widget.view();
        view.measure(View.MeasureSpec.makeMeasureSpec((int) (widget.widthDp * density), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (widget.heightDp * density), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** The last activity with its dialogs over it, or with no activity the last widget. */
    private void screenshot(String path) throws Exception {
        View screen;
        if (stack.isEmpty()) {
            Widget widget = widgets.get(widgets.size() - 1);
            layOut(widget);
            screen = widget.view();
        } else {
            screen = top().activity().getWindow().getDecorView();
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (View root : stack.isEmpty() ? new ArrayList<View>() : roots()) {
            if (root != screen && root.getWidth() > 0) {
                canvas.save();
                canvas.translate((screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
                root.draw(canvas);
                canvas.restore();
            }
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
