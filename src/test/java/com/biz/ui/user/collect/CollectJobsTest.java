package com.biz.ui.user.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.ui.ViewTexts;
import com.biz.ui.product.category.CategoryActivity;
import com.biz.util.UrlOpener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ProductApi;
import backend.BackendRule;
import backend.Orders;
import com.sytelio.b2c.R;

/** The favourites screen lists what the user collected; deleting one removes it, deleting all empties it. */
@RunWith(RobolectricTestRunner.class)
public class CollectJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static CheckBox checkBoxOf(View screen, String productName) {
        CheckBox check = null;
        for (View v = ViewTexts.find(screen, productName); check == null && v != null; v = (View) v.getParent()) {
            check = v.findViewById(R.id.checkbox_collect);
        }
        return check;
    }

    @Test
    public void listsTheCollectedProductsAndRemovesTheDeletedOnes() {
        backend.login();
        BackendRule.get(ProductApi.collectProduct("P001", null, "0"));
        BackendRule.get(ProductApi.collectProduct("P005", null, "0"));

        UrlOpener.open(RuntimeEnvironment.getApplication(), "tcjk://app/collect");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CollectListActivity activity = BackendRule.open(CollectListActivity.class, intent);
        View screen = activity.getWindow().getDecorView();
        BackendRule.await(() -> ViewTexts.shows(screen, "全部商品(2)"));
        assertTrue(ViewTexts.of(screen).toString(), ViewTexts.shows(screen, "青岛啤酒经典 500ml"));
        // a card shows its picture across its width, whole with its name and price, and fits the list
        RecyclerView list = Orders.list(screen);
        View card = ViewTexts.find(screen, "青岛啤酒经典 500ml");
        while (card.getParent() != list) card = (View) card.getParent();
        assertEquals(card.getWidth(), ViewTexts.together(card, R.id.icon, R.id.text_name, R.id.text_price).findViewById(R.id.icon).getWidth());
        assertTrue(card.getHeight() <= list.getHeight());
        // the shared toolbar shell gives the list all the height below its app bar, and holds no other screen's views
        View holder = activity.findViewById(R.id.frame_holder);
        assertEquals(((View) holder.getParent()).getHeight() - activity.findViewById(R.id.appbar).getHeight(), holder.getHeight());
        assertFalse(ViewTexts.shows(screen, "下一步"));
        // out of edit mode there is nothing to delete
        assertFalse(ViewTexts.shows(screen, "删除"));

        CollectListFragment fragment = (CollectListFragment) activity.getSupportFragmentManager().findFragmentByTag(CollectListFragment.class.getSimpleName());
        // the toolbar's "edit" item, then a product's check box and "delete"
        BackendRule.click(ViewTexts.find(activity.findViewById(R.id.toolbar), "编辑"));
        BackendRule.await(() -> checkBoxOf(screen, "青岛啤酒经典 500ml").isShown());
        BackendRule.click(checkBoxOf(screen, "青岛啤酒经典 500ml"));
        BackendRule.click(fragment.btnDel);
        BackendRule.await(() -> { // scrolled back up to the count
            list.scrollToPosition(0);
            return ViewTexts.shows(screen, "全部商品(1)");
        });
        assertFalse(ViewTexts.shows(screen, "青岛啤酒经典 500ml"));

        // select all and delete empties the list
        BackendRule.click(activity.findViewById(R.id.checkbox_all));
        BackendRule.click(fragment.btnDel);
        BackendRule.await(() -> !ViewTexts.shows(screen, "雪花纯生 500ml") && !ViewTexts.shows(screen, "全部商品(1)"));
        assertTrue(BackendRule.get(ProductApi.getCollectList(1)).data.content.isEmpty());
        // the empty list offers to go shopping, which opens the categories
        BackendRule.click(ViewTexts.find(screen, "继续逛逛"));
        assertEquals(CategoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullingTheListDownShowsWhatWasCollectedSince() {
        backend.login();
        BackendRule.get(ProductApi.collectProduct("P001", null, "0"));
        CollectListActivity activity = BackendRule.open(CollectListActivity.class, null);
        View screen = activity.getWindow().getDecorView();
        BackendRule.await(() -> ViewTexts.shows(screen, "全部商品(1)"));

        // collected elsewhere in the meantime; the user pulls the list down
        BackendRule.get(ProductApi.collectProduct("P005", null, "0"));
        View refresh = Orders.list(screen);
        while (!(refresh instanceof SmartRefreshLayout)) refresh = (View) refresh.getParent();
        ((SmartRefreshLayout) refresh).autoRefresh();
        BackendRule.settle();
        assertTrue(ViewTexts.of(screen).toString(), ViewTexts.shows(screen, "全部商品(2)"));
        assertTrue(ViewTexts.shows(screen, "雪花纯生 500ml"));
    }
}
