/*
 * Screen for editing one auto-reply rule, acting as the view side of a presenter contract.
 * setPresenter must run before the lifecycle reaches onActivityCreated and onStart. From then on
 * the presenter pushes data in through setRule, populateWeekDays, changeReplyStyle and the show
 * dialog methods. User choices from the weekday picker, the time range picker and the name and
 * reply dialogs go back through the presenter's update methods. The lifecycle drives persistence:
 * onStart starts the presenter, onPause saves the rule and onStop stops the presenter.
 */
package com.lanvedor.auto.reply.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.borax12.materialdaterangepicker.time.RadialPickerLayout;
import com.borax12.materialdaterangepicker.time.TimePickerDialog;
import com.michael.easydialog.EasyDialog;
import com.touchboarder.weekdaysbuttons.WeekdaysDataItem;
import com.touchboarder.weekdaysbuttons.WeekdaysDataSource;
import com.lanvedor.auto.reply.R;
import com.lanvedor.auto.reply.activities.MainActivity;
import com.lanvedor.auto.reply.application.AppPreferencesHandler;
import com.lanvedor.auto.reply.contracts.NewRuleContract;
import com.lanvedor.auto.reply.databinding.FragmentNewRuleBinding;
import com.lanvedor.auto.reply.model.realm.RealmRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Set;

import timber.log.Timber;

/**
 * Displays details of a single rule, allowing users to add/remove days
 * to each rule.
 */
public class NewRuleFragment extends Fragment implements TimePickerDialog.OnTimeSetListener, WeekdaysDataSource.Callback, NewRuleContract.View{

    /**
     * Created in onCreateView, so setRule and changeReplyStyle only work once the view exists.
     */
    private FragmentNewRuleBinding binding;


    /**
     * Injected from outside through setPresenter; onActivityCreated, onStart and onPause all
     * dereference it without a null check.
     */
    private NewRuleContract.Presenter presenter;

    /**
     * Used both as the hard length cap on the reply input and as the denominator of the character
     * counter.
     */
    public static final int MAX_REPLY_TEXT_CHARACTERS = 180;

    /**
     * The rule id travels in the arguments bundle under MainActivity.EXTRA_RULE_ID, so it is kept
     * when the framework recreates the fragment.
     */
    public static NewRuleFragment newInstance(int ruleID) {
        Bundle arguments = new Bundle();
        arguments.putInt(MainActivity.EXTRA_RULE_ID, ruleID);
        NewRuleFragment fragment = new NewRuleFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Fragments rebuilt by the framework go through this no-argument constructor, which is why the
     * rule id is passed through newInstance instead.
     */
    public NewRuleFragment() {
        // Required empty public constructor
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment__new_rule, container, false);

        binding = FragmentNewRuleBinding.bind(rootView);

        // The help-us flag is read once per view creation, so a later preference change appears
        // only after the view is rebuilt.
        binding.setIsHelpUsEnabled(AppPreferencesHandler.getInstance(getContext()).isHelpUsLinkEnabled());

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is handed to the binding only after the view is bound, so layout click
        // handlers can call it.
        binding.setPresenter(presenter);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause means edits persist whenever the screen is left, and this runs
        // before the presenter is stopped in onStop.
        presenter.saveRule();
        Timber.d("onPause called on fragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();

    }

    /**
     * Single-day clicks are only logged; the selection is reported in full through
     * onWeekdaysSelected.
     */
    @Override
    public void onWeekdaysItemClicked(int pAttachId, WeekdaysDataItem pWeekdaysDataItem) {
        Timber.d("pI : %d", pAttachId);
        Timber.d("pWeekDaysDataItem Label: %s", pWeekdaysDataItem.getLabel());
        Timber.d("pWeekDaysDataItem CalendarDay Id: %d", pWeekdaysDataItem.getCalendarDayId());
        Timber.d("pWeekDaysDataItem Position: %d", pWeekdaysDataItem.getPosition());
    }

    @Override
    public void onWeekdaysSelected(int pAttachId, ArrayList<WeekdaysDataItem> pArrayList) {
        //pAttachId = Weekdays layout attached id

        Timber.d("pI : %d", pAttachId);
        // The whole current selection is forwarded, so the presenter can replace the stored days
        // instead of toggling one.
        presenter.updateWeekDays(pArrayList);

    }

    @Override
    public void populateWeekDays(byte[] selectedDays) {
        // selectedDays needs at least 7 entries, index 0 standing for Sunday and a value of 1
        // meaning selected. Example: {0,1,0,0,0,0,1} gives ids SUNDAY+1 and SUNDAY+6, that is
        // MONDAY and SATURDAY, and copyOf trims the array to those 2.
        int[] dayIds = new int[7];
        int count = 0;
        for (int position = 0; position < 7; position++) {
            if (selectedDays[position] == 1) {
                dayIds[count++] = Calendar.SUNDAY + position;
            }
        }
        // Needs an AppCompatActivity host and an existing view, because the picker is placed into
        // R.id.vs_new_rule_weekdays inside getView(). start(this) registers this fragment for the
        // selection callbacks.
        new WeekdaysDataSource((AppCompatActivity) getActivity(), R.id.vs_new_rule_weekdays, getView())
                .setSelectedDays(Arrays.copyOf(dayIds, count))
                .start(this);
    }

    @Override
    public void setPresenter(@NonNull NewRuleContract.Presenter pPresenter) {
        presenter = pPresenter;
    }

    @Override
    public boolean isActive() {
        // The presenter uses this to avoid touching the UI after the fragment has been detached.
        return isAdded();
    }


    @Override
    public void showTimeDialog(View view, long startTime, long endTime) {
        // Only the hour and minute of each timestamp, read in the default time zone, reach the
        // picker; the date part is ignored.
        final Calendar startingTime = Calendar.getInstance();
        startingTime.setTimeInMillis(startTime);

        final Calendar endingTime = Calendar.getInstance();
        endingTime.setTimeInMillis(endTime);

        TimePickerDialog tpd = TimePickerDialog.newInstance(
                this,
                startingTime.get(Calendar.HOUR_OF_DAY),
                startingTime.get(Calendar.MINUTE),
                true,
                endingTime.get(Calendar.HOUR_OF_DAY),
                endingTime.get(Calendar.MINUTE)
        );

        // Shown through the activity's framework FragmentManager rather than the support one,
        // because this picker is handed to getFragmentManager().
        tpd.show(getActivity().getFragmentManager(), "TimePickerDialog");
    }

    @Override
    public void setRule(RealmRule rule) {
        binding.setRule(rule);
    }

    @Override
    public void showNameDialog(String ruleNameActual) {
        // Pre-filled with the current name. Whatever the user confirms is forwarded, with no empty
        // check, unlike the reply dialog.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_rule_name_title)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(getString(R.string.dialog_rule_name_input_hint), ruleNameActual,
                        (dialog, input) -> onRuleNameInput(dialog, input))
                .show();
    }

    final void onRuleNameInput(MaterialDialog dialog, CharSequence input){
        presenter.updateRuleName(input.toString());
    }

    @Override
    public void showReplyTextDialog(String ruleReplyActual) {
        // Wires the suggestions, length cap, live counter and both buttons before setting the
        // current reply. That order lets the watcher show the starting count and puts the cursor
        // at the end.
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_rule_reply_text_title)
                .customView(R.layout.dialog_reply_input, true).build();

        View dialogMainView = dialog.getView();

        final TextView currentCharactersUsedTextView = dialogMainView.findViewById(R.id.textview_dialogReply_characterCount);


        final AutoCompleteTextView replyTextInputAutoComplete = dialogMainView.findViewById(R.id.actv_dialog_reply_reply);


        //uses savedReplies as the dataset to use in semi-auto suggestions
        final Set<String> savedReplies = AppPreferencesHandler.getInstance(getContext()).getSavedReplies();


        // AutoCompleteTextView treats a threshold below 1 as 1, so suggestions appear from the
        // first typed character.
        replyTextInputAutoComplete.setThreshold(0);
        // The adapter gets an array copy of the saved replies, so later changes to the set do not
        // reach it. onSaveReplyClicked builds a fresh adapter for that reason.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1, savedReplies.toArray(new String[savedReplies.size()]));
        replyTextInputAutoComplete.setAdapter(adapter);

        Button acceptButton = dialogMainView.findViewById(R.id.button_dialogReply_accept);

        Button saveReply = dialogMainView.findViewById(R.id.bt__dialog_reply_input__save_reply);

        InputFilter[] characterFilters = new InputFilter[1];
        characterFilters[0] = new InputFilter.LengthFilter(MAX_REPLY_TEXT_CHARACTERS);

        saveReply.setOnClickListener(view -> onSaveReplyClicked(replyTextInputAutoComplete, savedReplies, view));

        // The filter also applies to the initial setText below, so a stored reply longer than the
        // cap is cut to 180 characters.
        replyTextInputAutoComplete.setFilters(characterFilters);

        replyTextInputAutoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Shows the used count against the cap, for example "42/180".
                currentCharactersUsedTextView.setText(charSequence.length() + "/"+ MAX_REPLY_TEXT_CHARACTERS);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        acceptButton.setOnClickListener(view -> onAcceptReplyClicked(replyTextInputAutoComplete, dialog, view));


        replyTextInputAutoComplete.setText(ruleReplyActual);
        replyTextInputAutoComplete.setSelection(replyTextInputAutoComplete.getText().length());

        dialog.show();

    }

    /**
     * The trimmed text is saved as a reusable reply only when it is non-empty. The suggestions are
     * then rebuilt from adapterDataSet, and the reply is not applied to the rule.
     */
    final void onSaveReplyClicked(AutoCompleteTextView replyEditorfield, Set<String> adapterDataSet , View view){

        String reply = replyEditorfield.getText().toString().trim();

        if (!TextUtils.isEmpty(reply)) {
            //Inserting reply into preferences
            AppPreferencesHandler.getInstance(getContext()).saveReplyMessage(reply);

            ArrayAdapter<String> newSuggestionsDataSet = new ArrayAdapter<>(getContext(),
                    android.R.layout.simple_list_item_1, adapterDataSet.toArray(new String[adapterDataSet.size()]));

            replyEditorfield.setAdapter(newSuggestionsDataSet);

            Toast.makeText(getContext(), R.string.toast__response_saved, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty or whitespace-only reply shows a toast and keeps the dialog open. Otherwise the
     * text is updated before saveRule, so the saved rule contains it, and the dialog then closes.
     */
    final void onAcceptReplyClicked(AutoCompleteTextView replyEditorfield, MaterialDialog dialog, View view){

        String replyTextInput = replyEditorfield.getText().toString().trim();

        if (!TextUtils.isEmpty(replyTextInput)) {
            presenter.updateReplyText(replyTextInput);

            presenter.saveRule();

            dialog.dismiss();

        } else {
            Toast.makeText(getActivity(), getString(R.string.empty_reply_not_allowed) , Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void showContactInfoDialog(View pView) {
        // Anchored below pView. It slides and fades in over 1000 ms and out over 500 ms, and a
        // touch outside closes it. It differs from showGroupInfoDialog only in its text.
        View tipView = getActivity().getLayoutInflater().inflate(R.layout.tip__permission__info, null);

        TextView tv = tipView.findViewById(R.id.tvInfoText);
        tv.setText(getString(R.string.minimum_time_between_auto_replies_contacts_info));
        new EasyDialog(getActivity())
                .setLayout(tipView)
                .setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background_color_black))
                .setGravity(EasyDialog.GRAVITY_BOTTOM)
                .setLocationByAttachedView(pView)
                .setAnimationTranslationShow(EasyDialog.DIRECTION_Y, 1000, -600f, 100f, -50f, 50f, 0f)
                .setAnimationAlphaShow(1000, 0.3f, 1.0f)
                .setAnimationTranslationDismiss(EasyDialog.DIRECTION_Y, 500, -50f, 800f)
                .setAnimationAlphaDismiss(500, 1.0f, 0.0f)
                .setMatchParent(false)
                .setTouchOutsideDismiss(true)
                .setMarginLeftAndRight(24, 24)
                .show();

    }

    @Override
    public void showGroupInfoDialog(View pView) {
        // Same tooltip as showContactInfoDialog, showing the group-specific explanation.
        View tipView = getActivity().getLayoutInflater().inflate(R.layout.tip__permission__info, null);

        TextView tv = tipView.findViewById(R.id.tvInfoText);
        tv.setText(getString(R.string.minimum_time_between_auto_replies_groups_info));
        new EasyDialog(getActivity())
                .setLayout(tipView)
                .setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background_color_black))
                .setGravity(EasyDialog.GRAVITY_BOTTOM)
                .setLocationByAttachedView(pView)
                .setAnimationTranslationShow(EasyDialog.DIRECTION_Y, 1000, -600f, 100f, -50f, 50f, 0f)
                .setAnimationAlphaShow(1000, 0.3f, 1.0f)
                .setAnimationTranslationDismiss(EasyDialog.DIRECTION_Y, 500, -50f, 800f)
                .setAnimationAlphaDismiss(500, 1.0f, 0.0f)
                .setMatchParent(false)
                .setTouchOutsideDismiss(true)
                .setMarginLeftAndRight(24, 24)
                .show();

    }

    @Override
    public void changeReplyStyle(Typeface typeface) {
        binding.tvNewRuleReplyText.setTypeface(typeface);
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd) {
        // Start and end hour and minute are forwarded unchanged; this method does not check that
        // the end comes after the start.
        presenter.updateRuleRangeTime(hourOfDay, minute, hourOfDayEnd, minuteEnd);
    }
}
