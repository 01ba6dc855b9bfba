// Stand-in for the pickerview SDK: told when the user moves a WheelView to another item.
package com.bigkoo.pickerview.listener;

/**
 * Called with the new index each time a drag changes the selection.
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
