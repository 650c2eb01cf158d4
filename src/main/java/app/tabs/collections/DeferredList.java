/*
 * Keeps an ordered list of distinct non-null items that can change while being iterated. Each
 * iterator raises a lock count; removals under a lock null out the slot and set a flag, and
 * iterators skip null slots. Releasing the last lock compacts the list, so [a,b,c] with b removed
 * mid-loop reads [a,null,c], then [a,c].
 */
package app.tabs.collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Supports the addition and removal of items while its in use (i.e. in for..each loops)
 **/
public class DeferredList<E> implements Iterable<E> {

    public final List<E> list = new ArrayList<E>();
    public int lockedState = 0;
    /**
     * Count of live items; size() instead counts slots, including nulls left under a lock.
     */
    public int size = 0;
    /**
     * Set when a slot was nulled under a lock; decrementLock compacts only then.
     */
    public boolean hasRemovedListenerInfo = false;

    public final E get(int pos) {
        return list.get(pos);
    }

    public final int size() {
        return list.size();
    }

    public boolean add(E t) {
        if (t == null || list.contains(t)) return false;
        list.add(t);
        size++;
        return true;
    }

    public final void cleanup() {
        // Walks backwards so each removal shifts only slots already checked.
        for (int i = list.size() - 1; i >= 0; --i) {
            if (list.get(i) == null) {
                list.remove(i);
            }
        }
    }

    public final void decrementLock() {
        --lockedState;
        if (lockedState > 0) {
            return;
        }
        if (!hasRemovedListenerInfo) {
            return;
        }
        hasRemovedListenerInfo = false;
        cleanup();
    }

    public boolean contains(E s) {
        return list.contains(s);
    }

    public final void incrementLock() {
        ++lockedState;
    }

    public boolean remove(E e) {
        if (e == null) return false;

        int pos = list.indexOf(e);
        if (pos == -1) return false;

        if (lockedState == 0)
            list.remove(pos);
        else {
            hasRemovedListenerInfo = true;
            list.set(pos, null);
        }

        size--;
        return true;
    }

    public void clear() {
        size = 0;

        if (lockedState == 0) {
            list.clear();
            return;
        }

        int count = list.size();
        // Nulling nothing leaves nothing to compact, so an empty list raises no flag.
        hasRemovedListenerInfo |= count != 0;
        for (int i = 0; i < count; ++i)
            list.set(i, null);

    }

    @Override
    public Iterator<E> iterator() {
        return new NullSkippingIterator();
    }

    public class NullSkippingIterator implements Iterator<E> {

        public int nextIndex = 0;
        public int highwater;
        public boolean complete = false;

        public NullSkippingIterator() {
            incrementLock();
            // Fixes the end at the current slot count, so items added during the loop are not
            // visited.
            highwater = DeferredList.this.size();
        }

        /**
         * The complete guard drops the lock once, even if the end is reached repeatedly.
         */
        public final void finish() {
            if (!complete) {
                complete = true;
                decrementLock();
            }
        }

        public boolean hasNext() {
            // Scans a copy so repeated hasNext calls do not move the position; next repeats the
            // skip itself.
            int tmpIndex = nextIndex;

            while (tmpIndex < highwater && DeferredList.this.get(tmpIndex) == null) {
                ++tmpIndex;
            }

            if (tmpIndex >= highwater) {
                finish();
                return false;
            }

            return true;
        }

        public E next() {
            while (nextIndex < highwater && DeferredList.this.get(nextIndex) == null) {
                ++nextIndex;
            }
            if (nextIndex >= highwater) {
                finish();
                throw new NoSuchElementException();
            }

            return DeferredList.this.get(nextIndex++);
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
