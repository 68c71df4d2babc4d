/*
 * Static helpers for array-backed containers: shared zero-length arrays, binary search over the
 * first size elements of an ascending primitive array, equality that accepts nulls, and rounding
 * of capacities up to set sizes. A negative search result is the bitwise complement of the index
 * where a missing value would be inserted.
 */
package collection;

public abstract class ContainerHelpers {

    public static final int[] EMPTY_INTS = new int[0];

    public static final long[] EMPTY_LONGS = new long[0];

    public static final Object[] EMPTY_OBJECTS = new Object[0];

    // Returns the index of value, or the complement of its insertion point
    public static final int binarySearchInts(int[] array, int size, int value) {
        int hi = size - 1;
        int lo = 0;
        // Example: array {2,5,9}, size 3, value 6. mid 1 holds 5 < 6, so lo becomes 2. mid 2 holds
        // 9 > 6, so hi becomes 1. The loop ends and returns -3, and ~(-3) = 2 is the insertion
        // point.
        while (lo <= hi) {
            // The unsigned shift keeps mid non-negative even if lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal <= value) {
                return mid;
            } else {
                hi = mid - 1;
            }
        }
        return (-lo) - 1;
    }

    // Returns the index of value, or the complement of its insertion point
    public static final int binarySearchLongs(long[] array, int size, long value) {
        int hi = size - 1;
        int lo = 0;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            long midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal <= value) {
                return mid;
            } else {
                hi = mid - 1;
            }
        }
        return (-lo) - 1;
    }

    public static final boolean nullSafeEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    // Rounds up to the next power of two minus 12 bytes
    public static final int idealByteCount(int need) {
        // Example: need 20 gives 4 at shift 4, then 20 at shift 5, so it returns 20. need 21
        // returns 52.
        for (int shift = 4; shift < 32; shift++) {
            int size = (1 << shift) - 12;
            if (need <= size) {
                return size;
            }
        }
        return need;
    }

    public static final int idealIntCount(int need) {
        // Example: need 5 gives 20 bytes, which rounds to 20, then /4 gives 5 ints.
        return idealByteCount(need * 4) / 4;
    }

    public static final int idealLongCount(int need) {
        return idealByteCount(need * 8) / 8;
    }
}
