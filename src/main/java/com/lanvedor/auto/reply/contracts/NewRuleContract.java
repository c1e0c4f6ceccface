/*
 * Declares the two sides of the rule editor: the View renders a rule and opens dialogs, while the
 * Presenter loads, edits and stores the rule. The presenter registers itself through
 * View.setPresenter. The view forwards clicks and control changes to the presenter's click and
 * update methods, and the presenter pushes the changed rule back through setRule.
 */
package com.lanvedor.auto.reply.contracts;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;

import com.lanvedor.auto.reply.model.realm.RealmRule;
import com.touchboarder.weekdaysbuttons.WeekdaysDataItem;

import java.util.ArrayList;

public interface NewRuleContract {

    interface View {
        void setPresenter(@NonNull Presenter presenter);
        boolean isActive();
        Context getContext();
        /**
         * Receives one flag per weekday, 1 for selected, in the form RealmRule stores them.
         */
        void populateWeekDays(byte[] selectedDays);
        void showTimeDialog(android.view.View view, long startTime, long endTime);
        void setRule(RealmRule rule);
        void showNameDialog(String ruleNameActual);
        void showReplyTextDialog(String ruleReplyActual);
        void showContactInfoDialog(android.view.View view);
        void showGroupInfoDialog(android.view.View view);
        void changeReplyStyle(Typeface typeface);
    }

    interface Presenter {
        void start(); void stop(); void saveRule();
        void updateRuleName(String name);
        void updateReplyText(String replyText);
        /**
         * The start and end of the daily range, each given as an hour of day and a minute.
         */
        void updateRuleRangeTime(int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd);
        void updateWeekDays(ArrayList<WeekdaysDataItem> selectedDays);
        void onRuleNameClicked();
        void onReplyTextClicked();
        void onRangeTimeClicked(android.view.View view);
        void onContactInfoClicked(android.view.View view);
        void onGroupInfoClicked(android.view.View view);
        void updateReplyStyle(boolean italic, boolean bold);
        /**
         * Courtesy times are passed in seconds.
         */
        void updateContactCourtesyTime(long seconds);
        void updateGroupsCourtesyTime(long seconds);
        void updateEnabledForGroups(boolean enabled);
        void updateHelpUsLink(boolean enabled);
    }
}
