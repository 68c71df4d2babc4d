/*
 * Static List helpers: an equality test between a list and any object, first and last index
 * searches, and ArrayList creation, either empty or filled from an iterator. Both the searches and
 * the equality test use plain index loops when the lists are RandomAccess and iterators otherwise.
 * The equality test hands non-random-access pairs to w_2.b.
 */
package v4;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class x_2 {
    public static boolean a(List list, Object object) {
        if (object == u4.h_2.i(list)) {
            return true;
        }
        // Non-List objects and lists of different size are unequal before any element is compared.
        if (!(object instanceof List)) {
            return false;
        }
        List otherList = (List) object;
        int size = list.size();
        if (size != otherList.size()) {
            return false;
        }
        // Index access is used only when both lists are RandomAccess. Any other pair is walked
        // with iterators.
        if ((list instanceof RandomAccess) && (otherList instanceof RandomAccess)) {
            for (int i = 0; i < size; i++) {
                if (!u4.f_2.a(list.get(i), otherList.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return w_2.b(list.iterator(), otherList.iterator());
    }

    public static int b(List list, Object element) {
        if (list instanceof RandomAccess) {
            return c(list, element);
        }
        ListIterator it = list.listIterator();
        while (it.hasNext()) {
            if (u4.f_2.a(element, it.next())) {
                // After next returns the match, previousIndex is that element's index, e.g. a
                // match on the third element returns 2.
                return it.previousIndex();
            }
        }
        return -1;
    }

    public static int c(List list, Object element) {
        int size = list.size();
        if (element == null) {
            for (int i = 0; i < size; i++) {
                // null is matched by reference and other values by element.equals, so the searched
                // value's own equals decides the match. -1 means not found.
                if (list.get(i) == null) {
                    return i;
                }
            }
        } else {
            for (int i2 = 0; i2 < size; i2++) {
                if (element.equals(list.get(i2))) {
                    return i2;
                }
            }
        }
        return -1;
    }

    public static int d(List list, Object element) {
        if (list instanceof RandomAccess) {
            return e(list, element);
        }
        // The iterator starts past the last element and walks back. After previous returns the
        // match, nextIndex is its index, so the last occurrence is found first.
        ListIterator it = list.listIterator(list.size());
        while (it.hasPrevious()) {
            if (u4.f_2.a(element, it.previous())) {
                return it.nextIndex();
            }
        }
        return -1;
    }

    public static int e(List list, Object element) {
        if (element == null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i) == null) {
                    return i;
                }
            }
        } else {
            // Scanning from the end returns the highest matching index, or -1 if none matches.
            for (int i2 = list.size() - 1; i2 >= 0; i2--) {
                if (element.equals(list.get(i2))) {
                    return i2;
                }
            }
        }
        return -1;
    }

    public static ArrayList f() {
        return new ArrayList();
    }

    public static ArrayList g(Iterator iterator) {
        ArrayList list = f();
        // Drains the iterator, leaving it exhausted.
        w_2.a(list, iterator);
        return list;
    }
}
