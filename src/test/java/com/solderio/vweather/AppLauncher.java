/*
 * Plays the host's part in a full app start under Robolectric. After StandInServer is started, it
 * builds SplashActivity from a launcher intent. It then polls the shadow application for the
 * activities and services the app starts: permission requests are answered with grants, started
 * activities are built and started services are created. Polling stops once 12 s of wall time pass
 * with no new activity start. Each activity kept in shown is then walked for its visible texts and
 * drawn into a PNG, while requester uses the same start order to find which activity asked for
 * permissions.
 */
package com.solderio.vweather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/**
 * Starts the app as a device would, under Robolectric: `mvn -B test -Dtest=AppLauncher` (surefire leaves it out
 * of the normal run). It does the host's part only: the stand-in server, the launcher intent, the user's
 * permission grants, the activities and services the app starts; it prints each screen's texts and writes
 * target/screenshots/<Activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Its shadow queues the activities and services the app starts and takes the permission
     * grants.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Activities in the order they were built; requester scans it newest first and the screenshot
     * loop draws every one, finished or not.
     */
    private final List<Activity> shown = new ArrayList<>();

    @Test
    public void launch() throws Exception {
        StandInServer.ensureStarted();
        shown.add(Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());
        // quiet for longer than the launch ad's two 5 s load timeouts, after which the splash goes on
        for (long quietSince = System.currentTimeMillis(); System.currentTimeMillis() - quietSince < 12000; ) {
            // Each round moves the looper clock and the wall clock by about 50 ms each, so posted
            // delayed work such as load timeouts runs, and work off the main thread gets real time
            // to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the device clock runs
            Thread.sleep(50);
            // One started activity is taken per round, and only such a start resets quietSince;
            // service starts alone do not extend the wait.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                quietSince = System.currentTimeMillis();
                // A permission dialog arrives as an activity start with this action and no
                // component to build, so it is answered by handing a result back to the activity
                // that asked.
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    // the user grants what the permission dialog asks
                    String[] names = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                    System.out.println("[launcher] permission dialog " + Arrays.toString(names) + ": granted");
                    // The grant goes into the shadow application before the result is delivered,
                    // so permission checks made while handling the result already see it.
                    shadowOf(app).grantPermissions(names);
                    // One PERMISSION_GRANTED per requested name; for two names the results are
                    // {GRANTED, GRANTED}.
                    int[] results = new int[names.length];
                    Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                    shadowOf(requester(names)).receiveResult(next, Activity.RESULT_OK, new Intent()
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                } else if (next.getComponent() != null) {
                    // asSubclass throws ClassCastException if the named class is not an Activity,
                    // which fails the run.
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    System.out.println("[launcher] start " + cls.getSimpleName());
                    shown.add(Robolectric.buildActivity(cls, next).setup().get());
                } else {
                    // Implicit intents without a component, such as share or settings intents, are
                    // only logged.
                    System.out.println("[launcher] not followed: " + next);
                }
            }
            Intent service;
            // Unlike activities, every queued service is drained in the same round.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                System.out.println("[launcher] service " + service.getComponent().getShortClassName());
                // Runs onCreate and then onStartCommand with flags 0 and start id 1.
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class),
                        service).create().startCommand(0, 1);
            }
        }
        File dir = new File("target/screenshots");
        dir.mkdirs();
        for (Activity a : shown) {
            System.out.println("[launcher] === " + name(a) + (a.isFinishing() ? " (finished)" : "") + " ===");
            View decor = a.getWindow().getDecorView();
            printTexts(decor);
            // Math.max(1, ...) keeps the size positive, because createBitmap rejects a zero width
            // or height, which a decor view that was never laid out has.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                    Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File(dir, name(a) + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[launcher] screenshot " + png.getPath());
        }
    }

    /**
     * Returns the newest shown activity whose last permission request named exactly these
     * permissions, in the same order; when none matches, it falls back to the newest activity.
     */
    private Activity requester(String[] names) {
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shadowOf(shown.get(i)).getLastRequestedPermission() != null
                    && Arrays.equals(names, shadowOf(shown.get(i)).getLastRequestedPermission().requestedPermissions)) {
                return shown.get(i);
            }
        }
        return shown.get(shown.size() - 1);
    }

    private static String name(Activity a) {
        return a.getClass().getSimpleName();
    }

    private static void printTexts(View v) {
        // isShown is false when any ancestor is hidden, so a hidden subtree is skipped as a whole.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("[screen] " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
