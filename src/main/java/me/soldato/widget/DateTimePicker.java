/*
 * Wraps DateTimeWheels for callers. The constructor finds the five wheels in the given view and
 * starts them at the current time. Later calls reposition the wheels, bind a text view that
 * receives the formatted choice, or switch cyclic scrolling.
 */
package me.soldato.widget;

import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class DateTimePicker {
    DateTimeWheels picker;

    public DateTimePicker(View view) {
        picker = new DateTimeWheels(view);
        //时间选择器
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which matches the month wheel's index, so no adjustment is
        // needed.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        picker.setDateTime(year, month, day, hour, minute);
    }

    public Date getDate(){
        return picker.getDate();
    }

    public void bindTextView(TextView dateText){
        picker.setTextView(dateText);
    }

    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date puts the wheels at the current time, but the null itself is still handed to
        // picker.setDate, so getDate returns null until the wheels compute a new date.
        if (null == date){
            calendar.setTimeInMillis(System.currentTimeMillis());
        }else {
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        picker.setDate(date);
        // setDateTime looks up the wheels again, rebuilds their adapters and listeners, and
        // reselects every wheel from these values.
        picker.setDateTime(year, month, day, hour, minute);
    }

    public void setCyclic(boolean cyclic) {
        picker.setCyclic(cyclic);
    }
}
