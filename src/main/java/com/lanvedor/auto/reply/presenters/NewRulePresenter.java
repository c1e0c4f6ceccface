/*
 * Edits one stored rule for the rule editor view. start opens a Realm and loads the rule with
 * ruleId, and stop closes the Realm. Every update method changes that managed rule inside a
 * transaction and then re-renders the view. Every other method relies on the Realm and rule that
 * start sets, and they are unusable after stop. The help-us flag is the exception: it lives in
 * AppPreferencesHandler, not in the rule.
 */
package com.lanvedor.auto.reply.presenters;

import android.graphics.Typeface;
import android.view.View;

import com.lanvedor.auto.reply.application.AppPreferencesHandler;
import com.lanvedor.auto.reply.contracts.NewRuleContract;
import com.lanvedor.auto.reply.model.realm.RealmRule;
import com.touchboarder.weekdaysbuttons.WeekdaysDataItem;

import java.util.ArrayList;
import java.util.Calendar;

import io.realm.Realm;

public class NewRulePresenter implements NewRuleContract.Presenter {

    private final int ruleId;
    private final NewRuleContract.View view;
    private Realm realm;
    private RealmRule rule;

    public NewRulePresenter(int ruleId, NewRuleContract.View view) {
        this.ruleId = ruleId;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        realm = Realm.getDefaultInstance();
        // A rule with this id must exist; AutoReplyApplication seeds DEFAULT_RULE_ID at startup.
        // If the rule is missing, rule.getSelectedDays below throws NullPointerException.
        rule = realm.where(RealmRule.class).equalTo("id", ruleId).findFirst();
        view.setRule(rule);
        view.populateWeekDays(rule.getSelectedDays());
        view.changeReplyStyle(typeface());
    }

    @Override
    public void stop() {
        realm.close();
    }

    @Override
    public void saveRule() {
        realm.executeTransaction(r -> r.copyToRealm(rule));
    }

    /**
     * The changes write to the managed rule directly, so they must run inside this transaction.
     * Afterwards the view is refreshed from the rule's new state, but only while it is active.
     */
    private void update(Realm.Transaction change) {
        realm.executeTransaction(change);
        if (view.isActive()) {
            view.setRule(rule);
            view.changeReplyStyle(typeface());
        }
    }

    @Override
    public void updateRuleName(String name) {
        update(r -> rule.setName(name));
    }

    @Override
    public void updateReplyText(String replyText) {
        update(r -> rule.setReplyText(replyText));
    }

    @Override
    public void updateRuleRangeTime(int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd) {
        update(r -> {
            rule.setStartTime(todayAt(hourOfDay, minute));
            rule.setEndTime(todayAt(hourOfDayEnd, minuteEnd));
        });
    }

    private static long todayAt(int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds come from the current time, so they are cut off: at
        // 14:05:37.250, todayAt(9, 30) gives today at 09:30:00.000.
        return calendar.getTimeInMillis() / 60000 * 60000;
    }

    @Override
    public void updateWeekDays(ArrayList<WeekdaysDataItem> selectedDays) {
        byte[] days = new byte[7];
        for (WeekdaysDataItem item : selectedDays) {
            // A position outside 0 to 6 throws ArrayIndexOutOfBoundsException; days that are not
            // selected stay 0.
            days[item.getPosition()] = 1;
        }
        update(r -> rule.setSelectedDays(days));
    }

    @Override
    public void onRuleNameClicked() {
        view.showNameDialog(rule.getName());
    }

    @Override
    public void onReplyTextClicked() {
        view.showReplyTextDialog(rule.getReplyText());
    }

    @Override
    public void onRangeTimeClicked(View v) {
        view.showTimeDialog(v, rule.getStartTime(), rule.getEndTime());
    }

    @Override
    public void onContactInfoClicked(View v) {
        view.showContactInfoDialog(v);
    }

    @Override
    public void onGroupInfoClicked(View v) {
        view.showGroupInfoDialog(v);
    }

    @Override
    public void updateReplyStyle(boolean italic, boolean bold) {
        // Italic adds 1 and bold adds 2, so both checked stores 3.
        update(r -> rule.setReplyStyle((italic ? 1 : 0) + (bold ? 2 : 0)));
    }

    private Typeface typeface() {
        // replyStyle counts italic as 1 and bold as 2, Typeface the other way round
        int style = rule.getReplyStyle();
        // Styles 0 and 3 pass through unchanged as NORMAL and BOLD_ITALIC; 1 becomes ITALIC and 2
        // becomes BOLD.
        return Typeface.defaultFromStyle(style == 1 ? Typeface.ITALIC : style == 2 ? Typeface.BOLD : style);
    }

    @Override
    public void updateContactCourtesyTime(long seconds) {
        update(r -> rule.setContactCourtesyTime(seconds));
    }

    @Override
    public void updateGroupsCourtesyTime(long seconds) {
        update(r -> rule.setGroupsCourtesyTime(seconds));
    }

    @Override
    public void updateEnabledForGroups(boolean enabled) {
        update(r -> rule.setEnabledForGroups(enabled));
    }

    @Override
    public void updateHelpUsLink(boolean enabled) {
        // Written to preferences at once, outside any Realm transaction and without re-rendering
        // the view.
        AppPreferencesHandler.getInstance(view.getContext()).setHelpUsLinkEnabled(enabled);
    }
}
