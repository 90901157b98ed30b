/*
 * Shows phone lists from GetPhoneListTask in a swipe-to-refresh list, in one of two modes set by
 * the "isSelect" argument of newInstance. In browse mode a tap opens ViewPhoneListActivity for
 * that entry. In select mode a tap marks the row in the adapter, and returnSelectedList sends the
 * marked entry back as the host activity's result. loadManagedLists starts the task, and on
 * success showManagedLists builds a fresh adapter.
 */
package com.belvarex.slybroadcast.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.activities.SelectManagedListActivity;
import com.belvarex.slybroadcast.activities.ViewPhoneListActivity;
import com.belvarex.slybroadcast.adapters.ManagedListAdapter;
import com.belvarex.slybroadcast.asyncs.GetPhoneListTask;
import com.belvarex.slybroadcast.beans.SelectableLink;
import com.belvarex.slybroadcast.components.CustTextView;
import com.belvarex.slybroadcast.utils.AppUtils;
import com.ralridor.utils.AndroidUtils;

import java.util.ArrayList;

public class ManagedListsFragment extends BaseListFragment {
  Activity activity;
  View rootView;
  ListView listView;
  ProgressBar progressBar;
  CustTextView emptyView;
  GetPhoneListTask managedListsTask;
  SwipeRefreshLayout swipeRefresh;
  ManagedListAdapter managedListAdapter;

  /**
   * Read in onCreate, before onCreateView uses it to pick the click listener and build the
   * adapter.
   */
  boolean selectMode;


  private void loadManagedLists(boolean refresh) {
    // A first load shows the list with the swipe spinner instead of the ProgressBar; posting
    // defers setRefreshing until the current UI work finishes.
    if (!refresh) {
      listView.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.GONE);
      swipeRefresh.post(new Runnable() {
        @Override
        public void run() {
          swipeRefresh.setRefreshing(true);
        }
      });
    }
    managedListsTask = new GetPhoneListTask(activity, new com.ralridor.asyncs.ProgressAsyncTask.ResultCallback() {
      @Override
      public void onSuccess(final Object o) {
        ArrayList<SelectableLink> list = (ArrayList<SelectableLink>) o;
        AppUtils.logDebug(">>>>>>>>>>>>>>>>>>>>>>onsuccess getmanagedlists>>>>" + list.size());
        showManagedLists((ArrayList<SelectableLink>) o);
        // In select mode the host's done button is disabled after each load. A host that is not
        // SelectManagedListActivity throws ClassCastException, which is caught and printed.
        if (selectMode) {
          try {
            AndroidUtils.disableView(((SelectManagedListActivity) activity).doneButton);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }

      @Override
      public void onFailure(final Object o) {
        AppUtils.logDebug(">>>>>>>>>>>>>>>>>>>>>>onError>>>>" + o);
        // On failure the list is hidden and the empty view shown, whatever an earlier load
        // displayed.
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
    managedListsTask.start(false, true, false);
  }

  private void showManagedLists(ArrayList<SelectableLink> list) {
    try {
      swipeRefresh.setRefreshing(false);
    } catch (Exception e) {
      e.printStackTrace();
    }
    progressBar.setVisibility(View.GONE);
    if (list.size() == 0) {
      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.GONE);
    }
    listView.setVisibility(View.VISIBLE);
    // A new adapter per load discards any row marked before.
    managedListAdapter = new ManagedListAdapter(activity, list, selectMode);
    listView.setAdapter(managedListAdapter);
  }


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments are not null-checked, so the fragment must be given arguments, as newInstance
    // does, or this throws NullPointerException.
    selectMode = getArguments().getBoolean("isSelect", false);
  }

  public static ManagedListsFragment newInstance(boolean fromSelect) {
    ManagedListsFragment fragment = new ManagedListsFragment();
    Bundle args = new Bundle();
    args.putBoolean("isSelect", fromSelect);
    fragment.setArguments(args);
    return fragment;
  }


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_managed_list, container, false);
    activity = getActivity();
    listView = rootView.findViewById(R.id.managedlist_listview);
    progressBar = rootView.findViewById(R.id.progressbar_managed);
    emptyView = rootView.findViewById(R.id.empty_view);
    swipeRefresh = rootView.findViewById(R.id.swipeRefresh_managed);
    loadManagedLists(false);
    swipeRefresh.setOnRefreshListener(() -> {
      if (managedListsTask == null || !managedListsTask.running) {
        loadManagedLists(true);
      }
    });
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {

      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                           int totalItemCount) {
        // Swipe-to-refresh is enabled only while the first row is visible, so swiping in a
        // scrolled list scrolls it.
        swipeRefresh.setEnabled(firstVisibleItem == 0);
      }
    });
    // The listener is chosen once, when the view is created, from selectMode.
    if (!selectMode) {
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                final long id) {
          SelectableLink listBean = (SelectableLink) parent.getItemAtPosition(position);
          Intent intent = new Intent(activity, ViewPhoneListActivity.class);
          // The entry's title goes out as "listId" and its subtitle as "listName".
          intent.putExtra("listId", listBean.getTitle());
          intent.putExtra("listName", listBean.getSubtitle());
          startActivity(intent);
        }
      });
    } else {
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                final long id) {
          if (managedListAdapter != null) {
            managedListAdapter.selectPosition(position);
          }
        }
      });
    }

    return rootView;
  }

  public void returnSelectedList() {
    try {
      SelectableLink listBean = new SelectableLink();
      // Returns the first selected entry in adapter order; if none is selected, a new empty
      // SelectableLink is sent.
      for (int i = 0; i < managedListAdapter.getItems().size(); i++) {
        if (managedListAdapter.getItems().get(i).isSelected()) {
          listBean = managedListAdapter.getItems().get(i);
          break;
        }
      }
      Intent intent = new Intent();
      intent.putExtra("listBean", listBean);
      // -1 equals Activity.RESULT_OK. If no adapter exists yet, the NullPointerException is
      // caught, and the activity stays open without a result.
      activity.setResult(-1, intent);
      activity.finish();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
