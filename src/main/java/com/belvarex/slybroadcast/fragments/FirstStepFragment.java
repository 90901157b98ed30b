/*
 * Drives the first page of a sign-up form: name, phone, company, email, password with
 * confirmation, a confirm field, city and a state or province picked from a spinner. Each edit is
 * written at once to AppPreferences under a KEY_ string, and onCreateView reads those same keys
 * back into the fields, so the preferences act as the shared state between this fragment and its
 * later re-creations. isFormFilled, isFormValid and updateFieldStates all read the live field text
 * plus the stored KEY_STATE, so they may only be called after onCreateView has bound the views and
 * set activity. The boolean passed to newInstance decides whether error highlighting is shown as
 * soon as the view is built.
 */
package com.belvarex.slybroadcast.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.activities.SignUpNewActivity;
import com.belvarex.slybroadcast.adapters.TextItemAdapter;
import com.belvarex.slybroadcast.beans.NamedUrl;
import com.belvarex.slybroadcast.components.PhoneNumberWatcher;
import com.ralridor.utils.AndroidUtils;
import com.ralridor.utils.AppPreferences;

import java.util.ArrayList;

/**
 * Hosted by SignUpNewActivity, which the login link casts its activity to; no result is returned
 * to the host, which instead reads the form state through the public check methods or the shared
 * preferences.
 */
public class FirstStepFragment extends Fragment {

    /**
     * Row containers whose background is swapped between the normal and error drawables to mark a
     * field; all are null until onCreateView inflates the layout.
     */
    RelativeLayout firstNameRow, phoneRow, companyRow, emailRow, passwordRow, confirmPasswordRow, confirmRow, cityRow, stateRow;
    EditText firstNameField, phoneField, companyField, emailField, passwordField, confirmPasswordField, confirmField, cityField;
    /**
     * Error labels are shown or hidden per field, while the two password labels also switch text
     * color between errorColor and currentTabColor.
     */
    TextView firstNameError, phoneError, companyError, emailError, passwordError, confirmPasswordError, confirmError,  extraLabel,cityError,stateError;
    TextView loginLink;
    /**
     * Captured from getActivity() in onCreateView and used for preferences, resources and the tab
     * switch, so it is null before the view exists.
     */
    Activity activity;
    View rootView;
    Spinner stateSpinner;
    /**
     * Bundle key shared by newInstance and onCreate for the showValidation flag.
     */
    private static final String ARG_KEY = "param1";
    /**
     * Rebuilt in onCreateView each time the view is created; its positions line up one to one with
     * the spinner positions through the adapter.
     */
    ArrayList<NamedUrl> stateList;
    /**
     * Read only once, at the end of onCreateView, to decide whether to paint error states before
     * the user types.
     */
    boolean showValidation = false;


    /**
     * Attaches the phone watcher and the length limit; it is called after the stored number has
     * already been put in the field, so restoring the value does not trigger a save or
     * onFormChanged.
     */
    private void setupPhoneField() {
        // The watcher gets the region code "US" and hands each change back through this listener,
        // which does the same save-and-notify work the other fields do in afterTextChanged.
        PhoneNumberWatcher phoneNumberWatcher = new PhoneNumberWatcher("US", new PhoneNumberWatcher.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saves on every change, so the stored number always matches the field, including
                // any formatting the watcher applies.
                AppPreferences.getInstance(activity).putString("KEY_PHONENUMBER", s.toString());
                onFormChanged();  // Notify observer about text change
            }
        });
        phoneField.addTextChangedListener(phoneNumberWatcher);



        // Limit the phone input to 14 characters
        try {
            // setFilters replaces the whole filter array of the EditText, so any filters declared
            // in the layout for this field no longer apply; 14 characters is the cap on the
            // formatted text, not on digits alone.
            phoneField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14) {}});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, which is why the
     * flag travels in the arguments Bundle rather than in a constructor parameter.
     */
    public FirstStepFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the flag in the arguments so it survives re-creation; onCreate reads it back into
     * showValidation.
     */
    public static FirstStepFragment newInstance(boolean param1) {
        FirstStepFragment fragment = new FirstStepFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_KEY, param1);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Full check used to decide whether the page may be accepted: the first failing rule returns
     * false and nothing is shown to the user, unlike updateFieldStates, which only paints the
     * view.
     */
    public boolean isFormValid() {
        boolean valid = true;
        if (firstNameField.getText().toString().trim().isEmpty()) {
            return false;
        }
        if (phoneField.getText().toString().trim().isEmpty()) {
            return false;
        }
        if (phoneField.getText().toString().trim().isEmpty()) {
            return false;
        }
        if (companyField.getText().toString().trim().isEmpty()) {
            return false;
        }
        if (emailField.getText().toString().trim().isEmpty()) {
            return false;
        }

        if (passwordField.getText().toString().trim().isEmpty()) {
            return false;
        }
        if (confirmPasswordField.getText().toString().trim().isEmpty()) {
            return false;
        }
        if (confirmField.getText().toString().trim().isEmpty()) {
            return false;
        }
        if (cityField.getText().toString().trim().isEmpty()) {
            return false;
        }
        // The state is taken from preferences rather than the spinner, so a stored empty code,
        // which comes from the Select entry or the country header, counts as not chosen.
        if (AppPreferences.getInstance(activity).getString("KEY_STATE", "").isEmpty()) {
            return false;
        }
        // The trimmed password must equal the confirmation text exactly as typed.
        if (!passwordField.getText().toString().trim().equals(confirmPasswordField.getText().toString())) {
            return false;
        }
        // Together with the next check this keeps the untrimmed password length between 8 and 20;
        // for example "abcdefg" (7) fails here and a 21-character password fails below.
        if (passwordField.getText().length() <= 7) {
            return false;
        }
        if (passwordField.getText().length() >= 21) {
            return false;
        }
        // Email format is judged by AndroidUtils.isValidEmail on the untrimmed text; presence
        // alone was checked above.
        if (!AndroidUtils.isValidEmail(emailField.getText().toString())) {
            return false;
        }
        return valid;
    }

    /**
     * Presence-only variant of isFormValid: the same empty checks in the same order, without the
     * password match, password length or email format rules, so a seven-character password still
     * passes here.
     */
    public boolean isFormFilled() {
        boolean valid = true;
        if (firstNameField.getText().toString().trim().isEmpty()) {
            return false;
        }
        if (phoneField.getText().toString().trim().isEmpty()) {
            return false;
        }
        if (phoneField.getText().toString().trim().isEmpty()) {
            return false;
        }
        if (companyField.getText().toString().trim().isEmpty()) {
            return false;
        }
        if (emailField.getText().toString().trim().isEmpty()) {
            return false;
        }
        if (passwordField.getText().toString().trim().isEmpty()) {
            return false;
        }
        if (confirmPasswordField.getText().toString().trim().isEmpty()) {
            return false;
        }
        if (confirmField.getText().toString().trim().isEmpty()) {
            return false;
        }
        if (cityField.getText().toString().trim().isEmpty()) {
            return false;
        }
        // Same state rule as in isFormValid: an empty stored code means nothing usable was picked.
        if (AppPreferences.getInstance(activity).getString("KEY_STATE", "").isEmpty()) {
            return false;
        }
        return valid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the plain constructor instead of
        // newInstance, and showValidation then keeps its default of false.
        if (getArguments() != null) {
            showValidation = getArguments().getBoolean(ARG_KEY);
        }
    }

    /**
     * Paints every row in error or normal state from the current values without changing any data;
     * the checks run in order and later checks overwrite what earlier ones set on the same row.
     */
    public void updateFieldStates() {


        // Each block follows one pattern: empty after trim gives the error drawable and a visible
        // label, anything else gives the normal drawable and hides the label.
        if (firstNameField.getText().toString().trim().isEmpty()) {
            firstNameRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_error));
            firstNameError.setVisibility(View.VISIBLE);
        } else {
            firstNameRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background));
            firstNameError.setVisibility(View.GONE);
        }
        if (phoneField.getText().toString().trim().isEmpty()) {
            phoneRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_error));
            phoneError.setVisibility(View.VISIBLE);
        } else {
            phoneRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background));
            phoneError.setVisibility(View.GONE);
        }
        if (companyField.getText().toString().trim().isEmpty()) {
            companyRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_error));
            companyError.setVisibility(View.VISIBLE);
        } else {
            companyRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background));
            companyError.setVisibility(View.GONE);
        }
        if (emailField.getText().toString().trim().isEmpty()) {
            emailRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_error));
            emailError.setVisibility(View.VISIBLE);
        } else {
            emailRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background));
            emailError.setVisibility(View.GONE);
        }

        // The password row's state set here is provisional, because the combined password check
        // further down always sets it again.
        if (passwordField.getText().toString().trim().isEmpty()) {
            passwordRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_error));
            passwordError.setTextColor(activity.getResources().getColor(R.color.errorColor));
            passwordError.setVisibility(View.VISIBLE);
        } else {
            passwordRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background));
            passwordError.setTextColor(activity.getResources().getColor(R.color.currentTabColor));
        }
        if (confirmPasswordField.getText().toString().trim().isEmpty()) {
            confirmPasswordRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_error));
            confirmPasswordError.setVisibility(View.VISIBLE);
            confirmPasswordError.setTextColor(activity.getResources().getColor(R.color.currentTabColor));
        } else {
            confirmPasswordRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background));
            confirmPasswordError.setTextColor(activity.getResources().getColor(R.color.errorColor));
        }
        if (confirmField.getText().toString().trim().isEmpty()) {
            confirmRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_error));
            confirmError.setVisibility(View.VISIBLE);
        } else {
            confirmRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background));
            confirmError.setVisibility(View.GONE);
        }
        if (cityField.getText().toString().trim().isEmpty()) {
            cityRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_error));
            cityError.setVisibility(View.VISIBLE);
        } else {
            cityRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background));
            cityError.setVisibility(View.GONE);
        }
        // Trims the stored state code before testing, matching what the spinner listener writes.
        if (AppPreferences.getInstance(activity).getString("KEY_STATE", "").trim().isEmpty()) {
            stateRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_error));
            stateError.setVisibility(View.VISIBLE);
        } else {
            stateRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background));
            stateError.setVisibility(View.GONE);
        }



        // Runs after the per-field blocks and decides the final look of both password rows; for
        // instance password "abc" with confirmation "abc" passes the empty check above but fails
        // here because its length 3 is at most 7, so both rows end red.
        if (!passwordField.getText().toString().trim().equals(confirmPasswordField.getText().toString())||
                passwordField.getText().length() <= 7||passwordField.getText().length()>=21) {
            passwordRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_error));
            passwordError.setVisibility(View.VISIBLE);
            confirmPasswordRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_error));
            confirmPasswordError.setVisibility(View.VISIBLE);
            passwordError.setTextColor(activity.getResources().getColor(R.color.errorColor));
            confirmPasswordError.setTextColor(activity.getResources().getColor(R.color.errorColor));
        }else {
            passwordRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background));
            confirmPasswordRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background));
            passwordError.setTextColor(activity.getResources().getColor(R.color.currentTabColor));
            confirmPasswordError.setTextColor(activity.getResources().getColor(R.color.currentTabColor));

        }


        // Applied last so it overrides the earlier empty check for the email row: non-empty text
        // that fails the format check is still shown as an error.
        if (!AndroidUtils.isValidEmail(emailField.getText().toString())) {
            emailRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_error));
            emailError.setVisibility(View.VISIBLE);
        } else {
            emailRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background));
            emailError.setVisibility(View.GONE);
        }
    }



    /**
     * Called whenever a form value changes; does nothing here.
     */
    public void onFormChanged() {
    }


    /**
     * Appends entries to the list created in onCreateView; each NamedUrl pairs the label shown in
     * the spinner with the code that is saved to KEY_STATE.
     */
    public void populateStates(){
        // Index 0 carries an empty code, so it is the default selection and leaves the state
        // counted as not chosen.
        stateList.add(new NamedUrl("Select", ""));
        stateList.add(new NamedUrl("Alaska", "AK"));
        stateList.add(new NamedUrl("Alabama", "AL"));
        stateList.add(new NamedUrl("Arkansas", "AR"));
        stateList.add(new NamedUrl("Arizona", "AZ"));
        stateList.add(new NamedUrl("California", "CA"));
        stateList.add(new NamedUrl("Colorado", "CO"));
        stateList.add(new NamedUrl("Connecticut", "CT"));
        stateList.add(new NamedUrl("District of Columbia", "DC"));
        stateList.add(new NamedUrl("Delaware", "DE"));
        stateList.add(new NamedUrl("Florida", "FL"));
        stateList.add(new NamedUrl("Georgia", "GA"));
        stateList.add(new NamedUrl("Hawaii", "HI"));
        stateList.add(new NamedUrl("Iowa", "IA"));
        stateList.add(new NamedUrl("Idaho", "ID"));
        stateList.add(new NamedUrl("Illinois", "IL"));
        stateList.add(new NamedUrl("Indiana", "IN"));
        stateList.add(new NamedUrl("Kansas", "KS"));
        stateList.add(new NamedUrl("Kentucky", "KY"));
        stateList.add(new NamedUrl("Louisiana", "LA"));
        stateList.add(new NamedUrl("Massachusetts", "MA"));
        stateList.add(new NamedUrl("Maryland", "MD"));
        stateList.add(new NamedUrl("Maine", "ME"));
        stateList.add(new NamedUrl("Michigan", "MI"));
        stateList.add(new NamedUrl("Minnesota", "MN"));
        stateList.add(new NamedUrl("Missouri", "MO"));
        stateList.add(new NamedUrl("Mississippi", "MS"));
        stateList.add(new NamedUrl("Montana", "MT"));
        stateList.add(new NamedUrl("North Carolina", "NC"));
        stateList.add(new NamedUrl("North Dakota", "ND"));
        stateList.add(new NamedUrl("Nebraska", "NE"));
        stateList.add(new NamedUrl("New Hampshire", "NH"));
        stateList.add(new NamedUrl("New Jersey", "NJ"));
        stateList.add(new NamedUrl("New Mexico", "NM"));
        stateList.add(new NamedUrl("Nevada", "NV"));
        stateList.add(new NamedUrl("New York", "NY"));
        stateList.add(new NamedUrl("Ohio", "OH"));
        stateList.add(new NamedUrl("Oklahoma", "OK"));
        stateList.add(new NamedUrl("Oregon", "OR"));
        stateList.add(new NamedUrl("Pennsylvania", "PA"));
        stateList.add(new NamedUrl("Puerto Rico", "PR"));
        stateList.add(new NamedUrl("Rhode Island", "RI"));
        stateList.add(new NamedUrl("South Carolina", "SC"));
        stateList.add(new NamedUrl("South Dakota", "SD"));
        stateList.add(new NamedUrl("Tennessee", "TN"));
        stateList.add(new NamedUrl("Texas", "TX"));
        stateList.add(new NamedUrl("Utah", "UT"));
        stateList.add(new NamedUrl("Virginia", "VA"));
        stateList.add(new NamedUrl("Vermont", "VT"));
        stateList.add(new NamedUrl("Washington", "WA"));
        stateList.add(new NamedUrl("Wisconsin", "WI"));
        stateList.add(new NamedUrl("West Virginia", "WV"));
        stateList.add(new NamedUrl("Wyoming", "WY"));
        stateList.add(new NamedUrl("Alberta", "Alberta"));
        // A header entry with an empty code, so picking it stores an empty state just like Select
        // does.
        stateList.add(new NamedUrl("----CANADA----", ""));
        // Canadian entries store the full name as their code, so whatever reads KEY_STATE receives
        // either a two-letter code or a province name.
        stateList.add(new NamedUrl("British Columbia", "British Columbia"));
        stateList.add(new NamedUrl("Manitoba", "Manitoba"));
        stateList.add(new NamedUrl("New Brunswick", "New Brunswick"));
        stateList.add(new NamedUrl("Newfoundland & Labrador", "Newfoundland & Labrador"));
        stateList.add(new NamedUrl("Nova Scotia", "Nova Scotia"));
        stateList.add(new NamedUrl("Northwest Territories", "Northwest Territories"));
        stateList.add(new NamedUrl("Nunavut", "Nunavut"));
        stateList.add(new NamedUrl("Ontario", "Ontario"));
        stateList.add(new NamedUrl("Prince Edward Island", "Prince Edward Island"));
        stateList.add(new NamedUrl("Quebec", "Quebec"));
        stateList.add(new NamedUrl("Saskatchewan", "Saskatchewan"));
        stateList.add(new NamedUrl("Yukon", "Yukon"));
    }

    /**
     * Builds the view in a fixed order: build the state list, bind every view, restore saved
     * values, set up the spinner, attach the watchers, then optionally paint errors and notify
     * once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        activity = getActivity();
        // A new list each time, so a re-created view does not append the states to an existing
        // list a second time.
        stateList=new ArrayList<>();
        populateStates();

        rootView = inflater.inflate(R.layout.fragment_first_step, container, false);
        stateSpinner = rootView.findViewById(R.id.state_spinner);
        loginLink = rootView.findViewById(R.id.login_link);
        firstNameRow = rootView.findViewById(R.id.first_name_row);
        phoneRow = rootView.findViewById(R.id.phone_row);
        companyRow = rootView.findViewById(R.id.company_row);
        emailRow = rootView.findViewById(R.id.email_row);
        passwordRow = rootView.findViewById(R.id.password_row);
        confirmPasswordRow = rootView.findViewById(R.id.confirm_password_row);
        confirmRow = rootView.findViewById(R.id.confirm_row);
        cityRow = rootView.findViewById(R.id.city_row);
        stateRow = rootView.findViewById(R.id.state_row);
        firstNameField = rootView.findViewById(R.id.first_name_field);
        phoneField = rootView.findViewById(R.id.phone_number_field);
        companyField = rootView.findViewById(R.id.company_field);
        emailField = rootView.findViewById(R.id.email_field);
        passwordField = rootView.findViewById(R.id.password_field);
        confirmPasswordField = rootView.findViewById(R.id.confirm_password_field);
        confirmField = rootView.findViewById(R.id.comfirm_field);
        cityField = rootView.findViewById(R.id.city_field);
        firstNameError = rootView.findViewById(R.id.first_name_error);
        phoneError = rootView.findViewById(R.id.phone_number_error);
        companyError = rootView.findViewById(R.id.company_error);
        emailError = rootView.findViewById(R.id.email_error);
        passwordError = rootView.findViewById(R.id.password_error);
        confirmPasswordError = rootView.findViewById(R.id.confirm_password_error);
        confirmError = rootView.findViewById(R.id.confirm_error);
        extraLabel = rootView.findViewById(R.id.extra_label);
        cityError = rootView.findViewById(R.id.city_error);
        stateError = rootView.findViewById(R.id.state_error);

        // Values are restored before any watcher is attached, so these setText calls do not write
        // back to preferences or call onFormChanged.
        firstNameField.setText(AppPreferences.getInstance(activity).getString("KEY_FIRSTNAME", ""));
        phoneField.setText(AppPreferences.getInstance(activity).getString("KEY_PHONENUMBER", ""));
        companyField.setText(AppPreferences.getInstance(activity).getString("KEY_COMPANY", ""));
        emailField.setText(AppPreferences.getInstance(activity).getString("KEY_EMAIL_ADDRESS", ""));
        passwordField.setText(AppPreferences.getInstance(activity).getString("KEY_PASS", ""));
        confirmPasswordField.setText(AppPreferences.getInstance(activity).getString("KEY_CONF_PASS", ""));
        confirmField.setText(AppPreferences.getInstance(activity).getString("KEY_CONFIRM", ""));
        cityField.setText(AppPreferences.getInstance(activity).getString("KEY_CITY", ""));

        // The adapter is given the same list the listener indexes by position, so position x in
        // the spinner is stateList.get(x).
        TextItemAdapter adapter = new TextItemAdapter(activity, stateList);
        stateSpinner.setAdapter(adapter);

        // Only looks for a saved state when one is stored; otherwise the spinner stays on its
        // first entry.
        if(!AppPreferences.getInstance(activity).getString("KEY_STATE", "").trim().isEmpty()){
            int selected=0;
            // Picks the first entry whose code equals the stored value; if none matches, selected
            // stays 0, the Select entry.
            for(int x=0;x<stateList.size();x++){
                if(stateList.get(x).getUrl().equals(AppPreferences.getInstance(activity).getString("KEY_STATE","").trim())){
                    selected=x;
                    break;
                }
            }
            stateSpinner.setSelection(selected);
        }

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Saves the picked entry's trimmed code; choosing Select or the country header
                // stores an empty string.
                AppPreferences.getInstance(activity).putString("KEY_STATE",stateList.get(position).getUrl().trim());
                onFormChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        firstNameField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saving in afterTextChanged stores the final text of each edit, which is what
                // onCreateView restores next time.
                AppPreferences.getInstance(activity).putString("KEY_FIRSTNAME", s.toString());
                onFormChanged();  // Notify observer about text change
            }
        });


        // Input filter for phone number
        setupPhoneField();



        companyField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppPreferences.getInstance(activity).putString("KEY_COMPANY", s.toString());
                onFormChanged();  // Notify observer about text change
            }
        });

        emailField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppPreferences.getInstance(activity).putString("KEY_EMAIL_ADDRESS", s.toString());
                onFormChanged();  // Notify observer about text change
            }
        });

        // The two password watchers re-run the same pair rule on each keystroke whether or not
        // showValidation is set, so both rows update together when either field changes.
        passwordField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as in isFormValid and updateFieldStates: trimmed password equal to the
                // raw confirmation, and untrimmed length from 8 to 20. The field text here already
                // includes the current edit.
                if (!passwordField.getText().toString().trim().equals(confirmPasswordField.getText().toString()) ||
                        passwordField.getText().length() <= 7||passwordField.getText().length()>=21) {
                    passwordRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_error));
                    passwordError.setVisibility(View.VISIBLE);
                    confirmPasswordRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_error));
                    confirmPasswordError.setVisibility(View.VISIBLE);
                    passwordError.setTextColor(activity.getResources().getColor(R.color.errorColor));
                    confirmPasswordError.setTextColor(activity.getResources().getColor(R.color.errorColor));
                }else {
                    passwordRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background));
                    confirmPasswordRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background));
                    passwordError.setTextColor(activity.getResources().getColor(R.color.currentTabColor));
                    confirmPasswordError.setTextColor(activity.getResources().getColor(R.color.currentTabColor));

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saving comes after the live check above, because afterTextChanged runs after
                // onTextChanged for the same edit.
                AppPreferences.getInstance(activity).putString("KEY_PASS", s.toString());
                onFormChanged();  // Notify observer about text change
            }
        });

        confirmPasswordField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the password watcher so that fixing a mismatch from the confirmation
                // side also clears the red state on both rows.
                if (!passwordField.getText().toString().trim().equals(confirmPasswordField.getText().toString())||
                        passwordField.getText().length() <= 7||passwordField.getText().length()>=21) {
                    passwordRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_error));
                    passwordError.setVisibility(View.VISIBLE);
                    confirmPasswordRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_error));
                    confirmPasswordError.setVisibility(View.VISIBLE);
                    passwordError.setTextColor(activity.getResources().getColor(R.color.errorColor));
                    confirmPasswordError.setTextColor(activity.getResources().getColor(R.color.errorColor));
                }else {
                    passwordRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background));
                    confirmPasswordRow.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background));
                    passwordError.setTextColor(activity.getResources().getColor(R.color.currentTabColor));
                    confirmPasswordError.setTextColor(activity.getResources().getColor(R.color.currentTabColor));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppPreferences.getInstance(activity).putString("KEY_CONF_PASS", s.toString());
                onFormChanged();  // Notify observer about text change
            }
        });

        confirmField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppPreferences.getInstance(activity).putString("KEY_CONFIRM", s.toString());
                onFormChanged();  // Notify observer about text change
            }
        });

        cityField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppPreferences.getInstance(activity).putString("KEY_CITY",s.toString());
                onFormChanged();  // Notify observer about text change
            }
        });






        // The cast requires the host to be SignUpNewActivity; any other host throws
        // ClassCastException when the link is tapped. Index 1 is passed straight to
        // selectDetailTab.
        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SignUpNewActivity) activity).selectDetailTab(1);
            }
        });

        // Runs after all watchers exist and the values are restored, so the painted state reflects
        // the saved values.
        if (showValidation) {
            updateFieldStates();
        }

        // A single notification at the end lets the hook see the restored form once, even if the
        // user never edits anything.
        onFormChanged();
        return rootView;
    }


}
