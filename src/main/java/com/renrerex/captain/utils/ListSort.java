/*
 * Sorts a list in place through Collections.sort, with a comparator that calls the named
 * no-argument method on each element by reflection.
 */
package com.renrerex.captain.utils;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Sorts a list by the value of a getter named by the caller, "asc" or "desc". */
public class ListSort<T> {

    public void Sort(List<T> list, final String method, final String sort) {
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                // Values compare as strings, so "10" sorts before "9". A null value counts as "".
                // Any sort value other than "desc" sorts ascending.
                int ret = value(a).compareTo(value(b));
                return "desc".equals(sort) ? -ret : ret;
            }

            private String value(T t) {
                try {
                    Method m = t.getClass().getMethod(method);
                    Object v = m.invoke(t);
                    return v == null ? "" : v.toString();
                } catch (Exception e) {
                    // A missing getter, or a getter that throws, makes the whole sort fail with
                    // IllegalArgumentException.
                    throw new IllegalArgumentException("no getter " + method, e);
                }
            }
        });
    }
}
