// Stand-in for WeekdaysDataItem: a weekday and whether it is selected.
package com.touchboarder.weekdaysbuttons;

public class WeekdaysDataItem {

    final String label;
    final int day;
    boolean selected;

    WeekdaysDataItem(String label, int day) {
        this.label = label;
        this.day = day;
    }

    public String getLabel() { return label; }
    public int getCalendarDayId() { return day; }
    public int getPosition() { return day - 1; }
    public boolean isSelected() { return selected; }
}
