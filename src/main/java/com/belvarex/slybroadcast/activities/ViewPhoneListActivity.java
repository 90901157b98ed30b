package com.belvarex.slybroadcast.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.asyncs.ViewPhoneListTask;
import com.belvarex.slybroadcast.beans.KeyValuePair;
import com.belvarex.slybroadcast.adapters.ItemTextAdapter;
import com.belvarex.slybroadcast.components.CustTextView;
import com.belvarex.slybroadcast.utils.AppUtils;
import com.ralridor.asyncs.ProgressAsyncTask;

import java.util.ArrayList;

/**
 * Paged phone list for the "listId" intent extra. Page 1 loads on open, later pages load when the
 * list is scrolled to its end, and pull-to-refresh restarts at page 1.
 */
public class ViewPhoneListActivity extends BaseTransitionActivity {
    CustTextView titleView;
    ListView phoneList;
    Activity context;
    ProgressBar progressBar;
    CustTextView emptyView;
    SwipeRefreshLayout refreshLayout;
    ItemTextAdapter phoneAdapter;
    ViewPhoneListTask loadTask;
    String listId, listName;
    boolean allLoaded;
    int currentPage;
    View footerView;
    /**
     * The lastItem value at which the end of the list was last handled; the end check fires again
     * only after this value changes or the list leaves its end.
     */
    private int lastVisibleEnd;

    /**
     * With append false the adapter is replaced; otherwise the page is added to it. An empty first
     * page shows the empty view. Any empty page sets allLoaded, which stops further page requests.
     */
    private void showPhones(ArrayList<KeyValuePair> phoneArray, boolean append) {
        try {
            refreshLayout.setRefreshing(false);
            phoneList.removeFooterView(footerView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressBar.setVisibility(View.GONE);
        phoneList.setVisibility(View.VISIBLE);
        if (phoneArray.size() == 0 && !append) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        if (phoneArray.size() == 0) {
            allLoaded = true;
        }
        if (!append) {
            phoneAdapter = new ItemTextAdapter(context, phoneArray);
            phoneList.setAdapter(phoneAdapter);
        } else {
            // If no adapter exists yet, the appended page is dropped.
            if (phoneAdapter != null) {
                phoneAdapter.addItems(phoneArray);
            }

        }
    }

    /**
     * Load Phone list
     * @param append Should refresh the old list or append new items to it
     */
    private void loadPhones(boolean increment, boolean append) {
        // The first load (increment false) hides the list until showPhones makes it visible again.
        if (!increment) {
            phoneList.setVisibility(View.GONE);
        }
        // currentPage is read here when the task is built, so callers must update it before
        // calling.
        final int page = currentPage;
        loadTask = new ViewPhoneListTask(context, listId, currentPage, new ProgressAsyncTask.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // Also reached from the retry dialog's task, which asks for the same page.
                currentPage = page;
                ArrayList<KeyValuePair> phoneArray = (ArrayList<KeyValuePair>) object;
                AppUtils.logDebug(">>>>>>>>>>>>>>>>>>>>>>onsuccess phoneLists>>>>" + phoneArray.size());
                showPhones(phoneArray, append);
            }

            @Override
            public void onFailure(Object object) {
                AppUtils.logDebug(">>>>>>>>>>>>>>>>>>>>>>onError>>>>" + object);
                try {
                    refreshLayout.setRefreshing(false);
                    phoneList.removeFooterView(footerView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.GONE);
                phoneList.setVisibility(View.VISIBLE);
                // The page that failed is asked for again when the list next reaches its end; the
                // end it stands at now counts as handled.
                if (append) {
                    currentPage = page - 1;
                    lastVisibleEnd = phoneList.getCount();
                }

            }
        });
        loadTask.start(false, true, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_phone_list);
        context = this;
        titleView = findViewById(R.id.headerText);
        findViewById(R.id.headerIcon).setVisibility(View.GONE);
        phoneList = findViewById(R.id.phoneList);
        progressBar = findViewById(R.id.progress);
        emptyView = findViewById(R.id.noDataView);
        refreshLayout = findViewById(R.id.phoneListRefresh);
        footerView = LayoutInflater.from(this).inflate(R.layout.progress_list_footer, phoneList, false);
        currentPage = 1;
        allLoaded = false;

        try {
            listId = getIntent().getStringExtra("listId");
            listName = getIntent().getStringExtra("listName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        titleView.setText(listName);
        loadPhones(false, false);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging to page 1 and clears allLoaded and the handled end, but only when
                // no load is in progress.
                if (loadTask == null || !loadTask.running) {
                    allLoaded = false;
                    lastVisibleEnd = 0;
                    currentPage = 1;
                    loadPhones(true, false);
                }
            }
        });
        phoneList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is at the top, so dragging
                // down mid-list scrolls instead.
                if (firstVisibleItem == 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
                // Example: first visible 20 and 10 visible gives 30. With totalItemCount 30, the
                // end has been reached.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount && lastVisibleEnd != lastItem) {
                    // The next page loads only when no task is running and the last page was not
                    // empty. The footer added here is removed when the load succeeds or fails.
                    if (loadTask != null && !loadTask.running && !allLoaded) {
                        currentPage++;
                        phoneList.addFooterView(footerView);
                        loadPhones(true, true);
                    }
                    // Recorded even when no load started, so an end reached while a task runs is
                    // not retried until the count changes or the list leaves its end.
                    lastVisibleEnd = lastItem;
                } else if (lastItem < totalItemCount) {
                    lastVisibleEnd = 0;
                }
            }
        });


    }


}
