/*
 * Keeps items in a list wrapped by Collections.synchronizedList. Each change runs inside a block
 * locked on that same list, so addIfAbsent checks and adds as one step against other callers
 * holding the lock.
 */
package com.quararen.ut.safe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SafeList<E> {

    public List<E> mItems;

    public SafeList() {
        mItems = Collections.synchronizedList(new ArrayList<E>());
    }

    public int size() {
        return mItems.size();
    }

    public void add(E item) {
        synchronized (mItems) {
            mItems.add(item);
        }
    }

    public boolean addIfAbsent(E item) {
        boolean result;
        synchronized (mItems) {
            // The assignment records whether the item was missing, so a duplicate returns false
            // and is not added.
            if (result = !mItems.contains(item)) {
                mItems.add(item);
            }
        }
        return result;
    }

    public boolean remove(E item) {
        synchronized (mItems) {
            return mItems.remove(item);
        }
    }
}
