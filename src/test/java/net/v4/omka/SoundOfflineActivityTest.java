package net.v4.omka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundOfflineActivityTest {

    private static String title(SoundOfflineActivity activity) {
        return ((TextView) activity.getSupportActionBar().getCustomView()).getText().toString().trim();
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The row of track n is the only one highlighted, and the bar shows its title. */
    private static void assertCurrent(SoundOfflineActivity activity, int n) {
        assertEquals("Tone " + n, title(activity));
        for (int i = 1; i <= 6; i++) {
            int row = activity.getResources().getIdentifier("linear_all_ch" + i, "id", "net.v4.omka");
            int color = ((ColorDrawable) activity.findViewById(row).getBackground()).getColor();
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
        assertEquals("00:00 / 00:02", activity.positionCourante.getText().toString());
        assertTrue(activity.soundPlayer.isPlaying());
        assertEquals(R.drawable.btnpause, icon(activity.startButton));
    }
}
