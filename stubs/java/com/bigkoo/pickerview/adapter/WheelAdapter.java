// Stand-in for the pickerview SDK: the items a WheelView shows.
package com.bigkoo.pickerview.adapter;

/**
 * Items of a wheel, by index.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
