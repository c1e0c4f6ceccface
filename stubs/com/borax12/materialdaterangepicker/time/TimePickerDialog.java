// Stand-in for the range picker: a dialog with two TimePickers.
package com.borax12.materialdaterangepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TimePicker;

public class TimePickerDialog extends android.app.DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd);
    }

    private OnTimeSetListener listener;
    private int[] times;
    private boolean is24;

    public static TimePickerDialog newInstance(OnTimeSetListener l, int hour, int minute, boolean is24HourMode, int hourEnd, int minuteEnd) {
        TimePickerDialog d = new TimePickerDialog();
        d.listener = l;
        d.times = new int[]{hour, minute, hourEnd, minuteEnd};
        d.is24 = is24HourMode;
        return d;
    }

    @Override
    public Dialog onCreateDialog(Bundle state) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        TimePicker[] p = new TimePicker[2];
        for (int i = 0; i < 2; i++) {
            p[i] = new TimePicker(getActivity());
            p[i].setIs24HourView(is24);
            p[i].setHour(times[2 * i]);
            p[i].setMinute(times[2 * i + 1]);
            layout.addView(p[i]);
        }
        // The view argument of onTimeSet is always null in this stub, whereas the library passes
        // its own RadialPickerLayout clock view.
        return new AlertDialog.Builder(getActivity()).setView(layout).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        listener.onTimeSet(null, p[0].getHour(), p[0].getMinute(), p[1].getHour(), p[1].getMinute()))
                .create();
    }
}
