/*
 * Starts the app as the launcher would under Robolectric and reports what the main window shows,
 * first as an indented text list and then as a PNG image. serveAdSetup runs once, before
 * Robolectric creates the application for the test. It reads the ad setup JSON and publishes the
 * URL of a local AdSetupServer that serves it in the system property newspapers.adsSetupUrl. start
 * resolves the launcher activity from the package manager and drives it through its lifecycle. It
 * then prints the shown views with print and renders the decor view into a bitmap the size of the
 * display.
 */
package com.talrimex.newspapers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import adsetup.AdSetupServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start under Robolectric, the app's host here (README): Robolectric creates the application
 * (TestMyApplication does the SDK providers' part) and asks the stand-in config server on this machine
 * for the ad setup (stubs/adsetup/setup.json), the launcher intent starts its activity, and what
 * the main window shows is printed and saved as target/main-window.png. Run on its own:
 * mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @BeforeClass
    public static void serveAdSetup() throws Exception {
        // The path is relative to the working directory, so the run must start from the project
        // root; a missing file makes the class setup throw before any test runs.
        String json = new String(Files.readAllBytes(Paths.get("stubs/adsetup/setup.json")), "UTF-8");
        // Port 0 lets the server take any free port, which url() then carries.
        System.setProperty("newspapers.adsSetupUrl", new AdSetupServer(json, 0).url());
    }

    @Test
    public void start() throws Exception {
        // The launcher intent comes from the manifest and its class is loaded by name, so the test
        // follows whatever activity the manifest declares as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() drives create, start, postCreate, resume and visible; the looper is then idled
        // so work the activity posted while starting is done before the tree is read.
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        ShadowLooper.idleMainLooper();

        View window = activity.getWindow().getDecorView();
        System.out.println("Main window of " + main.getSimpleName() + ":");
        print(window, "  ");

        // Nothing draws frames here, so the decor view is measured and laid out by hand at exactly
        // the display size; without it the view has zero size and draw paints nothing.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        window.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        // With GraphicsMode NATIVE the canvas renders real pixels into this ARGB_8888 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/main-window.png");
        // Creates target/ when it does not exist yet.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first and prunes any subtree whose root is not shown. It prints text
     * views with non-empty text and image buttons with a content description, and passes the same
     * indent to the children, so the output is a flat list.
     */
    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        // Subclasses such as Button print under their own class name, for example "  Button:
        // Share".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageButton && view.getContentDescription() != null) {
            System.out.println(indent + "ImageButton: " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
