/*
 * Supplies a fixed list of numeric labels to a wheel view. The list is built once in a
 * constructor, either as zero-padded two-digit values or as numbers followed by a suffix, and the
 * wheel reads it through the three WheelAdapter methods.
 */
package me.soldato.widget;

import com.bigkoo.pickerview.adapter.WheelAdapter;

import java.util.ArrayList;

class DateWheelAdapter implements WheelAdapter {
    private ArrayList<String> items = new ArrayList<>();

    // two-digit, zero-padded values
    public DateWheelAdapter(int minValue, int maxValue) {
        for (int i = minValue; i <= maxValue; i++) {
            // Only one-digit values are padded: 5 becomes 05 and 42 stays 42. A range with
            // minValue above maxValue yields an empty list.
            if (i < 10) {
                items.add("0" + i);
            } else {
                items.add("" + i);
            }
        }
    }

    public DateWheelAdapter(int minValue, int maxValue, String extra) {
        for (int i = minValue; i <= maxValue; i++) {
            // There is no padding here: (1, 12, suffix) gives the labels 1 through 12, each
            // followed by the suffix.
            items.add(i + extra);
        }
    }


    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        // An index outside the list yields an empty string instead of throwing.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

    @Override
    public int indexOf(Object o) {
        // The lookup needs the exact label, padding or suffix included, and gives -1 when it is
        // absent.
        return items.indexOf(o);
    }
}
