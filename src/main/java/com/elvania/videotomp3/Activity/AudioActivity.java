/*
 * Lists the device's music from MediaStore in a filterable list, then cuts a segment of a chosen
 * song into a temporary file and hands that file back to the caller. onCreate loads every music
 * track through getList and getSongsFromCursor and filters the adapter on each keystroke. When
 * setSelectedURI is called with a song path and start and end times, it pauses any preview and
 * registers a fresh FFMPEGBroadcast receiver. It then empties the service's text file through
 * freeFile, computes the output path from the song's extension and starts CutSongForPreview. The
 * receiver's first broadcast either returns the output path, videoUri and operation through
 * setResult, or deletes the output and cancels; both paths finish the activity.
 */
package com.elvania.videotomp3.Activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvania.MyAds.AdCode;
import com.elvania.MyVideoInputGallery.SongsListAdapter;
import com.elvania.ffmpeg.CutSongForPreview;
import com.elvania.ffmpeg.Settings;
import com.elvania.videotomp3.MediaControl;
import com.elvania.videotomp3.Model.SongDetail;
import com.elvania.videotomp3.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * Takes the "videoUri" and "flag" extras from its starting intent, and on success sends them back
 * as "videoUri" and "operation" beside the cut file's path.
 */
public class AudioActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private SongsListAdapter songsListAdapter;
    RelativeLayout relative_layout_error;
    EditText editTextQuery;
    /**
     * Replaced in onCreate by the list getList returns, and the adapter is built over that same
     * list.
     */
    ArrayList<SongDetail> songDetailsList = new ArrayList<>();
    /**
     * The "single" default lasts only until onCreate, which overwrites it with the "flag" extra;
     * if that extra is absent the value becomes null.
     */
    String operation = "single";
    RecyclerView recyclerView;
    /**
     * Shared by getList and closeCrs: each query stores its cursor here, and getSongsFromCursor
     * closes it through closeCrs once its rows are read.
     */
    private Cursor cursor = null;
    /**
     * getSongsFromCursor looks each column up by name, so the order of this projection does not
     * matter to it.
     */
    private final String[] projectionSongs = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION};
    String videoUri;
    /**
     * Output path of the current cut; getAudioPath sets it before the service starts, and the
     * failure branch of the receiver deletes that file and resets this to empty.
     */
    private String audioPreviewUri;
    FFMPEGBroadcast audioBroadcast;
    IntentFilter intentFilter;
    /**
     * Shown for the whole cut and dismissed by the receiver only on success; on failure the
     * activity finishes while it is still showing.
     */
    ProgressDialog progressDialog;
    String audioUri;
    public int didplayWidth;
    public int displayHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while the list is browsed and while a cut runs in the service.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_allsongs);

        // Stays empty until setSelectedURI computes a real path.
        audioPreviewUri = "";

        recyclerView = findViewById(R.id.recycler_allSongs);
        editTextQuery = findViewById(R.id.edit_query);
        relative_layout_error = findViewById(R.id.relative_layout_error);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        didplayWidth = defaultDisplay.getWidth();
        displayHeight = defaultDisplay.getHeight();

        videoUri = getIntent().getStringExtra("videoUri");

        operation = getIntent().getStringExtra("flag");


        setSupportedToolBar();
        /* AllSongs from Phone */
        songDetailsList = getList(this, -1, MediaControl.SonLoadFor.All, "");

        // With no songs the error layout is shown and no adapter is created, so songsListAdapter
        // stays null; the try blocks around its later uses in the text watcher, onPause and
        // onDestroy catch the resulting exception.
        if (songDetailsList.size() <= 0) {
            relative_layout_error.setVisibility(View.VISIBLE);
        } else {
            // On a freshly created activity this field is still null, so the else branch builds
            // the adapter over the loaded list.
            if (songsListAdapter != null) {
                recyclerView.setAdapter(songsListAdapter);
            } else {
                songsListAdapter = new SongsListAdapter(this, songDetailsList);
                recyclerView.setAdapter(songsListAdapter);
            }

        }


        editTextQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Every text change re-runs the adapter's filter with the whole current text,
                    // not only the changed part; any exception it throws is swallowed.
                    songsListAdapter.getFilter().filter(s.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        AdCode.ShowingAd(this, 148, true, "Audio_Activity");

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stops the preview player if it is still playing and releases it, playing or paused. The
     * receiver is unregistered only if setSelectedURI ever created one.
     */
    public void onDestroy() {
        super.onDestroy();
        try {
            if (songsListAdapter.mediaPlayer != null) {
                if (songsListAdapter.mediaPlayer.isPlaying()) {
                    songsListAdapter.mediaPlayer.stop();
                }
                songsListAdapter.mediaPlayer.release();
            }

            if (audioBroadcast != null) {
                unregisterReceiver(audioBroadcast);
            }
        } catch (Exception unused) {

        }
    }

    public void onStart() {
        super.onStart();
        AdCode.setQueryFire(this, AdCode.activity_name);
    }

    public void onPause() {
        super.onPause();
        try {
            // Only pauses, so the player is kept for returning to the screen; it is released in
            // onDestroy.
            if (songsListAdapter.mediaPlayer != null && songsListAdapter.mediaPlayer.isPlaying())
                songsListAdapter.mediaPlayer.pause();
        } catch (Exception unused) {
        }
    }


    /**
     * Entry point for a cut. On API 33 and above the same steps run only after POST_NOTIFICATIONS
     * is granted through Dexter; below 33 they run at once in the else branch. startTime and
     * endTime are passed to the service unchanged as strings.
     */
    public void setSelectedURI(String songName, String audioUri, String startTime, String endTime) {
        this.audioUri = audioUri;
        this.songName = songName;
        // POST_NOTIFICATIONS is a runtime permission only from API 33, which is why the request is
        // limited to those versions.
        if (Build.VERSION.SDK_INT >= 33) {
            Dexter.withContext(this).withPermission("android.permission.POST_NOTIFICATIONS")
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {

                            // Pauses the preview so it does not keep playing while the cut is
                            // made.
                            if (songsListAdapter.mediaPlayer != null && songsListAdapter.mediaPlayer.isPlaying()) {
                                songsListAdapter.mediaPlayer.pause();
                            }

                            progressDialog = new ProgressDialog(AudioActivity.this);
                            progressDialog.setMessage("Audio Processing...");
                            progressDialog.show();

                            // A new receiver is registered on each call; the earlier one is
                            // unregistered first, so onDestroy has only the last one to unregister.
                            if (audioBroadcast != null) {
                                unregisterReceiver(audioBroadcast);
                            }
                            audioBroadcast = new FFMPEGBroadcast();
                            intentFilter = new IntentFilter("com.elvania.ffmpeg.FFMPEGBroadcast");
                            if (Build.VERSION.SDK_INT >= 33) {
                                registerReceiver(audioBroadcast, intentFilter, RECEIVER_NOT_EXPORTED);
                            } else {
                                registerReceiver(audioBroadcast, intentFilter);
                            }

                            // Empties the service's text file before the service is started, so
                            // nothing from an earlier run is left in it.
                            freeFile();

                            Intent intent = new Intent(AudioActivity.this, CutSongForPreview.class);
                            intent.putExtra("audioUri", audioUri);
                            intent.putExtra("videoUri", videoUri);
                            // Takes the text after the last dot of the trimmed path, for example
                            // "/music/song.mp3" gives "mp3"; a path with no dot gives the whole
                            // trimmed string. It must be set before getAudioPath, which appends
                            // it.
                            extension = audioUri.trim().substring(audioUri.trim().lastIndexOf(".") + 1);
                            // The file name is fixed, so each cut overwrites the previous output
                            // file of the same extension.
                            audioPreviewUri = getAudioPath();
                            Log.e("AudioActivity", "AudioPath audioPreviewUri ->" + audioPreviewUri);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("outputPath", audioPreviewUri);
                            intent.putExtra("endTime", endTime);
                            // From API 26 a service that will run in the foreground has to be
                            // started with startForegroundService.
                            if (Build.VERSION.SDK_INT >= 26) {
                                startForegroundService(intent);
                            } else {
                                startService(intent);
                            }
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            // On denial the cut is not started; OK opens this app's system
                            // settings page, where the permission can be granted by hand.
                            new AlertDialog.Builder(AudioActivity.this)
                                    .setTitle(R.string.permission_rationale_title)
                                    .setMessage(R.string.permission_rationale_message)
                                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent();
                                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                                            startActivity(intent);
                                        }
                                    })
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                        }
                                    })
                                    .setCancelable(false).show();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, final PermissionToken token) {
                            // Shown when Dexter reports a rationale is needed: OK lets the request
                            // go on to the system prompt, and Cancel or a dismiss cancels it.
                            new AlertDialog.Builder(AudioActivity.this)
                                    .setTitle(R.string.permission_rationale_title)
                                    .setMessage(R.string.permission_rationale_message)
                                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            token.cancelPermissionRequest();
                                        }
                                    })
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            token.continuePermissionRequest();
                                        }
                                    })
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            token.cancelPermissionRequest();
                                        }
                                    })
                                    .setCancelable(false).show();
                        }
                    }).check();

        } else {

            // Same steps as the granted callback above, run directly because no notification
            // permission is needed below API 33.
            if (songsListAdapter.mediaPlayer != null && songsListAdapter.mediaPlayer.isPlaying()) {
                songsListAdapter.mediaPlayer.pause();
            }

            progressDialog = new ProgressDialog(AudioActivity.this);
            progressDialog.setMessage("Audio Processing...");
            progressDialog.show();

            // Unregisters the previous receiver first, so only one FFMPEGBroadcast is registered
            // at a time.
            if (audioBroadcast != null) {
                unregisterReceiver(audioBroadcast);
            }
            audioBroadcast = new FFMPEGBroadcast();
            intentFilter = new IntentFilter("com.elvania.ffmpeg.FFMPEGBroadcast");
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(audioBroadcast, intentFilter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(audioBroadcast, intentFilter);
            }


            freeFile();

            Intent intent = new Intent(AudioActivity.this, CutSongForPreview.class);
            intent.putExtra("audioUri", audioUri);
            intent.putExtra("videoUri", videoUri);
            extension = audioUri.trim().substring(audioUri.trim().lastIndexOf(".") + 1);
            audioPreviewUri = getAudioPath();
            Log.e("AudioActivity", "AudioPath audioPreviewUri ->" + audioPreviewUri);
            intent.putExtra("startTime", startTime);
            intent.putExtra("outputPath", audioPreviewUri);
            intent.putExtra("endTime", endTime);
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
    }


    /**
     * Chooses the query by sonLoadFor. Artis and Album match the id against ARTIST_ID or ALBUM_ID
     * and require IS_MUSIC=1, sorted by TITLE_KEY. Gener reads the members of genre id without
     * sorting, and All takes every row whose IS_MUSIC is not 0. Each case passes the cursor to
     * getSongsFromCursor.
     */
    public ArrayList<SongDetail> getList(Context context, long id, MediaControl.SonLoadFor sonLoadFor, String searchKey) {

        ArrayList<SongDetail> songDetailList = new ArrayList<>();
        Uri audioMediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // From Android Q the audio table is addressed through the external volume's content URI.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            audioMediaUri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        }
        switch (sonLoadFor) {
            case Artis:
                String where1 = android.provider.MediaStore.Audio.Media.ARTIST_ID + "=" + id + " AND " + android.provider.MediaStore.Audio.Media.IS_MUSIC + "=1";
                cursor = context.getContentResolver().query(audioMediaUri, projectionSongs, where1, null, MediaStore.Audio.Media.TITLE_KEY);
                songDetailList = getSongsFromCursor(cursor);
                break;

            case Album:
                String where = android.provider.MediaStore.Audio.Media.ALBUM_ID + "=" + id + " AND " + android.provider.MediaStore.Audio.Media.IS_MUSIC + "=1";
                cursor = context.getContentResolver().query(audioMediaUri, projectionSongs, where, null, MediaStore.Audio.Media.TITLE_KEY);
                songDetailList = getSongsFromCursor(cursor);
                break;
            case Gener:
                Uri contentUri = MediaStore.Audio.Genres.Members.getContentUri(MediaStore.VOLUME_EXTERNAL, id);
                cursor = context.getContentResolver().query(contentUri, projectionSongs, null, null, null);
                songDetailList = getSongsFromCursor(cursor);
                break;
            case All:  /* find all song  */
                cursor = context.getContentResolver().query(audioMediaUri, projectionSongs, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE_KEY);
                songDetailList = getSongsFromCursor(cursor);
                break;
        }

        return songDetailList;

    }

    /**
     * Truncates the file at CutSongForPreview's text-file path to zero length, creating it if
     * needed; any failure, such as a missing folder, is ignored.
     */
    public void freeFile() {
        try {
            PrintWriter printWriter = new PrintWriter(new File(CutSongForPreview.getAudioTextFilePath(this)));
            printWriter.print("");
            printWriter.close();
        } catch (Exception unused) {
        }
    }


    /**
     * Converts each row into a SongDetail and drops tracks shorter than 100 ms of MediaStore
     * duration; for example, rows of 50 ms are skipped while rows of 100 ms and more are kept. A
     * null or empty cursor gives an empty list. The artist string fills both the third and last
     * constructor arguments.
     */
    private ArrayList<SongDetail> getSongsFromCursor(Cursor cursor) {
        ArrayList<SongDetail> songs = new ArrayList<>();
        try {

            if (cursor != null && cursor.getCount() >= 1) {

                int idColumn = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media._ID);
                int artistColumn = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST);
                int albumIdColumn = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM_ID);
                int titleColumn = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE);
                int pathColumn = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA);
                int nameColumn = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DISPLAY_NAME);
                int durationColumn = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION);
                while (cursor.moveToNext()) {
                    if (!(cursor.getLong(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION)) < 100)) {
                        songs.add(new SongDetail(false, cursor.getInt(idColumn), cursor.getInt(albumIdColumn), cursor.getString(artistColumn), cursor.getString(titleColumn),
                                cursor.getString(pathColumn), cursor.getString(nameColumn), cursor.getString(durationColumn), cursor.getString(artistColumn)));
                    }
                }
            }

            // closeCrs closes the shared field, which is the same cursor since each caller passes
            // this.cursor; it runs on both the normal and the exception path.
            closeCrs();

        } catch (Exception e) {
            closeCrs();
            e.printStackTrace();
        }
        return songs;
    }

    /**
     * Closes the shared cursor but leaves the reference set, and a close failure is only logged.
     */
    private void closeCrs() {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                Log.e("tmessages", e.toString());
            }
        }
    }

    private void setSupportedToolBar() {
        toolbar = findViewById(R.id.htab_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Music");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Deletes the file from disk and also removes any row whose DATA equals the path from the
     * MediaStore video table; the result of file.delete is not checked.
     */
    public void deleteOutputFile(String outputPath) {
        Uri mediaContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            mediaContentUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        }
        File file = new File(outputPath);
        file.delete();
        getContentResolver().delete(mediaContentUri, MediaStore.Video.Media.DATA + "=?", new String[]{outputPath});
    }

    private void setResultForAudio(String outputPath, final Intent intent) {
        returnTrimmedAudio(outputPath, intent);
    }

    /**
     * A null intent or action, or an action other than the FFmpeg broadcast's, gives
     * RESULT_CANCELED. The FFmpeg action gives RESULT_OK with the output path under "audioUri"
     * plus videoUri and operation. Every branch finishes the activity.
     */
    public void returnTrimmedAudio(String outputPath, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            setResult(RESULT_CANCELED);
        } else if (intent.getAction().equals("com.elvania.ffmpeg.FFMPEGBroadcast")) {
            Intent backIntent = new Intent();
            backIntent.putExtra("audioUri", outputPath);
            Log.e("AudioActivity ", "AudioPath showTrimAudioDialog: audioPreviewUri -> " + audioPreviewUri);
            Log.e("AudioActivity ", "AudioPath showTrimAudioDialog: output_path_from_service -> " + outputPath);
            backIntent.putExtra("videoUri", videoUri);
            backIntent.putExtra("operation", operation);
            if (Build.VERSION.SDK_INT >= 33) {
                backIntent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                backIntent.removeFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            setResult(RESULT_OK, backIntent);

        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Written in setSelectedURI just before getAudioPath, which uses it as the output file's
     * extension.
     */
    public String extension;

    /**
     * From Android Q the app-specific external files directory is the root; below that it is the
     * shared external storage root. For extension "mp3" the result is
     * "<root>/VideoToMP3/AddAudioToVideo/.temp/AdToV.mp3", and the folder is created if missing.
     */
    public String getAudioPath() {
        String storageRoot = "";
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            storageRoot = getExternalFilesDir(null).getAbsolutePath();
        } else {
            storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        File folder = new File(storageRoot + "/VideoToMP3/AddAudioToVideo/.temp");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + "/AdToV." + extension;
    }

    public String songName;

    /**
     * Handles one cut result per instance; setSelectedURI registers a new instance for each cut,
     * so each cut's first broadcast is acted on.
     */
    private class FFMPEGBroadcast extends BroadcastReceiver {
        Settings obj_settings;
        /**
         * Counts handled broadcasts; after the first one the count is non-zero and later
         * broadcasts return early.
         */
        public int only_once = 0;

        public FFMPEGBroadcast() {
        }

        public void onReceive(final Context context, Intent intent) {
            // 100 is written to the settings on every broadcast, including repeats ignored by
            // only_once, and is then replaced by 1 on success or 0 on failure.
            int success_flag_audio = 100;
            obj_settings = Settings.getSettings(context);
            obj_settings.SetSuccessFlagVideo(success_flag_audio);
            if (only_once != 0) {
                return;
            }
            only_once++;
            // Any status other than "success" falls through to the failure branch below.
            if (intent.getStringExtra("status").equals("success")) {
                try {
                    String output_path_from_service = intent.getStringExtra("outputpath");
                    Log.e("starttim", "AudioPath onReceive: output_path_from_service -> " + output_path_from_service);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Sets the activity result and finishes; the success flag is written after
                    // this call.
                    setResultForAudio(output_path_from_service, intent);
                    success_flag_audio = 1;
                    obj_settings.SetSuccessFlagVideo(success_flag_audio);
                } catch (Exception unused) {
                }
                return;
            }
            // On failure the output file and its MediaStore row are removed and the path is
            // cleared before the activity finishes.
            deleteOutputFile(audioPreviewUri);
            audioPreviewUri = "";
            success_flag_audio = 0;
            obj_settings.SetSuccessFlagVideo(success_flag_audio);
            Toast.makeText(context, "There appears to be some issue with this file.\n Please try with another File.", Toast.LENGTH_LONG).show();
            // Nothing on this path calls the activity's setResult, so the caller receives
            // RESULT_CANCELED, the default.
            setResultCode(RESULT_CANCELED);
            finish();
            return;

        }
    }
}
