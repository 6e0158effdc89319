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
                    Method method1 = o1.getClass().getMethod(property);
                    Method method2 = o2.getClass().getMethod(property);
                    if (order != null && "desc".equals(order)) {
                        flag = method2.invoke(o2).toString().compareTo(method1.invoke(o1).toString());
                    } else {
                        flag = method1.invoke(o1).toString().compareTo(method2.invoke(o2).toString());
                    }

                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    flag = 0;
                }
                return flag;
            }
        });
    }

}
