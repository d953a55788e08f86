/*
 * Shows a title-less dialog for the player activity it is given, with two buttons. Stop dismisses
 * it, releases the activity's media player and finishes the activity. Minimise dismisses it and
 * sends the activity's task to the background without touching the player, so the track keeps
 * playing.
 */
package net.v4.omka;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Asked on the back button: stop playback and close the app, or minimise it and keep the track
 * playing.
 */
public class MinimiseDialog extends Dialog {

    /**
     * Held so that both button listeners can reach the player and the task of the activity that
     * opened the dialog.
     */
    private final SoundOfflineActivity activity;

    public MinimiseDialog(SoundOfflineActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android accepts a window feature only before content is set, so this call has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_minimise);

        findViewById(R.id.btn_stop).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
                activity.releaseMediaPlayer();
                activity.finish();
            }
        });

        findViewById(R.id.btn_minimise).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
                activity.moveTaskToBack(true);
            }
        });
    }
}
