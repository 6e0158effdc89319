package com.biz.ui.user.upgrade;

/**
 * A dotted version name such as "2.10.1", compared part by part as numbers ("2.10" is newer than
 * "2.9"); a missing part counts as 0. A part that is not a number throws, which the callers catch.
 */
public class Version implements Comparable<Version> {

    private final int[] parts;

    public Version(String version) {
        String[] items = version.trim().split("\\.");
        parts = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            parts[i] = Integer.parseInt(items[i].trim());
        }
    }

    @Override
    public int compareTo(Version other) {
        int length = Math.max(parts.length, other.parts.length);
        for (int i = 0; i < length; i++) {
            int a = i < parts.length ? parts[i] : 0;
            int b = i < other.parts.length ? other.parts[i] : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }
}
