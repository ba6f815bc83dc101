/*
 * Walks the app's screens breadth first under Robolectric. A queue of intents starts with the
 * manifest's launch intent. Each polled intent builds and sets up its activity, drains the main
 * looper, renders the window to a PNG, and then runs ten seconds of simulated time. The activities
 * that screen started are appended to the queue in the order they were started. The walk ends when
 * the queue is empty or after 20 screens, so screens that start each other in a cycle cannot loop
 * forever.
 */
package de.zalratec.soccermanager.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, under Robolectric: the launcher activity of the manifest, its
 * timers, then every activity that a started screen starts in turn. Each screen reached is written
 * as a PNG to target/screens. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Deque<Intent> started = new ArrayDeque<>();
        started.add(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        File dir = new File("target/screens");
        dir.mkdirs();
        int count = 0;
        while (!started.isEmpty() && count < 20) {
            Intent next = started.poll();
            // The component's class name is loaded and narrowed to Activity; asSubclass throws
            // ClassCastException if the named class is not an Activity.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, post-create, resume and visible, so the screen is laid
            // out as after a normal launch.
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            // idle() runs only what is already due on the main looper, without moving the clock,
            // so the first frame is ready before capture.
            shadowOf(Looper.getMainLooper()).idle();
            // Pre-incrementing numbers the files from 1 in visiting order: the first screen is
            // written as 1-<simple name>.png.
            write(activity, new File(dir, (++count) + "-" + screen.getSimpleName() + ".png"));
            System.out.println("screen reached: " + screen.getName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // Robolectric hands the started intents back newest first
            Deque<Intent> byThisScreen = new ArrayDeque<>();
            for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
                // Pushing each intent onto the front reverses the newest-first order: if A then B
                // were started, they come back B, A and end as A, B.
                byThisScreen.push(intent);
            }
            started.addAll(byThisScreen);
        }
    }

    /**
     * Renders at a fixed 1080 by 1920 pixels, whatever the emulated display. It measures with
     * EXACTLY specs, lays out at the origin, draws into an ARGB_8888 bitmap and compresses it to
     * PNG, a lossless format for which the quality argument 100 has no effect.
     */
    private static void write(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 1080, height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
