package com.biz.util;

import java.util.HashMap;

public final class MapUtils {
    /**
     * Creates a mutable, empty {@code HashMap} instance.
     */

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<K, V>();
    }
}
