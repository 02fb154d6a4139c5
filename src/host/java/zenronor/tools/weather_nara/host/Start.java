package zenronor.tools.weather_nara.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubs.web.WebStandIn;

/**
 * The README's start command: runs the app in Robolectric, its Android host here. Options
 * --web=DIR and --firestore=DIR name the stand-ins' data folders, --png=FILE the screenshot; the
 * other arguments are HostRun's steps.
 */
public class Start {
    public static void main(String[] args) throws Exception {
        StringBuilder steps = new StringBuilder();
        for (String arg : args) {
            if (arg.startsWith("--web=")) {
                System.setProperty("web.data", arg.substring(6));
            } else if (arg.startsWith("--firestore=")) {
                System.setProperty("firestore.dir", arg.substring(12));
            } else if (arg.startsWith("--png=")) {
                System.setProperty("host.png", arg.substring(6));
            } else {
                steps.append(arg).append('\n');
            }
        }
        System.setProperty("host.steps", steps.toString());
        WebStandIn.start();

        Result result = new JUnitCore().run(HostRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
