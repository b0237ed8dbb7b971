/*
 * Stand-in for wseemann.media.FFmpegMediaMetadataRetriever (FFmpegMediaMetadataRetriever library).
 * The served library holds only Android-built native code, which no JVM here loads. This
 * replacement keeps the members the app calls and reads the facts with the system's "ffprobe":
 * the codec of the file's first audio stream and its title/artist/album tags.
 */
package wseemann.media;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Iterator;

public class FFmpegMediaMetadataRetriever {

    public static final String METADATA_KEY_AUDIO_CODEC = "audio_codec";
    public static final String METADATA_KEY_TITLE = "title";
    public static final String METADATA_KEY_ARTIST = "artist";
    public static final String METADATA_KEY_ALBUM = "album";

    private JSONObject probe;

    public FFmpegMediaMetadataRetriever() {
    }

    /**
     * Reads the file with ffprobe. Like the library, throws IllegalArgumentException when the
     * file can't be read.
     */
    public void setDataSource(String path) throws IllegalArgumentException {
        if (path == null) {
            throw new IllegalArgumentException();
        }
        // Cleared first, so a failure keeps nothing from an earlier file.
        probe = null;
        try {
            ProcessBuilder builder = new ProcessBuilder("ffprobe", "-v", "quiet", "-print_format", "json",
                    "-show_format", "-show_streams", "-select_streams", "a:0", path);
            builder.redirectError(ProcessBuilder.Redirect.to(new File("/dev/null")));
            Process process = builder.start();
            process.getOutputStream().close();
            InputStream in = process.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Read to the end before waitFor, so a full pipe cannot stall ffprobe.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // A nonzero exit leaves probe null, and the call throws.
            if (process.waitFor() == 0) {
                probe = new JSONObject(out.toString("UTF-8"));
            }
        } catch (Exception e) {
            probe = null;
        }
        if (probe == null) {
            throw new IllegalArgumentException("setDataSource failed: " + path);
        }
    }

    /**
     * Returns the value for the key, or null when no file is set or the file has none.
     */
    public String extractMetadata(String key) {
        if (probe == null || key == null) {
            return null;
        }
        JSONObject stream = null;
        JSONArray streams = probe.optJSONArray("streams");
        if (streams != null && streams.length() > 0) {
            stream = streams.optJSONObject(0);
        }
        if (METADATA_KEY_AUDIO_CODEC.equals(key)) {
            return stream == null ? null : stream.optString("codec_name", null);
        }
        // Container tags first, then the audio stream's; tag names match in any case
        JSONObject format = probe.optJSONObject("format");
        String value = tag(format, key);
        if (value == null) {
            value = tag(stream, key);
        }
        return value;
    }

    public void release() {
        probe = null;
    }

    private static String tag(JSONObject owner, String key) {
        if (owner == null) {
            return null;
        }
        JSONObject tags = owner.optJSONObject("tags");
        if (tags == null) {
            return null;
        }
        Iterator<String> names = tags.keys();
        while (names.hasNext()) {
            String name = names.next();
            if (name.equalsIgnoreCase(key)) {
                return tags.optString(name, null);
            }
        }
        return null;
    }
}
