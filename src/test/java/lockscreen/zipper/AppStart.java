/*
 * Drives the app's screens in Robolectric one after another, each built from the intent the
 * previous one started. The loop ends once MainActivity is saved, or when a screen starts no
 * activity. Each picture is the screen's decor view drawn into a bitmap.
 */
package lockscreen.zipper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.cute.owl.lock.screen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * The start, not a test (the README's start command runs it): launches the manifest's launcher
 * activity, follows the activities each screen starts until MainActivity, grants the overlay
 * permission when SplashScreen asks for it, and prints each screen and saves its picture under
 * target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets up the lifecycle provider as a real app start would, before any activity is built.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; next != null; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Built with the intent itself, so whatever extras it carries reach the activity.
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("screen " + screen + ": " + type.getSimpleName());
            if (type == MainActivity.class) {
                // its background is loaded and blurred on other threads
                for (int i = 0; i < 20; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                }
                save(activity.getWindow().getDecorView(), screen + "-" + type.getSimpleName());
                return;
            }
            save(activity.getWindow().getDecorView(), screen + "-" + type.getSimpleName());
            // Lets work the screen posts with delays of up to 6 s run before its dialog or next
            // activity is looked up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("screen " + screen + " asks: " + ((android.widget.TextView) dialog.findViewById(R.id.content)).getText());
                save(dialog.getWindow().getDecorView(), screen + "-" + type.getSimpleName() + "-dialog");
                // Confirms the dialog, then grants the overlay permission and runs 1 s more so the
                // screen sees it.
                dialog.findViewById(R.id.confirm).performClick();
                ShadowSettings.setCanDrawOverlays(true);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            next = shadowOf(activity).getNextStartedActivity();
            // Skips started intents with no component, such as implicit ones, which name no
            // activity to build.
            while (next != null && next.getComponent() == null) {
                next = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    static void save(View view, String name) throws Exception {
        // The view must already be laid out: createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
