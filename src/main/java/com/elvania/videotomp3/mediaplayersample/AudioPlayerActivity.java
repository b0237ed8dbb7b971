/*
 * onCreate prepares a MediaPlayer synchronously, starts playback at once and posts a repeating
 * task that copies the player's position onto the seek bar and the position text. The seek bar and
 * the player share one scale in milliseconds, because the bar's max is the duration, so a drag's
 * progress goes straight to seekTo. The play/pause button and the completion listener keep the
 * icon in step with the player. onPause pauses playback, and onDestroy removes the task before it
 * releases the player, because the task reads from the player.
 */
package com.elvania.videotomp3.mediaplayersample;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.elvania.videotomp3.R;
import com.elvania.videotomp3.Utilities;

/**
 * Plays a finished audio file with play/pause, a seek bar and the position and duration as text.
 * The "FilePath" extra is either a file path or, on Android 10 and later, a content:// string
 * from the media store.
 */
public class AudioPlayerActivity extends AppCompatActivity {

    private Toolbar toolbar;
    MediaPlayer mediaPlayer;
    ImageButton btnPlayPause;
    SeekBar seekBar;
    TextView curPos, maxPos;
    String filePath;
    Utilities utils = new Utilities();
    /**
     * Created while the activity is built on the main thread, so the posted task runs there and
     * may touch views.
     */
    private Handler mHandler = new Handler();

    /**
     * Moves the seek bar and the position text with the player every 100 ms while the screen is
     * up.
     */
    private Runnable updateTimeTask = new Runnable() {
        public void run() {
            // The position is in milliseconds, the same unit as the bar's max. For example, 90000
            // into a 180000 ms track puts the thumb halfway.
            int position = mediaPlayer.getCurrentPosition();
            seekBar.setProgress(position);
            curPos.setText(utils.milliSecondsToTimer(position));
            // The task posts itself again, so the loop runs until onDestroy removes it. While
            // paused, it keeps writing the same position.
            mHandler.postDelayed(this, 100);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mplayer);
        filePath = getIntent().getStringExtra("FilePath");
        // Called after filePath is read, because the toolbar title is taken from filePath.
        setSupportedToolBar();

        btnPlayPause = findViewById(R.id.btn_play_pause);
        seekBar = findViewById(R.id.mplayer_seekbar);
        curPos = findViewById(R.id.mplayer_curpos);
        maxPos = findViewById(R.id.mplayer_maxpos);

        mediaPlayer = new MediaPlayer();
        try {
            // A content:// string is opened as a URI, anything else as a file path.
            if (filePath.startsWith("content://")) {
                mediaPlayer.setDataSource(this, Uri.parse(filePath));
            } else {
                mediaPlayer.setDataSource(filePath);
            }
            // prepare() blocks until the source is ready, so getDuration below returns the real
            // length.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Can't play this file", Toast.LENGTH_SHORT).show();
            finish();
            // Returning here keeps the listeners and the timer task from being set up on a player
            // that is not prepared.
            return;
        }

        // The bar runs from 0 to the duration in milliseconds, so its progress values are player
        // positions.
        seekBar.setMax(mediaPlayer.getDuration());
        maxPos.setText(utils.milliSecondsToTimer(mediaPlayer.getDuration()));
        curPos.setText(utils.milliSecondsToTimer(0));

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end only the icon changes; the next tap calls start, which plays the
                // track again from the beginning.
                btnPlayPause.setImageResource(R.drawable.play_audio);
            }
        });

        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player's state decides the action, not the icon shown.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    btnPlayPause.setImageResource(R.drawable.play_audio);
                } else {
                    mediaPlayer.start();
                    btnPlayPause.setImageResource(R.drawable.pause_audio);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set by the timer task has fromUser false, so only a drag seeks. Without
                // this check, every tick would seek the player to where it already is.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                    curPos.setText(utils.milliSecondsToTimer(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Playback begins without a tap, and the icon shows pause to match.
        mediaPlayer.start();
        btnPlayPause.setImageResource(R.drawable.pause_audio);
        mHandler.post(updateTimeTask);
    }

    private void setSupportedToolBar() {
        toolbar = findViewById(R.id.htab_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(utils.getFileName(this, filePath));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback; the play button starts it again.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            btnPlayPause.setImageResource(R.drawable.play_audio);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task is removed first so it cannot call getCurrentPosition on a player that has been
        // released.
        mHandler.removeCallbacks(updateTimeTask);
        mediaPlayer.release();
    }
}
