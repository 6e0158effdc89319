/*
 * Sorts a list in place by the value that a named public no-argument method returns on each
 * element. The method is looked up and called through reflection on every comparison.
 */
package com.biz.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListSorter<E> {
    /**
     *
     * @param list 需要按属性排序的List对象
     * @param property 排序属性
     * @param order    "asc":升序  "desc":降序 null时升序
     */
    public void sortByProperty(List<E> list, final String property, final String order) {
        Collections.sort(list, new Comparator<Object>() {//此处不能写成new Comparator<E>

            @SuppressWarnings("unchecked")
            @Override
            public int compare(Object o1, Object o2) {
                int flag;
                try {
                    // property must be a method name such as a getter, not a field name; a lookup
                    // or call failure counts the pair as equal, and because Collections.sort is
                    // stable, such pairs keep their order.
                    Method method1 = o1.getClass().getMethod(property);
                    Method method2 = o2.getClass().getMethod(property);
                    // Only exactly "desc" reverses the order, by swapping the arguments; null or
                    // any other text sorts ascending.
                    if (order != null && "desc".equals(order)) {
                        flag = compareValues(method2.invoke(o2), method1.invoke(o1));
                    } else {
                        flag = compareValues(method1.invoke(o1), method2.invoke(o2));
                    }

                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    flag = 0;
                }
                return flag;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            // Numbers of the same class use their own compareTo; mixed ones compare as doubles, so
            // Integer 3 against Long 5 gives Double.compare(3.0, 5.0) = -1.
            if (a.getClass() == b.getClass() && a instanceof Comparable) {
                return ((Comparable<Object>) a).compareTo(b);
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // Everything else compares by toString text, so "10" sorts before "9"; a null value throws
        // NullPointerException, which the catch above does not cover.
        return a.toString().compareTo(b.toString());
    }

}
