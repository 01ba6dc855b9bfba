/*
 * Drives five wheel views (year, month, day, hour, minute) found in a layout and keeps a selected
 * date in step with them. setDateTime must run before anything else uses the wheels: it looks them
 * up, fills their adapters, selects the starting values and attaches listeners. The year, month
 * and day listeners recompute the month's length and pull the day wheel back when the chosen day
 * no longer exists. Every listener then rewrites the bound text view through getFormattedDate,
 * which, besides setDate, is the only place that updates the stored date. Year, month and day live
 * in fields, while hour and minute are read straight from their wheels.
 */
package me.soldato.widget;

import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.soldato.R;

class DateTimeWheels {
    /**
     * This formatter is shared by all instances and used from listener callbacks. The E field
     * prints the weekday name in the default locale between the date and the 24-hour time.
     */
    public static DateFormat displayFormat =  new SimpleDateFormat("yyyy-MM-dd E HH:mm");
    private View view;
    private TextView textView;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    /**
     * This is the inclusive range of the year wheel. A year passed to setDateTime outside 1990 to
     * 2100 selects an index outside the adapter.
     */
    private int minYear = 1990;
    private int maxYear = 2100;
    private int year;
    /**
     * month is zero-based like Calendar.MONTH, so 0 is January; year holds the full year and day
     * is 1-based.
     */
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * getDate returns this date. Only getFormattedDate and setDate replace it, so it does not
     * follow the wheels on its own.
     */
    private Date date = new Date(); // default to now
    /**
     * Every getFormattedDate call reuses this calendar and clears it first.
     */
    private Calendar calendar = Calendar.getInstance();

    public DateTimeWheels(View view) {
        super();
        this.view = view;
        // The wheels are assigned in setDateTime, so setDateTime must run before setCyclic or
        // getFormattedDate, which both use those fields.
        setView(view);
    }

    public String getFormattedDate(){
        // clear() zeroes seconds and milliseconds and drops state from the previous call, so the
        // date carries only the fields set next. Hour and minute come from the wheel positions,
        // which equal their values because setDateTime selects them by value with indices starting
        // at 0.
        calendar.clear();
        calendar.set(year, month, day, hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
        date = calendar.getTime();
        return displayFormat.format(date);
    }

    // sets up the date and time wheels
    public void setDateTime(final int year, final int month, final int day, final int hour, final int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;

        //======================================年-月-日=======================
        final String date31[] = {"1", "3", "5", "7", "8", "10", "12"};
        final String date30[] = {"4", "6", "9", "11"};
        final List<String> list31 = Arrays.asList(date31);
        final List<String> list30 = Arrays.asList(date30);

        // 年
        yearWheel = view.findViewById(R.id.year);
        // The item index is the year minus minYear, so 2024 is index 34; the listeners add minYear
        // back.
        yearWheel.setAdapter(new DateWheelAdapter(minYear, maxYear, "年"));// 设置"年"的显示数据
        yearWheel.setCurrentItem(year - minYear);// 初始化时显示的数据
        // 月
        monthWheel = view.findViewById(R.id.month);
        monthWheel.setAdapter(new DateWheelAdapter(1, 12, "月"));
        monthWheel.setCurrentItem(month);
        //日
        dayWheel = view.findViewById(R.id.day);
        // The day wheel always lists 1 to 31. Shorter months are handled by the listeners moving
        // the selection back, not by shrinking the list.
        dayWheel.setAdapter(new DateWheelAdapter(1, 31, "日"));
        dayWheel.setCurrentItem(day - 1);

        //======================================时 : 分=======================
        // 时
        hourWheel = view.findViewById(R.id.hour);
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
        hourWheel.setCurrentItem(hour);
        // 分
        minuteWheel = view.findViewById(R.id.min);
        // The two-argument constructor zero-pads, so minutes show as 00 to 59 with no suffix.
        minuteWheel.setAdapter(new DateWheelAdapter(0, 59));
        minuteWheel.setCurrentItem(minute);

        OnItemSelectedListener yearListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The year comes from the wheel index. day is reread from the day wheel before the
                // month-length check below.
                DateTimeWheels.this.year = index + DateTimeWheels.this.minYear;
                DateTimeWheels.this.day = DateTimeWheels.this.dayWheel.getCurrentItem() + 1;
                // 判断大小月及是否闰年,用来确定"日"的数据
                int dayMax = 28;
                if (list31.contains(String.valueOf(DateTimeWheels.this.monthWheel.getCurrentItem()+1))) {
                    dayMax = 31;
                } else if (list30.contains(String.valueOf(DateTimeWheels.this.monthWheel.getCurrentItem()+1))) {
                    dayMax = 30;
                } else {
                    // This is the Gregorian leap rule: 2000 and 2024 are leap years, 1900 and 2100
                    // are not, so February gets 29 days only in leap years.
                    if ((DateTimeWheels.this.year % 4 == 0 && DateTimeWheels.this.year % 100 != 0) || DateTimeWheels.this.year % 400 == 0) {
                        dayMax = 29;
                    } else {
                        dayMax = 28;
                    }
                }
                // adapt day to month changes
                if (DateTimeWheels.this.day > dayMax) {
                    DateTimeWheels.this.dayWheel.setCurrentItem(dayMax - 1);
                    DateTimeWheels.this.day = dayMax;
                }else{
                    // day change by year
                    DateTimeWheels.this.dayWheel.setCurrentItem(DateTimeWheels.this.day - 1);
                }
                // The text is refreshed only when a text view is bound. Because getFormattedDate
                // is also what stores the new date, the stored date keeps its old value without
                // one.
                if (null != DateTimeWheels.this.textView) {
                    DateTimeWheels.this.textView.setText(
                            DateTimeWheels.this.getFormattedDate());
                }
            }
        };

        OnItemSelectedListener monthListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The wheel index 0 to 11 is stored as-is in month, matching Calendar; monthNum is
                // the 1-based number the lists hold.
                int monthNum = index + 1;
                DateTimeWheels.this.month = index;
                DateTimeWheels.this.day = DateTimeWheels.this.dayWheel.getCurrentItem() + 1;
                int dayMax = 28;
                if (list31.contains(String.valueOf(monthNum))) {
                    dayMax = 31;
                } else if (list30.contains(String.valueOf(monthNum))) {
                    dayMax = 30;
                } else {
                    // The year is taken from the year wheel position plus minYear rather than from
                    // the year field.
                    if (((DateTimeWheels.this.yearWheel.getCurrentItem() + DateTimeWheels.this.minYear) % 4 == 0
                            && (DateTimeWheels.this.yearWheel.getCurrentItem() + DateTimeWheels.this.minYear) % 100 != 0)
                            || (DateTimeWheels.this.yearWheel.getCurrentItem() + DateTimeWheels.this.minYear) % 400 == 0) {
                        dayMax = 29;
                    } else {
                        dayMax = 28;
                    }
                }
                // Example: with month index 2 and day 31 selected, moving to index 3 gives dayMax
                // 30, so the day wheel is set to index 29 and day to 30.
                if (DateTimeWheels.this.day > dayMax) {
                    DateTimeWheels.this.dayWheel.setCurrentItem(dayMax - 1);
                    DateTimeWheels.this.day = dayMax;
                }else{
                    // day change by month
                    DateTimeWheels.this.dayWheel.setCurrentItem(DateTimeWheels.this.day - 1);
                }
                // set textView content
                if (null != DateTimeWheels.this.textView) {
                    DateTimeWheels.this.textView.setText(DateTimeWheels.this.getFormattedDate());
                }
            }
        };

        OnItemSelectedListener dayListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // monthNum is read from the month wheel, since this listener only knows the day
                // index.
                int monthNum = DateTimeWheels.this.monthWheel.getCurrentItem() + 1;
                DateTimeWheels.this.day = index + 1;
                int dayMax = 28;
                if (list31.contains(String.valueOf(monthNum))) {
                    dayMax = 31;
                } else if (list30.contains(String.valueOf(monthNum))) {
                    dayMax = 30;
                } else {
                    if (((DateTimeWheels.this.yearWheel.getCurrentItem() + DateTimeWheels.this.minYear) % 4 == 0
                            && (DateTimeWheels.this.yearWheel.getCurrentItem() + DateTimeWheels.this.minYear) % 100 != 0)
                            || (DateTimeWheels.this.yearWheel.getCurrentItem() + DateTimeWheels.this.minYear) % 400 == 0) {
                        dayMax = 29;
                    } else {
                        dayMax = 28;
                    }
                }
                // Picking day 31 in a 30-day month snaps the wheel back to 30; otherwise the wheel
                // is reset to the picked index.
                if (DateTimeWheels.this.day > dayMax) {
                    DateTimeWheels.this.dayWheel.setCurrentItem(dayMax - 1);
                    DateTimeWheels.this.day = dayMax;
                }else{
                    DateTimeWheels.this.dayWheel.setCurrentItem(index);
                }
                if (null != DateTimeWheels.this.textView) {
                    DateTimeWheels.this.textView.setText(DateTimeWheels.this.getFormattedDate());
                }
            }
        };

        OnItemSelectedListener hourListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Hour and minute need no range check, because getFormattedDate reads their
                // current positions directly.
                if (null != DateTimeWheels.this.textView) {
                    DateTimeWheels.this.textView.setText(DateTimeWheels.this.getFormattedDate());
                }
            }
        };

        OnItemSelectedListener minuteListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (null != DateTimeWheels.this.textView) {
                    DateTimeWheels.this.textView.setText(DateTimeWheels.this.getFormattedDate());
                }
            }
        };

        // Listeners are attached only after every wheel has its adapter and starting item. They
        // are attached anew on each setDateTime call along with the rest of the setup.
        yearWheel.setOnItemSelectedListener(yearListener);
        monthWheel.setOnItemSelectedListener(monthListener);
        dayWheel.setOnItemSelectedListener(dayListener);
        hourWheel.setOnItemSelectedListener(hourListener);
        minuteWheel.setOnItemSelectedListener(minuteListener);

        dayWheel.setTextSize(18);
        monthWheel.setTextSize(18);
        yearWheel.setTextSize(18);
        hourWheel.setTextSize(18);
        minuteWheel.setTextSize(18);
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setDate(Date date) {
        this.date = date;
    }


    /**
     * This uses the wheel fields, so it needs a prior setDateTime call; DateTimePicker makes that
     * call in its constructor.
     */
    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
        hourWheel.setCyclic(cyclic);
        minuteWheel.setCyclic(cyclic);
    }

    /**
     * Returns the stored date, not a fresh reading of the wheels, and it is null after
     * setDate(null).
     */
    public Date getDate() {
        return date;
    }
}
