/*
 * Static Map helpers: an equality test that compares entry sets, two enum functions that read the
 * key or the value from a Map.Entry, and a string builder in the form {k=v, k=v}.
 */
package v4;

import java.util.Iterator;
import java.util.Map;

public abstract class z_2 {
    public static boolean a(Map map, Object object) {
        if (map == object) {
            return true;
        }
        if (object instanceof Map) {
            Map m = (Map) object;
            // Two maps are equal when their entry sets are equal, whatever their implementation
            // classes.
            return map.entrySet().equals(m.entrySet());
        }
        return false;
    }

    /**
     * Each constant casts its argument to Map.Entry, so any other object makes apply throw
     * ClassCastException.
     */
    public enum a_2 implements u4.c_2 {
        KEY {
            @Override
            public Object apply(Object entry) {
                return ((Map.Entry) entry).getKey();
            }
        },
        VALUE {
            @Override
            public Object apply(Object entry) {
                return ((Map.Entry) entry).getValue();
            }
        }
    }

    public static u4.c_2 b() {
        return a_2.KEY;
    }

    public static String c(Map map) {
        StringBuilder sb = h_2.a(map.size()).append('{');
        // first suppresses the separator before the first entry. Entries a=1 and b=2 give "{a=1,
        // b=2}", and an empty map gives "{}".
        boolean first = true;
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.append('}').toString();
    }

    public static u4.c_2 d() {
        return a_2.VALUE;
    }
}
