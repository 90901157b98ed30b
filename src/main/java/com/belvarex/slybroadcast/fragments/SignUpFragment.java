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

    private static final String ARG_1 = "param1";
    private static final String ARG_2 = "param2";
    private static final String ARG_3 = "param3";
    private static final String ARG_4 = "param4";
    private static final String ARG_5 = "param5";
    private static final String ARG_6 = "param6";
    private static final String ARG_7 = "param7";
    private static final String ARG_8 = "param8";
    private static final String ARG_9 = "param9";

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

    private String initialFirstName;
    private String initialLastName;
    private String initialDate;
    private String initialCompany;
    private String initialExtra;
    private boolean initialTermsAccepted;
    private boolean initialCardConfirmed;

    View rootView;
    Activity activity;

    RelativeLayout firstNameContainer;
    RelativeLayout lastNameContainer;
    RelativeLayout dateContainer;
    RelativeLayout companyContainer;
    LinearLayout planContainer;

    ImageView termsToggle;
    ImageView cardToggle;

    boolean requiresCard = false;
    boolean cardConfirmed = false;
    boolean termsAccepted = false;

    int expiryMonth = 0;
    int expiryYear = 0;

    final void goToHome() {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public SignUpFragment() {
        // Required empty public constructor
    }


    public static SignUpFragment newInstance(String param1, String param2, String param3, String param4, String param5, boolean param6, boolean param7, int param8, int param9) {
        SignUpFragment fragment = new SignUpFragment();
        Bundle args = new Bundle();
        args.putString(ARG_1, param1);
        args.putString(ARG_2, param2);
        args.putString(ARG_3, param3);
        args.putString(ARG_4, param4);
        args.putString(ARG_5, param5);
        args.putBoolean(ARG_6, param6);
        args.putBoolean(ARG_7, param7);
        args.putInt(ARG_8, param8);
        args.putInt(ARG_9, param9);

        fragment.setArguments(args);
        return fragment;
    }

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



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initialFirstName = getArguments().getString(ARG_1);
            initialLastName = getArguments().getString(ARG_2);
            initialDate = getArguments().getString(ARG_3);
            initialCompany = getArguments().getString(ARG_4);
            initialExtra = getArguments().getString(ARG_5);
            initialTermsAccepted = getArguments().getBoolean(ARG_6);
            initialCardConfirmed = getArguments().getBoolean(ARG_7);
            expiryMonth = getArguments().getInt(ARG_8);
            expiryYear = getArguments().getInt(ARG_9);
        }
    }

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

    public boolean hasPlanSelected() {
        return !AppPreferences.getInstance(activity).getString("KEY_PLAN","").trim().isEmpty();
    }

    public void highlightInvalidFields() {
        if (firstNameField.getText().toString().trim().isEmpty()) {
            firstNameContainer.setBackground(activity.getResources().getDrawable(2131165358));
            firstNameError.setVisibility(View.VISIBLE);
            firstNameError.setTextColor(activity.getResources().getColor(2131034222));
        } else {
            firstNameContainer.setBackground(activity.getResources().getDrawable(2131165357));
            firstNameError.setTextColor(activity.getResources().getColor(2131034214));
        }
        if (lastNameField.getText().toString().trim().isEmpty()) {
            lastNameContainer.setBackground(activity.getResources().getDrawable(2131165358));
            lastNameError.setVisibility(View.VISIBLE);
            lastNameError.setTextColor(activity.getResources().getColor(2131034222));
        } else {
            lastNameContainer.setBackground(activity.getResources().getDrawable(2131165357));
            lastNameError.setTextColor(activity.getResources().getColor(2131034214));
        }
        if (companyField.getText().toString().trim().isEmpty()) {
            companyContainer.setBackground(activity.getResources().getDrawable(2131165358));
            companyError.setVisibility(View.VISIBLE);
        } else {
            companyContainer.setBackground(activity.getResources().getDrawable(2131165357));
            companyError.setVisibility(View.GONE);
        }
        if (dateField.getText().toString().trim().isEmpty()) {
            dateContainer.setBackground(activity.getResources().getDrawable(2131165358));
            dateError.setVisibility(View.VISIBLE);
        } else {
            dateContainer.setBackground(activity.getResources().getDrawable(2131165357));
            dateError.setVisibility(View.GONE);
        }
    }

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

        activity = getActivity();

        rootView = inflater.inflate(2131427402, container, false);

        firstNameError = (TextView) rootView.findViewById(R.id.first_name_error);
        lastNameError = (TextView) rootView.findViewById(R.id.last_name_error);
        dateError = (TextView) rootView.findViewById(R.id.exp_date_error);
        companyError = (TextView) rootView.findViewById(R.id.country_error);

        firstNameContainer = (RelativeLayout) rootView.findViewById(R.id.first_name_container);
        lastNameContainer = (RelativeLayout) rootView.findViewById(R.id.last_name_container);
        dateContainer = (RelativeLayout) rootView.findViewById(R.id.exp_date_container);
        companyContainer = (RelativeLayout) rootView.findViewById(R.id.company_container);

        planContainer = (LinearLayout) rootView.findViewById(R.id.plan_container);

        termsToggle = (ImageView) rootView.findViewById(R.id.terms_toggle);
        cardToggle = (ImageView) rootView.findViewById(R.id.card_toggle);

        dateField = (TextView) rootView.findViewById(R.id.exp_date_field);

        firstNameField = (EditText) rootView.findViewById(R.id.first_name_field);
        lastNameField = (EditText) rootView.findViewById(R.id.last_name_field);
        companyField = (EditText) rootView.findViewById(R.id.enter_company_field);
        extraField = (EditText) rootView.findViewById(R.id.extra_info_field);

        submitButton = (TextView) rootView.findViewById(R.id.submit_button);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClicked();
            }
        });

        cardToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardConfirmed) {
                    cardToggle.setImageDrawable(activity.getResources().getDrawable(2131165406));
                    cardConfirmed = false;
                } else {
                    cardToggle.setImageDrawable(activity.getResources().getDrawable(2131165368));
                    cardConfirmed = true;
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

        termsToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (termsAccepted) {
                    termsToggle.setImageDrawable(activity.getResources().getDrawable(2131165406));
                    termsAccepted = false;
                } else {
                    termsToggle.setImageDrawable(activity.getResources().getDrawable(2131165368));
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
            if (!AppPreferences.getInstance(activity).getString("KEY_PLAN","").trim().split("-")[0].equals("Pay as you Go*")) {
                planContainer.setVisibility(View.VISIBLE);
                requiresCard = true;
            } else {
                requiresCard = false;
            }
        }

        firstNameField.setText(initialFirstName);
        lastNameField.setText(initialLastName);
        dateField.setText(initialDate);
        companyField.setText(initialCompany);
        extraField.setText(initialExtra);

        if (initialTermsAccepted) {
            termsAccepted = true;
            termsToggle.setImageDrawable(activity.getResources().getDrawable(2131165368));
        }

        if (initialCardConfirmed) {
            cardConfirmed = true;
            cardToggle.setImageDrawable(activity.getResources().getDrawable(2131165368));
        }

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

        updateSubmitButton();
        return rootView;
    }

    public void onSubmitClicked() {
        if (isBasicInfoValid()) {
            if (hasPlanSelected()) {
                if (isFormValid()) {
                    EndpointConfig config = new EndpointConfig();
                    try {
                        config.setName(AppPreferences.getInstance(activity).getString("KEY_FIRSTNAME", "").split(" ")[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        config.setName(AppPreferences.getInstance(activity).getString("KEY_FIRSTNAME", ""));
                    }
                    try {
                        config.setCode(AppPreferences.getInstance(activity).getString("KEY_FIRSTNAME", "").split(" ")[1]);
                    } catch (Exception e) {
                        config.setCode(AppPreferences.getInstance(activity).getString("KEY_FIRSTNAME", ""));
                        e.printStackTrace();
                    }
                    config.setType(AppPreferences.getInstance(activity).getString("KEY_PHONENUMBER", ""));
                    config.setRegion(AppPreferences.getInstance(activity).getString("KEY_COMPANY", ""));
                    config.setCategory(AppPreferences.getInstance(activity).getString("KEY_EMAIL_ADDRESS", ""));
                    config.setSource(AppPreferences.getInstance(activity).getString("KEY_CONFIRM", ""));
                    config.setPort(AppPreferences.getInstance(activity).getString("KEY_STATE", ""));
                    config.setTarget(AppPreferences.getInstance(activity).getString("KEY_CITY", ""));
                    config.setLabel(AppPreferences.getInstance(activity).getString("KEY_PASS", ""));
                    config.setOwner(AppPreferences.getInstance(activity).getString("KEY_CONF_PASS", ""));
                    config.setHost(AppPreferences.getInstance(activity).getString("KEY_PLAN_VALUE", ""));
                    config.setPath(firstNameField.getText().toString());
                    config.setQuery(lastNameField.getText().toString());
                    config.setScheme(dateField.getText().toString());
                    config.setProtocol(companyField.getText().toString());
                    config.setFragment(extraField.getText().toString());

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
                        expiryMonth = i;
                        // A month picked before any year goes with the year the picker shows.
                        if (expiryYear == 0)
                            expiryYear = initialYear;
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
