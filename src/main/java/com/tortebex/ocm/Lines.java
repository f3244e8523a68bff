/*
 * Shows the user's phone lines in a spinner, shows how the selected line currently rings (local
 * extension, mobile redirect, user status or a scenario) and lets the user change it. Data arrives
 * only through local broadcasts: update() enqueues "action_get_lines" and "action_get_scenarios"
 * work on HttpService, and updateReceiver stores whichever parcelable model each broadcast carries
 * and rebuilds the controls in showLineControl. Each toggle button opens a dialog whose positive
 * button edits the PhoneLine at lastLineSelected in place and enqueues "action_upd_line_behavior"
 * with that line. The indexes lastLineSelected and lastScenarioSelected are shared by the spinner
 * listeners, the dialogs and showLineControl. The receiver is registered on resume or by update
 * and unregistered on pause.
 */
package com.tortebex.ocm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortebex.ocm.databinding.DialogScenarioBinding;
import com.tortebex.ocm.databinding.FragmentLinesBinding;
import com.tortebex.ocm.http.HttpService;
import com.tortebex.ocm.models.PhoneLine;
import com.tortebex.ocm.models.PhoneLines;
import com.tortebex.ocm.models.Scenario;
import com.tortebex.ocm.models.Scenarios;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.util.OcmException;
import com.tortebex.ocm.util.OcmLog;

import java.util.ArrayList;

public class Lines extends Fragment {
    private static final String LOG_TAG = Lines.class.getSimpleName();

    /**
     * Broadcast actions accepted by updateReceiver; code that sends line or scenario updates must
     * use these exact strings.
     */
    public static final String LINES_UPDATE = "lines_lines_update";
    public static final String SCENARIOS_UPDATE = "scenarios_update";

    /**
     * Values written by PhoneLine.setBehavior and matched case-insensitively in showLineControl;
     * the first three and BEHAVIOR_DEFAULT are also the switch keys in changeConfirmationDialog.
     */
    private static final String BEHAVIOR_STATUS = "status";
    private static final String BEHAVIOR_SCENARIO = "scenario";
    private static final String BEHAVIOR_REDIRECT = "redirect";
    private static final String BEHAVIOR_DEFAULT = "default";

    private FragmentLinesBinding binding;
    /**
     * Binding for the scenario picker's content; scenarioSpinner and the dialog description text
     * live here, not in the fragment layout.
     */
    private DialogScenarioBinding binDial;

    private AlertDialog scenarioDialog;

    private ToggleButton localBt = null;
    private ToggleButton mobileBt = null;
    private ToggleButton statusBt = null;
    private ToggleButton scenarioBt = null;
    private TextView description = null;
    private Spinner scenarioSpinner = null;
    private Spinner lineSpinner = null;
    private ConstraintLayout constraintLayout = null;
    private LinearLayout noLinesLayout = null;
    private TextView scenarioTextViewTitle = null;
    private CardView cardViewScenario = null;

    /**
     * Index into both the line spinner and phoneLinesModel.getPhoneLines(), valid because
     * showLineControl builds the spinner in list order; null means no row recorded yet.
     */
    private Integer lastLineSelected = null;
    /**
     * Index into the scenario spinner and scenariosModel.getScenarios(); read by the picker's
     * positive button to choose the scenario to apply.
     */
    private Integer lastScenarioSelected = null;

    /**
     * Lets registerBroadcastListener skip a second registration, since both onResume and update
     * call it.
     */
    private boolean broadcastRegistered;

    /**
     * Used for dialogs, intents, toasts and colors; assigned from the host activity in
     * onCreateView and again in onResume.
     */
    private Context context;

    /**
     * Replaced whole by each broadcast that carries "PhoneLines"; null until the first one
     * arrives, which the setters and showLineControl check for.
     */
    private PhoneLines phoneLinesModel;

    /**
     * Replaced whole by each broadcast that carries "Scenarios"; null until then, so the scenario
     * button checks it before opening the picker.
     */
    private Scenarios scenariosModel;

    /**
     * Instantiates a new Lines fragment.
     *
     * @return a new instance of {@link Lines}
     */
    public static Lines newInstance() {
        return new Lines();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getActivity();

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_lines, container, false);

        // Inflated with no parent and not attached, so createScenarioDialog can hand its root to
        // the AlertDialog as the dialog's view.
        binDial = DataBindingUtil.inflate(inflater, R.layout.dialog_scenario, null, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        constraintLayout = binding.layoutLinesMain;

        noLinesLayout = binding.fragmentLinesNoLineLayout;

        lineSpinner = binding.spinnerLinesSelect;

        description = binding.tvLinesScenarioBehaviorDescription;
        description.setMovementMethod(new ScrollingMovementMethod()); // make text scrollable

        localBt = binding.btnLinesCallExtension;
        // Taken from the dialog binding, so this spinner is only visible while the scenario picker
        // is shown.
        scenarioSpinner = binDial.spinnerLinesSelectScenario;
        mobileBt = binding.btnLinesCallMobile;
        statusBt = binding.btnLinesUseStatus;
        scenarioBt = binding.btnLinesUseScenario;

        scenarioTextViewTitle = binding.tvLinesSelectedScenario;
        cardViewScenario = binding.cardLinesScenario;

        // Built once per view and reused by setScenarioRing; it needs context, which onCreateView
        // has already set.
        createScenarioDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        context = getActivity();

        // Broadcasts sent while the fragment is resumed now reach updateReceiver; onPause undoes
        // this.
        registerBroadcastListener();

        // Starts empty; showLineControl later installs an adapter filled with the numbers from
        // phoneLinesModel.
        ArrayAdapter<CharSequence> lineAdapter = new ArrayAdapter(getActivity(),
                android.R.layout.simple_spinner_item, new ArrayList());
        lineAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        lineSpinner.setAdapter(lineAdapter);
        lineSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Comparing the Integer with the int position unboxes it, so this compares values.
                // showLineControl sets lastLineSelected before calling setSelection, so the
                // callback that follows returns here; without the guard it would call
                // showLineControl again, which would set the selection again.
                if( lastLineSelected != null && lastLineSelected == position){
                    return; // phone row hasn't been changed
                }
                lastLineSelected = position;
                try {
                    // The number string, not the index, is saved so showLineControl can find the
                    // same line again with indexOf after the list is rebuilt.
                    String phoneLine = (String) lineSpinner.getSelectedItem();
                    Preferences.editPreferenceString( "last_selected_phoneline" , phoneLine , getActivity() );
                    OcmLog.d(LOG_TAG, "Selected line %s", phoneLine);
                } catch (Exception e) {
                    OcmLog.e(e, LOG_TAG, "Cannot set last selected line." );
                }

                // Rebuilds the buttons and scenario views to show the behavior of the newly chosen
                // line.
                showLineControl();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        lineAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Until showLineControl installs an adapter of scenario names, the scenario spinner shares
        // the same empty adapter as the line spinner.
        scenarioSpinner.setAdapter(lineAdapter);
        scenarioSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if( lastScenarioSelected != null && lastScenarioSelected == position){
                    return; // scenario row hasn't been changed
                }
                lastScenarioSelected = position;
                // The position indexes the scenario list directly because showLineControl adds
                // scenario names to the adapter in list order.
                Scenario scenario = scenariosModel.getScenarios().get(position);
                OcmLog.d(LOG_TAG, "Selected scenario %s", scenario.getName());
                // Previews the chosen scenario's behavior inside the open picker before the user
                // confirms.
                binDial.tvLinesScenarioDialogDescription.setText(scenario.getBehaviorDump());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A ToggleButton flips its checked state on click, so each behavior button only asks for
        // confirmation here; the dialog's negative button unchecks it again.
        localBt.setOnClickListener(v -> {
            changeConfirmationDialog(BEHAVIOR_DEFAULT);
        });

        mobileBt.setOnClickListener(v -> {
            changeConfirmationDialog(BEHAVIOR_REDIRECT);
        });

        statusBt.setOnClickListener(v -> {
            changeConfirmationDialog(BEHAVIOR_STATUS);
        });

        scenarioBt.setOnClickListener(v -> {
            // With no scenarios loaded, the toast explains why and uncheckButton undoes the toggle
            // from the click, also clearing the tint.
            if (scenariosModel == null || scenariosModel.getScenarios().size() == 0) {
                Toast.makeText(context, R.string.no_scenarios_available, Toast.LENGTH_SHORT).show();
                uncheckButton(scenarioBt);
            } else {
                setScenarioRing();
            }
        });
    }

    /**
     * Create AlertDialog to pick SCENARIO
     */
    private void createScenarioDialog(){
        // Both indexes are read when the positive button is clicked, so they reflect the latest
        // spinner choices; the PhoneLine is the model's own object and is changed in place.
        DialogInterface.OnClickListener onClickSet = (dialogInterface, i) -> {

            Scenario scenario = scenariosModel.getScenarios().get(lastScenarioSelected);
            PhoneLine line = phoneLinesModel.getPhoneLines().get(lastLineSelected);
            String selectedNumber = (String) lineSpinner.getSelectedItem();
            line.setPhoneNumber(selectedNumber); // can be different than line in phoneLinesModel
            line.setBehavior(BEHAVIOR_SCENARIO);
            // showLineControl matches this id case-insensitively against Scenario.getId() to
            // restore the scenario selection and description.
            line.setExecutedScenario(scenario.getId());

            OcmLog.d(LOG_TAG, "Set scenario %s on line %s", scenario.getName(), line.getPhoneNumber());
            // Call HttpService
            Intent intent = new Intent(context, HttpService.class);
            // Uses the same action and "PhoneLine" extra as the other setters, so HttpService gets
            // one kind of request whatever the new behavior is.
            intent.setAction("action_upd_line_behavior");
            intent.putExtra("PhoneLine", line);
            HttpService.enqueueWork(context, intent);
        };

        DialogInterface.OnClickListener onCancelListener = (d, i) -> {
            // Undoes the toggle caused by clicking scenarioBt; unlike uncheckButton, this leaves
            // the icon tint as it is.
            scenarioBt.setChecked(false);
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_scenario_pick);
        builder.setPositiveButton(R.string.dialog_set_scenario_ok, onClickSet);
        builder.setNegativeButton(R.string.dialog_set_scenario_cancel, onCancelListener);
        // The dialog cannot be dismissed by back or an outside touch, so one of the two listeners
        // always runs and settles the button state.
        builder.setCancelable(false);


        // The dialog is kept in a field and shown again on each scenario button click rather than
        // rebuilt.
        scenarioDialog = builder.create();
        scenarioDialog.setView(binDial.getRoot());
    }

    /**
     * Create and show up a set line behavior dialog.
     */
    private void changeConfirmationDialog(String behavior) {

        // Captures behavior, so the positive button runs the setter matching the button that
        // opened this dialog; unknown values do nothing.
        DialogInterface.OnClickListener onClickSet = ( dialogInterface, i ) -> {
            switch (behavior) {
                case BEHAVIOR_DEFAULT:
                    setLocalRing();
                    break;
                case BEHAVIOR_REDIRECT:
                    setMobileRedirect();
                    break;
                case BEHAVIOR_STATUS:
                    setStatusRing();
                    break;
                default:
                    // do nothing
            }
        };

        // Stays null for an unknown behavior, in which case the negative button only dismisses the
        // dialog.
        DialogInterface.OnClickListener onCancelListener = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The title and the cancel action both depend on behavior, so cancelling unchecks only the
        // button that was clicked.
        switch (behavior) {
            case BEHAVIOR_DEFAULT:
                builder.setTitle(R.string.dialog_lines_dsc_local);
                onCancelListener = (d, i) -> {
                    localBt.setChecked(false);
                };
                break;
            case BEHAVIOR_REDIRECT:
                builder.setTitle(R.string.dialog_lines_dsc_mobile);
                onCancelListener = (d, i) -> {
                    mobileBt.setChecked(false);
                };
                break;
            case BEHAVIOR_STATUS:
                builder.setTitle(R.string.dialog_lines_dsc_status);
                onCancelListener = (d, i) -> {
                    statusBt.setChecked(false);
                };
                break;
            default:
                // does nothing
        }
        builder.setPositiveButton(R.string.dialog_yes, onClickSet);
        builder.setNegativeButton(R.string.dialog_no, onCancelListener);
        // Not cancelable for the same reason as the scenario dialog: a button must be pressed, so
        // the toggle state is always settled.
        builder.setCancelable(false);

        // A new dialog is built for every click, unlike the scenario picker, which is built once.
        final AlertDialog lineBehaviorDialog = builder.create();

        lineBehaviorDialog.show();
    }

    /**
     * Set line ring to local extension
     */
    private void setLocalRing() {
        OcmLog.d(LOG_TAG, "Set behavior to local ring");
        // Nothing is sent until a lines broadcast has filled phoneLinesModel and the selected row
        // holds a line.
        if (phoneLinesModel == null || phoneLinesModel.getPhoneLines() == null || phoneLinesModel.getPhoneLines().get(lastLineSelected) == null) {
            return;
        }
        PhoneLine line = phoneLinesModel.getPhoneLines().get(lastLineSelected);
        // The spinner shows the numbers from the same list, so this normally equals the line's own
        // number.
        String selectedNumber = (String) lineSpinner.getSelectedItem();

        line.setPhoneNumber(selectedNumber);
        line.setBehavior(BEHAVIOR_DEFAULT);

        // Call HttpService
        Intent intent = new Intent(context, HttpService.class);
        intent.setAction("action_upd_line_behavior");
        intent.putExtra("PhoneLine", line);
        HttpService.enqueueWork(context, intent);
    }

    /**
     * Set line ring to mobile number
     */
    private void setMobileRedirect() {
        OcmLog.d(LOG_TAG, "Set behavior to mobile redirect");
        if (phoneLinesModel == null || phoneLinesModel.getPhoneLines() == null || phoneLinesModel.getPhoneLines().get(lastLineSelected) == null) {
            return;
        }
        PhoneLine line = phoneLinesModel.getPhoneLines().get(lastLineSelected);
        String selectedNumber = (String) lineSpinner.getSelectedItem();

        line.setPhoneNumber(selectedNumber); // can be different than line in phoneLinesModel
        line.setBehavior(BEHAVIOR_REDIRECT);
        try {
            // The redirect target comes from the "phonenumber_preference" setting; if reading it
            // throws, the error is logged and the line is still sent with whatever redirect value
            // it already holds.
            String redirectTo = Preferences.getPreferenceAsStr("phonenumber_preference", getActivity());
            line.setRedirectTo(redirectTo);
        } catch (OcmException e) {
            OcmLog.e(e, LOG_TAG, "Cannot get local phone number");
        }

        // Call HttpService
        Intent intent = new Intent(context, HttpService.class);
        intent.setAction("action_upd_line_behavior");
        intent.putExtra("PhoneLine", line);
        HttpService.enqueueWork(context, intent);
    }

    /**
     * Set line ring according to user status
     */
    private void setStatusRing() {
        // Same flow as setLocalRing; only the behavior value differs, and no redirect number is
        // set.
        OcmLog.d(LOG_TAG, "Set behavior to ringing according to user status");
        if (phoneLinesModel == null || phoneLinesModel.getPhoneLines() == null || phoneLinesModel.getPhoneLines().get(lastLineSelected) == null) {
            return;
        }
        PhoneLine line = phoneLinesModel.getPhoneLines().get(lastLineSelected);
        String selectedNumber = (String) lineSpinner.getSelectedItem();

        line.setPhoneNumber(selectedNumber); // can be different than line in phoneLinesModel
        line.setBehavior(BEHAVIOR_STATUS);

        // Call HttpService
        Intent intent = new Intent(context, HttpService.class);
        intent.setAction("action_upd_line_behavior");
        intent.putExtra("PhoneLine", line);
        HttpService.enqueueWork(context, intent);
    }

    /**
     * Set line ring to scenario.
     */
    private void setScenarioRing() {
        // The picker opens first; the description is then preset from the spinner's current row,
        // so opening it on row 2 shows scenario 2's behavior dump.
        scenarioDialog.show();

        if (phoneLinesModel == null || phoneLinesModel.getPhoneLines() == null || phoneLinesModel.getPhoneLines().get(lastLineSelected) == null) {
            return;
        }
        // Uses the spinner's position rather than lastScenarioSelected; showLineControl sets both
        // to the same row.
        final Scenario scenario = scenariosModel.getScenarios().get(scenarioSpinner.getSelectedItemPosition());
        binDial.tvLinesScenarioDialogDescription.setText(scenario.getBehaviorDump());

    }

    /**
     * Register receiver for lines and scenarios update broadcasts.
     */
    private void registerBroadcastListener() {

        // Returning early keeps a single registration when onResume and update both run.
        if (broadcastRegistered) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(LINES_UPDATE);
        filter.addAction(SCENARIOS_UPDATE);
        // LocalBroadcastManager delivers only broadcasts sent within this app's process.
        LocalBroadcastManager.getInstance(context).registerReceiver(updateReceiver, filter);
        OcmLog.d(LOG_TAG, "Broadcast receiver registered");
        broadcastRegistered = true;
    }

    /**
     * Unregister broadcast receiver when view is onPause.
     */
    @Override
    public void onPause() {
        super.onPause();
        // broadcastRegistered is reset so the next onResume or update registers the receiver
        // again.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
        broadcastRegistered = false;
        OcmLog.d(LOG_TAG, "Broadcast receiver unregistered");
    }

    /**
     * Query HttpService for last lines and scenarios data.
     */
    public void update(Context context) {
        OcmLog.d(LOG_TAG, "Update requested");
        // Call HttpService
        registerBroadcastListener();
        Intent intent = new Intent(context, HttpService.class);
        // Lines and scenarios are fetched as two separate work items, and the receiver handles
        // each reply's extra independently.
        intent.setAction("action_get_lines");
        HttpService.enqueueWork(context, intent);

        intent = new Intent(context, HttpService.class);
        intent.setAction("action_get_scenarios");
        HttpService.enqueueWork(context, intent);
    }

    /**
     * Receives lines and scenarios update broadcasts.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A broadcast may carry either extra or both; a missing extra keeps the previous
            // model.
            if (intent.hasExtra("PhoneLines")) {
                phoneLinesModel = intent.getExtras().getParcelable("PhoneLines");
                OcmLog.d(LOG_TAG, "Received update: " + phoneLinesModel.toString());
            }

            if (intent.hasExtra("Scenarios")) {
                scenariosModel = intent.getExtras().getParcelable("Scenarios");
                OcmLog.d(LOG_TAG, "Received update: " + scenariosModel.toString());
            }

            // Runs on every broadcast, so a lines reply that arrives before any scenarios still
            // ends in the no-lines layout through the scenario check below.
            showLineControl();
        }
    };

    /**
     * Shows fragment control.
     */
    private void showLineControl() {
        // No data available
        if (phoneLinesModel == null ||
                phoneLinesModel.getPhoneLines() == null ||
                phoneLinesModel.getPhoneLines().isEmpty()) {

            // Without lines, the whole control area is hidden and the no-lines layout is shown
            // instead.
            constraintLayout.setVisibility(View.GONE);
            noLinesLayout.setVisibility(View.VISIBLE);
            return;
        }
        // fill spinner with phone lines numbers
        constraintLayout.setVisibility(View.VISIBLE);
        noLinesLayout.setVisibility(View.GONE);

        ArrayList<String> lines = new ArrayList<>();
        String lastLine = null;
        try {
            // If reading the preference throws, the error is logged and lastLine stays null, which
            // leads to row 0 below.
            lastLine = Preferences.getPreferenceAsStr("last_selected_phoneline", getActivity());
        } catch (Exception e) {
            OcmLog.e(e, LOG_TAG, "Cannot get last selected line." );
        }
        for (PhoneLine phone : phoneLinesModel.getPhoneLines()) {
            lines.add(phone.getPhoneNumber());
        }
        // indexOf gives -1 when the saved number is absent, and that becomes null. Example: with
        // lines ["100","200"], a saved "200" gives row 1; a saved "300" gives -1, so row 0 is
        // chosen and "100" is saved.
        lastLineSelected = lines.indexOf(lastLine);
        if( lastLineSelected == -1 ){
            lastLineSelected = null;
        }
        ArrayAdapter<String> lineAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, lines);
        lineAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        lineSpinner.setAdapter(lineAdapter);
        // Setting lastLineSelected before setSelection makes the resulting onItemSelected callback
        // return early.
        if( lastLineSelected != null && lastLineSelected < lines.size()){
            lineSpinner.setSelection( lastLineSelected );
        } else {
            lastLineSelected = 0;
            String phoneLine;
            try {
                phoneLine = phoneLinesModel.getPhoneLines().get(lastLineSelected).getPhoneNumber();
                // Saving row 0's number lets the next rebuild find the same row by number.
                Preferences.editPreferenceString( "last_selected_phoneline" , phoneLine , getActivity() );
            } catch (Exception e) {
                OcmLog.e(e, LOG_TAG, "Cannot set last selected line." );
            }
            lineSpinner.setSelection( 0 );
        }

        // The behavior of this line decides which button is checked below.
        PhoneLine currentLine = phoneLinesModel.getPhoneLines().get(lastLineSelected);

        // Lines alone are not enough: until a scenarios model arrives, the controls stay hidden
        // and the no-lines layout is shown.
        if ( scenariosModel == null || scenariosModel.getScenarios() == null ) {
            constraintLayout.setVisibility(View.GONE);
            noLinesLayout.setVisibility(View.VISIBLE);
            return;
        }
        constraintLayout.setVisibility(View.VISIBLE);
        noLinesLayout.setVisibility(View.GONE);

        ArrayList<String> scenarios = new ArrayList<>();
        // Reset so it stays null unless the current line's executed scenario id matches one in the
        // list.
        lastScenarioSelected = null;
        int i = 0;
        for( Scenario scenario : scenariosModel.getScenarios() ){
            scenarios.add(scenario.getName());
            // On a match, the description and title show that scenario; without a match they keep
            // the text they already had.
            if( currentLine.getExecutedScenario() != null &&
                    currentLine.getExecutedScenario().equalsIgnoreCase(scenario.getId()) ){
                lastScenarioSelected = i;
                description.setText(scenario.getBehaviorDump());
                scenarioTextViewTitle.setText(scenario.getName());
            }
            i++;
        }

        ArrayAdapter<String> scenarioAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, scenarios);
        scenarioAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        scenarioSpinner.setAdapter(scenarioAdapter);
        // Example: if the executed id matches the third scenario, lastScenarioSelected is 2; with
        // no match the spinner falls back to row 0.
        if( lastScenarioSelected != null && lastScenarioSelected < scenarios.size()){
            scenarioSpinner.setSelection( lastScenarioSelected );
        } else {
            lastScenarioSelected = 0;
            scenarioSpinner.setSelection( 0 );
        }

        // All four buttons are cleared first, so only the button matching the line's behavior ends
        // checked and tinted; an unrecognized behavior leaves all four unchecked.
        uncheckButton(localBt);
        uncheckButton(mobileBt);
        uncheckButton(scenarioBt);
        uncheckButton(statusBt);

        // Set behavior.
        if ( BEHAVIOR_DEFAULT.equalsIgnoreCase(currentLine.getBehavior()) ){
            description.setVisibility(View.GONE);
            scenarioTextViewTitle.setVisibility(View.GONE);
            cardViewScenario.setVisibility(View.GONE);
            checkButton(localBt);
        } else if( BEHAVIOR_REDIRECT.equalsIgnoreCase(currentLine.getBehavior()) ){
            description.setVisibility(View.GONE);
            scenarioTextViewTitle.setVisibility(View.GONE);
            cardViewScenario.setVisibility(View.GONE);
            checkButton(mobileBt);
        } else if( BEHAVIOR_SCENARIO.equalsIgnoreCase(currentLine.getBehavior()) ){
            // The scenario title, description and card are shown only for the scenario behavior.
            description.setVisibility(View.VISIBLE);
            scenarioTextViewTitle.setVisibility(View.VISIBLE);
            cardViewScenario.setVisibility(View.VISIBLE);
            checkButton(scenarioBt);
        } else if( BEHAVIOR_STATUS.equalsIgnoreCase(currentLine.getBehavior()) ){
            description.setVisibility(View.GONE);
            scenarioTextViewTitle.setVisibility(View.GONE);
            cardViewScenario.setVisibility(View.GONE);
            checkButton(statusBt);
        }
    }

    /**
     * Uncheck given {@link ToggleButton} and remove color from it.
     *
     * @param button button to clear
     */
    private void uncheckButton(ToggleButton button) {
        button.setChecked(false);
        // Resets the icon color so only the checked button keeps the accent tint.
        clearTopDrawable(button);
    }

    /**
     * Check ({@link ToggleButton#setChecked(boolean)}) given {@link ToggleButton} and send it to {@code tintTopDrawable}
     *
     * @param button button to check
     */
    private void checkButton(ToggleButton button) {
        button.setChecked(true);
        tintTopDrawable(button);
    }

    /**
     * Tint icon at this button to colorAccent.
     *
     * @param button button to tint
     */
    private void tintTopDrawable(ToggleButton button) {
        // getCompoundDrawables returns left, top, right, bottom in that order, so index 1 is the
        // top icon; buttons without one are left alone.
        Drawable drawable = button.getCompoundDrawables()[1];
        if (drawable == null) {
            return;
        }
        // The icon is wrapped for compatible tinting, and SRC_ATOP paints the accent color over
        // the icon's visible pixels only.
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.colorAccent));
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP);
        // Only the top drawable is set, so any left, right or bottom drawable is removed; the
        // drawable keeps the bounds it already had.
        button.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Clear color from tinting from button icon.
     *
     * @param button button to clear
     */
    private void clearTopDrawable(ToggleButton button) {
        Drawable drawable = button.getCompoundDrawables()[1];
        if (drawable == null) {
            return;
        }
        // Clearing means tinting white here, not removing the tint, and this drawable is not
        // wrapped first.
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.white));
        button.setCompoundDrawables(null, drawable, null, null);
    }
}
