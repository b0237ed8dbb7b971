/*
 * Loads lists of songs from the device audio media store into SongDetail objects through one
 * lazily created instance. loadMusicList runs getList on the AsyncTask thread pool and hands the
 * result to the static listener on the main thread. getList picks a query by SonLoadFor, and
 * getSongsFromCursor reads each row and closes the cursor through closeCrs. The open cursor is
 * kept in a shared field, which is why getList and closeCrs lock on the instance.
 */
package com.elvania.videotomp3;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.elvania.videotomp3.Model.SongDetail;

import java.util.ArrayList;

public class MediaControl {

    /**
     * volatile makes the fully built instance visible to threads reading it outside the lock in
     * getInstance.
     */
    private static volatile MediaControl Instance = null;

    /**
     * Double-checked locking: the field is read once without the lock and checked again inside it,
     * so two threads racing here cannot create two instances.
     */
    public static MediaControl getInstance() {
        MediaControl localInstance = Instance;
        if (localInstance == null) {
            synchronized (MediaControl.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new MediaControl();
                }
            }
        }
        return localInstance;
    }

    private final String[] projectionSongs = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION};
    /**
     * Only All, Gener, Artis, Album and Musicintent have queries in getList; MostPlay, Favorite
     * and ResecntPlay fall to the default case and yield an empty list.
     */
    public enum SonLoadFor {
        All, Gener, Artis, Album, Musicintent, MostPlay, Favorite, ResecntPlay
    }

    
    private Context context;
    private Cursor cursor = null;
    /**
     * A single static listener: setting a new one replaces the old, and a result is delivered to
     * whichever listener is set when the task finishes; if none is set the result is dropped.
     */
    public static PhoneMediaControlINterface phonemediacontrolinterface;

    public interface PhoneMediaControlINterface {
        void loadSongsComplete(ArrayList<SongDetail> songdetail);
    }

    public static PhoneMediaControlINterface getPhonemediacontrolinterface() {
        return phonemediacontrolinterface;
    }

    public static void setPhonemediacontrolinterface(PhoneMediaControlINterface phonemediacontrolinterface) {
        MediaControl.phonemediacontrolinterface = phonemediacontrolinterface;
    }

    public void loadMusicList(Context context,long id,SonLoadFor loadfor,final  String path) {
        new AsyncTask<Void, Void, Void>() {
            // Stays null if getList throws, so the listener then receives null rather than an
            // empty list.
            ArrayList<SongDetail> songsList=null;

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    songsList = getList(context,id,loadfor,path);
                } catch (Exception e) {
                    // Closes the shared cursor in case the exception left it open.
                    closeCrs();
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                if (phonemediacontrolinterface != null) {
                    phonemediacontrolinterface.loadSongsComplete(songsList);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Synchronized, so loads started together run one at a time and do not overwrite each other's
     * cursor in the field.
     */
    public synchronized ArrayList<SongDetail> getList(Context context,long id,SonLoadFor loadfor,String path)
    {
        ArrayList<SongDetail> musicList=new ArrayList<>();
        Uri query;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            query = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            query = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        switch (loadfor)
        {

            case All:
                String sortOrder = MediaStore.Audio.Media.TITLE_KEY;
                // All: every row flagged as music (IS_MUSIC not 0), ordered by TITLE_KEY.
                cursor =  context.getContentResolver().query(query, projectionSongs, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, sortOrder);
                musicList=getSongsFromCursor(cursor);
                break;
            case Gener:
                // Gener: members of genre id on the "external" volume, with no filter and no sort
                // order.
                Uri genresUri =MediaStore.Audio.Genres.Members.getContentUri("external", id);
                cursor = context.getContentResolver().query(genresUri, projectionSongs, null, null, null);
                musicList=getSongsFromCursor(cursor);
                break;
            case Artis:
                // The long id is added as a number, e.g. id 42 gives "artist_id=42 AND
                // is_music=1", so no quoting is involved.
                String where = MediaStore.Audio.Media.ARTIST_ID + "=" + id + " AND " + MediaStore.Audio.Media.IS_MUSIC + "=1";
                String order = MediaStore.Audio.Media.TITLE_KEY;
                cursor = context.getContentResolver().query(query, projectionSongs, where, null, order);
                musicList=getSongsFromCursor(cursor);
                break;
            case Album:
                String where1 = MediaStore.Audio.Media.ALBUM_ID + "=" + id + " AND " + MediaStore.Audio.Media.IS_MUSIC + "=1";
                String order1 = MediaStore.Audio.Media.TITLE_KEY;
                cursor = context.getContentResolver().query(query, projectionSongs, where1, null, order1);
                musicList=getSongsFromCursor(cursor);
                break;

            case Musicintent:
                // the path is bound as an argument so quotes in file names cannot alter the query
                String where5 = MediaStore.Audio.Media.DATA + "=? AND " + MediaStore.Audio.Media.IS_MUSIC + "=1";
                String order5 = MediaStore.Audio.Media.TITLE_KEY;
                // String.valueOf turns a null path into the text "null" rather than failing.
                cursor = context.getContentResolver().query(query, projectionSongs, where5, new String[]{String.valueOf(path)}, order5);
                musicList=getSongsFromCursor(cursor);
                break;
            default:
                break;
        }
        return musicList;
        
    }
    private ArrayList<SongDetail> getSongsFromCursor(Cursor cursor)
    {
        ArrayList<SongDetail> songdetaile=new ArrayList<>();
        try {
            // A null or empty cursor skips the loop and returns an empty list; closeCrs still
            // runs.
            if (cursor != null && cursor.getCount() >= 1) {

                // Column indexes are looked up once before the loop and reused for every row.
                int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int album_id = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int dataColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                int displayColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                int durationColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);


                int id;
                String artist, title, filePath, displayArtist, displayTitle, duration;
                // The cursor starts before the first row, so the first moveToNext lands on row 0.
                while (cursor.moveToNext()) {
                    id = cursor.getInt(idColumn);
                    artist = cursor.getString(artistColumn);
                    title = cursor.getString(titleColumn);
                    displayTitle = cursor.getString(displayColumn);
                    duration = cursor.getString(durationColumn);

                    filePath = cursor.getString(dataColumn);

                    displayArtist = artist;
                    // The album id is read as an int, and the artist is passed twice, as both
                    // artist and display artist.
                    songdetaile.add(new SongDetail(id, cursor.getInt(album_id), artist, title, filePath, displayTitle, duration, displayArtist));

                }
            }
            closeCrs();
        } catch (Exception e) {
            closeCrs();
            e.printStackTrace();
        }
        return  songdetaile;
    }
    /**
     * Closes whatever cursor the field holds; loads share the field, so getList and this method
     * hold the instance lock and one load never closes another's cursor.
     */
    private synchronized void closeCrs() {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                Log.e("tmessages", e.toString());
            }
        }
    }
}
