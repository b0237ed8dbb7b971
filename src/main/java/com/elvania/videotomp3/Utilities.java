package com.elvania.videotomp3;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class Utilities {

    /**
     * A file's name for a title: the last part of a path, or the media store's display name of a
     * content:// string (its last segment when the store has no name).
     */
    public String getFileName(Context context, String path) {
        if (!path.startsWith("content://")) {
            return new File(path).getName();
        }
        Uri uri = Uri.parse(path);
        String name = uri.getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }

    public String milliSecondsToTimer(long milliseconds) {
        // Whole hours are not wrapped at 24, so 90,000,000 ms gives "25:00:00"; minutes are not
        // zero-padded, so 3,725,000 ms gives "1:2:05".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        String finalTimerString = "";
        String secondsString = "";

        // Add hours if there
        if (hours > 0) {
            finalTimerString = hours + ":";
        }
        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }

    public String saveVideoinGallery(final String path, Context context, String folderName) {
        ContentResolver resolver = context.getContentResolver();
        final String fileName = path.substring(path.lastIndexOf("/") + 1);
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/" + folderName);
        cv.put(MediaStore.MediaColumns.TITLE, fileName);
        cv.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        cv.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        cv.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        Uri uri;
        // The row is inserted before the copy starts; a failed copy below deletes it again.
        uri = resolver.insert(MediaStore.Video.Media.getContentUri("external_primary"), cv);
        cv.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
        // This marks the values as pending after the insert has already run, and the values are
        // cleared below before anything sends them.
        cv.put("is_pending", 1);
        try (ParcelFileDescriptor parcelFileDescrptor = context.getContentResolver().openFileDescriptor(uri, "w");
             FileOutputStream fileOutputStream = new FileOutputStream(parcelFileDescrptor.getFileDescriptor());
             FileInputStream fileInputStream = new FileInputStream(new File(path))) {
            byte[] buffer = new byte[8192];
            int len = 0;
            while ((len = fileInputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, len);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // The copy failed: its unfinished row goes, and the file stays where it is and is used.
            resolver.delete(uri, null, null);
            return path;
        }
        cv.clear();
        // update the ispending value to 0
        cv.put("is_pending", 0);
        context.getContentResolver().update(uri, cv, null, null);
        // The source file and any video row whose DATA matches its path are removed once the copy
        // is done.
        deleteTempFile(path, context);
        // This throws a NullPointerException if the insert above returned null.
        return uri.toString();
    }

    public String saveAudioinGallery(final String path, Context context, String folderName) {
        ContentResolver resolver = context.getContentResolver();
        final String fileName = path.substring(path.lastIndexOf("/") + 1);
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MUSIC + "/" + folderName);
        cv.put(MediaStore.MediaColumns.TITLE, fileName);
        cv.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        // The MIME type is always "audio/mp3", whatever the real format of the source file is.
        cv.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        cv.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        Uri uri;
        uri = resolver.insert(MediaStore.Audio.Media.getContentUri("external_primary"), cv);
        cv.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
        // As in the video method, this pending flag is never sent before the values are cleared.
        cv.put("is_pending", 1);
        try (ParcelFileDescriptor parcelFileDescrptor = context.getContentResolver().openFileDescriptor(uri, "w");
             FileOutputStream fileOutputStream = new FileOutputStream(parcelFileDescrptor.getFileDescriptor());
             FileInputStream fileInputStream = new FileInputStream(new File(path))) {
            byte[] buffer = new byte[8192];
            int len = 0;
            while ((len = fileInputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, len);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // The copy failed: its unfinished row goes, and the file stays where it is and is used.
            resolver.delete(uri, null, null);
            return path;
        }
        cv.clear();
        // update the ispending value to 0
        cv.put("is_pending", 0);
        context.getContentResolver().update(uri, cv, null, null);
        deleteTempFile(path, context);
        return uri.toString();
    }

    public void deleteTempFile(final String path, Context context)
    {
        // This removes the file from disk and then any video MediaStore row with the same DATA
        // path; audio rows are never matched by this query.
        File fileVideoTemp = new File(path);
        fileVideoTemp.delete();
        context.getContentResolver().delete(
                android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) : MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + "=?",
                new String[]{path});
    }
}
