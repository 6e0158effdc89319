package com.biz.ui.order.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.biz.base.ParentActivity;
import com.biz.model.entity.DepotEntity;
import com.biz.ui.ViewTexts;
import com.biz.ui.cart.scan.ScanCartFragment;
import com.biz.ui.scan.ScanActivity;
import com.biz.ui.scan.ScanAndGoJobsTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.api.CartApi;
import app.api.OrderApi;
import app.api.UserManager;
import backend.BackendRule;
import app.api.AddressApi;
import com.sytelio.b2c.R;

/** The scan cart (kept in Room) goes on to the scan preview, titled with the store picked in the cart, which makes the order, with no delivery fee. */
@RunWith(RobolectricTestRunner.class)
public class ScanPreviewJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void scanPreviewMakesTheOrderFromTheScanCart() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        backend.login();
        // the user's chosen store, which the scan cart takes over
        DepotEntity depot = new DepotEntity();
        depot.depotCode = "D001";
        depot.depotName = "上海人民广场店";
        UserManager.getInstance().setDepot(depot);
        // and the delivery address the user chose before (the app keeps it in UserManager)
        UserManager.getInstance().setAddress(BackendRule.get(AddressApi.getAllAddresses()).data.get(0));
        // the delivery cart's four bottles of the product scanned below stay there
        BackendRule.get(CartApi.addCartItem("P001", 4, 0, "SINGLE", false));
        ScanCartFragment cart = ScanAndGoJobsTest.scanInto(BackendRule.open(ScanActivity.class, null), "6901035603478");
        ScanAndGoJobsTest.awaitLines(cart, 1);
        // bought at another store, picked in the cart's store row
        BackendRule.click((View) ViewTexts.find(cart.getView(), "请选择门店").getParent());
        BackendRule.await(() -> cart.getActivity().getSupportFragmentManager().findFragmentByTag("ShopAddressFragment") != null);
        BackendRule.click((View) ViewTexts.find(cart.getActivity().getSupportFragmentManager().findFragmentByTag("ShopAddressFragment").getView(), "上海徐家汇店").getParent());
        BackendRule.await(() -> ViewTexts.shows(cart.getView(), "上海徐家汇店"));
        BackendRule.click(cart.getView().findViewById(R.id.btn_del));
        BackendRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        BackendRule.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent toPreview = shadowOf(cart.getActivity()).getNextStartedActivity();
        assertEquals(ScanPreviewFragment.class.getName(), toPreview.getStringExtra(ParentActivity.KEY_FRAGMENT));

        ParentActivity previewHost = BackendRule.open(ParentActivity.class, toPreview);
        ScanPreviewFragment preview = (ScanPreviewFragment) BackendRule.hosted(previewHost);
        BackendRule.await(() -> ViewTexts.shows(preview.goodsHolder.textTotal, "共1件"));
        assertTrue(ViewTexts.shows(preview.goodsHolder.textTitle, "上海徐家汇店"));
        BackendRule.click(preview.payButton);
        BackendRule.await(() -> BackendRule.get(OrderApi.queryOrderList("WAIT_PAY", 0)).data.content.size() == 1);
        // bought in the store: the 6.50 bottle and no delivery fee
        assertEquals(650, BackendRule.get(OrderApi.queryOrderList("WAIT_PAY", 0)).data.content.get(0).payableAmount);
        assertEquals(4, BackendRule.get(CartApi.getCartInfo()).data.total);
    }
}
