/*
 * Runs the app inside Robolectric the way a launcher would. The activity class comes from package
 * manager resolution rather than a fixed name, so the run follows whichever activity the manifest
 * marks as the launcher.
 */
package com.bririvio.truckwallpapers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host: `mvn -B test -Dtest=Launch`. It resolves the
 * MAIN/LAUNCHER activity from the manifest, starts it, saves its window to target/launch.png and
 * prints the texts that the screen lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> activityClass =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // visible() attaches the window so the decor view is measured and laid out. Without it,
        // width and height would be zero and createBitmap would throw.
        Activity activity = Robolectric.buildActivity(activityClass, main).setup().visible().get();

        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // target/ is relative to the working directory, so the run has to start in the project
        // folder.
        FileOutputStream png = new FileOutputStream("target/launch.png");
        screen.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
        System.out.println("Started " + activityClass.getName() + ", screenshot in target/launch.png");
        printTexts(window);
    }

    private static void printTexts(View view) {
        // TextViews are treated as leaves here, and subclasses such as buttons print too.
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
