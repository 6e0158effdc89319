/*
 * Shows the home page list in a lazily loaded child fragment and keeps a cart badge in sync. The
 * list is a RecyclerView built in code. Once the view exists, the fragment wires an adapter and
 * observes home index, recommended products and cart data through view-lifecycle observers. It
 * borrows the pull-to-refresh layout from the parent fragment and the cart button and badge from
 * the activity. It tracks a running scroll offset and posts it on the event bus on every scroll,
 * and it refreshes the badge when cart data, cart errors or cart change events arrive.
 */
package com.biz.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;

import com.biz.base.BaseLazyFragment;
import com.biz.base.ErrorInfo;
import com.biz.event.CartChangeEvent;
import com.biz.event.IndexHolder;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.model.entity.home.HomeIndexEntity;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.cart.NowCartActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.ViewClicks;
import com.biz.widget.BadgeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.List;
import com.biz.util.DensityUtils;

public class HomeChildFragment extends BaseLazyFragment<HomeViewModel> {

	RecyclerView recyclerView;
	HomeChildListAdapter adapter;
	SmartRefreshLayout refreshLayout;
	protected CartViewModel cartViewModel;
	RecyclerView.OnScrollListener scrollListener;
	View cartButton;
	BadgeView cartBadge;

	/**
	 * One event object is reused for every scroll post, so receivers see its index change in
	 * place.
	 */
	IndexHolder scrollEvent = new IndexHolder();
	/**
	 * Running totals of scroll deltas since the last jump to the top, never below 0.
	 */
	public int scrollY = 0;
	public int scrollX = 0;

	@Override
	public void lazyLoad() {
	}

	@Override
	public void onError(String msg) {
		super.onError(msg);
	}

	/**
	 * Resets the stored offset together with the jump, so later deltas count from 0.
	 */
	private void scrollToTop() {
		recyclerView.getLayoutManager().scrollToPosition(0);
		scrollY = 0;
	}

	private void openCart() {
		ActivityRouter.create().setClass(getActivity(), NowCartActivity.class).start();
	}

	/**
	 * Progress is hidden in either branch; the error text is shown only while the fragment is
	 * visible.
	 */
	private void handleLoadResult(ErrorInfo info) {
		setProgressVisible(false);
		refreshCartCount();
		if (isVisible()) {
			onError(info.message);
		} else {
			setProgressVisible(false);
		}
	}

	private void onCartUpdated(CartAllEntity entity) {
		setProgressVisible(false);
		refreshCartCount();
	}

	private void onIndexLoaded(HomeIndexEntity entity) {
		setLoaded(true);
		// The jump to the top is posted 300 ms later, after the adapter has received the new index
		// data below; then the refresh spinner is finished.
		refreshLayout.postDelayed(() -> scrollToTop(), 300);
		adapter.updateHomeIndex(entity, true);
		refreshLayout.finishRefresh();
	}

	private void onRecommendLoaded(List list) {
		adapter.setRecommendProducts(list);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Both view models are created on attach, so they exist before onViewCreated registers
		// observers on them.
		initViewModel(HomeViewModel.class, HomeViewModel.class.getName(), false);
		cartViewModel = CartViewModel.obtainForFragment(this);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		recyclerView = new RecyclerView(getContext());
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		recyclerView.setLayoutParams(params);
		return recyclerView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register call in onViewCreated, so events stop arriving once the view is
		// gone.
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(CartChangeEvent event) {
		refreshCartCount();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		EventBus.getDefault().register(this);
		// Requires the parent fragment's view to contain R.id.refreshLayout; otherwise
		// refreshLayout stays null and the later index callbacks fail on it.
		refreshLayout = getParentFragment().getView().findViewById(R.id.refreshLayout);
		adapter = new HomeChildListAdapter();
		recyclerView.setAdapter(adapter);
		cartViewModel.getErrorLiveData().observe(getViewLifecycleOwner(), info -> handleLoadResult(info));
		cartViewModel.getCartDataLiveData().observe(getViewLifecycleOwner(), entity -> onCartUpdated(entity));
		adapter.setCartViewModel(cartViewModel);
		recyclerView.setItemViewCacheSize(6);
		recyclerView.setHasFixedSize(false);
		viewModel.getIndexLiveData().observe(getViewLifecycleOwner(), entity -> onIndexLoaded(entity));
		viewModel.getProductsLiveData().observe(getViewLifecycleOwner(), list -> onRecommendLoaded(list));

		//监听购物车数量
		cartBadge = getBaseActivity().findViewById(R.id.tv_cart_count);
		cartButton = getBaseActivity().findViewById(R.id.fab_cart);

		Space space = new Space(getContext());
		// Adds a 60dp blank footer after the last list item.
		space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(60)));
		adapter.addFooterView(space);

		scrollListener = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// Example: scrollY of 40 with dy of -60 gives -20, which is clamped to 0, so
				// scrolling back past the top never produces a negative offset.
				scrollX += dx;
				scrollY += dy;

				scrollX = scrollX < 0 ? 0 : scrollX;
				scrollY = scrollY < 0 ? 0 : scrollY;

				scrollEvent.index = scrollY;
				EventBus.getDefault().post(scrollEvent);
			}
		};

		// openCart is passed as the callback of the login check in onCartButtonClick, so a click
		// opens the cart only through that check.
		ViewClicks.clicks(cartButton)
				.subscribe(o -> onCartButtonClick(o));

		refreshCartCount();
		recyclerView.addOnScrollListener(scrollListener);
	}

	private void onCartButtonClick(Object o) {
		UserManager.getInstance().checkLogin(getActivity(), () -> openCart());
	}

	private void refreshCartCount() {
		// Falls back to 0 when no cart view model exists. The adapter is fully notified, so every
		// row rebinds after a cart change.
		int count = cartViewModel == null ? 0 : cartViewModel.getCartCount();
		if (cartBadge != null) {
			cartBadge.setText(count + "");
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
