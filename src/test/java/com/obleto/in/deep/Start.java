package com.obleto.in.deep;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.FeedServer;

/**
 * The start: does the host's part for the app under Robolectric. It serves a folder of config and
 * feed files (stubs/feed, or -Dfeed=folder) through the stand-in server, starts the manifest's
 * launcher activity, follows each activity the app starts, prints what the offers screen shows and
 * saves a picture of it as target/offers.png. Run by mvn -B test -Dtest=Start, not by mvn -B test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Serves the folder, starts the launcher activity as the system would and gives the intent it
     * starts. The splash prints a failed fetch with its own config address: that stays out of the output.
     */
    static Intent splash(File folder) throws Exception {
        FeedServer.start(folder);
        // Picasso takes its context from this provider, so it must exist before any picture loads.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context app = RuntimeEnvironment.getApplication();
        PrintStream err = System.err;
        // Standard error is silenced only for the splash and restored in finally, even when it
        // throws.
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        try {
            return next(start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        } finally {
            System.setErr(err);
        }
    }

    static Activity start(Intent intent) throws Exception {
        // The intent must name its component; a class that is not an Activity throws here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the app's clock and threads run until the activity starts another, and gives its intent. */
    static Intent next(Activity activity) throws Exception {
        // 300 steps, each 20 ms of real time and 50 ms of app clock: about 6 s real, 15 s app
        // time.
        for (int i = 0; i < 300; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            step();
        }
        throw new AssertionError("no activity started");
    }

    static void step() throws InterruptedException {
        // The sleep lets background threads such as fetches progress; the looper then runs what
        // they posted.
        Thread.sleep(20);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** From the launcher to the offers screen, once its feed and pictures have loaded. */
    static menless offers(File folder) throws Exception {
        menless screen = (menless) start(next(start(splash(folder))));
        // Gives up silently after 300 steps and returns the screen as it stands.
        for (int i = 0; i < 300 && !loaded(screen); i++) {
            step();
        }
        // An extra 500 ms lets work posted after the last picture finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        return screen;
    }

    static boolean loaded(menless screen) {
        // With zero rows, this is true as soon as the adapter and the youb picture are set.
        boolean loaded = screen.lsApps.getAdapter() != null && screen.youb.getDrawable() != null;
        for (int i = 0; i < screen.lsApps.getChildCount(); i++) {
            loaded &= screen.lsApps.getChildAt(i).findViewById(R.id.progressBar).getVisibility() == View.GONE;
        }
        return loaded;
    }

    static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }

    @Test
    public void start() throws Exception {
        menless screen = offers(new File(System.getProperty("feed", "stubs/feed")));
        System.out.println("Content: " + screen.content.getText());
        for (int i = 0; i < screen.lsApps.getChildCount(); i++) {
            View row = screen.lsApps.getChildAt(i);
            System.out.println("Offer: " + text(row, R.id.ttl) + " | " + text(row, R.id.dev));
        }
        View decor = screen.getWindow().getDecorView();
        // The window must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // Needs the target folder to exist, which a Maven build creates.
        try (OutputStream out = new FileOutputStream("target/offers.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/offers.png");
    }
}
