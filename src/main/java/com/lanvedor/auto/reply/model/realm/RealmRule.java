/*
 * Realm record of the auto-reply rule that NewRulePresenter edits and FragmentNewRuleBinding
 * renders. A rule made with the three-argument constructor covers every weekday and the whole day.
 * It starts with no reply style, zero courtesy times and groups disabled.
 */
package com.lanvedor.auto.reply.model.realm;

import java.util.TimeZone;

import io.realm.RealmObject;

/**
 * The rule whose reply text answers incoming messages. Courtesy times are in seconds, the range's
 * start and end times in milliseconds (only their hour and minute count), and selectedDays holds
 * one flag a weekday, Sunday first, 1 for selected.
 */
public class RealmRule extends RealmObject {

    private int id;
    private String name;
    private String replyText;
    /**
     * Bit 1 is italic and bit 2 is bold: 0 is plain and 3 is both.
     */
    private int replyStyle;
    private boolean enabledForGroups;
    private long contactCourtesyTime;
    private long groupsCourtesyTime;
    private long startTime;
    private long endTime;
    /**
     * Seven entries; NewRulePresenter sets an entry to 1 at each selected item's position.
     */
    private byte[] selectedDays;

    /**
     * Realm needs the no-argument constructor, which leaves every field at its default.
     */
    public RealmRule() {}

    /**
     * A rule for every day and the whole day; name and reply text come from string resources.
     */
    public RealmRule(int id, String name, String replyText) {
        this.id = id;
        this.name = name;
        this.replyText = replyText;
        // 00:00 to 23:59 local time
        this.startTime = -TimeZone.getDefault().getOffset(0L);
        // 86340000 ms is 23 hours 59 minutes, so the end shows as 23:59; with the offset above,
        // endTime is 79140000.
        this.endTime = startTime + 86340000L;
        this.selectedDays = new byte[]{1, 1, 1, 1, 1, 1, 1};
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReplyText() {
        return replyText;
    }

    public void setReplyText(String replyText) {
        this.replyText = replyText;
    }

    public int getReplyStyle() {
        return replyStyle;
    }

    public void setReplyStyle(int replyStyle) {
        this.replyStyle = replyStyle;
    }

    public boolean isEnabledForGroups() {
        return enabledForGroups;
    }

    public void setEnabledForGroups(boolean enabledForGroups) {
        this.enabledForGroups = enabledForGroups;
    }

    public long getContactCourtesyTime() {
        return contactCourtesyTime;
    }

    public void setContactCourtesyTime(long contactCourtesyTime) {
        this.contactCourtesyTime = contactCourtesyTime;
    }

    public long getGroupsCourtesyTime() {
        return groupsCourtesyTime;
    }

    public void setGroupsCourtesyTime(long groupsCourtesyTime) {
        this.groupsCourtesyTime = groupsCourtesyTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public byte[] getSelectedDays() {
        return selectedDays;
    }

    public void setSelectedDays(byte[] selectedDays) {
        this.selectedDays = selectedDays;
    }
}
