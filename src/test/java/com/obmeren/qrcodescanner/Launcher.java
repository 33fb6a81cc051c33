/*
 * Runs as a plain program: main hands this class to JUnitCore, prints each failure's stack trace
 * to stderr, and exits 0 on success and 1 otherwise. The launch test takes the app's launch intent
 * from the PackageManager, drives that activity through startup, and runs pending main-looper
 * work. It then walks the decor view tree for the printout and draws it into a bitmap for the
 * picture.
 */
package com.obmeren.qrcodescanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app under Robolectric, its host here: the Application, then the launcher activity
 * found through the PackageManager. Prints the activity's view tree and writes a picture of the
 * screen to target/launch.png. Run it with the README's start command; surefire skips it, as its
 * name doesn't end in Test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Launcher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws ClassNotFoundException, IOException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // buildActivity needs a Class, so the component's class is loaded by name; asSubclass
        // throws ClassCastException if it isn't an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity from create through resume and makes it visible, so the decor
        // view is attached.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Runs messages posted to the main looper during startup, so their view changes appear in
        // the dump and the picture.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getName());
        print(root, "");
        // createBitmap throws on a zero width or height, so the decor view must already have its
        // size. The qualifiers give a 360 by 640 dp screen at mdpi, that is 360 by 640 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which must already contain a
        // target folder.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/launch.png");
    }

    private static void print(View view, String indent) {
        // Views without an id print no #name. getResourceEntryName gives the bare entry name,
        // without package or type.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        // Text is shown only for TextView and its subclasses, such as Button and EditText.
        String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of depth adds two spaces of indent, so the printout mirrors the view
                // hierarchy.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
