/*
 * Passes the range through to DateWheelAdapter unchanged; only the suffix is fixed.
 */
package me.soldato.widget;

/**
 * Wheel entries for minValue to maxValue inclusive, without padding: 0..23 gives "0" to "23".
 * They are DateWheelAdapter's suffixed entries with an empty suffix.
 */
class NumericWheelAdapter extends DateWheelAdapter {

    public NumericWheelAdapter(int minValue, int maxValue) {
        super(minValue, maxValue, "");
    }
}
