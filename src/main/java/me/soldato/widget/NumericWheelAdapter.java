package me.soldato.widget;

import com.bigkoo.pickerview.adapter.WheelAdapter;

/**
 * Wheel entries for minValue to maxValue inclusive, without padding: 0..23 gives "0" to "23".
 */
class NumericWheelAdapter implements WheelAdapter {
    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public Object getItem(int index) {
        // An out-of-range index yields an empty string, as in DateWheelAdapter.
        if (index >= 0 && index < getItemsCount()) {
            return String.valueOf(minValue + index);
        }
        return "";
    }

    @Override
    public int indexOf(Object o) {
        // Matching is by the shown text, e.g. "7" for 7.
        for (int i = 0; i < getItemsCount(); i++) {
            if (getItem(i).equals(o)) {
                return i;
            }
        }
        return -1;
    }
}
