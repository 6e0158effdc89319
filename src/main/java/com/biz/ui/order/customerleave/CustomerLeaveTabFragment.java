/*
 * Builds the guest-order screen: a toolbar with a history menu item and a scrollable tab strip
 * over five list fragments, one per order state. Setup waits for lazyLoad(), which builds the tabs
 * and asks the view model for the guest protocol; onViewCreated calls it at once when the activity
 * intent's KEY_BOOLEAN extra is true. When the loaded protocol is not yet agreed, a dialog shows
 * its paragraphs, and agreeing submits the agreement while exiting closes the screen. The fragment
 * stays registered on the default EventBus from view creation until its view is destroyed.
 */
package com.biz.ui.order.customerleave;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.biz.base.BaseLazyFragment;
import com.biz.base.FragmentAdapter;
import com.biz.event.GuestOrderTabEvent;
import com.biz.model.entity.order.customerleave.CustomerLeaveProtocalEntity;
import com.biz.ui.order.ProtocolInfoDialog;
import com.biz.util.ActivityRouter;
import com.biz.util.DensityUtils;
import com.biz.util.ListUtils;
import com.biz.util.TabLayoutUtils;
import com.google.android.material.tabs.TabLayout;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import com.biz.util.OrderSubmitHelper;

public class CustomerLeaveTabFragment extends BaseLazyFragment<CustomerLeaveListViewModel> {

    protected TabLayout tabLayout;
    protected ViewPager viewPager;

    ProtocolInfoDialog protocolDialog;

    /**
     * The toBack flag is stored under the argument key back; nothing in this class reads it.
     */
    public static CustomerLeaveTabFragment newInstance(boolean toBack) {
        Bundle args = new Bundle();

        CustomerLeaveTabFragment fragment = new CustomerLeaveTabFragment();
        args.putBoolean("back", toBack);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean onMenuItemClick(MenuItem item) {
        // Item id 0 is the single entry added in setupMenu; returning false leaves the click
        // unconsumed.
        if (item.getItemId() == 0) {
            ActivityRouter.create().startFragment(
                    getActivity(),
                    CustomerLeaveHistoryFragment.class
            );
        }

        return false;
    }

    private void onDialogExit(Object view) {
        protocolDialog.dismiss();
        finish();
    }

    private void onDialogAgree(Object view) {
        protocolDialog.dismiss();
        viewModel.submitProtocol();
    }

    private void onNavigationClick(View v) {
        finish();
    }

    @Override
    public void lazyLoad() {
        setupTabs();

        viewModel.loadProtocol();
    }

    protected void setupMenu() {
        // Clearing first means repeated setup does not add a second entry with the same id.
        toolbar.getMenu().clear();
        toolbar.getMenu().add(0, 0, 0, R.string.text_customer_leave_detail).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.getMenu().findItem(0).setTitle(R.string.text_customer_leave_detail);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
    }

    protected void setupTabs() {
        showBackButton(true);
        toolbar.setTitle(R.string.text_my_customer_leave);
        setupMenu();

        // Titles and fragments are parallel lists: entry i of one labels entry i of the other, and
        // the state string given to each list fragment selects its orders.
        ArrayList<String> titles = ListUtils.listOf(new String[]{
                getString(R.string.text_customer_all),
                getString(R.string.text_wait_for_confirm),
                getString(R.string.text_wait_for_take),
                getString(R.string.text_take_over),
                getString(R.string.text_wait_for_cancel)
        });
        List<Fragment> fragments = ListUtils.listOf(new Fragment[]{
                CustomerLeaveListFragment.newInstance("ALL"),
                CustomerLeaveListFragment.newInstance("WAIT_CONFIRM"),
                CustomerLeaveListFragment.newInstance("WAIT_PICKUP"),
                CustomerLeaveListFragment.newInstance("ALREADY_PICKUP"),
                CustomerLeaveListFragment.newInstance("CANCELED")
        });
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments, titles));
        // Keeping all five pages as the offscreen limit keeps every tab's fragment alive once it
        // has been created.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAnimationCacheEnabled(false);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        TabLayoutUtils.setupTabs(tabLayout, titles);

        // The starting tab comes from the activity's KEY_TYPE extra and defaults to 0, the
        // all-orders tab; any exception while reading it also leaves 0.
        int index = 0;
        try {
            index = getBaseActivity().getIntent().getIntExtra("KEY_TYPE", 0);
        } catch (Exception ignore) {
        }
        viewPager.setCurrentItem(index, false);
    }

    private void showProtocol(CustomerLeaveProtocalEntity protocolEntity) {
        // A null entity, or one already agreed, shows nothing. Paragraphs are joined with a blank
        // line between them but not after the last, so entries a, b, c give a, blank line, b,
        // blank line, c.
        if (protocolEntity != null && !protocolEntity.isAgree) {
            StringBuilder sb = new StringBuilder();
            if (protocolEntity.guestProtocols != null) {
                for (int i = 0; i < protocolEntity.guestProtocols.size(); i++) {
                    sb.append(protocolEntity.guestProtocols.get(i));
                    if (i < protocolEntity.guestProtocols.size() - 1) {
                        sb.append("\n\n");
                    }
                }
            }
            protocolDialog = OrderSubmitHelper.createInputDialog(
                    getActivity(),
                    sb.toString(),
                    this::onDialogExit,
                    this::onDialogAgree
            );
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The view model is set up on attach so it exists before onViewCreated observes it.
        initViewModel(CustomerLeaveListViewModel.class, false, true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_tab_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);

        // Fixed 48dp toolbar height, converted to pixels for the layout params.
        toolbar.getLayoutParams().height = DensityUtils.dp2px(48.0F);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        findViewById(R.id.appbarlayout).setPadding(0, 0, 0, 0);

        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        viewModel.getProtocol().observe(this, this::showProtocol);

        if (getBaseActivity().getIntent().getBooleanExtra("KEY_BOOLEAN",false)){
            lazyLoad();
        }

    }

    public void onEventMainThread(GuestOrderTabEvent event) {
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
