package com.elvania.outputGallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.VideoView;

import com.elvania.videotomp3.R;
import com.elvania.videotomp3.TestMedia;
import com.elvania.videotomp3.Utilities;
import com.elvania.videotomp3.mediaplayersample.AudioPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** The two players, started with the extras their callers send: a file path and a content:// string. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    @Test
    public void videoPlayerPlaysAPathAndAContentString() {
        // A 2 s clip with sound, first played by its path.
        File video = TestMedia.makeVideo(new File(Environment.getExternalStorageDirectory(),
                "VideoToMP3/MuteVideos/clip.mp4"), 2, true);
        ShadowVideoView shadow = shadowOf(playVideo(video.getAbsolutePath()));
        assertEquals(video.getAbsolutePath(), shadow.getVideoPath());
        // The player must set the path and start the video right after setup.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        // The store is installed only after the path case, then the same file is registered to get
        // an id.
        TestMedia.MediaStoreProvider store = TestMedia.installMediaStore();
        long id = TestMedia.addToMediaStore(store, "video", video, "MuteVideos");
        // The content string is the volume's video uri plus "/" and the row id.
        String content = MediaStore.Video.Media.getContentUri("external") + "/" + id;
        shadow = shadowOf(playVideo(content));
        // A content string must go through setVideoURI, not setVideoPath.
        assertEquals(content, shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    private VideoView playVideo(String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPlayer.class);
        intent.putExtra("videofilename", value);
        ActivityPlayer player = Robolectric.buildActivity(ActivityPlayer.class, intent).setup().get();
        // The title is the file name even when the extra is a content string.
        assertEquals("clip.mp4", player.getSupportActionBar().getTitle());
        return player.findViewById(R.id.video_view);
    }

    @Test
    public void audioPlayerPlaysAPathAndAContentString() {
        File song = TestMedia.makeSong(new File(Environment.getExternalStorageDirectory(),
                "VideoToMP3/VideoTomp3/song.mp3"), 3, 440);
        // The song's measured duration in ms. It is registered for the path source and again for
        // the content uri source, since ShadowMediaPlayer only knows durations given to it here.
        int ms = (int) (TestMedia.durationSeconds(song) * 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(ms, 0));
        playAudio(song.getAbsolutePath(), ms);

        TestMedia.MediaStoreProvider store = TestMedia.installMediaStore();
        long id = TestMedia.addToMediaStore(store, "audio", song, "VideoTomp3");
        Uri content = Uri.parse(MediaStore.Audio.Media.getContentUri("external") + "/" + id);
        // The content source is keyed by context and uri, which matches a player that calls
        // setDataSource with a context and a Uri.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), content),
                new ShadowMediaPlayer.MediaInfo(ms, 0));
        playAudio(content.toString(), ms);
    }

    private void playAudio(String value, int ms) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlayerActivity.class);
        intent.putExtra("FilePath", value);
        // A one-element array lets the listener lambda hand the shadow back to the test.
        ShadowMediaPlayer[] made = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> made[0] = shadow);
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup().get();
        assertEquals(ShadowMediaPlayer.State.STARTED, made[0].getState());
        // The max-position label must equal milliSecondsToTimer of the registered duration.
        assertEquals(new Utilities().milliSecondsToTimer(ms),
                ((TextView) player.findViewById(R.id.mplayer_maxpos)).getText().toString());
        assertEquals("song.mp3", player.getSupportActionBar().getTitle());
    }
}
