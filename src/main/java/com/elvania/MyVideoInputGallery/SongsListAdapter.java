/*
 * Shows a list of songs in a RecyclerView and plays them through one shared MediaPlayer. Tapping a
 * row resets the player, loads and starts that song, marks the row as selected and rebinds every
 * row. Only the selected row shows its range seekbar, play/pause button and add button. The
 * seekbar sets startTime and endTime, and a Handler-posted runnable checks the player every 100 ms
 * and pauses at endTime. The add button hands title, path, start and end to the hosting
 * AudioActivity. Text filtering swaps the shown list for matches from the full list, stops the
 * player and clears the selection.
 */
package com.elvania.MyVideoInputGallery;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvania.videotomp3.Activity.AudioActivity;
import com.elvania.videotomp3.Model.SongDetail;
import com.elvania.videotomp3.R;
import com.elvania.videotomp3.Utilities;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import java.util.ArrayList;
import java.util.HashMap;

public class SongsListAdapter extends RecyclerView.Adapter<SongsListAdapter.MyViewHolder> implements
        Filterable {
    /**
     * No adapter position equals -200, so no row is expanded until one is tapped; publishResults
     * sets it back to this value.
     */
    private int lastCheckedPosition = -200;
    Context mContext;
    ArrayList<SongDetail> songDetailsList;
    /**
     * The full list that every filter searches; publishResults replaces only songDetailsList, so
     * this stays unchanged.
     */
    private ArrayList<SongDetail> mArrayList;
    private HashMap<String, Boolean> hashMapSelectedSong;
    private double floor = 0;
    private double ceiling1 = 100.0;
    private TextView start_time1, end_time1;
    private LinearLayout seekbar_container;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, and the
     * seekbar polling runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * One player for all rows; row taps, play/pause, both seekbar listeners, the polling runnable
     * and filtering all act on it.
     */
    public MediaPlayer mediaPlayer;
    /**
     * The trim window in milliseconds; on setSelectedURI both are passed as decimal strings, and
     * startTime keeps the last seekbar value (0 until one moves).
     */
    long startTime = 0;
    long endTime;

    /**
     * Leaves context, list, player and utils null; getItemCount then returns 0.
     */
    public SongsListAdapter() {
        mArrayList = new ArrayList<>();
    }

    public SongsListAdapter(Context context, ArrayList<SongDetail> songDetails) {
        this.mContext = context;
        this.songDetailsList = songDetails;
        mArrayList = songDetails;
        mediaPlayer = new MediaPlayer();
        utils = new Utilities();
        hashMapSelectedSong = new HashMap<>();
        hashMapSelectedSong.put("default", false);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_song, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int i) {

        // A null title or album name is shown as "N.A."; the second text view shows the album
        // name.
        holder.textViewSongName.setText(songDetailsList.get(i).getTitle() != null ? songDetailsList.get(i).getTitle() : "N.A.");
        holder.textViewArtistName.setText(songDetailsList.get(i).getAlbum_name() != null ? songDetailsList.get(i).getAlbum_name() : "N.A.");
        if (i == lastCheckedPosition) {
            holder.linearSeekLayout.setVisibility(View.VISIBLE);
            holder.linearAddAudio.setVisibility(View.VISIBLE);
            holder.linearLayoutItem.setBackgroundColor(mContext.getResources().getColor(R.color.selected_color));
            CrystalRangeSeekbar rangeSeekbar = holder.itemView.findViewById(R.id.rangeSeekbar);

            // The duration comes from the song the last row tap prepared, and that tap rebinds
            // rows only after prepare. For a 3-minute song the seekbar runs 0 to 180000 and
            // endTime starts at 180000.
            if (mediaPlayer != null) {
                rangeSeekbar.setMinValue(0);
                rangeSeekbar.setMaxValue(mediaPlayer.getDuration());
                endTime = mediaPlayer.getDuration();
                // Starts the polling loop so the endTime stop also covers playback started by the
                // row tap.
                holder.updateProgressBar();
            }
            holder.btnPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaPlayer != null) {

                        // Toggles playback; resuming restarts the polling loop, which ended when
                        // the player last passed endTime.
                        if (mediaPlayer.isPlaying()) {
                            holder.btnPlayPause.setBackgroundResource(R.drawable.play_audio);
                            mediaPlayer.pause();

                        } else {
                            mediaPlayer.start();
                            holder.btnPlayPause.setBackgroundResource(R.drawable.pause_audio);
                            holder.updateProgressBar();
                        }
                    }
                }
            });

            if (mediaPlayer != null) {
                // Set again on each bind of the selected row, so completion resets the button of
                // the holder bound last.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        holder.btnPlayPause.setBackgroundResource(R.drawable.play_audio);
                    }
                });
            }

            TextView tvMin = holder.itemView.findViewById(R.id.tv_min);
            TextView tvMax = holder.itemView.findViewById(R.id.tv_max);
            TextView tvdiff = holder.itemView.findViewById(R.id.tv_diff);

            // Example: dragging to 30000 and 90000 sets startTime 30000 and endTime 90000, and the
            // difference shown is 60000 ms formatted by milliSecondsToTimer.
            rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                @Override
                public void valueChanged(Number minValue, Number maxValue) {
                    tvMin.setText(String.valueOf(utils.milliSecondsToTimer(minValue.longValue())));
                    tvMax.setText(String.valueOf(utils.milliSecondsToTimer(maxValue.longValue())));
                    startTime = minValue.longValue();
                    endTime = maxValue.longValue();
                    long duration = maxValue.longValue() - minValue.intValue();

                    tvdiff.setText(String.valueOf(utils.milliSecondsToTimer(duration)));
                }
            });


            // When the drag ends, playback jumps to the new start; seek failures are ignored.
            rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
                @Override
                public void finalValue(Number minValue, Number maxValue) {
                    Log.d("CRS=>", minValue + " : " + maxValue);
                    if (mediaPlayer != null) {
                        try {
                            mediaPlayer.seekTo(minValue.intValue());
                        } catch (Exception ex) {
                        }


                    }
                }
            });
        } else {
            // Holders are recycled, so rows that are not selected must be collapsed and whitened
            // on every bind.
            holder.linearSeekLayout.setVisibility(View.GONE);
            holder.linearAddAudio.setVisibility(View.GONE);
            holder.linearLayoutItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        }

        holder.linearLayoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stop and reset return the player to its idle state, which MediaPlayer requires
                // before setDataSource can load another file.
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                    } catch (Exception ex) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();

                    }
                }

                try {
                    mediaPlayer.setDataSource(songDetailsList.get(i).getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // prepare is synchronous, so the file is read on the calling thread before
                    // playback starts.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Rebinding every row collapses the previously selected row and expands this one.
                lastCheckedPosition = i;

                notifyItemRangeChanged(0, songDetailsList.size());
            }
        });

        // The context must be an AudioActivity; any other context makes this cast throw
        // ClassCastException.
        holder.linearAddAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AudioActivity) mContext).setSelectedURI(songDetailsList.get(i).getTitle(),
                        songDetailsList.get(i).getPath(), "" + startTime, "" + endTime);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return songDetailsList != null ? songDetailsList.size() : 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Query and fields are both lower-cased, so matching ignores case.
                String charString = charSequence.toString().toLowerCase();
                // Built on the filter's thread; the displayed list is replaced only in
                // publishResults, on the main thread.
                ArrayList<SongDetail> results;

                if (charString.isEmpty()) {
                    // An empty query restores the full list.
                    results = mArrayList;
                } else {
                    ArrayList<SongDetail> filteredList = new ArrayList<>();

                    // Artist, title and album name can be null (the bind shows "N.A."); a null
                    // field does not match.
                    for (SongDetail item : mArrayList) {
                        if ((item.getArtist() != null && item.getArtist().toLowerCase().contains(charString))
                                || (item.getTitle() != null && item.getTitle().toLowerCase().contains(charString))
                                || (item.getAlbum_name() != null && item.getAlbum_name().toLowerCase().contains(charString))) {
                            filteredList.add(item);
                        }
                    }

                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Positions change with the new list, so the player is stopped and the selection
                // is cleared below.
                songDetailsList = (ArrayList<SongDetail>) filterResults.values;
                if (songDetailsList != null) {
                    notifyDataSetChanged();
                }
                try {
                    if (mediaPlayer != null) {
                        try {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                        } catch (Exception ex) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                        }
                    }
                } catch (Exception ex) {

                }

                lastCheckedPosition = -200;
            }
        };
    }

    /**
     * Views of one item_song row; imageViewSongThumb and linearLayoutPlay are only looked up here.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewSongName;
        TextView textViewArtistName;
        ImageView imageViewSongThumb;
        RelativeLayout linearLayoutItem;
        LinearLayout linearLayoutPlay;
        LinearLayout linearSeekLayout;
        LinearLayout linearAddAudio;
        Button btnPlayPause;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            textViewSongName = itemView.findViewById(R.id.inflate_allsong_textsongname);
            textViewArtistName = itemView.findViewById(R.id.inflate_allsong_textsongArtisName);
            imageViewSongThumb = itemView.findViewById(R.id.inflate_allsong_imgSongThumb);
            linearLayoutItem = itemView.findViewById(R.id.inflate_allsong_row);
            linearSeekLayout = itemView.findViewById(R.id.linear_seek);
            linearAddAudio = itemView.findViewById(R.id.linear_add_audio);
            btnPlayPause = itemView.findViewById(R.id.btn_play_pause);

        }

        /**
         * The first check runs 100 ms after this call.
         */
        public void updateProgressBar() {
            mHandler.postDelayed(updateSeekBar, 100);
        }


        Runnable updateSeekBar = new Runnable() {
            public void run() {
                try {
                    // While the position is at or before endTime the runnable reposts itself. Once
                    // past, it pauses, rewinds to startTime and resets the icon, which ends the
                    // loop. Example: with the range 30000 to 90000, a position of 90050 pauses and
                    // seeks to 30000. Any exception also ends the loop silently.
                    if (mediaPlayer.getCurrentPosition() <= endTime) {
                        mHandler.postDelayed(this, 100);
                    } else {
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                            mediaPlayer.seekTo((int) startTime);
                            btnPlayPause.setBackgroundResource(R.drawable.play_audio);
                        }
                    }
                } catch (Exception ex) {

                }


            }
        };
    }

    /**
     * Formats milliseconds for the seekbar labels; set only by the two-argument constructor.
     */
    Utilities utils;
}
