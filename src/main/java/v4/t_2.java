/*
 * Abstract NavigableSet ordered by a fixed Comparator whose poll operations always throw. Static
 * factories build instances: s sorts an array, removes duplicates and wraps the result in an L_2.
 * t returns an existing t_2 when P_2.b allows it and its e() is false, and otherwise copies the
 * elements into an array for s; y gives an empty set. The public range methods apply default
 * bounds and delegate to the abstract B, E and I. descendingSet builds its view once through v and
 * links the two sets to each other.
 */
package v4;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.NavigableSet;

public abstract class t_2 extends u_2 implements NavigableSet, O_2 {
    /**
     * Cache for descendingSet. It is set on both this set and its descending view, so each returns
     * the other.
     */
    public transient t_2 d;
    public final transient Comparator c;

    public t_2(Comparator c) {
        this.c = c;
    }

    public static int K(Comparator comparator, Object a, Object b) {
        return comparator.compare(a, b);
    }

    public static t_2 s(Comparator comparator, int n, Object... a) {
        // n = 0 returns the empty set from y without reading the array.
        if (n == 0) {
            return y(comparator);
        }
        F_2.c(a, n);
        // Sorting places equal elements next to each other, which the loop relies on: each element
        // is compared only with the last one kept.
        Arrays.sort(a, 0, n, comparator);
        // Compact the sorted array so that only distinct elements remain at the front
        int uniques = 1;
        for (int i = 1; i < n; i++) {
            Object  element = a[i];
            if (comparator.compare(element, a[uniques - 1]) != 0) {
                a[uniques] = element;
                uniques++;
            }
        }
        Arrays.fill(a, uniques, n, null);
        // Example with natural order, n = 5, a = [3,1,3,2,1]: sorted to [1,1,2,3,3], compacted to
        // [1,2,3,null,null], uniques 3. Because 3 is not below 5/2 = 2 the array is kept as is; it
        // is copied down only when fewer than half its slots hold unique elements.
        Object[] cleaned = uniques < a.length / 2 ? Arrays.copyOf(a, uniques) : a;
        o_2  contents = o_2.g(cleaned, uniques);
        return new L_2(contents, comparator);
    }

    public static t_2 t(Comparator comparator, Iterable iterable) {
        u4.h_2.i(comparator);
        // An existing t_2 is reused only when P_2.b accepts the comparator and iterable and its
        // e() is false. Anything else is copied into a new array.
        if (P_2.b(comparator, iterable) && (iterable instanceof t_2)) {
            t_2 set = (t_2) iterable;
            if (!set.e()) {
                return set;
            }
        }
        Object[] array = v_2.b(iterable);
        return s(comparator, array.length, array);
    }

    public static t_2 u(Comparator comparator, Collection collection) {
        return t(comparator, collection);
    }

    public static L_2 y(Comparator comparator) {
        // When the comparator equals G_2.c() the shared L_2.f instance is returned instead of a
        // new empty set.
        return G_2.c().equals(comparator) ? L_2.f : new L_2(o_2.l(), comparator);
    }

    @Override
    public t_2 headSet(Object toElement, boolean inclusive) {
        return B(u4.h_2.i(toElement), inclusive);
    }

    @Override
    public t_2 subSet(Object fromElement, Object toElement) {
        // Defaults: from is inclusive and to is exclusive. The one-argument headSet is exclusive
        // and tailSet is inclusive.
        return subSet(fromElement, true, toElement, false);
    }

    @Override
    public t_2 subSet(Object fromElement, boolean fromInclusive, Object toElement, boolean toInclusive) {
        u4.h_2.i(fromElement);
        u4.h_2.i(toElement);
        // Bound order is checked with this set's comparator before E builds the view.
        u4.h_2.d(c.compare(fromElement, toElement) <= 0);
        return E(fromElement, fromInclusive, toElement, toInclusive);
    }

    @Override
    public t_2 tailSet(Object fromElement) {
        return tailSet(fromElement, true);
    }

    @Override
    public t_2 tailSet(Object fromElement, boolean inclusive) {
        return I(u4.h_2.i(fromElement), inclusive);
    }

    public int J(Object a, Object b) {
        return K(c, a, b);
    }

    @Override
    public Comparator comparator() {
        return this.c;
    }

    @Override
    public final Object pollFirst() {
        // Both poll methods always throw, so the set cannot be drained through them.
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object pollLast() {
        throw new UnsupportedOperationException();
    }

    @Override
    public t_2 descendingSet() {
        // The first call builds the view with v and stores it. Later calls return that same
        // object.
        t_2 result = this.d;
        if (result == null) {
            result = v();
            this.d = result;
            result.d = this;
        }
        return result;
    }

    @Override
    public t_2 headSet(Object toElement) {
        return headSet(toElement, false);
    }

    public abstract t_2 B(Object toElement, boolean inclusive);

    public abstract t_2 E(Object fromElement, boolean fromInclusive, Object toElement, boolean toInclusive);

    public abstract t_2 I(Object fromElement, boolean inclusive);

    public abstract t_2 v();
}
