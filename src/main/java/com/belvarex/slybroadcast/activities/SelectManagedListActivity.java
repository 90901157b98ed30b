/*
 * Shows a ManagedListsFragment created with newInstance(true) in the list container. The Done
 * button in the header asks that fragment to return the lists the user selected. The click
 * listener is set before the fragment is created, but it only reads listFragment at click time,
 * after onCreate has assigned it.
 */
package com.belvarex.slybroadcast.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.components.CustTextView;
import com.belvarex.slybroadcast.fragments.ManagedListsFragment;

public class SelectManagedListActivity extends BaseTransitionActivity {
    public CustTextView doneButton;
    CustTextView titleView;
    Activity activity;
    ManagedListsFragment listFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_managed_list);
        activity=this;
        titleView = findViewById(R.id.title);
        doneButton = findViewById(R.id.next_btn);
        doneButton.setVisibility(View.VISIBLE);
        titleView.setText("Select Lists");
        findViewById(R.id.back_btn).setVisibility(View.GONE);
        doneButton.setText("Done");

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listFragment.returnSelectedList();
            }
        });
        // Replace rather than add, so the container holds this one fragment.
        listFragment=ManagedListsFragment.newInstance(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.list, listFragment).commit();
    }

}
