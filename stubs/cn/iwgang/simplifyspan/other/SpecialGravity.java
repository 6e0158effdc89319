// Stand-in for SimplifySpan (cn.iwgang.simplifyspan), written for this project:
// a unit's vertical placement against the rest of the line (bottom is the baseline).
package cn.iwgang.simplifyspan.other;

public class SpecialGravity {
    public static final int TOP = 1;
    public static final int CENTER = 2;
    public static final int BOTTOM = 3;
}
