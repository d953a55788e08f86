package net.v4.omka;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The start: opens the player screen under Robolectric, the app's host here, lets it play for about
 * a second, draws the window to target/launch.png and prints the bar's title and the time label.
 * Run it with {@code mvn test -Dtest=Launch}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    static final int[] TRACKS = {R.raw.s1, R.raw.s2, R.raw.s3, R.raw.s4, R.raw.s5, R.raw.s6};

    /**
     * The host's part: Robolectric's media player decodes nothing, so each bundled track's duration
     * is read from its WAV header, as a device's decoder would, and handed to the player. Then the
     * activity is created.
     */
    static ActivityController<SoundOfflineActivity> create() throws Exception {
        for (int track : TRACKS) {
            AudioInputStream wav = AudioSystem.getAudioInputStream(new BufferedInputStream(
                    RuntimeEnvironment.getApplication().getResources().openRawResource(track)));
            int duration = (int) (wav.getFrameLength() * 1000 / wav.getFormat().getFrameRate());
            wav.close();
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://net.v4.omka/" + track),
                    new ShadowMediaPlayer.MediaInfo(duration, 0));
        }
        return Robolectric.buildActivity(SoundOfflineActivity.class).create();
    }

    /** Creates the activity and takes it through the rest of its lifecycle onto the screen. */
    static ActivityController<SoundOfflineActivity> open() throws Exception {
        return create().start().postCreate(null).resume().visible();
    }

    @Test
    public void launch() throws Exception {
        SoundOfflineActivity activity = open().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        TextView title = (TextView) activity.getSupportActionBar().getCustomView();
        System.out.println("title: " + title.getText().toString().trim());
        System.out.println("time: " + activity.positionCourante.getText());
        System.out.println("window drawn to target/launch.png");
    }
}
