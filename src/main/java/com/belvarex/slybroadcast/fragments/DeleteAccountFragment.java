package com.belvarex.slybroadcast.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.activities.SplashActivity;
import com.belvarex.slybroadcast.asyncs.DeleteAccountTask;
import com.belvarex.slybroadcast.utils.AppUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralridor.asyncs.ProgressAsyncTask.ResultCallback;
import com.ralridor.utils.AndroidUtils;
import com.ralridor.utils.AppPreferences;

/**
 * Bottom sheet that deletes the account only after the user types DELETE into the confirm field.
 */
public class DeleteAccountFragment extends BottomSheetDialogFragment {
  ImageView deleteIcon;
  EditText confirmEdit;
  Button deleteButton;
  DeleteAccountTask deleteAccountTask;

  /**
   * prepares the delete task; it is started once the user confirms.
   */
  private void startDeleteAccount() {
    // The task is only built here. The confirm button is what starts it. The activity is kept, so
    // the result is still handled when the sheet has been dismissed meanwhile.
    final Activity activity = requireActivity();
    deleteAccountTask = new DeleteAccountTask(activity, new ResultCallback() {
      @Override
      public void onSuccess(Object o) {
        // On success, preferences and the fragment singletons are cleared and the splash screen is
        // opened. finishAffinity() then closes the calling activity and those below it in the
        // task, so no earlier screen can be returned to.
        AppPreferences.getInstance(activity).clear();
        AppUtils.refreshFragments();
        activity.startActivity(new Intent(activity, SplashActivity.class));
        activity.finishAffinity();
      }

      @Override
      public void onFailure(Object o) {
        AndroidUtils.showToast(activity, "Error deleting your account");
      }
    });
  }

  private void onDeleteIconClicked(View view) {
    dismiss();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_delete_account, container, false);
  }

  @Override
  public int getTheme() {
    return R.style.AppTheme_BottomSheetDialog;
  }

  /**
   * The tag the sheet is shown under.
   */
  public String getFragmentTag() {
    return "DeleteAccountFragment";
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    deleteIcon = view.findViewById(R.id.delete_icon);
    confirmEdit = view.findViewById(R.id.confirm_edit);
    deleteButton = view.findViewById(R.id.delete_button);
    deleteIcon.setOnClickListener(v -> onDeleteIconClicked(v));
    confirmEdit.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The match is exact and case-sensitive: "delete" or "DELETE " keeps the button off.
        // Removing the click listener is what disables the action; the drawable and colour only
        // change its look.
        if (!confirmEdit.getText().toString().equals("DELETE")) {
          deleteButton.setBackground(
              ResourcesCompat.getDrawable(getResources(), R.drawable.toggle_correct_off, null));
          deleteButton.setTextColor(getResources().getColor(R.color.off_state_toggle_color));
          deleteButton.setOnClickListener(null);
        } else {
          deleteButton.setBackground(
              ResourcesCompat.getDrawable(getResources(), R.drawable.toggle_correct_on, null));
          deleteButton.setTextColor(getResources().getColor(android.R.color.white));
          deleteButton.setOnClickListener(v -> onConfirmClicked(v));
        }
      }

      private void onConfirmClicked(View v) {
        startDeleteAccount();
        deleteAccountTask.start(false, true, false);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }
}
