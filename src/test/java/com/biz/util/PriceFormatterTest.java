package com.biz.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PriceFormatterTest {

    @Test
    public void fenAreShownAsYuanWithoutTrailingZerosAndTypedYuanReadBackAsFen() {
        assertEquals("12.5", PriceFormatter.formatPrice(1250));
        assertEquals("0.05", PriceFormatter.formatPrice(5));
        assertEquals("100", PriceFormatter.formatPrice(10000));
        assertEquals("0", PriceFormatter.formatPrice(0));
        assertEquals(1234L, PriceFormatter.parsePrice("12.34"));
        assertEquals(0L, PriceFormatter.parsePrice("abc"));
    }
}
