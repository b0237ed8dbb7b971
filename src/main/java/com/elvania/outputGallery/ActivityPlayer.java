package com.elvania.outputGallery;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.elvania.videotomp3.R;

import java.io.File;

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
        videoPath = getIntent().getStringExtra("videofilename");
        setSupportedToolBar();

        videoView = (VideoView) findViewById(R.id.video_view);
        // A content:// string is opened as a URI, anything else as a file path.
        if (videoPath.startsWith("content://")) {
            videoView.setVideoURI(Uri.parse(videoPath));
        } else {
            videoView.setVideoPath(videoPath);
        }
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        videoView.start();
    }

    private void setSupportedToolBar() {
        toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getFileName(videoPath));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Name shown as title: the last part of a path, or the media store's display name of a
     * content:// string (its last segment when the store has no name).
     */
    private String getFileName(String path) {
        if (!path.startsWith("content://")) {
            return new File(path).getName();
        }
        Uri uri = Uri.parse(path);
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }
}
