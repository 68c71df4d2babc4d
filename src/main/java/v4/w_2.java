/*
 * Static iterator helpers: a drains an iterator into a collection, b compares two iterators
 * element by element, and c builds an iterator that yields one given value.
 */
package v4;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class w_2 {
    public static boolean a(Collection collection, Iterator iterator) {
        u4.h_2.i(collection);
        u4.h_2.i(iterator);
        boolean modified = false;
        while (iterator.hasNext()) {
            // |= keeps adding after the first change, so the result is true if any add reported a
            // change.
            modified |= collection.add(iterator.next());
        }
        return modified;
    }

    /**
     * Pairs are taken in step and tested with u4.f_2.a. A failed test, or one iterator running out
     * first, gives false; e.g. [1,2] against [1,2,3] ends with iterator2 still holding an element.
     */
    public static boolean b(Iterator iterator1, Iterator iterator2) {
        while (iterator1.hasNext()) {
            if (!iterator2.hasNext()) {
                return false;
            }
            if (!u4.f_2.a(iterator1.next(), iterator2.next())) {
                return false;
            }
        }
        return !iterator2.hasNext();
    }

    public static S_2 c(Object value) {
        return new S_2() {
            // Set by the first next call: hasNext is true only until then, and a second next
            // throws NoSuchElementException. The value may be null.
            public boolean a;

            @Override
            public boolean hasNext() {
                return !a;
            }

            @Override
            public Object next() {
                if (a) {
                    throw new NoSuchElementException();
                }
                a = true;
                return value;
            }
        };
    }
}
