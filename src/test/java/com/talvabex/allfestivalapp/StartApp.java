package com.talvabex.allfestivalapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvabex.allfestivalapp.backend.BackendServer;
import com.talvabex.allfestivalapp.ui.activity.PicsArtMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.talvabex.allfestivalapp.MainLooper.idleUntil;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README; the default test run leaves it out): starts the backend stand-in, launches the app's
 * launcher under Robolectric, lets the home screen load and writes a picture of it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is stopped in finally, even when the run fails.
        BackendServer server = BackendServer.start();
        try {
            // setup runs create, start and resume; visible attaches the window so the views get
            // sized.
            PicsArtMainActivity activity = Robolectric.buildActivity(PicsArtMainActivity.class).setup().visible().get();
            // the server's featured catalogs come last, after the login, the sample images and the links
            idleUntil(() -> ((RecyclerView) activity.findViewById(R.id.listAllBg)).getAdapter().getItemCount() == 4);
            // Each round advances the looper 50 ms and sleeps 20 ms: 2.5 s of looper time and
            // about 1 s of real time.
            for (int i = 0; i < 50; i++) { // the images arrive
                // Advancing the paused clock lets delayed posts run.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            View screen = activity.getWindow().getDecorView();
            // The size comes from the laid-out decor view; a zero width or height makes
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap)); // starts the images' fade-in, which runs on the clock
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The second draw captures the images after the fade-in has finished.
            screen.draw(new Canvas(bitmap));
            // The target directory must already exist, or opening the file fails.
            try (OutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Home screen written to target/home.png");
        } finally {
            server.stop();
        }
    }
}
