/*
 * Stand-in for the contrarywind WheelView 4.x adapter (com.contrarywind, not served by any registry): the items a
 * wheel shows. indexOf is part of the 4.x interface; here it has a default that looks the item up.
 */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    default int indexOf(T o) {
        for (int i = 0; i < getItemsCount(); i++) {
            T item = getItem(i);
            if (item == null ? o == null : item.equals(o)) {
                return i;
            }
        }
        return -1;
    }
}
