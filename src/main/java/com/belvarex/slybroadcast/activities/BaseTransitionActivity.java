/*
 * Gives every subclass a custom animation pair when it opens and when it closes, by calling
 * overridePendingTransition from onCreate and from finish. RecordActivity instances get one pair
 * and all other activities get another.
 */
package com.belvarex.slybroadcast.activities;

import android.os.Bundle;

import com.ralridor.activities.BackgroundSafeActivity;

public class BaseTransitionActivity extends BackgroundSafeActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!(this instanceof RecordActivity)) {
            overridePendingTransition(2130772018, 2130772022);
        } else
        {
            overridePendingTransition(2130772020, 2130772024);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The call follows super.finish() so that the chosen pair applies to this activity's
        // closing transition.
        if(!(this instanceof RecordActivity)) {
            overridePendingTransition(2130772019, 2130772021);
        } else
        {
            overridePendingTransition(2130772024, 2130772023);
        }
    }
}
