/*
 * Starts the app the way a device would and prints what its first screen shows. It looks up the
 * launcher activity through the package manager instead of naming it, then runs Robolectric's full
 * setup. It waits for the content server's data before reading the decor view's texts. A timeout
 * only prints a note, so the texts gathered so far are still reported.
 */
package bratenia.contact.baharak_full;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (not a test): runs the manifest's launcher activity in Robolectric
 * against the content server and prints the texts that its screen shows.
 */
public class StartApp extends Helpers {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        try {
            // More than three texts on screen is taken as the sign that the server's categories
            // have arrived.
            await(() -> texts(screen).size() > 3);
        } catch (AssertionError e) {
            System.out.println("The server's categories did not arrive in time.");
        }
        List<String> texts = texts(screen);
        System.out.println("Content server: " + server.url());
        System.out.println("The screen shows: " + texts);
        // Only the NATIVE graphics mode renders real pixels, so a screenshot is worth drawing only
        // there.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // FileOutputStream throws if the target folder does not exist.
            try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screenshot.png");
        }
    }
}
