package com.elvania.videotomp3.Model;

/**
 * One audio track read from the MediaStore. Both callers fill the last slot with the artist
 * again, and that value is what getAlbum_name returns (the second line of a song row).
 */
public class SongDetail {
    /**
     * Only the nine-argument constructor sets this; nothing here changes it later.
     */
    boolean selected;
    int id;
    int album_id;
    String artist;
    String title;
    String filePath;
    String displayTitle;
    String duration;
    String album_name;

    /**
     * The last argument is what getAlbum_name returns, whatever the caller passes there.
     */
    public SongDetail(boolean selected, int id, int album_id, String artist, String title, String filePath,
                      String displayTitle, String duration, String album_name) {
        this.selected = selected;
        this.id = id;
        this.album_id = album_id;
        this.artist = artist;
        this.title = title;
        this.filePath = filePath;
        this.displayTitle = displayTitle;
        this.duration = duration;
        this.album_name = album_name;
    }

    public SongDetail(int id, int album_id, String artist, String title, String filePath,
                      String displayTitle, String duration, String album_name) {
        // Rows built this way start unselected.
        this(false, id, album_id, artist, title, filePath, displayTitle, duration, album_name);
    }

    public String getTitle() {
        return title;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getPath() {
        return filePath;
    }

    public String getArtist() {
        return artist;
    }
}
