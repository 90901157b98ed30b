/*
 * Backs the recording list of SelectRecordingActivity: allItems holds every recording and items
 * holds the rows on show, which filter rebuilds. Two flags on each TrackInfo carry row state,
 * favorite for the playing row and visible for the chosen one, and getView draws both and wires
 * the taps. A play tap goes to the activity's clearSelection or downloadAndPlay, while a row tap
 * goes through choose. The host must be a SelectRecordingActivity, since both paths cast activity
 * to it.
 */
package com.belvarex.slybroadcast.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.activities.SelectRecordingActivity;
import com.belvarex.slybroadcast.beans.TrackInfo;
import com.belvarex.slybroadcast.components.CustTextView;
import com.belvarex.slybroadcast.utils.AppUtils;
import com.ralridor.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The recordings of SelectRecordingActivity: title, creation date and duration. The play control
 * plays a row (favorite marks the playing one); tapping the row chooses it (visible marks the one
 * chosen) and enables the host's Done button. Positions are those of the rows shown, after
 * filter.
 */
public class SelectRecordingAdapter extends BaseAdapter {
    /**
     * The caller's own list, not a copy, so flags set here are seen by whoever built the adapter.
     */
    ArrayList<TrackInfo> allItems;
    /**
     * Starts as a copy of all recordings; every position used by getView, getItem and choose
     * indexes this list.
     */
    ArrayList<TrackInfo> items;
    LayoutInflater inflater;
    Activity activity;

    public SelectRecordingAdapter(Activity activity, ArrayList<TrackInfo> items) {
        this.activity = activity;
        this.allItems = items;
        this.items = new ArrayList<>(items);
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Shows only the recordings whose title contains text, ignoring case; empty text shows all.
     */
    public void filter(String text) {
        // Both sides are lowercased with the default locale, so the match ignores case; text must
        // be non-null. A recording with no title is matched as an empty string, so it shows only
        // when the query is empty.
        String query = text.toLowerCase(Locale.getDefault());
        items.clear();
        for (TrackInfo item : allItems) {
            String title = item.getAlbum() == null ? "" : item.getAlbum().toLowerCase(Locale.getDefault());
            if (title.contains(query))
                items.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Unmarks the playing row. The chosen row stays chosen.
     */
    public void clearSelection() {
        // Walks allItems, so rows hidden by the filter are cleared too. No notifyDataSetChanged is
        // made here, so the play icons change only when the list is next redrawn.
        for (TrackInfo item : allItems)
            item.setFavorite(false);
    }

    /**
     * Returns the live filtered list; changing it changes what the adapter shows.
     */
    public ArrayList<TrackInfo> getItems() {
        return items;
    }

    /**
     * Clears visible on every recording, shown or not, so at most one is chosen across filters.
     * For example, after filtering to two rows, choose(1) marks the second shown recording and
     * unmarks one chosen earlier but now hidden.
     */
    private void choose(int position) {
        for (TrackInfo item : allItems)
            item.setVisible(false);
        items.get(position).setVisible(true);
        notifyDataSetChanged();
        AndroidUtils.enableView(((SelectRecordingActivity) activity).doneButton);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TrackInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in items, so the same recording gets another id after a filter.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every view below is set on each bind, so no text, icon
        // or tint from its last recording remains.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.campaigns_row_recording, parent, false);
        final TrackInfo item = items.get(position);
        ImageView playView = convertView.findViewById(R.id.campaigns_recording_play);
        ImageView chosenView = convertView.findViewById(R.id.campaigns_recording_chosen);
        ((CustTextView) convertView.findViewById(R.id.campaigns_recording_title)).setText(item.getAlbum());
        ((CustTextView) convertView.findViewById(R.id.campaigns_recording_date)).setText(item.getGenre());
        ((CustTextView) convertView.findViewById(R.id.campaigns_recording_duration)).setText(AppUtils.formatDuration(item.getName()));
        playView.setImageDrawable(ContextCompat.getDrawable(activity,
                item.isFavorite() ? R.drawable.ic_pause_button : R.drawable.ic_play_button));
        chosenView.setImageDrawable(ContextCompat.getDrawable(activity,
                item.isVisible() ? R.drawable.ic_circle_check : R.drawable.checkbox_unselected));
        // Color 0 is fully transparent, which clears the chosen tint on a reused row.
        convertView.setBackgroundColor(item.isVisible()
                ? ContextCompat.getColor(activity, R.color.campaigns_row_chosen) : 0);

        // Tapping the playing row's control again stops it.
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isFavorite())
                    ((SelectRecordingActivity) activity).clearSelection();
                else
                    ((SelectRecordingActivity) activity).downloadAndPlay(item.getArtist(), position);
            }
        });
        // Each bind sets new listeners holding this row's item and position, replacing those of
        // the recording the view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(position);
            }
        });
        return convertView;
    }
}
