/*
 * Shows recordings in a swipe-to-refresh list with a search box, and plays a chosen one in the
 * home activity's player. onCreateView finds the views, starts the first load, and wires the
 * refresh, search and scroll handlers. loadAudioLists runs a GetAudioListTask, and on success
 * showAudioLists replaces the adapter. One static instance is handed out by getInstance and reset
 * by clearInstance. playAudioFile downloads a track, drives HomeActivity's player, then marks the
 * row through updateSelection, which needs an adapter from an earlier successful load.
 */
package com.belvarex.slybroadcast.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.activities.HomeActivity;
import com.belvarex.slybroadcast.adapters.RecordingListAdapter;
import com.belvarex.slybroadcast.asyncs.DownloadAudioTask;
import com.belvarex.slybroadcast.asyncs.GetAudioListTask;
import com.belvarex.slybroadcast.beans.TrackInfo;
import com.belvarex.slybroadcast.components.CustTextView;
import com.belvarex.slybroadcast.utils.AppUtils;
import com.ralridor.asyncs.ProgressAsyncTask.ResultCallback;
import com.ralridor.utils.AndroidUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Displays the list of audio tracks.
 */
public class AudioListFragment extends BaseListFragment {
  public ListView listView;
  Activity activity;
  View rootView;
  EditText searchEdit;
  /**
   * Null until the first load succeeds, then replaced by a new adapter on every load.
   */
  public RecordingListAdapter adapter;
  /**
   * Holds the latest load task; the swipe listener reads its running flag so a second load is not
   * started while one is in progress.
   */
  GetAudioListTask audioListsTask;

  SwipeRefreshLayout swipeRefresh;
  ProgressBar progressBar;
  CustTextView emptyView;
  /**
   * Kept across view rebuilds, so its view fields point at the views from the latest onCreateView.
   */
  static AudioListFragment instance;

  /**
   * Returns the one shared fragment, made on the first call after start or clearInstance.
   */
  public static AudioListFragment getInstance() {
    if (instance == null)
      instance = new AudioListFragment();
    return instance;
  }

  /**
   * After this, the next getInstance builds a new fragment, so data loads again.
   */
  public static void clearInstance() {
    instance = null;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    AppUtils.logDebug("onActivityResult>>>>>>>>>>>>>>>>>>>>>>>audiolist frag>>>>>>>>>");
    // A recording renamed through RecordActivity (started by the list's edit) is listed anew.
    if (resultCode == Activity.RESULT_OK) loadAudioLists(false);
  }

  /**
   * loads the list of audio tracks.
   */
  public void loadAudioLists(boolean refresh) {
    // refresh is false for the first load and for reloads from onActivityResult, so the swipe
    // spinner is shown by code. A user swipe already shows it. The call is posted, so it runs
    // after the current UI work, such as the inflation in progress in onCreateView.
    if (!refresh) {
      listView.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.GONE);
      swipeRefresh.post(() -> swipeRefresh.setRefreshing(true));
    }
    audioListsTask = new GetAudioListTask(activity, new ResultCallback() {
      @Override
      public void onSuccess(final Object o) {
        // The result is cast unchecked; any other type throws ClassCastException here.
        ArrayList<TrackInfo> list = (ArrayList<TrackInfo>) o;
        AppUtils.logDebug(">>>>>>>>>>>>>>>>>>>>>>onsuccess audioLists>>>>" + list.size());
        showAudioLists((ArrayList<TrackInfo>) o);
      }

      @Override
      public void onFailure(final Object o) {
        AppUtils.logDebug(">>>>>>>>>>>>>>>>>>>>>>onError>>>>" + o);
        // On failure the empty view replaces the list, even if an earlier load had filled it.
        emptyView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        try {
          swipeRefresh.setRefreshing(false);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    audioListsTask.start(false, true, false);
  }

  /**
   * fetches the file of the selected track and plays it in the home player.
   */
  public void playAudioFile(String filePath, int position) {
    // Only paths starting with "b" or "r" are fetched through DownloadAudioTask; any other path
    // shows an error dialog, and a null path throws NullPointerException.
    if (filePath.startsWith("b") || filePath.startsWith("r")) {
      new DownloadAudioTask(activity, filePath, new ResultCallback() {
        @Override
        public void onSuccess(final Object o) {
          File file = (File) o;
          // Nothing plays unless the host is HomeActivity. The current track is stopped, the new
          // path is loaded into the player, and the play button is clicked to start it.
          if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).stopPlayback();
            ((HomeActivity) activity).showPlayer(file.getPath());
            ((HomeActivity) activity).playButton.performClick();
            updateSelection(position);
          }
        }

        // A failed download is ignored here, so the screen and the selection stay as they were.
        @Override
        public void onFailure(final Object o) {

        }
      }).start(true, true, false);
    } else {
      AndroidUtils.showErrorDialog(activity, "Audio file not found");
    }
  }

  /**
   * updates/highlights the selection on UI.
   */
  public void updateSelection(int position) {
    // With no adapter yet, the NullPointerException is caught and printed, and nothing is
    // highlighted.
    try {
      adapter.clearSelection();
      // The favorite flag serves as the highlight, and only the item at position gets true. For
      // position 2 of 5 items, items 0, 1, 3 and 4 become false and item 2 true. An out-of-range
      // position leaves all of them false.
      for (int i = 0; i < adapter.getItems().size(); i++) {
        if (i == position) {
          adapter.getItems().get(i).setFavorite(true);
        } else {
          adapter.getItems().get(i).setFavorite(false);
        }
      }
      adapter.notifyDataSetChanged();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * displays the loaded audio lists in UI.
   */
  private void showAudioLists(ArrayList<TrackInfo> audioLists) {
    try {
      swipeRefresh.setRefreshing(false);
    } catch (Exception e) {
      e.printStackTrace();
    }
    progressBar.setVisibility(View.GONE);
    // With zero tracks the empty view shows, but the list stays visible too, with only its footer.
    if (audioLists.size() == 0) {
      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.GONE);
    }
    listView.setVisibility(View.VISIBLE);
    // A new adapter is built on every load, so an earlier highlight is lost. Text already in the
    // search box is applied to it.
    adapter = new RecordingListAdapter(activity, audioLists);
    adapter.filter(searchEdit.getText().toString());
    listView.setAdapter(adapter);
  }


  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_audio_list, container, false);
    // Captured here for the tasks and adapters, so no load can run before onCreateView.
    activity = getActivity();

    listView = rootView.findViewById(R.id.audio_list_view);
    progressBar = rootView.findViewById(R.id.progressbar_audio);
    emptyView = rootView.findViewById(R.id.empty_view);
    swipeRefresh = rootView.findViewById(R.id.swipeRefresh_audio);
    searchEdit = rootView.findViewById(R.id.search_edit);
    searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Before the first load there is no adapter; text typed meanwhile is applied in
        // showAudioLists.
        if (adapter != null) {
          adapter.filter(s.toString());
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    // Runs on every view creation, including when the shared instance's view is rebuilt.
    loadAudioLists(false);

    swipeRefresh.setOnRefreshListener(() -> {
      if (audioListsTask == null || !audioListsTask.running) {
        loadAudioLists(true);
      }
    });

    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {

      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                           int totalItemCount) {
        // Pull-to-refresh works only while the first row is at least partly on screen, so a
        // downward swipe in a scrolled list scrolls it instead.
        swipeRefresh.setEnabled(firstVisibleItem == 0);
      }
    });
    try {
      // An 80 dp blank, non-selectable footer adds space below the last row; if this fails, the
      // list is shown without it.
      View dummy = new View(activity);
      dummy.setLayoutParams(
          new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dpToPx(80
              , activity)));
      listView.addFooterView(dummy, null, false);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return rootView;
  }


}
