/*
 * Shows a date picker dialog that opens on a yyyy/MM/dd string, or on today's date when none was
 * given, and reports the chosen date to a registered listener in the same slash-separated form.
 * newInstance must be called before the dialog is shown, because it stores the seed date in a
 * static field that onCreateDialog reads; that field and the instance field are shared by every
 * DatePickerFragment.
 */
package com.melvonix.almasjed.Views;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    public static DatePickerFragment fragment;
    /**
     * Null means the dialog opens on the current date; otherwise onCreateDialog splits it on
     * slashes into year, month and day.
     */
    public static String selectedDate = null;
    public OnDateChangeInterface onDateChangeInterface;

    public static DatePickerFragment newInstance(String currentDate) {
        fragment = new DatePickerFragment();
        selectedDate = currentDate;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int year;
        int month;
        int day;
        if (selectedDate == null) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        } else {
            // selectedDate is expected as yyyy/MM/dd
            String[] dateArray = selectedDate.split("/");
            year = Integer.parseInt(dateArray[0]);
            // The string month is 1-based but DatePickerDialog takes 0-based months, so a month
            // field of 03 becomes index 2.
            month = Integer.parseInt(dateArray[1]) - 1;
            day = Integer.parseInt(dateArray[2]);
        }

        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(0);
        c.set(year, month, day, 0, 0, 0);
        c.getTime();

        // Converts the 0-based month back and zero-pads month and day, so month index 0 and day 5
        // give year/01/05, the same format onCreateDialog parses.
        String datee = year + "/" + String.format("%02d", (month+1)) + "/" + String.format("%02d", (day));

        // With no listener set, the selection is dropped.
        if(onDateChangeInterface != null)
            onDateChangeInterface.onDateSelected(datee);
    }

    public void setOnDateChangeInterface(OnDateChangeInterface onDateChangeInterface) {
        this.onDateChangeInterface = onDateChangeInterface;
    }

    public interface OnDateChangeInterface {
        public void onDateSelected(String date);
    }
}
