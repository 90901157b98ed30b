/*
 * Keeps two lists: allItems, the one passed in, and items, a copy that filter rebuilds from it and
 * that every row position refers to. Row buttons don't act on their own: play and edit go to the
 * recordings tab found by listFragment, and delete runs DeleteAudioTask and then asks that tab to
 * reload. The playing highlight lives in each TrackInfo's favorite flag, which clearSelection
 * resets.
 */
package com.belvarex.slybroadcast.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.activities.HomeActivity;
import com.belvarex.slybroadcast.activities.RecordActivity;
import com.belvarex.slybroadcast.asyncs.DeleteAudioTask;
import com.belvarex.slybroadcast.beans.TrackInfo;
import com.belvarex.slybroadcast.components.CustTextView;
import com.belvarex.slybroadcast.fragments.AudioListFragment;
import com.belvarex.slybroadcast.utils.ApiConstants;
import com.belvarex.slybroadcast.utils.AppUtils;
import com.ralridor.asyncs.ProgressAsyncTask.ResultCallback;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of the recordings tab: title, date and duration, with play, edit and delete. getItems is
 * the list shown after filter, so row positions index it. The row being played (favorite) is
 * highlighted.
 */
public class RecordingListAdapter extends BaseAdapter {

    /**
     * The full set as passed in, kept by reference; filter reads it and never changes it.
     */
    ArrayList<TrackInfo> allItems;
    /**
     * A separate copy, so clearing it in filter leaves allItems whole.
     */
    ArrayList<TrackInfo> items;
    LayoutInflater inflater;
    Activity activity;
    /**
     * Read once here; rows that are not being played get a transparent background.
     */
    int playingColor;

    public RecordingListAdapter(Activity activity, ArrayList<TrackInfo> items) {
        this.activity = activity;
        this.allItems = items;
        this.items = new ArrayList<>(items);
        inflater = LayoutInflater.from(activity);
        playingColor = ContextCompat.getColor(activity, R.color.recordings_row_playing);
    }

    /**
     * Shows only the recordings whose title contains text, ignoring case. Empty text shows all.
     */
    public void filter(String text) {
        // Trimmed and lower-cased in the default locale, so " Pro " becomes "pro" and matches a
        // title such as "Promo".
        String query = text.trim().toLowerCase(Locale.getDefault());
        items.clear();
        for (TrackInfo item : allItems) {
            // A null title counts as empty, so it matches only an empty query, which every title
            // contains.
            String title = item.getAlbum() == null ? "" : item.getAlbum();
            if (title.toLowerCase(Locale.getDefault()).contains(query))
                items.add(item);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // Runs over allItems, so rows hidden by the filter are cleared as well; no redraw happens
        // here.
        for (TrackInfo item : allItems)
            item.setFavorite(false);
    }

    public ArrayList<TrackInfo> getItems() {
        return items;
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
        return position;
    }

    /**
     * The recordings tab this list is shown in: the host's current tab, else the shared instance.
     */
    private AudioListFragment listFragment() {
        if (activity instanceof HomeActivity) {
            Fragment current = ((HomeActivity) activity).getCurrentFragment();
            if (current instanceof AudioListFragment)
                return (AudioListFragment) current;
        }
        return AudioListFragment.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordingHolder viewHolder;

        if (convertView == null) {
            viewHolder = new RecordingHolder();
            convertView = inflater.inflate(R.layout.recordings_row_audio, parent, false);

            viewHolder.playView = convertView.findViewById(R.id.recordings_play);
            viewHolder.titleView = convertView.findViewById(R.id.recordings_title);
            viewHolder.dateView = convertView.findViewById(R.id.recordings_date);
            viewHolder.durationView = convertView.findViewById(R.id.recordings_duration);
            viewHolder.editView = convertView.findViewById(R.id.recordings_edit);
            viewHolder.deleteView = convertView.findViewById(R.id.recordings_delete);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecordingHolder) convertView.getTag();
        }

        TrackInfo item = items.get(position);
        // Set on every bind, including transparent, so a recycled row drops the highlight of the
        // item it showed before.
        convertView.setBackgroundColor(item.isFavorite() ? playingColor : Color.TRANSPARENT);
        viewHolder.titleView.setText(item.getAlbum());
        viewHolder.dateView.setText(item.getGenre());
        viewHolder.durationView.setText(AppUtils.formatDuration(item.getName()));

        // The position is read from the tag at click time, so a recycled row acts on the item it
        // shows now.
        viewHolder.playView.setTag(position);
        viewHolder.editView.setTag(position);
        viewHolder.deleteView.setTag(position);
        // Listeners are replaced on each bind. Play passes the file path and the position in the
        // filtered list, so the position the tab gets indexes getItems.
        viewHolder.playView.setOnClickListener(v -> {
            int pos = (Integer) v.getTag();
            // listFragment is called at click time, so the click reaches whichever recordings tab
            // is current then.
            listFragment().playAudioFile(items.get(pos).getArtist(), pos);
        });
        viewHolder.editView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, RecordActivity.class);
            intent.putExtra("audioFileName", items.get((Integer) v.getTag()).getArtist());
            // Started from the tab, so its onActivityResult reloads the list after a rename.
            listFragment().startActivityForResult(intent, ApiConstants.REQUEST_CODE_122);
        });
        // The row goes away only when the tab reloads after a successful delete; a failure leaves
        // the list as it was.
        viewHolder.deleteView.setOnClickListener(v ->
                new DeleteAudioTask(activity, items.get((Integer) v.getTag()).getArtist(), new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        listFragment().loadAudioLists(false);
                    }

                    @Override
                    public void onFailure(Object result) {
                    }
                }).start(true, true, false));
        return convertView;
    }

    class RecordingHolder {
        ImageView playView;
        CustTextView titleView;
        CustTextView dateView;
        CustTextView durationView;
        CustTextView editView;
        CustTextView deleteView;
    }
}
