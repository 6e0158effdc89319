package com.biz.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.ParentActivity;
import com.biz.model.entity.DepotEntity;
import com.biz.ui.ViewTexts;
import com.biz.ui.order.preview.shop.ShopPreviewFragment;
import com.google.gson.Gson;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.CartApi;
import app.api.UserManager;
import backend.BackendRule;

/** J22: a member's cart holding shop and mall lines lists and counts both groups, asks whether to split the order; the choice opens the mall preview. */
@RunWith(RobolectricTestRunner.class)
public class SplitOrderJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aMixedCartAsksToSplitAndTheChoiceOpensTheMallPreview() throws Exception {
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        backend.login();
        assertTrue(UserManager.getInstance().isVip());
        // a line added before a store is chosen ships from the mall, one added after from the store
        BackendRule.get(CartApi.addCartItem("P001", 2, 0, "SINGLE", false));
        UserManager.getInstance().setDepot(new Gson().fromJson(
                "{\"depotCode\":\"D001\",\"depotName\":\"上海人民广场店\"}", DepotEntity.class));
        BackendRule.get(CartApi.addCartItem("P002", 1, 0, "SINGLE", false));

        NowCartActivity cartActivity = BackendRule.open(NowCartActivity.class, null);
        NowCartFragment cart = (NowCartFragment) cartActivity.getSupportFragmentManager().findFragmentByTag(NowCartFragment.class.getSimpleName());
        BackendRule.await(() -> cart.getView().findViewById(R.id.layout_bottom).getVisibility() == View.VISIBLE);
        BackendRule.await(() -> CartManager.getInstance().hasMixedGroups());
        // what the cart counts is what it lists: the store's line and the earlier mall line, each under its group's title
        for (String shown : new String[]{"上海人民广场店", "青岛啤酒纯生 500ml", "商城发货", "青岛啤酒经典 500ml", "合计：¥21.00", "结算（2）"}) {
            assertNotNull(shown, ViewTexts.find(cart.getView(), shown));
        }
        BackendRule.click(cart.getView().findViewById(R.id.btn_del));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no split dialog", dialog);
        assertEquals("您是否愿意分两次收货？", ViewTexts.text(dialog.getWindow().getDecorView(), R.id.text_title));
        RecyclerView list = dialog.findViewById(android.R.id.list);
        ViewTexts.laidOut(list);
        assertEquals(2, list.getChildCount());
        // choose one delivery (24 hours, together) instead of the preset two
        BackendRule.click(list.getChildAt(1));
        BackendRule.click(dialog.findViewById(R.id.button));

        Intent next = shadowOf(cartActivity).getNextStartedActivity();
        assertNotNull("the choice opens no screen", next);
        assertEquals(ShopPreviewFragment.class.getName(), next.getStringExtra(ParentActivity.KEY_FRAGMENT));
        assertTrue(next.hasExtra("KEY_BOOLEAN"));
        assertFalse(next.getBooleanExtra("KEY_BOOLEAN", true));
        assertEquals("", next.getStringExtra("KEY_TYPE"));
    }
}
