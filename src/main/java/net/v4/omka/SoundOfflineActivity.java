/*
 * Plays six bundled audio tracks on one screen, with a six-row track list, play/pause,
 * previous/next, repeat-mode, mute, seek and volume controls, plus banner and interstitial ads.
 * Every handler shares the current track number n (1 to 6) and the single MediaPlayer in
 * soundPlayer. Each track change stops and releases the old player, creates a new one from the
 * matching raw resource, retitles the action bar, rebuilds the list with init and starts playback.
 * The activity is its own Runnable: run is posted on the main-thread handler and re-posts itself
 * every 250 ms to refresh the seek bar, time label and banner animation. Each pass also re-runs
 * setupListeners, so the mute state and completion listener follow whichever player is current.
 * Every track change bumps one shared counter, which loads an interstitial on each sixth change.
 */
package net.v4.omka;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Implements Runnable so the activity itself is the periodic UI refresh task posted to handler;
 * see run.
 */
public class SoundOfflineActivity extends AppCompatActivity implements Runnable {


    public ImageView previousBtn;
    public ImageView nextBtn;
    public ImageView startButton;
    public ImageView banner;
    public ImageView muteunmute;
    public ImageView btnrepeatAB;
    public SeekBar soundSeekBar ;
    public TextView positionCourante;
    /**
     * The one live player; each track change releases it and assigns a fresh MediaPlayer.create
     * result, so listeners and gain set on the old instance do not carry over until setupListeners
     * runs again.
     */
    public MediaPlayer soundPlayer;
    public SeekBar volume;
    public String alb;
    private AudioManager audioManager = null; //audio manager
    private boolean isMute = false;
    /**
     * Frame counter for the playing banner animation, cycled 1 to 6 by run.
     */
    private int imgPlaying = 1;
    /**
     * Drives the banner animation: run only swaps banner frames while this is true, and the
     * play/pause button clears it on pause.
     */
    public boolean isPlaying=true ;
    Handler handler = new Handler();
    /**
     * Current track number, kept in 1..6 by the wrap-around in the next, previous and completion
     * handlers; it selects the raw resource s1..s6, the title string s<n> and the highlighted row
     * n-1 in init.
     */
    public int n=0;
    /**
     * The repeat button cycles this 0, 1, 2, 0; the completion listener reacts to all three
     * values, while next and previous only test for 2.
     */
    public int repeat=1;// 0 pour repeter une chanson, 1 pour repeter l'album en entier, 2 pour l'ordre aléatoire
    /**
     * Counts track changes from every source; each change tests it before incrementing, so
     * starting from 1 the sixth, twelfth and later changes see 6, 12 and so on and load an
     * interstitial.
     */
    public int compteurAds=1;
    /**
     * Row layouts of the track list; init appends six entries on every call, and the click wiring
     * reads only indexes 0 to 5.
     */
    ArrayList<LinearLayout> listeChanson = new ArrayList<LinearLayout>();

    TextView textChanson;
    boolean paire;

    LinearLayout linearChanson;
    ImageView ImageViewLogoPlay;


    String language;
    /**
     * Replaced by a new instance each time an ad is requested; displayInterstitial always acts on
     * the most recent one.
     */
    private InterstitialAd interstitial;
    MinimiseDialog minimiseDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound);
        getSupportActionBar().setElevation(0);
        language = "";
        alb="ALB1";
        // n is set before init so row 1 is highlighted; init runs before the buttons are looked
        // up, which works because it only touches them inside its click listeners.
        n=1;
        init(n);

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        startButton = findViewById(R.id.btnplay);
        banner= findViewById(R.id.banner);

        muteunmute = findViewById(R.id.muteunmute);
        nextBtn = findViewById(R.id.next);
        previousBtn= findViewById(R.id.previous);
        btnrepeatAB = findViewById(R.id.btnrepeat);
        soundSeekBar = findViewById(R.id.soundSeekBar) ;
        positionCourante = findViewById(R.id.positioncourante);
        volume = findViewById(R.id.volume);

        // Player
        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s1);
        // setTitle replaces the action bar display options with DISPLAY_SHOW_CUSTOM alone, which
        // clears the home-as-up flags set above; the block further down turns them back on.
        setTitle(reglerTitre(n));
        // Shows zero elapsed against the track length until the first refresh pass rewrites the
        // label.
        positionCourante.setText("00:00 / "+milliSecondsToTimer(soundPlayer.getDuration()));

        // launching the listeners of buttons
        setupListeners();
        // The first pass runs on the main thread through the handler, and each pass posts the next.
        handler.post(this);
        // Playback starts before the first run pass, since the posted pass only executes after
        // onCreate returns to the main looper.
        soundPlayer.start();
        // Replaced by the first animation frame on the first run pass, because isPlaying starts
        // true.
        banner.setImageResource(R.drawable.banner1);

        startButton.setImageResource(R.drawable.btnpause);

        // Charger la publicité Banner
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Restores the up button that setTitle's display options cleared.
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Ajout de la publicité Interstitial
        AdRequest adRequest2 = new AdRequest.Builder().build();
        interstitial = new InterstitialAd(SoundOfflineActivity.this);
        interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));
        interstitial.loadAd(adRequest2);
        // Notifier us quand l'ad est prépare
        interstitial.setAdListener(new AdListener() {
            // Loading is asynchronous; this callback shows the interstitial as soon as it has
            // finished loading.
            public void onAdLoaded() {
                // Afficher ad preparé
                displayInterstitial();
            }
        });

    }

    /**
     * Called once from onCreate and again on every run pass, so each call re-registers all control
     * listeners and reapplies the mute state and completion listener to whatever soundPlayer holds
     * now. A freshly created player thus picks up both on the next 250 ms pass.
     */
    private void setupListeners() {
        // Volume 0 or 1 per channel means muted or full; this is the player's own gain, separate
        // from the system music stream volume.
        if(isMute)
        {
            soundPlayer.setVolume(0,0);
            muteunmute.setImageResource(R.drawable.mute);

        }
        else
        {
            soundPlayer.setVolume(1,1);//Par défaut le son est al maximum 1,1
            muteunmute.setImageResource(R.drawable.unmute);

        }
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // play or pause the sound, depending on whether the player is currently playing

                if(soundPlayer.isPlaying())
                {
                    soundPlayer.pause();
                    isPlaying=false;

                    startButton.setImageResource(R.drawable.btnplay);
                    // banner2 marks the paused state; run leaves the banner alone while isPlaying
                    // is false.
                    banner.setImageResource(R.drawable.banner2);
                }
                else
                {
                    soundPlayer.start();
                    isPlaying=true;
                    startButton.setImageResource(R.drawable.btnpause);
                    banner.setImageResource(R.drawable.banner1);
                }

            }
        });

        muteunmute.setOnClickListener(new View.OnClickListener() {
            public void onClick(View currentView) {
                AudioManager manager= (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                // Only this player's gain and isMute change here; the next run pass carries the
                // setting to any later player.
                if(isMute)
                {
                    soundPlayer.setVolume(1,1);
                    isMute = false;
                    muteunmute.setImageResource(R.drawable.unmute);
                }
                else
                {
                    soundPlayer.setVolume(0,0);
                    isMute = true;
                    muteunmute.setImageResource(R.drawable.mute);
                }

            }
        });

        btnrepeatAB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Cycle order is 0 (single) to 1 (album) to 2 (random) and back to 0, with the
                // icon showing the new mode.
                if(repeat==0)
                {
                    btnrepeatAB.setImageResource(R.drawable.repeat_album);
                    repeat=1;
                }
                else
                if(repeat==1)
                {
                    btnrepeatAB.setImageResource(R.drawable.random);
                    repeat=2;
                }
                else
                {
                    btnrepeatAB.setImageResource(R.drawable.repeat_single);
                    repeat=0;
                }

            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View currentView) {

                // The old player is stopped and released before the next one is created, so two
                // tracks never play together.
                soundPlayer.stop();
                soundPlayer.release();
                isPlaying=true;

                //######################## Changer de piste chanson ############################
                if(compteurAds%6==0) {


                    // Reached when the counter, tested before its increment, is a multiple of 6; a
                    // new InterstitialAd is built each time and shown by its listener once loaded.
                    AdRequest adRequest2 = new AdRequest.Builder().build();
                    interstitial = new InterstitialAd(SoundOfflineActivity.this);
                    interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));
                    interstitial.loadAd(adRequest2);
                    // Notifier us quand l'ad est prépare
                    interstitial.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            // Afficher ad preparé
                            displayInterstitial();
                        }
                    });

                }
                compteurAds++;


                // Next treats modes 0 and 1 alike and advances; only mode 2 picks a random
                // different track. Example: n = 6 becomes 7, which wraps to 1.
                if(repeat==2)
                {
                    n = randomIntervalle(1, 6, n);
                }
                else
                {
                    n++;
                    if(n>6)
                    {
                        n=1;
                    }
                }

                // n is always 1..6 here, so the default branch only mirrors case 1.
                switch (n) {
                    case 1:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s1);
                        break;

                    case 2:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s2);
                        break;

                    case 3:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s3);
                        break;

                    case 4:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s4);
                        break;

                    case 5:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s5);
                        break;

                    case 6:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s6);
                        break;

                    default:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s1);
                        break;
                }

                // Title, then list highlight, then playback; the support-bar flags are re-enabled
                // afterwards because setTitle clears them.
                setTitle(reglerTitre(n));
                init(n);
                banner.setImageResource(R.drawable.banner1);
                startButton.setImageResource(R.drawable.btnpause);
                // The new player has no completion listener and no mute gain yet; both arrive on
                // the next run pass through setupListeners.
                soundPlayer.start();
                if (SoundOfflineActivity.this.getSupportActionBar() != null) {
                    SoundOfflineActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    SoundOfflineActivity.this.getSupportActionBar().setDisplayShowHomeEnabled(true);
                }

            }
        });

        previousBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View currentView) {
                //######################## Changer de piste chanson ############################
                if(compteurAds%6==0) {


                    AdRequest adRequest2 = new AdRequest.Builder().build();
                    interstitial = new InterstitialAd(SoundOfflineActivity.this);
                    interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));
                    interstitial.loadAd(adRequest2);
                    // Notifier us quand l'ad est prépare
                    interstitial.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            // Afficher ad preparé
                            displayInterstitial();
                        }
                    });

                }

                compteurAds++;



                soundPlayer.stop();
                soundPlayer.release();
                isPlaying=true;


                // Previous steps back with wrap-around, also in mode 0: n = 1 becomes 0, then 6.
                if(repeat==2)
                {

                   n= randomIntervalle(1, 6, n);
                }
                else
                {

                    n--;
                    if(n<1)
                    {
                        n=6;
                    }
                }

                switch (n) {
                    case 1:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s1);
                        break;

                    case 2:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s2);
                        break;

                    case 3:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s3);
                        break;

                    case 4:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s4);
                        break;

                    case 5:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s5);
                        break;

                    case 6:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s6);
                        break;

                    default:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s1);
                        break;
                }

                setTitle(reglerTitre(n));
                init(n);
                banner.setImageResource(R.drawable.banner1);
                startButton.setImageResource(R.drawable.btnpause);
                soundPlayer.start();
                if (SoundOfflineActivity.this.getSupportActionBar() != null) {
                    SoundOfflineActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    SoundOfflineActivity.this.getSupportActionBar().setDisplayShowHomeEnabled(true);
                }

            }
        });


        // Attached to the player that exists when setupListeners runs; since run calls
        // setupListeners every pass, each new player receives it too.
        soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {  // listener to run after finishing the sound
            public void onCompletion(MediaPlayer mp) {


                //######################## Changer de piste chanson ############################
                if(compteurAds%6==0) {


                    AdRequest adRequest2 = new AdRequest.Builder().build();
                    interstitial = new InterstitialAd(SoundOfflineActivity.this);
                    interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));
                    interstitial.loadAd(adRequest2);
                    // Notifier us quand l'ad est prépare
                    interstitial.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            // Afficher ad preparé
                            displayInterstitial();
                        }
                    });

                }

                compteurAds++;



                soundPlayer.stop();
                soundPlayer.release();
                isPlaying=true;
                // Mode 0 leaves n unchanged, so the same track is recreated and replayed; mode 1
                // advances with wrap-around and mode 2 picks a random different track.
                if(repeat==2)
                {

                    n= randomIntervalle(1, 6, n);

                }
                else
                if(repeat==1)
                {
                    n++;
                    if(n>6)
                    {
                        n=1;
                    }
                }


                switch (n) {
                    case 1:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s1);
                        break;

                    case 2:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s2);
                        break;

                    case 3:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s3);
                        break;

                    case 4:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s4);
                        break;

                    case 5:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s5);
                        break;

                    case 6:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s6);
                        break;

                    default:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s1);
                        break;
                }

                setTitle(reglerTitre(n));
                init(n);
                banner.setImageResource(R.drawable.banner1);
                startButton.setImageResource(R.drawable.btnpause);
                soundPlayer.start();
                if (SoundOfflineActivity.this.getSupportActionBar() != null) {
                    SoundOfflineActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    SoundOfflineActivity.this.getSupportActionBar().setDisplayShowHomeEnabled(true);
                }

            }
        });

        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { // detect the moving of the seek bar
            public void onStopTrackingTouch(SeekBar seekBar) {}

            public void onStartTrackingTouch(SeekBar seekBar) {}

            // Only user drags seek; run's own setProgress calls arrive with fromUser false, so the
            // refresh loop never triggers a seek.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {soundPlayer.seekTo(progress);} }  // put the sound in the news assigned value

        });


        try {// here we declare the audio manager, indicate within brackets the usual audio service, likewise soon we recover the maximum volume which is put for maximum in the positioning bar,
            // again soon what's to set the start of the play bar at the start of the current system volume
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Because setupListeners runs on every pass, the volume bar is reset to the current
            // system music volume every 250 ms.
            volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns a random number between min and max, different from n
    public int randomIntervalle(int min, int max, int n) {
        // Rejection sampling draws a uniform value in min..max and retries until it differs from
        // n. With 1..6 and n = 4, the range is 6: Math.random() = 0.55 gives (int)3.3 + 1 = 4,
        // which is rejected, and 0.9 gives 5 + 1 = 6, which is returned. The range must hold a
        // value other than n or the loop never ends.
        int res=1;
        boolean b = true;
        while (b){
            int range = max - min + 1;
            res = (int)(Math.random() * range) + min;
            if (res!=n){b=false;}
        }
        return res;
    }


    /**
     * Formats a millisecond count as [h:]mm:ss; hours appear only when nonzero and are not padded.
     * Example: 3725000 gives hours 1, minutes 125000 / 60000 = 2 and seconds 5000 / 1000 = 5, so
     * "1:02:05"; 185000 gives "03:05".
     */
    public String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int)( milliseconds / (1000*60*60));
        // Minutes and seconds come from the remainder after whole hours, so minutes stay below 60.
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        // Add hours if there
        if(hours > 0){
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}

        if(minutes < 10)
        {
            String minutesString= "0"+minutes;
            finalTimerString = finalTimerString + minutesString + ":" + secondsString;
        }
        else
        {
            String minutesString= ""+minutes;
            finalTimerString = finalTimerString +minutesString+ ":" + secondsString;
        }

        // return timer string
        return finalTimerString;
    }

    /**
     * Label reads elapsed over total; for example, 65000 ms of 185000 ms shows "01:05 / 03:05".
     */
    public void afficherPositionCourante(int c)
    {
        positionCourante.setText(milliSecondsToTimer(c)+" / "+milliSecondsToTimer(soundPlayer.getDuration()));
    }

    /**
     * Refresh pass on the main thread: syncs the seek bar maximum and position with the player,
     * updates the time label, re-registers listeners through setupListeners and advances the
     * banner animation. Exceptions from the outer block are swallowed without any log, while those
     * from the inner block are printed.
     */
    public void run() {

        // The shape below are to detect exception, in the case where no soundtrack is selected yet, and you click immediately on play
        try {
            int soundTotal = soundPlayer.getDuration();// get the total duration of sound
            // The maximum is reset on every pass so it follows the new track's length after a
            // change.
            soundSeekBar.setMax(soundTotal);// moves the seek bar according to its duration
            setupListeners();
            // This part is to detect error in the case where we start listening, then select other soundtrack
            try {

                int currentPosition = soundPlayer.getCurrentPosition();// reassign the actual position of reading
                soundSeekBar.setProgress(currentPosition);// put this position into the moving of the seek bar
                afficherPositionCourante(currentPosition);

                // Switch between the six animated images of the set
                if(isPlaying)
                {
                    // imgPlaying picks one of six frames; at 250 ms per pass, a full cycle takes
                    // 1.5 s.
                    if (imgPlaying == 1) {
                        banner.setImageResource(R.drawable.banner_playing_1);
                    }
                    if (imgPlaying == 2) {
                        banner.setImageResource(R.drawable.banner_playing_2);
                    }
                    if (imgPlaying == 3) {
                        banner.setImageResource(R.drawable.banner_playing_3);
                    }
                    if (imgPlaying == 4) {
                        banner.setImageResource(R.drawable.banner_playing_4);
                    }
                    if(imgPlaying==5)
                    {
                        banner.setImageResource(R.drawable.banner_playing_5);
                    }
                    if(imgPlaying==6)
                    {
                        banner.setImageResource(R.drawable.banner_playing_6);
                    }

                }

                // Wraps 6 back to 1: reset to 0, then the increment below gives 1. The counter
                // keeps advancing while paused; only the image stays still.
                if(imgPlaying==6)
                {
                    imgPlaying=0;
                }
                imgPlaying++;
                // Each pass reschedules itself 250 ms later on the handler built with the
                // activity, so every pass runs on the main thread. An exception thrown before
                // this line ends the refresh loop, because nothing else posts it again.
                handler.postDelayed(this, 250);
            }
            catch (Exception e)
            {
                // Error in the case where we start listening, and then select other distinct soundtrack, and also the case where playback is complete
                e.printStackTrace();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow finishes the activity, and onDestroy then stops the refresh loop and
        // releases the player.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops the player only if it is playing, then releases it and clears the field.
     */
    public void releaseMediaPlayer() { // Release the sound
        if (soundPlayer != null) {
            if(soundPlayer.isPlaying())
            {
                soundPlayer.stop();
            }
            soundPlayer.release();
            soundPlayer = null;
        }
    }
    /**
     * Does not call super, so back never closes the activity by itself; it shows MinimiseDialog
     * instead.
     */
    @Override
    public void onBackPressed() {
        // Popup de question , voulez-vous arreter la lecture et fermer l'app?

        minimiseDialog = new MinimiseDialog(this);
        // A transparent window background leaves only the dialog's own layout visible.
        minimiseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        minimiseDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the pending pass stops the refresh loop before the player below is released and
        // set to null.
        handler.removeCallbacks(this);
        AudioManager manager= (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        // Unmutes the system music stream on the way out; the mute button in this class only
        // changes player gain, not the stream.
        manager.setStreamMute(AudioManager.STREAM_MUSIC, false);

        // Release the sound what is playing.
        releaseMediaPlayer();
    }


    /**
     * Shows the title as a centred custom TextView in the support action bar, using the bundled
     * font, which is loaded from assets on every call. setDisplayOptions with DISPLAY_SHOW_CUSTOM
     * alone replaces every display flag and turns home-as-up back off, which is why callers
     * re-enable it afterwards.
     */
    public void setTitle(String title) {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView textView = new TextView(this);
        Typeface fontTitle= Typeface.createFromAsset(getAssets(), "fonts/AraAqeeqBold.ttf");
        textView.setTypeface(fontTitle);
        // The leading spaces are part of the text, so they offset the centred title.
        textView.setText("         "+title);
        textView.setTextSize(18);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(textView);
    }

    public void displayInterstitial() {
        // isLoaded keeps an ad that has not finished loading from being shown.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }


    public String reglerTitre(int n){
        // Looks up the string resource named s<n>, so n = 3 reads s3; the raw audio files use the
        // same s1..s6 names.
        return this.getStringResourceByName("s"+n);
    }

    private String getStringResourceByName(String aString)
    {
        String packageName = getPackageName();
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException, so every name passed here must exist as a string resource.
        int resId = getResources().getIdentifier(aString, "string", packageName);
        return getString(resId);
    }

    /**
     * Rebuilds the six-row track list for track n and stores n in the field. For each row it finds
     * the layout, play icon and text view by generated ids (linear_all_ch1, imageview_logo_play1,
     * text_ch1 and so on), resets them to the unselected style and fills the text from
     * song1..song6. It then highlights row n-1 and wires a click listener on each row. A value of
     * n outside 1..6 leaves every row unhighlighted.
     */
    public void init(int n){

        this.n=n;
        Typeface font= Typeface.createFromAsset(getAssets(), "fonts/AraAqeeqBold.ttf");

        paire=true;
        // findViewById returns null for an id it cannot find, so the layout must define all three
        // views for each of the six rows.
        for (int i = 0; i < 6; i++){

            // Récuperer l'id du textView.
            int textChansonId = getResources().getIdentifier("text_ch" + Integer.toString(i+1), "id", getPackageName());
            // Récuperer l'id du LinearLayout.
            int linearChansonId = getResources().getIdentifier("linear_all_ch" + Integer.toString(i+1), "id", getPackageName());
            // Récuperer l'id du ImageViewLogoPlay.
            int ImageViewLogoPlayId = getResources().getIdentifier("imageview_logo_play" + Integer.toString(i+1), "id", getPackageName());
            // Récuperer la référence de LinearLayout qui a la position "i" dans la liste.
            linearChanson = findViewById(linearChansonId);
            // Récuperer la référence de ImageViewLogoPlay qui a la position "i" dans la liste.
            ImageViewLogoPlay=findViewById(ImageViewLogoPlayId);
            //**********************************************************************************************


            // Pour chaque case paire, impaire.
            if (paire == true) {
                // La case impaire.
                paire = false;
            } else {
                // La case paire.
                paire = true;
            }
            //**************************************************************
            // Construire chaque case de liste.
            // Fond Transparent pour case non choisi.
            linearChanson.setBackgroundColor(getResources().getColor(R.color.transparent));
            // Logo non Active.
            ImageViewLogoPlay.setImageResource(R.drawable.logo_play_song);
            //**************************************************************
            // Ajouter le LinearLayout a la liste.
            listeChanson.add(linearChanson);


            //*********************************************************************************************
            // Récuperer la référence de textView qui a la position "i" dans la liste.
            textChanson = findViewById(textChansonId);
            // Mettre la police.
            textChanson.setTypeface(font);
            // Mettre la taille de la police.
            textChanson.setTextSize(18);
            // Couleur du texte.
            textChanson.setTextColor(getResources().getColor(R.color.colorChanson));
            // Ajouter le texte dans TextView qui est dans position "i" dans la liste.
            textChanson.setText(this.getStringResourceByName("song" + (i+1)));


            //*********************************************************************************************
            // Afficher la case choisi.
            if (i == n - 1) {
                // Fond blanc pour case choisi.
                linearChanson.setBackgroundColor(getResources().getColor(R.color.WhiteColor));
                textChanson.setTextColor(getResources().getColor(R.color.color_c70142_this));
                // Activation du logo.
                ImageViewLogoPlay.setImageResource(R.drawable.logo_play_song_current);
            }
        }
        //******************************************************************************************************

        // Rendre chaque item clickable.
        for (int c = 0; c < 6; c++){
            // Copied into a final local so each anonymous listener captures its own row index.
            final int finalC = c;

            listeChanson.get(c).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Highlights the tapped row at once; init below redraws the whole list with
                    // this row selected.
                    listeChanson.get(finalC).setBackgroundColor(getResources().getColor(R.color.WhiteColor));
                    int textChansonId = getResources().getIdentifier("text_ch" + Integer.toString(finalC+1), "id", getPackageName());
                    textChanson = findViewById(textChansonId);
                    textChanson.setTextColor(getResources().getColor(R.color.color_c70142_this));

                    //######################## Changer de piste chanson ############################
                    if(compteurAds%6==0) {


                        AdRequest adRequest2 = new AdRequest.Builder().build();
                       interstitial = new InterstitialAd(SoundOfflineActivity.this);
                        interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));
                        interstitial.loadAd(adRequest2);
                        // Notifier us quand l'ad est prépare
                        interstitial.setAdListener(new AdListener() {
                            public void onAdLoaded() {
                                // Afficher ad preparé
                                displayInterstitial();
                            }
                        });

                    }

                    compteurAds++;


                    soundPlayer.stop();
                    soundPlayer.release();

                    // Row index c maps to track c+1, so the first row plays s1.
                    switch (finalC+1) {
                        case 1:
                            soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s1);
                            break;

                        case 2:
                            soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s2);
                            break;

                        case 3:
                            soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s3);
                            break;

                        case 4:
                            soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s4);
                            break;

                        case 5:
                            soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s5);
                            break;

                        case 6:
                            soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s6);
                            break;

                        default:
                            soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s1);
                            break;
                    }

                    setTitle(reglerTitre(finalC+1));
                    // init stores finalC+1 into n, so next and previous continue from the tapped
                    // track; it also registers these row listeners again.
                    init(finalC+1);

                    // Resumes the banner animation even if playback was paused before the row was
                    // tapped.
                    isPlaying=true;
                    banner.setImageResource(R.drawable.banner1);
                    startButton.setImageResource(R.drawable.btnpause);
                    soundPlayer.start();
                    if (SoundOfflineActivity.this.getSupportActionBar() != null) {
                        SoundOfflineActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        SoundOfflineActivity.this.getSupportActionBar().setDisplayShowHomeEnabled(true);
                    }

                }
            });
        }

    }

}
