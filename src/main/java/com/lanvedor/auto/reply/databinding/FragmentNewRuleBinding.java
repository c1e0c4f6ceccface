/*
 * Binds the rule editor layout. The constructor looks up every view once, setRule copies a rule
 * into those views, and setPresenter connects clicks to dialog requests and checkbox and seek bar
 * changes to presenter updates. The filling flag is shared between setRule and the change
 * callbacks, so values written by setRule are not reported back as edits. The change callbacks
 * only exist after setPresenter registers this binding as their listener.
 */
package com.lanvedor.auto.reply.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvedor.auto.reply.R;
import com.lanvedor.auto.reply.contracts.NewRuleContract;
import com.lanvedor.auto.reply.model.realm.RealmRule;

public class FragmentNewRuleBinding extends HandWrittenBinding
        implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    public final TextView tvNewRuleName, tvNewRuleReplyText, tvNewRuleTime, tvNewRuleContactCourtesy, tvNewRuleGroupsCourtesy;
    public final CheckBox cbNewRuleItalic, cbNewRuleBold, cbNewRuleGroups, cbNewRuleHelpUs;
    public final SeekBar sbNewRuleContactCourtesy, sbNewRuleGroupsCourtesy;
    public final View ibNewRuleContactInfo, ibNewRuleGroupsInfo;

    private NewRuleContract.Presenter presenter;
    // Callbacks wait for the first setRule: the view state is restored before the presenter starts
    private boolean filling = true;

    public FragmentNewRuleBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvNewRuleName = root.findViewById(R.id.tv_new_rule_name);
        tvNewRuleReplyText = root.findViewById(R.id.tv_new_rule_reply_text);
        tvNewRuleTime = root.findViewById(R.id.tv_new_rule_time);
        tvNewRuleContactCourtesy = root.findViewById(R.id.tv_new_rule_contact_courtesy);
        tvNewRuleGroupsCourtesy = root.findViewById(R.id.tv_new_rule_groups_courtesy);
        cbNewRuleItalic = root.findViewById(R.id.cb_new_rule_italic);
        cbNewRuleBold = root.findViewById(R.id.cb_new_rule_bold);
        cbNewRuleGroups = root.findViewById(R.id.cb_new_rule_groups);
        cbNewRuleHelpUs = root.findViewById(R.id.cb_new_rule_help_us);
        sbNewRuleContactCourtesy = root.findViewById(R.id.sb_new_rule_contact_courtesy);
        sbNewRuleGroupsCourtesy = root.findViewById(R.id.sb_new_rule_groups_courtesy);
        ibNewRuleContactInfo = root.findViewById(R.id.ib_new_rule_contact_info);
        ibNewRuleGroupsInfo = root.findViewById(R.id.ib_new_rule_groups_info);
    }

    /**
     * DataBindingUtil.bind finds the layout from the root's tag through DataBinderMapper and
     * builds this binding over it.
     */
    public static FragmentNewRuleBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    public void setRule(RealmRule rule) {
        filling = true;
        tvNewRuleName.setText(rule.getName());
        tvNewRuleReplyText.setText(rule.getReplyText());
        // replyStyle keeps italic in bit 1 and bold in bit 2, so a value of 3 checks both boxes
        // and 2 checks only bold.
        cbNewRuleItalic.setChecked((rule.getReplyStyle() & 1) != 0);
        cbNewRuleBold.setChecked((rule.getReplyStyle() & 2) != 0);
        // %tR prints each time as 24-hour hours and minutes in the default time zone, so the
        // default rule shows 00:00 - 23:59.
        tvNewRuleTime.setText(String.format("%tR - %tR", rule.getStartTime(), rule.getEndTime()));
        showMinutes(sbNewRuleContactCourtesy, tvNewRuleContactCourtesy, rule.getContactCourtesyTime());
        showMinutes(sbNewRuleGroupsCourtesy, tvNewRuleGroupsCourtesy, rule.getGroupsCourtesyTime());
        cbNewRuleGroups.setChecked(rule.isEnabledForGroups());
        // Cleared only after every control is set. The setChecked and setProgress calls above fire
        // the listeners while the guard is still on, and are ignored.
        filling = false;
    }

    /**
     * Converts to whole minutes by integer division: 150 seconds puts the bar at 2 and the label
     * at 2 minutes.
     */
    private void showMinutes(SeekBar bar, TextView label, long seconds) {
        bar.setProgress((int) (seconds / 60));
        label.setText(label.getContext().getString(R.string.minutes, seconds / 60));
    }

    /**
     * Runs outside the filling guard. Once setPresenter has attached the listener, a change made
     * here is passed on to presenter.updateHelpUsLink.
     */
    public void setIsHelpUsEnabled(boolean enabled) {
        cbNewRuleHelpUs.setChecked(enabled);
    }

    public void setPresenter(NewRuleContract.Presenter presenter) {
        this.presenter = presenter;
        tvNewRuleName.setOnClickListener(v -> presenter.onRuleNameClicked());
        tvNewRuleReplyText.setOnClickListener(v -> presenter.onReplyTextClicked());
        tvNewRuleTime.setOnClickListener(presenter::onRangeTimeClicked);
        ibNewRuleContactInfo.setOnClickListener(presenter::onContactInfoClicked);
        ibNewRuleGroupsInfo.setOnClickListener(presenter::onGroupInfoClicked);
        cbNewRuleItalic.setOnCheckedChangeListener(this);
        cbNewRuleBold.setOnCheckedChangeListener(this);
        cbNewRuleGroups.setOnCheckedChangeListener(this);
        cbNewRuleHelpUs.setOnCheckedChangeListener(this);
        sbNewRuleContactCourtesy.setOnSeekBarChangeListener(this);
        sbNewRuleGroupsCourtesy.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (filling) {
            return;
        }
        if (button == cbNewRuleGroups) {
            presenter.updateEnabledForGroups(checked);
        } else if (button == cbNewRuleHelpUs) {
            presenter.updateHelpUsLink(checked);
        } else {
            // Both style boxes land here and send the two states together, so the presenter always
            // gets the full style.
            presenter.updateReplyStyle(cbNewRuleItalic.isChecked(), cbNewRuleBold.isChecked());
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int minutes, boolean fromUser) {
        if (filling) {
            return;
        }
        if (bar == sbNewRuleContactCourtesy) {
            presenter.updateContactCourtesyTime(minutes * 60L);
        } else {
            presenter.updateGroupsCourtesyTime(minutes * 60L);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {}

    @Override
    public void onStopTrackingTouch(SeekBar bar) {}
}
