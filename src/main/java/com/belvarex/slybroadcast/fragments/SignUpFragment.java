/*
 * Shows the last sign-up step: name, expiry date, company and an extra field, plus toggles for
 * accepting the terms and, for most plans, confirming a card. Each edit, toggle or month-picker
 * change pushes the full set of current values to the hosting SignUpNewActivity, and the casts
 * mean it must be that type. Answers from the earlier steps are read from AppPreferences keys. On
 * submit, missing answers send the user back to tab 0 or 1. Valid data is packed into an
 * EndpointConfig and sent through SignUpTask, whose callbacks log in and end in goToHome.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.activities.HomeActivity;
import com.belvarex.slybroadcast.activities.SignUpNewActivity;
import com.belvarex.slybroadcast.asyncs.SignUpTask;
import com.belvarex.slybroadcast.beans.EndpointConfig;
import com.ralridor.utils.AndroidUtils;
import com.ralridor.utils.AppPreferences;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.util.Calendar;

public class SignUpFragment extends BaseListFragment {

    /**
     * Bundle keys shared by newInstance and onCreate; changing a key on only one side silently
     * drops that value.
     */
    private static final String ARG_FIRST_NAME = "param1";
    private static final String ARG_LAST_NAME = "param2";
    private static final String ARG_EXPIRY_DATE = "param3";
    private static final String ARG_COMPANY = "param4";
    private static final String ARG_EXTRA = "param5";
    private static final String ARG_TERMS_ACCEPTED = "param6";
    private static final String ARG_CARD_CONFIRMED = "param7";
    private static final String ARG_EXPIRY_MONTH = "param8";
    private static final String ARG_EXPIRY_YEAR = "param9";

    TextView firstNameError;
    TextView lastNameError;
    TextView dateError;
    TextView companyError;
    TextView submitButton;
    TextView dateField;
    EditText firstNameField;
    EditText lastNameField;
    EditText companyField;
    EditText extraField;

    /**
     * Starting values from the arguments. onCreateView copies them into the views and toggles, and
     * initialDate also decides which month the picker opens on.
     */
    private String initialFirstName;
    private String initialLastName;
    private String initialDate;
    private String initialCompany;
    private String initialExtra;
    private boolean initialTermsAccepted;
    private boolean initialCardConfirmed;

    View rootView;
    /**
     * Set in onCreateView, and every preference read and resource lookup goes through it, so none
     * of the check methods can run before the view is created.
     */
    Activity activity;

    /**
     * These containers carry the normal or error background. planContainer is made visible only
     * when a card is required.
     */
    RelativeLayout firstNameContainer;
    RelativeLayout lastNameContainer;
    RelativeLayout dateContainer;
    RelativeLayout companyContainer;
    LinearLayout planContainer;

    ImageView termsToggle;
    ImageView cardToggle;

    /**
     * requiresCard is set only when a nonblank stored plan is not pay-as-you-go. The other two
     * flags follow their toggles, and all three gate both the submit button and isFormValid.
     */
    boolean requiresCard = false;
    boolean cardConfirmed = false;
    boolean termsAccepted = false;

    /**
     * The month is zero-based, since the date text adds one to it. A year of 0 means no year has
     * been chosen yet, and onMonthChanged then takes the picker's starting year.
     */
    int expiryMonth = 0;
    int expiryYear = 0;

    /**
     * LoginCallback calls this once the session is saved. CLEAR_TOP drops any activities above an
     * existing HomeActivity in the task, and finishing this activity keeps the sign-up screen off
     * the back stack.
     */
    final void goToHome() {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public SignUpFragment() {
        // Required empty public constructor
    }


    /**
     * Passes the values as arguments rather than fields, so they survive when the platform
     * recreates the fragment through the empty constructor.
     */
    public static SignUpFragment newInstance(String firstName, String lastName, String expiryDate, String company, String extra, boolean termsAccepted, boolean cardConfirmed, int expiryMonth, int expiryYear) {
        SignUpFragment fragment = new SignUpFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FIRST_NAME, firstName);
        args.putString(ARG_LAST_NAME, lastName);
        args.putString(ARG_EXPIRY_DATE, expiryDate);
        args.putString(ARG_COMPANY, company);
        args.putString(ARG_EXTRA, extra);
        args.putBoolean(ARG_TERMS_ACCEPTED, termsAccepted);
        args.putBoolean(ARG_CARD_CONFIRMED, cardConfirmed);
        args.putInt(ARG_EXPIRY_MONTH, expiryMonth);
        args.putInt(ARG_EXPIRY_YEAR, expiryYear);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This is the full check used at submit. Every stored answer, including the plan and
     * KEY_CONFIRM, must be nonblank. The trimmed password must equal the stored confirmation. The
     * untrimmed password must be 8 to 20 characters long (more than 7, less than 21), so
     * "abc12345" passes and a 21-character one fails. The email must pass isValidEmail. The terms
     * must be accepted, and the card must be confirmed whenever requiresCard is set.
     */
    public boolean isFormValid() {

        return !AppPreferences.getInstance(activity).getString("KEY_FIRSTNAME","").toString().trim().isEmpty()
                && !AppPreferences.getInstance(activity).getString("KEY_PHONENUMBER","").trim().isEmpty()
                && !AppPreferences.getInstance(activity).getString("KEY_COMPANY","").trim().isEmpty()
                && !AppPreferences.getInstance(activity).getString("KEY_EMAIL_ADDRESS","").trim().isEmpty()
                && !AppPreferences.getInstance(activity).getString("KEY_PASS","").trim().isEmpty()
                && !AppPreferences.getInstance(activity).getString("KEY_CONF_PASS","").trim().isEmpty()
                && !AppPreferences.getInstance(activity).getString("KEY_CONFIRM","").trim().isEmpty()
                && !AppPreferences.getInstance(activity).getString("KEY_STATE","").trim().isEmpty()
                && !AppPreferences.getInstance(activity).getString("KEY_CITY","").trim().isEmpty()
                && !AppPreferences.getInstance(activity).getString("KEY_PLAN","").trim().isEmpty()
                && AppPreferences.getInstance(activity).getString("KEY_PASS","").trim().equals(AppPreferences.getInstance(activity).getString("KEY_CONF_PASS",""))
                && AppPreferences.getInstance(activity).getString("KEY_PASS","").length() > 7
                && AppPreferences.getInstance(activity).getString("KEY_PASS","").length() < 21
        && AndroidUtils.isValidEmail(AppPreferences.getInstance(activity).getString("KEY_EMAIL_ADDRESS",""))
        && termsAccepted
                && (!requiresCard || cardConfirmed);
    }



    /**
     * Reads the arguments once. Without them, the initial strings stay null, both initial flags
     * stay false, and expiryMonth and expiryYear keep 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initialFirstName = getArguments().getString(ARG_FIRST_NAME);
            initialLastName = getArguments().getString(ARG_LAST_NAME);
            initialDate = getArguments().getString(ARG_EXPIRY_DATE);
            initialCompany = getArguments().getString(ARG_COMPANY);
            initialExtra = getArguments().getString(ARG_EXTRA);
            initialTermsAccepted = getArguments().getBoolean(ARG_TERMS_ACCEPTED);
            initialCardConfirmed = getArguments().getBoolean(ARG_CARD_CONFIRMED);
            expiryMonth = getArguments().getInt(ARG_EXPIRY_MONTH);
            expiryYear = getArguments().getInt(ARG_EXPIRY_YEAR);
        }
    }

    /**
     * Runs the same checks as isFormValid but leaves out the plan, terms and card parts, so
     * onSubmitClicked can tell which earlier tab is incomplete.
     */
    public boolean isBasicInfoValid() {
        return !AppPreferences.getInstance(activity).getString("KEY_FIRSTNAME","").toString().trim().isEmpty()
                && !AppPreferences.getInstance(activity).getString("KEY_PHONENUMBER","").trim().isEmpty()
                && !AppPreferences.getInstance(activity).getString("KEY_COMPANY","").trim().isEmpty()
                && !AppPreferences.getInstance(activity).getString("KEY_EMAIL_ADDRESS","").trim().isEmpty()
                && !AppPreferences.getInstance(activity).getString("KEY_PASS","").trim().isEmpty()
                && !AppPreferences.getInstance(activity).getString("KEY_CONF_PASS","").trim().isEmpty()
                && !AppPreferences.getInstance(activity).getString("KEY_CONFIRM","").trim().isEmpty()
                && !AppPreferences.getInstance(activity).getString("KEY_STATE","").trim().isEmpty()
                && !AppPreferences.getInstance(activity).getString("KEY_CITY","").trim().isEmpty()
                && AppPreferences.getInstance(activity).getString("KEY_PASS","").trim().equals(AppPreferences.getInstance(activity).getString("KEY_CONF_PASS",""))
                && AppPreferences.getInstance(activity).getString("KEY_PASS","").length() > 7
                && AppPreferences.getInstance(activity).getString("KEY_PASS","").length() < 21
                && AndroidUtils.isValidEmail(AppPreferences.getInstance(activity).getString("KEY_EMAIL_ADDRESS","").toString());
    }

    /**
     * A stored plan that is blank or only spaces counts as no plan, and submit then sends the user
     * to tab 1.
     */
    public boolean hasPlanSelected() {
        return !AppPreferences.getInstance(activity).getString("KEY_PLAN","").trim().isEmpty();
    }

    /**
     * Checks only the text on this page, not the preferences. An empty field gets the error
     * background and a visible error label. For a filled name field, the label is recoloured to
     * currentTabColor but not hidden, while filled company and date fields hide their labels. The
     * extra field is not checked.
     */
    public void highlightInvalidFields() {
        if (firstNameField.getText().toString().trim().isEmpty()) {
            firstNameContainer.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_error));
            firstNameError.setVisibility(View.VISIBLE);
            firstNameError.setTextColor(activity.getResources().getColor(R.color.errorColor));
        } else {
            firstNameContainer.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background));
            firstNameError.setTextColor(activity.getResources().getColor(R.color.currentTabColor));
        }
        if (lastNameField.getText().toString().trim().isEmpty()) {
            lastNameContainer.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_error));
            lastNameError.setVisibility(View.VISIBLE);
            lastNameError.setTextColor(activity.getResources().getColor(R.color.errorColor));
        } else {
            lastNameContainer.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background));
            lastNameError.setTextColor(activity.getResources().getColor(R.color.currentTabColor));
        }
        if (companyField.getText().toString().trim().isEmpty()) {
            companyContainer.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_error));
            companyError.setVisibility(View.VISIBLE);
        } else {
            companyContainer.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background));
            companyError.setVisibility(View.GONE);
        }
        if (dateField.getText().toString().trim().isEmpty()) {
            dateContainer.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_error));
            dateError.setVisibility(View.VISIBLE);
        } else {
            dateContainer.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background));
            dateError.setVisibility(View.GONE);
        }
    }

    /**
     * The button is enabled at full opacity only when the terms are accepted and the card is
     * confirmed where one is required; otherwise it is disabled and faded to 20% opacity.
     */
    public void updateSubmitButton() {
        if (termsAccepted && (!requiresCard || cardConfirmed)) {
            submitButton.setEnabled(true);
            submitButton.setAlpha(1.0f);
        } else {
            submitButton.setEnabled(false);
            submitButton.setAlpha(0.2f);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Stored first because every listener, resource lookup and preference read below goes
        // through it.
        activity = getActivity();

        rootView = inflater.inflate(R.layout.fragment_sign_up, container, false);

        firstNameError = rootView.findViewById(R.id.first_name_error);
        lastNameError = rootView.findViewById(R.id.last_name_error);
        dateError = rootView.findViewById(R.id.exp_date_error);
        companyError = rootView.findViewById(R.id.country_error);

        firstNameContainer = rootView.findViewById(R.id.first_name_container);
        lastNameContainer = rootView.findViewById(R.id.last_name_container);
        dateContainer = rootView.findViewById(R.id.exp_date_container);
        companyContainer = rootView.findViewById(R.id.company_container);

        planContainer = rootView.findViewById(R.id.plan_container);

        termsToggle = rootView.findViewById(R.id.terms_toggle);
        cardToggle = rootView.findViewById(R.id.card_toggle);

        dateField = rootView.findViewById(R.id.exp_date_field);

        firstNameField = rootView.findViewById(R.id.first_name_field);
        lastNameField = rootView.findViewById(R.id.last_name_field);
        companyField = rootView.findViewById(R.id.enter_company_field);
        extraField = rootView.findViewById(R.id.extra_info_field);

        submitButton = rootView.findViewById(R.id.submit_button);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClicked();
            }
        });

        cardToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the card flag and its icon, then pushes a full snapshot so the activity's
                // copy matches the new flag.
                if (cardConfirmed) {
                    cardToggle.setImageDrawable(activity.getResources().getDrawable(R.drawable.toggle_correct_off));
                    cardConfirmed = false;
                } else {
                    cardToggle.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_circle_check));
                    cardConfirmed = true;
                }
                ((SignUpNewActivity) activity).setSignUpData(
                        firstNameField.getText().toString(),
                        lastNameField.getText().toString(),
                        dateField.getText().toString(),
                        companyField.getText().toString(),
                        extraField.getText().toString(),
                        termsAccepted, cardConfirmed, expiryMonth, expiryYear);
                // Refreshed last so the button reflects the flag that was just changed.
                updateSubmitButton();
            }
        });

        termsToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same order as the card toggle: flip the flag and icon, push the
                // snapshot, then refresh the button.
                if (termsAccepted) {
                    termsToggle.setImageDrawable(activity.getResources().getDrawable(R.drawable.toggle_correct_off));
                    termsAccepted = false;
                } else {
                    termsToggle.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_circle_check));
                    termsAccepted = true;
                }
                ((SignUpNewActivity) activity).setSignUpData(
                        firstNameField.getText().toString(),
                        lastNameField.getText().toString(),
                        dateField.getText().toString(),
                        companyField.getText().toString(),
                        extraField.getText().toString(),
                        termsAccepted, cardConfirmed, expiryMonth, expiryYear);
                updateSubmitButton();
            }
        });
        // Every plan except pay-as-you-go also needs the card confirmation
        if (!AppPreferences.getInstance(activity).getString("KEY_PLAN","").trim().isEmpty()) {
            // Only the text before the first hyphen is compared, so both "Pay as you Go*" and "Pay
            // as you Go*-X" clear requiresCard. A blank plan skips this block, which leaves
            // requiresCard false and the plan container as the layout defines it.
            if (!AppPreferences.getInstance(activity).getString("KEY_PLAN","").trim().split("-")[0].equals("Pay as you Go*")) {
                planContainer.setVisibility(View.VISIBLE);
                requiresCard = true;
            } else {
                requiresCard = false;
            }
        }

        // The initial values are set before the text watchers are attached, so restoring them does
        // not push a snapshot to the activity.
        firstNameField.setText(initialFirstName);
        lastNameField.setText(initialLastName);
        dateField.setText(initialDate);
        companyField.setText(initialCompany);
        extraField.setText(initialExtra);

        // Only a true initial flag changes anything; a false one leaves the default false flag and
        // the icon as inflated.
        if (initialTermsAccepted) {
            termsAccepted = true;
            termsToggle.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_circle_check));
        }

        if (initialCardConfirmed) {
            cardConfirmed = true;
            cardToggle.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_circle_check));
        }

        // Each of the four watchers acts only in afterTextChanged and sends every current value,
        // not just the one edited, so the activity receives a whole snapshot on each keystroke.
        firstNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((SignUpNewActivity) activity).setSignUpData(
                        firstNameField.getText().toString(),
                        lastNameField.getText().toString(),
                        dateField.getText().toString(),
                        companyField.getText().toString(),
                        extraField.getText().toString(),
                        termsAccepted, cardConfirmed, expiryMonth, expiryYear);
            }
        });

        lastNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((SignUpNewActivity) activity).setSignUpData(
                        firstNameField.getText().toString(),
                        lastNameField.getText().toString(),
                        dateField.getText().toString(),
                        companyField.getText().toString(),
                        extraField.getText().toString(),
                        termsAccepted, cardConfirmed, expiryMonth, expiryYear);
            }
        });

        companyField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((SignUpNewActivity) activity).setSignUpData(
                        firstNameField.getText().toString(),
                        lastNameField.getText().toString(),
                        dateField.getText().toString(),
                        companyField.getText().toString(),
                        extraField.getText().toString(),
                        termsAccepted, cardConfirmed, expiryMonth, expiryYear);
            }
        });

        extraField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((SignUpNewActivity) activity).setSignUpData(
                        firstNameField.getText().toString(),
                        lastNameField.getText().toString(),
                        dateField.getText().toString(),
                        companyField.getText().toString(),
                        extraField.getText().toString(),
                        termsAccepted, cardConfirmed, expiryMonth, expiryYear);
            }
        });

        // Opens on the current month and year only when the date argument was empty; otherwise it
        // opens on the saved expiryMonth and expiryYear. Calendar.MONTH is zero-based, which
        // matches the month values used everywhere else here.
        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (initialDate.isEmpty()) {
                    Calendar calendar = Calendar.getInstance();
                    int month = calendar.get(Calendar.MONTH);
                    int year = calendar.get(Calendar.YEAR);
                    showExpiryPicker(month, year);
                } else {
                    showExpiryPicker(expiryMonth, expiryYear);
                }
            }
        });

        // Runs after the flags are restored from the arguments, so the button starts in the state
        // that matches them.
        updateSubmitButton();
        return rootView;
    }

    /**
     * The checks run in order: the earlier basic answers (otherwise tab 0), then the plan
     * (otherwise tab 1), then the full form. When the form passes, the request is sent. When the
     * form fails at this point, only the terms or card condition is left, and this page's fields
     * are highlighted.
     */
    public void onSubmitClicked() {
        if (isBasicInfoValid()) {
            if (hasPlanSelected()) {
                if (isFormValid()) {
                    EndpointConfig config = new EndpointConfig();
                    try {
                        // The stored full name is split on spaces, so "Ann Lee" gives the name
                        // "Ann". An empty value still yields one element, so this index does not
                        // throw.
                        config.setName(AppPreferences.getInstance(activity).getString("KEY_FIRSTNAME", "").split(" ")[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        config.setName(AppPreferences.getInstance(activity).getString("KEY_FIRSTNAME", ""));
                    }
                    try {
                        // A single word such as "Ann" has no element at index 1. The
                        // ArrayIndexOutOfBoundsException is caught, and the code is set to the
                        // whole "Ann".
                        config.setCode(AppPreferences.getInstance(activity).getString("KEY_FIRSTNAME", "").split(" ")[1]);
                    } catch (Exception e) {
                        config.setCode(AppPreferences.getInstance(activity).getString("KEY_FIRSTNAME", ""));
                        e.printStackTrace();
                    }
                    // LoginCallback later relies on category holding the email and label holding
                    // the password, so moving these mappings breaks the follow-up login.
                    config.setType(AppPreferences.getInstance(activity).getString("KEY_PHONENUMBER", ""));
                    config.setRegion(AppPreferences.getInstance(activity).getString("KEY_COMPANY", ""));
                    config.setCategory(AppPreferences.getInstance(activity).getString("KEY_EMAIL_ADDRESS", ""));
                    config.setSource(AppPreferences.getInstance(activity).getString("KEY_CONFIRM", ""));
                    config.setPort(AppPreferences.getInstance(activity).getString("KEY_STATE", ""));
                    config.setTarget(AppPreferences.getInstance(activity).getString("KEY_CITY", ""));
                    config.setLabel(AppPreferences.getInstance(activity).getString("KEY_PASS", ""));
                    config.setOwner(AppPreferences.getInstance(activity).getString("KEY_CONF_PASS", ""));
                    config.setHost(AppPreferences.getInstance(activity).getString("KEY_PLAN_VALUE", ""));
                    // This page's own values are read from the views, not from the preferences.
                    config.setPath(firstNameField.getText().toString());
                    config.setQuery(lastNameField.getText().toString());
                    config.setScheme(dateField.getText().toString());
                    config.setProtocol(companyField.getText().toString());
                    config.setFragment(extraField.getText().toString());

                    // The same config goes to SignUpCallback, so the follow-up login reuses its
                    // email and password.
                    new SignUpTask(activity, config, new SignUpCallback(SignUpFragment.this,config))
                            .start(true,true,true);
                } else {
                    highlightInvalidFields();
                }
            } else {
                ((SignUpNewActivity) activity).selectFragmentTab(1);
            }
        } else {
            ((SignUpNewActivity) activity).selectFragmentTab(0);
        }
    }


    /**
     * Shows a month-and-year dialog limited to the years 1990 to 2100. The chosen values are
     * captured by the change listeners as each one moves; the date-set listener does nothing with
     * them.
     */
    public void showExpiryPicker(int initialMonth, int initialYear) {
        final MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(activity, new MonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {
            }
        }, initialYear, initialMonth);

        builder.setActivatedMonth(initialMonth)
                .setMinYear(1990)
                .setActivatedYear(initialYear)
                .setMaxYear(2100)
                .setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(int i) {
                        // The picker's month is kept as given, zero-based, and shown with one
                        // added.
                        expiryMonth = i;
                        // A month picked before any year goes with the year the picker shows.
                        if (expiryYear == 0)
                            expiryYear = initialYear;
                        // The text is built as MM/YY. For example, month 2 becomes "3", which is
                        // padded to "03", and a year of 2035 gives "35", so the field reads
                        // "03/35". A year of 0 has only one digit, so the text is left as it was.
                        String year = expiryYear + "";
                        String month = (expiryMonth + 1) + "";
                        if (year.length() > 2) {
                            dateField.setText((month.length() == 1 ? "0" : "") + (expiryMonth + 1) + "/" + year.substring(2));
                        }
                        ((SignUpNewActivity) activity).setSignUpData(
                                firstNameField.getText().toString(),
                                lastNameField.getText().toString(),
                                dateField.getText().toString(),
                                companyField.getText().toString(),
                                extraField.getText().toString(),
                                termsAccepted, cardConfirmed, expiryMonth, expiryYear);
                    }
                })
                .setOnYearChangedListener(new MonthPickerDialog.OnYearChangedListener() {
                    @Override
                    public void onYearChanged(int i) {
                        // If the year is picked before any month, expiryMonth is still 0, so the
                        // text starts with "01". The snapshot pushed after this includes the
                        // updated text.
                        expiryYear = i;
                        String year = expiryYear + "";
                        String month = (expiryMonth + 1) + "";
                        if (year.length() > 2) {
                            dateField.setText((month.length() == 1 ? "0" : "") + (expiryMonth + 1) + "/" + year.substring(2));
                        }
                        ((SignUpNewActivity) activity).setSignUpData(
                                firstNameField.getText().toString(),
                                lastNameField.getText().toString(),
                                dateField.getText().toString(),
                                companyField.getText().toString(),
                                extraField.getText().toString(),
                                termsAccepted, cardConfirmed, expiryMonth, expiryYear);
                    }
                }).build().show();
    }
}
