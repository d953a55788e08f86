/*
 * Robolectric tests of SoundOfflineActivity. Each test builds the activity through Launch.open or
 * Launch.create, which register the bundled tracks' durations first. It then clicks views or sends
 * touches, and runs timed work by idling the main looper with wait(). Finally it checks the
 * activity's fields n, soundPlayer and repeat along with the bar title, row highlights and icons.
 * assertCurrent gathers the checks that together mean one track is the one now playing.
 */
package net.v4.omka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SoundOfflineActivityTest {

    /**
     * The bar's title is a custom TextView, so it is read from the view, and its text is trimmed
     * before comparing.
     */
    private static String title(SoundOfflineActivity activity) {
        return ((TextView) activity.getSupportActionBar().getCustomView()).getText().toString().trim();
    }

    /**
     * Advances Robolectric's main-looper clock by millis and runs every task that falls due, so
     * the activity's refresh passes and completion callbacks fire without real waiting.
     */
    private static void wait(int millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Drawables are compared by the resource id they were created from, so an icon check is an int
     * comparison.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Track n is current: the bar shows its title, its row alone is highlighted and the player
     * plays its file (the tracks last 2 to 7 seconds, n + 1 seconds for track n).
     */
    private static void assertCurrent(SoundOfflineActivity activity, int n) {
        assertEquals(n, activity.n);
        assertEquals("Tone " + n, title(activity));
        // The duration ties the player to the file: track 4, for example, must report 5000 ms.
        assertEquals((n + 1) * 1000, activity.soundPlayer.getDuration());
        assertTrue(activity.soundPlayer.isPlaying());
        for (int i = 1; i <= 6; i++) {
            int row = activity.getResources().getIdentifier("linear_all_ch" + i, "id", "net.v4.omka");
            int color = ((ColorDrawable) activity.findViewById(row).getBackground()).getColor();
            // The current row must be opaque white (0xFFFFFFFF) and every other row transparent
            // (0).
            assertEquals("row " + i, i == n ? 0xFFFFFFFF : 0, color);
        }
    }

    @Test
    public void openingPlaysTrackOne() throws Exception {
        SoundOfflineActivity activity = Launch.open().get();

        assertCurrent(activity, 1);
        assertEquals(0xFFC70142, ((TextView) activity.findViewById(R.id.text_ch1)).getCurrentTextColor());
        assertEquals("1. Tone 1", ((TextView) activity.findViewById(R.id.text_ch1)).getText().toString());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The label reads position / duration as mm:ss. Track 1 is at 0 ms and lasts 2000 ms, so
        // it shows 00:00 / 00:02.
        assertEquals("00:00 / 00:02", activity.positionCourante.getText().toString());
        assertTrue(activity.soundPlayer.isPlaying());
        assertEquals(R.drawable.btnpause, icon(activity.startButton));
    }

    @Test
    public void playPauseTogglesPlaybackIconAndBanner() throws Exception {
        SoundOfflineActivity activity = Launch.open().get();

        activity.startButton.performClick();
        assertFalse(activity.soundPlayer.isPlaying());
        assertEquals(R.drawable.btnplay, icon(activity.startButton));
        // The banner changes only on a later refresh pass, so the main looper has to run before
        // the paused banner appears. Resuming shows banner1 at once, with no wait.
        wait(500);
        assertEquals(R.drawable.banner2, icon(activity.banner));

        activity.startButton.performClick();
        assertTrue(activity.soundPlayer.isPlaying());
        assertEquals(R.drawable.btnpause, icon(activity.startButton));
        assertEquals(R.drawable.banner1, icon(activity.banner));
    }

    @Test
    public void muteHoldsAcrossTrackChanges() throws Exception {
        SoundOfflineActivity activity = Launch.open().get();

        activity.muteunmute.performClick();
        assertEquals(0f, shadowOf(activity.soundPlayer).getLeftVolume(), 0f);
        assertEquals(R.drawable.mute, icon(activity.muteunmute));

        // A track change makes a new player, so mute has to be applied again to it. wait(250) lets
        // any queued pass run before the volume is checked.
        activity.nextBtn.performClick();
        wait(250);
        assertEquals(0f, shadowOf(activity.soundPlayer).getLeftVolume(), 0f);
        assertEquals(R.drawable.mute, icon(activity.muteunmute));

        activity.muteunmute.performClick();
        assertEquals(1f, shadowOf(activity.soundPlayer).getLeftVolume(), 0f);
        assertEquals(R.drawable.unmute, icon(activity.muteunmute));
    }

    @Test
    public void repeatCyclesAlbumShuffleSingle() throws Exception {
        SoundOfflineActivity activity = Launch.open().get();
        // Starting from album mode, each click moves album (1) to shuffle (2), then to single (0),
        // then back to album, with the matching icon.
        int[] modes = {2, 0, 1};
        int[] icons = {R.drawable.random, R.drawable.repeat_single, R.drawable.repeat_album};
        for (int i = 0; i < 3; i++) {
            activity.btnrepeatAB.performClick();
            assertEquals(modes[i], activity.repeat);
            assertEquals(icons[i], icon(activity.btnrepeatAB));
        }
    }

    @Test
    public void nextAndPreviousWrapAround() throws Exception {
        SoundOfflineActivity activity = Launch.open().get();

        // The old player is kept so the test can check that it was released (State.END) once the
        // track changed.
        MediaPlayer old = activity.soundPlayer;
        // Previous from track 1 wraps to track 6, and next from 6 wraps back to 1.
        activity.previousBtn.performClick();
        assertCurrent(activity, 6);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        old = activity.soundPlayer;
        activity.nextBtn.performClick();
        assertCurrent(activity, 1);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        activity.nextBtn.performClick();
        assertCurrent(activity, 2);
        activity.previousBtn.performClick();
        assertCurrent(activity, 1);
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void shuffleNextAndPreviousPickAnotherTrack() throws Exception {
        SoundOfflineActivity activity = Launch.open().get();
        // One click from album mode switches to shuffle.
        activity.btnrepeatAB.performClick();

        for (int i = 0; i < 10; i++) {
            int before = activity.n;
            (i % 2 == 0 ? activity.nextBtn : activity.previousBtn).performClick();
            // Each of the ten steps must land on a different track, so shuffle never picks the
            // track already playing.
            assertNotEquals(before, activity.n);
            assertCurrent(activity, activity.n);
        }
    }

    @Test
    public void tappingARowPlaysThatTrack() throws Exception {
        SoundOfflineActivity activity = Launch.open().get();

        MediaPlayer old = activity.soundPlayer;
        activity.findViewById(R.id.linear_all_ch4).performClick();
        assertCurrent(activity, 4);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        assertEquals(R.drawable.btnpause, icon(activity.startButton));
    }

    @Test
    public void trackEndFollowsTheRepeatMode() throws Exception {
        SoundOfflineActivity activity = Launch.open().get();

        // Album: track 1 (2 s) ends and track 2 plays; track 6 (7 s) ends and track 1 plays.
        wait(2100);
        // Track 1 lasts 2000 ms, so 2100 ms gives its completion a 100 ms margin.
        assertCurrent(activity, 2);
        activity.findViewById(R.id.linear_all_ch6).performClick();
        // Track 6 lasts 7000 ms; in album mode its end wraps to track 1.
        wait(7100);
        assertCurrent(activity, 1);

        // Shuffle: another track.
        activity.btnrepeatAB.performClick();
        // The 2100 ms wait covers track 1 again, which is current after the wrap.
        wait(2100);
        assertNotEquals(1, activity.n);
        assertCurrent(activity, activity.n);

        // Single: the same track again, on a new player.
        activity.btnrepeatAB.performClick();
        // Track n lasts (n + 1) * 1000 ms; for n = 3 the wait is 4100 ms.
        int n = activity.n;
        MediaPlayer before = activity.soundPlayer;
        wait((n + 1) * 1000 + 100);
        // Single repeat replays on a fresh player rather than seeking the old one back to zero.
        assertNotSame(before, activity.soundPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
        assertCurrent(activity, n);
    }

    @Test
    public void draggingTheSeekBarSeeksAndTheRefreshLoopDoesNot() throws Exception {
        SoundOfflineActivity activity = Launch.open().get();
        // A one-element array lets the lambda increment the count.
        int[] seeks = {0};
        activity.soundPlayer.setOnSeekCompleteListener(mp -> seeks[0]++);

        // A second of refresh passes moves the bar but must not seek the player.
        wait(1000);
        assertEquals(0, seeks[0]);

        // Pausing keeps the position at the seek target, so it can be compared with the bar
        // afterwards.
        activity.startButton.performClick();
        SeekBar bar = activity.soundSeekBar;
        // The touch x lies 25% along the track between the paddings. With track 1's bar max of
        // 2000, that maps to about 500.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.25f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at one point make a tap, which moves the thumb and seeks once.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        // The seek-complete listener is posted, so the looper has to run before the count is
        // checked.
        wait(10);
        assertEquals(1, seeks[0]);
        assertEquals(bar.getProgress(), activity.soundPlayer.getCurrentPosition());
        assertEquals(500, bar.getProgress(), 20);
    }

    @Test
    public void refreshLoopMovesBarLabelBannerAndVolume() throws Exception {
        // onCreate queues the first pass on the main thread: no other thread runs it meanwhile.
        ActivityController<SoundOfflineActivity> controller = Launch.create();
        // Sleeping in real time does not run the queued first pass, so the bar keeps SeekBar's
        // default max of 100.
        Thread.sleep(100);
        assertEquals(100, controller.get().soundSeekBar.getMax());
        SoundOfflineActivity activity = controller.start().postCreate(null).resume().visible().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Setting the music stream to 3 lets the test check that the volume bar mirrors it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);

        wait(1000);
        // After a pass, the bar's max equals track 1's duration in ms.
        assertEquals(2000, activity.soundSeekBar.getMax());
        // Passes run on the main thread and wait for its frames, so they drift by a frame or two.
        assertEquals(1000, activity.soundSeekBar.getProgress(), 30);
        assertEquals("00:01 / 00:02", activity.positionCourante.getText().toString());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), activity.volume.getMax());
        assertEquals(3, activity.volume.getProgress());

        int[] frames = {R.drawable.banner_playing_1, R.drawable.banner_playing_2, R.drawable.banner_playing_3,
                R.drawable.banner_playing_4, R.drawable.banner_playing_5, R.drawable.banner_playing_6};
        // binarySearch is only defined on an ascending array, so this relies on the six frame ids
        // being numbered in frame order.
        int first = Arrays.binarySearch(frames, icon(activity.banner));
        for (int i = 1; i <= 6; i++) {
            // Every 250 ms the banner moves one frame ahead, wrapping from the sixth frame to the
            // first.
            wait(250);
            assertEquals(frames[(first + i) % 6], icon(activity.banner));
        }
    }

    @Test
    public void everySixthTrackChangeRequestsAnInterstitial() throws Exception {
        SoundOfflineActivity activity = Launch.open().get();
        // The interstitial is private, so it is read by reflection; a new object there marks a new
        // request.
        Object first = ReflectionHelpers.getField(activity, "interstitial");
        for (int i = 0; i < 5; i++) {
            activity.nextBtn.performClick();
        }
        assertSame(first, ReflectionHelpers.getField(activity, "interstitial"));
        // Five track changes keep the first interstitial, and the sixth replaces it.
        activity.nextBtn.performClick();
        assertNotSame(first, ReflectionHelpers.getField(activity, "interstitial"));
    }

    @Test
    public void backAsksToStopAndCloseOrToMinimise() throws Exception {
        SoundOfflineActivity activity = Launch.open().get();

        // Back opens a dialog, which getLatestDialog retrieves.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_minimise).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
        assertTrue(activity.soundPlayer.isPlaying());

        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // The reference is kept because stopping sets the field to null.
        MediaPlayer player = activity.soundPlayer;
        dialog.findViewById(R.id.btn_stop).performClick();
        assertFalse(dialog.isShowing());
        assertNull(activity.soundPlayer);
        assertFalse(player.isPlaying());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upArrowClosesTheScreen() throws Exception {
        SoundOfflineActivity activity = Launch.open().get();

        // The up arrow arrives as the android.R.id.home menu item and must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingStopsTheLoopClearsStreamMuteAndReleasesThePlayer() throws Exception {
        ActivityController<SoundOfflineActivity> controller = Launch.open();
        SoundOfflineActivity activity = controller.get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The music stream is muted beforehand so the test can check that teardown clears it.
        shadowOf(audio).setIsStreamMute(AudioManager.STREAM_MUSIC, true);
        MediaPlayer player = activity.soundPlayer;

        controller.pause().stop().destroy();
        assertNull(activity.soundPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        // The activity is itself the Runnable that the refresh loop posts, and no copy of it may
        // stay queued after destroy.
        assertFalse(activity.handler.hasCallbacks(activity));
    }
}
