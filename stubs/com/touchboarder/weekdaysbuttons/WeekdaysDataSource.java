// Stand-in for the weekday buttons: a row of seven ToggleButtons.
package com.touchboarder.weekdaysbuttons;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;

public class WeekdaysDataSource {

    public interface Callback {
        void onWeekdaysItemClicked(int attachId, WeekdaysDataItem item);

        void onWeekdaysSelected(int attachId, ArrayList<WeekdaysDataItem> selectedItems);
    }

    private final int id;
    private final View root;
    private final ArrayList<WeekdaysDataItem> items = new ArrayList<>();

    public WeekdaysDataSource(android.support.v7.app.AppCompatActivity activity, int attachId, View root) {
        id = attachId;
        this.root = root;
        String[] names = new java.text.DateFormatSymbols().getShortWeekdays();
        for (int day = 1; day <= 7; day++) { // Calendar.SUNDAY..SATURDAY
            items.add(new WeekdaysDataItem(names[day], day));
        }
    }

    public WeekdaysDataSource setSelectedDays(int... days) {
        items.forEach(i -> i.selected = java.util.stream.IntStream.of(days).anyMatch(d -> d == i.day));
        return this;
    }

    // Replaces the view attachId (the ViewStub, later the row) by a new row.
    public WeekdaysDataSource start(Callback callback) {
        LinearLayout row = new LinearLayout(root.getContext());
        row.setId(id);
        for (WeekdaysDataItem item : items) {
            ToggleButton button = new ToggleButton(root.getContext());
            button.setTextOn(item.label);
            button.setTextOff(item.label);
            button.setAllCaps(false);
            button.setChecked(item.selected);
            button.setOnClickListener(v -> {
                item.selected = button.isChecked();
                callback.onWeekdaysItemClicked(id, item);
                ArrayList<WeekdaysDataItem> selected = new ArrayList<>(items);
                selected.removeIf(i -> !i.selected);
                callback.onWeekdaysSelected(id, selected);
            });
            row.addView(button, new LinearLayout.LayoutParams(0, -2, 1));
        }
        View old = root.findViewById(id);
        ViewGroup parent = (ViewGroup) old.getParent();
        int index = parent.indexOfChild(old);
        parent.removeView(old);
        parent.addView(row, index, old.getLayoutParams());
        return this;
    }
}
