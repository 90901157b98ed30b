package com.belvarex.slybroadcast.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.fragments.AudioListFragment;
import com.belvarex.slybroadcast.fragments.CampaignListFragment;
import com.belvarex.slybroadcast.fragments.ManagedListsFragment;
import com.belvarex.slybroadcast.utils.ApiConstants;
import com.belvarex.slybroadcast.utils.AppUtils;
import com.ralridor.activities.TabStripActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Home screen: tabs for campaigns, recordings and phone lists, and a settings tab that opens
 * SettingsActivity instead of switching. Holds the "New campaign" button and the audio player bar
 * the list fragments play their recordings in.
 */
public class HomeActivity extends TabStripActivity {

    private static final int TAB_CAMPAIGNS = 0;
    private static final int TAB_SETTINGS = 3;

    public ImageView playButton;
    LinearLayout playerBar;
    Button newCampaignButton;
    MediaPlayer mediaPlayer;
    Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);

        playerBar = findViewById(R.id.home_player_bar);
        playButton = findViewById(R.id.home_play_button);
        newCampaignButton = findViewById(R.id.home_new_campaign);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        newCampaignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(activity, NewCampaignActivity.class), ApiConstants.REQUEST_CODE_1123);
            }
        });

        setTabSelectionListener(new TabSelectionListener() {
            @Override
            public void onTabSelected(int index) {
                // New campaigns are started from the campaigns tab, whose list is refreshed after.
                newCampaignButton.setVisibility(index == TAB_CAMPAIGNS ? View.VISIBLE : View.GONE);
            }

            @Override
            public boolean canSelectTab(int index) {
                // Settings is a screen of its own: it opens on top and the current tab stays. It
                // answers RESULT_OK after a purchase, which changes the remaining messages.
                if (index == TAB_SETTINGS) {
                    startActivityForResult(new Intent(activity, SettingsActivity.class), ApiConstants.REQUEST_CODE_2312);
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super hands the results of the fragments' own requests to them.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ApiConstants.REQUEST_CODE_1123 && resultCode == RESULT_OK) {
            AppUtils.refreshCampaignList(this);
        } else if (requestCode == ApiConstants.REQUEST_CODE_2312 && resultCode == RESULT_OK) {
            CampaignListFragment.getInstance().reloadCampaigns();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            togglePlayback();
        }
    }

    @Override
    protected void onDestroy() {
        stopPlayback();
        super.onDestroy();
    }

    /**
     * The fragment shown in the tab content, or null before the first one is attached.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.home_fragment_frame);
    }

    /**
     * Shows the player bar ready to play the file at path; playButton starts it.
     */
    public void showPlayer(String path) {
        stopPlayback();
        playerBar.setVisibility(View.VISIBLE);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showAudioPlaybackError(activity);
            closePlayer();
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // End of the recording closes the player and unmarks the playing row.
                closePlayer();
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof CampaignListFragment) {
                    ((CampaignListFragment) fragment).clearSelection();
                } else if (fragment instanceof AudioListFragment) {
                    ((AudioListFragment) fragment).updateSelection(-1);
                }
            }
        });
    }

    private void togglePlayback() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_button));
        } else {
            mediaPlayer.start();
            playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause_button));
        }
    }

    /**
     * Stops and releases the current recording; the player bar stays as it is.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playButton != null) {
            playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_button));
        }
    }

    /**
     * Stops the playback and hides the player bar.
     */
    public void closePlayer() {
        stopPlayback();
        playerBar.setVisibility(View.GONE);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.home_content;
    }

    @Override
    public FrameLayout getFragmentContainer() {
        return findViewById(R.id.home_fragment_frame);
    }

    @Override
    public ArrayList<String> getTabTitles() {
        return new ArrayList<>(Arrays.asList(getString(R.string.home_tab_campaigns), getString(R.string.home_tab_recordings),
                getString(R.string.home_tab_lists), getString(R.string.home_tab_settings)));
    }

    @Override
    public ArrayList<Fragment> getFragments() {
        // The settings entry is never shown (canSelectTab opens SettingsActivity); it is there so
        // the tab strip makes the settings tab clickable.
        return new ArrayList<>(Arrays.asList(CampaignListFragment.getInstance(), AudioListFragment.getInstance(),
                ManagedListsFragment.newInstance(false), new Fragment()));
    }

    @Override
    public int getActiveColor() {
        return ContextCompat.getColor(this, R.color.colorPrimary);
    }

    @Override
    public int getInactiveColor() {
        return ContextCompat.getColor(this, R.color.filter_title);
    }

    @Override
    public ArrayList<Drawable> getSelectedIcons() {
        return icons(R.drawable.home_tab_campaigns_selected, R.drawable.home_tab_recordings_selected,
                R.drawable.home_tab_lists_selected, R.drawable.home_tab_settings_selected);
    }

    @Override
    public ArrayList<Drawable> getTabIcons() {
        return icons(R.drawable.home_tab_campaigns, R.drawable.home_tab_recordings,
                R.drawable.home_tab_lists, R.drawable.home_tab_settings);
    }

    @Override
    public ArrayList<Integer> getSelectedTextColors() {
        int active = getActiveColor();
        return new ArrayList<>(Arrays.asList(active, active, active, active));
    }

    private ArrayList<Drawable> icons(int... ids) {
        ArrayList<Drawable> list = new ArrayList<>();
        for (int id : ids) {
            list.add(ContextCompat.getDrawable(this, id));
        }
        return list;
    }
}
