package com.biz.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List类 辅助方法
 */
public final class ListUtils {


    private static int initialCapacity(int numListsGuess) {
        long axis =
                5L + (long) numListsGuess + (numListsGuess / 10);

        return toIntClamped(axis);
    }

    public static int sizeOf(List items){
        if (items==null){
            return 0;
        }
        return items.size();
    }

    /**
     * Returns a new {@code ArrayList} instance with no elements.
     *
     * @param <E> the element type
     */
    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<E>();
    }

    /**
     * Creates an {@code ArrayList} instance backed by an array containing the elements
     * of {@code inners}.
     *
     * @param inners the initial elements of the new list
     */
    public static <E> ArrayList<E> listOf(E... inners) {
        ArrayList<E> list =
                new ArrayList<E>(initialCapacity(inners.length));
        Collections.addAll(list, inners);
        return list;
    }


    private static int toIntClamped(long value) {
        if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (value < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }

    /**
     * Consecutive sublists of {@code size} items each (the last may be shorter).
     */
    public static <E> List<List<E>> partition(List<E> items, int size) {
        List<List<E>> parts = new ArrayList<>();
        if (items == null) {
            return parts;
        }
        for (int i = 0; i < items.size(); i += size) {
            parts.add(new ArrayList<>(items.subList(i, Math.min(items.size(), i + size))));
        }
        return parts;
    }
}
