/*
 * Date picker made of year, month and day wheels, which are inflated and filled in
 * onFinishInflate. Year or month selections post a message to a TimeHandler, which recomputes the
 * day list for the new year and month and rebuilds the day wheel. getTime joins the three selected
 * texts with slashes.
 */
package com.garrolix.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import com.garrolix.androiddaydow.R;

import com.garrolix.androidlib.util.DateUtils;

import java.util.ArrayList;

public class TimePicker extends LinearLayout {
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;

    /**
     * Message code shared with TimeHandler.handleMessage; both sides must use the same value.
     */
    static int selectMessage = 0;
    TimeHandler handler;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The wheels are created here only when this view comes from an inflated layout, since that is
     * when onFinishInflate runs. The year and month wheels get data first because getDayData reads
     * their selections.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.time_picker, this);
        yearWheel = (WheelView) findViewById(R.id.yearWheel);
        monthWheel = (WheelView) findViewById(R.id.monthWheel);
        dayWheel = (WheelView) findViewById(R.id.dayWheel);

        yearWheel.setData(getYearData());
        monthWheel.setData(getMonthData());
        dayWheel.setData(getDayData());

        yearWheel.setDefault(0);
        monthWheel.setDefault(0);
        dayWheel.setDefault(0);

        // Posting a message instead of updating the days inline defers the rebuild until the
        // selection callback has returned, on the looper of the thread that created the handler.
        handler = new TimeHandler(this);
        yearWheel.setOnSelectListener(new SelectionListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Message message = new Message();
                message.what = selectMessage;
                handler.sendMessage(message);
            }

            @Override
            public void onSelectionCleared(int oldIndex, String oldItem) {
            }
        });
        monthWheel.setOnSelectListener(new SelectionListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Message message = new Message();
                message.what = selectMessage;
                handler.sendMessage(message);
            }

            @Override
            public void onSelectionCleared(int oldIndex, String oldItem) {
            }
        });
    }

    private ArrayList<String> getYearData() {
        ArrayList<String> years = new ArrayList<String>();
        // Counts down from 2015 and stops before 1900, giving 115 entries with the most recent
        // year first.
        for(int i = 2015; i > 1900; --i) {
            years.add(String.valueOf(i));
        }
        return years;
    }

    private ArrayList<String> getMonthData() {
        ArrayList<String> months = new ArrayList<String>();
        for(int i = 1; i <= 12; ++i) {
            // Zero-pads to two digits, so 3 becomes "03" and 11 stays "11"; Integer.parseInt still
            // reads both back as numbers.
            if(i < 10) {
                months.add("0" + String.valueOf(i));
            } else {
                months.add(String.valueOf(i));
            }
        }
        return months;
    }

    private ArrayList<String> getDayData() {
        // Integer.parseInt requires both selected texts to be numeric.
        return getDaysInMonth(Integer.parseInt(yearWheel.getSelectedText()), Integer.parseInt(monthWheel.getSelectedText()));
    }

    final ArrayList<String> getDaysInMonth(int year, int month) {
        int dayCount = DateUtils.daysInMonth(year, month);
        ArrayList<String> days = new ArrayList<String>();
        for(int day = 1; day <= dayCount; ++day) {
            if(day < 10) {
                days.add("0" + String.valueOf(day));
            } else {
                days.add(String.valueOf(day));
            }
        }
        return days;
    }

    /**
     * Joins year, month and day with slashes, for example 2015/03/07.
     */
    public String getTime() {
        return yearWheel.getSelectedText() + "/" + monthWheel.getSelectedText() + "/" + dayWheel.getSelectedText();
    }
}
