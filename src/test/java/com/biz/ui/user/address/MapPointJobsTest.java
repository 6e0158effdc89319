/*
 * Checks that the address form's map lists places around a fixed location and that choosing one
 * fills the form. A system property sets the location fix before login. The select-address screen
 * then takes that fix as the delivery location, and the edit form is opened for result on top of
 * it. Once the form slides away, the second place is picked. The test then waits for the view
 * model to resolve a district, which it compares against the fix.
 */
package com.biz.ui.user.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.biz.base.ParentActivity;
import com.biz.ui.ViewTexts;
import com.biz.ui.home.selectaddress.SelectAddressActivity;
import com.biz.util.ActivityRouter;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendRule;
import backend.Orders;
import java.time.Duration;

/** The address form's map shows the places around the location fix; picking one fills the form. */
@RunWith(RobolectricTestRunner.class)
public class MapPointJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void placesAroundTheFixAreListedAndAPickedOneFillsTheForm() {
        // Must be set before any screen asks for a location. The latitude and city given here are
        // what the last asserts compare against.
        System.setProperty(LocationClient.FIX_PROPERTY, "31.1945,121.4365,上海市");
        backend.login();
        // the delivery location is the current one, chosen on the select-address screen
        SelectAddressActivity select = BackendRule.open(SelectAddressActivity.class, null);
        View page = select.getWindow().getDecorView();
        // Waits until the fix has been turned into address text before choosing it.
        BackendRule.await(() -> ViewTexts.text(page, R.id.tv_location_address).length() > 0);
        BackendRule.click(page.findViewById(R.id.layout_location_address));
        BackendRule.await(select::isFinishing);

        // Opens the form for result with request code 1006, the code the address list also uses
        // for its form.
        ActivityRouter.create().startForResult(select, AddressEditFragment.class, false, 1006);
        ParentActivity activity = BackendRule.openNext();
        AddressEditFragment edit = (AddressEditFragment) BackendRule.hosted(activity);
        RecyclerView pois = edit.mRecyclerView;
        // The places around the fix load while the form is still covering the list.
        BackendRule.await(() -> pois.getAdapter().getItemCount() > 0);
        assertEquals("上海市", ViewTexts.text(edit.getView(), R.id.tv_city));
        // the places show once the form slides away
        BackendRule.click(ViewTexts.find(edit.getView(), "请选择收货地址"));
        // Advances the clock by 700 ms so the slide finishes before any row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));

        View second = Orders.row(pois, 1);
        String name = ViewTexts.text(second, R.id.tv_name);
        String place = ViewTexts.text(second, R.id.tv_address_desc);
        // A place's description starts with the city and an opening parenthesis; the message shows
        // the text on failure.
        assertTrue(place, place.startsWith("上海市("));
        BackendRule.click(second);
        // Gives the slide back the same 700 ms before the filled form is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));

        View address = edit.getView().findViewById(R.id.layout_location_address);
        assertEquals(name, ViewTexts.text(address, R.id.text_region));
        assertEquals(place, ViewTexts.text(address, R.id.tv_address_desc));
        NewAddressViewModel form = new ViewModelProvider(edit.requireActivity()).get(NewAddressViewModel.class.getName(), NewAddressViewModel.class);
        // The district arrives asynchronously. After it does, its name and a latitude within 0.01
        // degrees of the fix are checked.
        BackendRule.await(() -> form.getAddress().districtId > 0);
        assertEquals("黄浦区", form.getAddress().districtName);
        assertTrue(Math.abs(form.getAddress().loginLat - 31.1945) < 0.01);
    }
}
