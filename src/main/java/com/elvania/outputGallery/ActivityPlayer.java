package com.elvania.outputGallery;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.elvania.videotomp3.R;
import com.elvania.videotomp3.Utilities;

/**
 * Plays a finished video under the app's toolbar. The "videofilename" extra is either a file path
 * or, on Android 10 and later, a content:// string from the media store.
 */
public class ActivityPlayer extends AppCompatActivity {

    private Toolbar toolbar;
    VideoView videoView;
    MediaController mediaController;
    String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Read before setSupportedToolBar, which titles the toolbar with this file's name; the
        // extra must be present, since startsWith below is called on it.
        videoPath = getIntent().getStringExtra("videofilename");
        setSupportedToolBar();

        videoView = findViewById(R.id.video_view);
        // A content:// string is opened as a URI, anything else as a file path.
        if (videoPath.startsWith("content://")) {
            videoView.setVideoURI(Uri.parse(videoPath));
        } else {
            videoView.setVideoPath(videoPath);
        }
        // The controller is anchored to the video view and drives it, giving play, pause and seek
        // over the picture.
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        videoView.start();
    }

    private void setSupportedToolBar() {
        toolbar = findViewById(R.id.htab_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(new Utilities().getFileName(this, videoPath));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The toolbar's up arrow just closes this screen.
                finish();
            }
        });
    }
}
