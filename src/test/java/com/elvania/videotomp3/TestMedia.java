package com.elvania.videotomp3;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Test helpers: a MediaStore provider for authority "media", and media files made and read with ffmpeg. */
public final class TestMedia {
    private TestMedia() {
    }

    /** The device's MediaStore: one SQLite table, the media kind taken from the uri (video, audio, images). */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The table's columns besides _id and kind; rows may only use these keys.
         */
        static final String[] COLUMNS = {"_data", "_display_name", "title", "title_key", "artist", "artist_id",
                "album", "album_id", "duration", "_size", "mime_type", "bucket_id", "bucket_display_name",
                "datetaken", "date_added", "date_modified", "is_music", "relative_path", "is_pending"};
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database that lives as long as the provider.
            db = SQLiteDatabase.create(null);
            // _size is an INTEGER column on a device: "_size > ?" with the text '0' compares numbers
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, "
                    + String.join(", ", COLUMNS).replace("_size", "_size INTEGER") + ")");
            return true;
        }

        static String kind(Uri uri) {
            List<String> s = uri.getPathSegments();
            return s.size() > 1 ? s.get(1) : "";
        }

        static Long rowId(Uri uri) {
            try {
                // Reads the last segment as a number: ".../media/7" gives 7, while ".../media"
                // throws and yields null.
                return ContentUris.parseId(uri);
            } catch (RuntimeException e) {
                return null;
            }
        }

        String where(Uri uri, String selection, List<String> args, String[] selectionArgs) {
            StringBuilder w = new StringBuilder("kind = ?");
            args.add(kind(uri));
            // An id below 0 adds no id filter.
            if (rowId(uri) != null && rowId(uri) >= 0) {
                w.append(" AND _id = ?");
                args.add(String.valueOf(rowId(uri)));
            }
            if (selection != null && !selection.isEmpty()) {
                // The caller's selection is bracketed so an OR inside it cannot escape the kind
                // filter; its arguments are added last, matching the placeholders' order, e.g.
                // "kind = ? AND _id = ? AND (_size > ?)" with audio, 7, 0.
                w.append(" AND (").append(selection).append(")");
                if (selectionArgs != null) {
                    args.addAll(Arrays.asList(selectionArgs));
                }
            }
            return w.toString();
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            List<String> args = new ArrayList<>();
            String w = where(uri, selection, args, selectionArgs);
            // A null projection returns every column.
            return db.query("files", projection, w, args.toArray(new String[0]), null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The caller's values are copied before kind is added.
            ContentValues v = new ContentValues(values);
            v.put("kind", kind(uri));
            // Like a device's MediaStore, a row given relative_path but no _data gets a file under
            // external storage: "Music/VideoToMP3/VideoTomp3" and "song11.mp3" give
            // <storage>/Music/VideoToMP3/VideoTomp3/song11.mp3.
            if (!v.containsKey("_data") && v.containsKey("relative_path")) {
                File file = new File(Environment.getExternalStorageDirectory(),
                        v.getAsString("relative_path") + "/" + v.getAsString("_display_name"));
                file.getParentFile().mkdirs();
                v.put("_data", file.getAbsolutePath());
            }
            long id = db.insert("files", null, v);
            // The new row's id is appended to the uri it was inserted under, giving a uri that
            // where() then matches by kind and id.
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            List<String> args = new ArrayList<>();
            // Update and delete use the same filter as query, so they reach only rows of the uri's
            // kind.
            return db.update("files", values, where(uri, selection, args, selectionArgs), args.toArray(new String[0]));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            List<String> args = new ArrayList<>();
            return db.delete("files", where(uri, selection, args, selectionArgs), args.toArray(new String[0]));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The uri's row gives the path; a uri with no row fails as a missing file.
            try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
                if (!c.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                // The mode string, such as "r" or "w", is turned into ParcelFileDescriptor flags.
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
            }
        }
    }

    public static MediaStoreProvider installMediaStore() {
        // Creates the provider, calls its onCreate and registers it for authority "media".
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Adds a file's row to the provider, as the media scanner would; returns its id. */
    public static long addToMediaStore(MediaStoreProvider store, String kind, File file, String bucket) {
        ContentValues v = new ContentValues();
        // The row is written straight into the table, so kind comes from the argument instead of a
        // uri.
        v.put("kind", kind);
        v.put("_data", file.getAbsolutePath());
        v.put("_display_name", file.getName());
        // Drops the last extension: "clip.mp4" gives "clip".
        v.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
        v.put("title_key", file.getName());
        v.put("artist", "Test Artist");
        v.put("album", "Test Album");
        v.put("album_id", 1);
        v.put("artist_id", 1);
        // Seconds from ffprobe become milliseconds, as MediaStore stores them.
        v.put("duration", (long) (durationSeconds(file) * 1000));
        v.put("_size", file.length());
        // Rows that share a bucket name share a bucket id.
        v.put("bucket_id", bucket.hashCode());
        v.put("bucket_display_name", bucket);
        v.put("datetaken", file.lastModified());
        v.put("date_added", file.lastModified() / 1000);
        v.put("is_music", 1);
        return store.db.insert("files", null, v);
    }

    /** Runs a command (ffmpeg, ffprobe), returns its standard output; fails the test when it fails. */
    public static String run(String... cmd) {
        try {
            // Standard error is discarded, so only standard output is read and it cannot block on
            // a full error pipe.
            Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            // Output is read to its end before waiting, so a long output cannot stall the process.
            String out = new String(p.getInputStream().readAllBytes());
            // A run past 120 s or a non-zero exit fails the test, naming the command.
            if (!p.waitFor(120, TimeUnit.SECONDS) || p.exitValue() != 0) {
                throw new AssertionError("failed: " + String.join(" ", cmd));
            }
            return out.trim();
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A video of the given length: a test pattern, and a sine tone unless silent. */
    public static File makeVideo(File file, double seconds, boolean withAudio) {
        file.getParentFile().mkdirs();
        // A 160x120 test pattern at 10 frames a second, for the given length; -y overwrites an
        // existing file.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error",
                "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=" + seconds));
        if (withAudio) {
            // A 440 Hz tone encoded as aac is added as a second input.
            cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:a", "aac"));
        }
        // -shortest ends the output with the shorter input.
        cmd.addAll(Arrays.asList("-c:v", "libx264", "-pix_fmt", "yuv420p", "-shortest", file.getAbsolutePath()));
        run(cmd.toArray(new String[0]));
        return file;
    }

    /** A song: a sine tone of the given frequency. */
    public static File makeSong(File file, double seconds, int frequency) {
        file.getParentFile().mkdirs();
        // An mp3 of a single tone at the given frequency.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=" + frequency + ":duration=" + seconds,
                "-c:a", "libmp3lame", file.getAbsolutePath());
        return file;
    }

    public static double durationSeconds(File file) {
        // ffprobe prints the container's length in seconds as a decimal, parsed as a double.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", file.getAbsolutePath()));
    }

    /** The codec types of the file's streams, e.g. "video,audio". */
    public static String streams(File file) {
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0",
                file.getAbsolutePath()).replace("\n", ",");
    }

    public static String tag(File file, String name) {
        // Reads a container-level tag, e.g. "title", as ffprobe prints it.
        return run("ffprobe", "-v", "error", "-show_entries", "format_tags=" + name, "-of", "csv=p=0",
                file.getAbsolutePath());
    }
}
