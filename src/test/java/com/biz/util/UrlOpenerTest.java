package com.biz.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlOpenerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void webLinkOpensTheWebViewAndIsLeftToAWebViewThatAsks() {
        String url = "https://www.shop.example/activity.html?id=7";
        UrlOpener.open(app, url);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.biz.ui.web.WebViewActivity", intent.getComponent().getClassName());
        assertEquals("com.biz.web.action.VIEW", intent.getAction());
        assertEquals(url, intent.getDataString());

        assertFalse(UrlOpener.handleUrl(app, url));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
