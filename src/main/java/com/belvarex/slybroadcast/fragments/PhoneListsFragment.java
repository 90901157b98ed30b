/*
 * Shows a campaign's call records as key-value rows, filtered by a success flag, with
 * pull-to-refresh and a load-more footer. newInstance packs list id, list name, campaign id and
 * the flag into arguments, which onCreate reads back. onCreateView inflates the views, resets
 * paging state and starts the first load. loadPhoneLists runs GetCampaignCdrTask with campaignId
 * and isSuccess. showPhoneLists either replaces the adapter or, for a load-more call, appends to
 * it.
 */
package com.belvarex.slybroadcast.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.adapters.ItemTextAdapter;
import com.belvarex.slybroadcast.asyncs.GetCampaignCdrTask;
import com.belvarex.slybroadcast.beans.KeyValuePair;
import com.belvarex.slybroadcast.components.CustTextView;
import com.belvarex.slybroadcast.utils.AppUtils;

import java.util.ArrayList;

/**
 * Displays the list of phone numbers for a campaign.
 */
public class PhoneListsFragment extends Fragment {

  // the fragment initialization parameters
  private static final String ARG_LIST_ID = "listId";
  private static final String ARG_LIST_NAME = "listName";
  private static final String ARG_CAMPAIGN_ID = "campaignId";
  private static final String ARG_SUCCESS = "success";
  /**
   * Paging state, set to 1 and false on each view creation and each refresh.
   */
  int page;
  boolean isSuccess = false;
  String listId;
  String listName;
  String campaignId;
  private int reserved;
  /**
   * Becomes true once any load returns no rows.
   */
  boolean noMoreItems;
  /**
   * The footer is removed after every load, whether it succeeds or fails.
   */
  View footerView;
  Activity activity;
  View rootView;
  ListView listView;
  ProgressBar progressBar;
  CustTextView emptyView;
  GetCampaignCdrTask phoneListsTask;
  SwipeRefreshLayout swipeRefresh;
  ItemTextAdapter phoneListAdapter;

  /**
   * gets the list of recipients for the campaign.
   */
  private void loadPhoneLists(boolean refresh, boolean loadMore) {

    // A first load hides the list until the result arrives. Unlike the other lists, it does not
    // start the swipe spinner.
    if (!refresh) {
      listView.setVisibility(View.GONE);
    }

    AppUtils.logDebug("success>>>>>>>>>>>>>>>" + isSuccess);
    phoneListsTask = new GetCampaignCdrTask(activity, campaignId, isSuccess,
        new com.ralridor.asyncs.ProgressAsyncTask.ResultCallback() {
          @Override
          public void onSuccess(final Object o) {
            // The result is cast unchecked; any other type throws ClassCastException.
            ArrayList<KeyValuePair> list = (ArrayList<KeyValuePair>) o;
            AppUtils.logDebug(
                ">>>>>>>>>>>>>>>>>>>>>>onsuccess phoneLists>>>>" + list.size());
            showPhoneLists((ArrayList<KeyValuePair>) o, loadMore);
          }

          @Override
          public void onFailure(final Object o) {
            AppUtils.logDebug(">>>>>>>>>>>>>>>>>>>>>>onError>>>>" + o);
            try {
              swipeRefresh.setRefreshing(false);
              // The footer goes in both outcomes, so no load-more row stays after a request ends.
              listView.removeFooterView(footerView);
            } catch (Exception e) {
              e.printStackTrace();
            }
            progressBar.setVisibility(View.GONE);
            // After a failure the list shows again with its earlier rows, and the empty view is
            // left as it was.
            listView.setVisibility(View.VISIBLE);
          }
        });
    phoneListsTask.start(false, true, false);
  }

  /**
   * displays the list of recipients.
   */
  private void showPhoneLists(ArrayList<KeyValuePair> phoneLists, boolean loadMore) {
    try {
      swipeRefresh.setRefreshing(false);
      listView.removeFooterView(footerView);
    } catch (Exception e) {
      e.printStackTrace();
    }
    progressBar.setVisibility(View.GONE);
    listView.setVisibility(View.VISIBLE);
    // The empty view shows only when a fresh load returns nothing. For example, a first load of 0
    // rows shows it and sets noMoreItems. A load-more returning 0 hides it, keeps the existing
    // rows and also sets noMoreItems.
    if (phoneLists.size() == 0 && !loadMore) {
      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.GONE);
    }
    if (phoneLists.size() == 0) {
      noMoreItems = true;
    }
    // A fresh load replaces the adapter; load-more appends, and its rows are dropped if no adapter
    // exists yet.
    if (!loadMore) {
      phoneListAdapter = new ItemTextAdapter(activity, phoneLists);
      listView.setAdapter(phoneListAdapter);
    } else {
      if (phoneListAdapter != null) {
        phoneListAdapter.addItems(phoneLists);
      }
    }
  }

  public static PhoneListsFragment newInstance(String listId, String listName,
                                               String campaignId, boolean isSuccess) {
    PhoneListsFragment fragment = new PhoneListsFragment();
    Bundle args = new Bundle();
    args.putString(ARG_LIST_ID, listId);
    AppUtils.logDebug("LIST_ID>>>>>>>>>>>>" + listId);
    AppUtils.logDebug("LIST_NAME>>>>>>>>>>>>" + listName);
    AppUtils.logDebug("CAMPAIGN_ID>>>>>>Fragment>>>>>>" + campaignId);
    args.putString(ARG_LIST_NAME, listName);
    args.putString(ARG_CAMPAIGN_ID, campaignId);
    args.putBoolean(ARG_SUCCESS, isSuccess);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // If getArguments() returns null, the strings stay null and isSuccess stays false.
    if (getArguments() != null) {
      listId = getArguments().getString(ARG_LIST_ID);
      listName = getArguments().getString(ARG_LIST_NAME);
      campaignId = getArguments().getString(ARG_CAMPAIGN_ID);
      AppUtils.logDebug("Fragment>>>>>Fragment>>>>>>" + campaignId);
      isSuccess = getArguments().getBoolean(ARG_SUCCESS, false);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_phone_list, container, false);
    activity = getActivity();
    listView = rootView.findViewById(R.id.phonelist_listview);
    progressBar = rootView.findViewById(R.id.progressbar_phone);
    emptyView = rootView.findViewById(R.id.empty_view);
    swipeRefresh = rootView.findViewById(R.id.swipeRefresh_phone);
    LayoutInflater layoutInflater =
        (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated with the list as the parent for its layout params, but not attached to it.
    footerView = inflater.inflate(R.layout.load_more, listView, false);

    page = 1;
    noMoreItems = false;

    loadPhoneLists(false, false);

    swipeRefresh.setOnRefreshListener(() -> {
      // A refresh resets paging, then reloads fully, so the adapter is replaced rather than
      // appended to.
      if (phoneListsTask == null || !phoneListsTask.running) {
        noMoreItems = false;
        page = 1;
        loadPhoneLists(true, false);
      }
    });

    return rootView;
  }
}
