/*
 * Checks read marks in the message centre: after login it opens the centre, waits for three
 * laid-out message rows and compares their title:content pairs as a set. It then clicks the first
 * row, expects only that row's red dot to go, and reopens the centre to see the mark kept. The
 * laidOut helper is the polling condition for each wait.
 */
package com.biz.ui.user.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.ui.ViewTexts;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendRule;
import backend.Orders;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The message centre lists the stand-in's notices and marks a clicked one read. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Forces a layout pass before counting, so the child count reflects rows bound from the latest
     * data rather than the last drawn state.
     */
    private static int laidOut(RecyclerView list) {
        ViewTexts.laidOut(list);
        return list.getChildCount();
    }

    @Test
    public void noticesAreListedAndAClickedOneIsMarkedRead() {
        backend.login();
        MessageCenterActivity activity = BackendRule.open(MessageCenterActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = Orders.list(activity.findViewById(R.id.frame_holder));
        BackendRule.await(() -> laidOut(list) == 3);

        // Each row becomes one "title:content" key, and a set makes the comparison independent of
        // the order the rows arrive in.
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            shown.add(ViewTexts.text(row, R.id.text_title) + ":" + ViewTexts.text(row, R.id.text_content));
        }
        assertEquals(new HashSet<>(Arrays.asList("系统消息:新人专享5元无门槛券已放入账户", "活动消息:每周五会员日，积分双倍", "活动消息:周末啤酒第二件半价")), shown);
        View first = list.getChildAt(0);
        // an unread message shows its dot
        ViewTexts.seen(first.findViewById(R.id.view_red_dot));

        // The click is expected to go through the backend, so the dot's disappearance is awaited
        // instead of asserted at once.
        BackendRule.click(first);
        BackendRule.await(() -> laidOut(list) == 3
                && list.getChildAt(0).findViewById(R.id.view_red_dot).getVisibility() == View.GONE);
        // only the clicked message is read, not the other one of its type
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.view_red_dot).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.view_red_dot).getVisibility());
        String read = ViewTexts.text(first, R.id.text_content);

        // the read mark lasts: the centre reopened shows the same message without its dot
        MessageCenterActivity reopened = BackendRule.open(MessageCenterActivity.class, null);
        RecyclerView again = Orders.list(reopened.findViewById(R.id.frame_holder));
        // A row scores only if it holds a text_content view and its dot fits it: gone for the read
        // message's content, visible for any other. Rows without that view never score, so three
        // means all three messages match.
        BackendRule.await(() -> {
            int dots = 0;
            for (int i = 0; i < laidOut(again); i++) {
                View row = again.getChildAt(i);
                boolean isMessage = row.findViewById(R.id.text_content) != null;
                boolean isRead = isMessage && read.equals(ViewTexts.text(row, R.id.text_content));
                dots += isMessage && row.findViewById(R.id.view_red_dot).getVisibility() == (isRead ? View.GONE : View.VISIBLE) ? 1 : 0;
            }
            return dots == 3;
        });
    }
}
