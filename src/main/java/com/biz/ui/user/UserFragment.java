/*
 * Builds the user-centre tab: a RecyclerView whose header is the user-info block and whose rows
 * are menu titles with icons, some showing a value. Row taps are matched by title and open
 * addresses, wallet, coupons, invoices, messages, customer service, VIP activation, an invite-code
 * dialog or settings. The calendar dialog is added over the activity content in three cases: after
 * a sign-in result from SignViewModel, after a pending URL from MainViewModel, or on a sign-in tap
 * once the user has already signed today. The header and menu are redrawn on resume, on refresh
 * and on UserInfoUpdatedEvent. The menu is rebuilt on RefreshUserMenuEvent, and both events arrive
 * through EventBus while the view exists.
 */
package com.biz.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.base.AppContextHolder;
import app.api.UserManager;

import com.biz.base.BaseActivity;
import com.biz.base.BaseLazyFragment;
import com.biz.base.BaseViewHolder;
import com.biz.event.RefreshUserMenuEvent;
import com.biz.event.UserInfoUpdatedEvent;
import com.biz.model.entity.UserEntity;
import com.biz.ui.main.MainViewModel;
import com.biz.ui.user.address.AddressFragment;
import com.biz.ui.user.coupon.CouponTabActivity;
import com.biz.ui.user.integral.IntegralActivity;
import com.biz.ui.user.message.MessageCenterActivity;
import com.biz.ui.user.settings.SettingsActivity;
import com.biz.ui.user.sign.DialogCalenderFragment;
import com.biz.ui.user.sign.SignViewModel;
import com.biz.ui.user.vip.VipActivateFragment;
import com.biz.ui.user.wallet.RegisterWalletFragment;
import com.biz.ui.user.wallet.WalletActivity;
import com.biz.ui.web.WebViewActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.CustomerServiceUtil;
import com.biz.util.DensityUtils;
import com.biz.util.DialogUtil;
import com.biz.util.DrawableUtils;
import com.biz.util.ListUtils;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserFragment extends BaseLazyFragment<SignViewModel> {
	MenuAdapter menuAdapter;

	private UserHeaderViewHolder headerHolder;
	/**
	 * Holds the current menu titles. Both MenuAdapter's constructor and refreshMenu reassign it,
	 * and it must stay index-aligned with menuAdapter.iconResIds.
	 */
	protected List<String> titles;
	UserInfoViewModel userInfoViewModel;
	private RefreshHelper listHelper;

	@Nullable
	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
			@Nullable final Bundle savedInstanceState) {
		return inflater.inflate(com.biz.http.R.layout.recyclerview, container, false);
	}

	@Override
	public void refresh(final String oder) {
		super.refresh(oder);
		if (headerHolder != null) {
			headerHolder.updateView();
		}
		if(menuAdapter!=null) {
			menuAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The key joins this fragment's toString with the SignViewModel class name, so the sign-in
		// model is stored under a key tied to this fragment.
		initKeyedViewModel(SignViewModel.class, toString() + SignViewModel.class.getCanonicalName(), true);
		//用户信息
		userInfoViewModel = initViewModel(UserInfoViewModel.class, true, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register call at the end of onViewCreated, so events stop once the view
		// is gone and a recreated view can register again.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setBackgroundColor(Color.WHITE);
		listHelper = new RefreshHelper(view);
		// The header is built and filled before refreshMenu, which adds its itemView as the
		// adapter header.
		headerHolder = UserHeaderViewHolder.create(getContext());
		headerHolder.updateView();

		((MainViewModel) initViewModel(MainViewModel.class, false)).getPendingUrl()
				.observe(getViewLifecycleOwner(), (String url) -> scheduleCalendar(view, url));
		menuAdapter = new MenuAdapter();
		listHelper.setAdapter(menuAdapter);
		refreshMenu();

		// Draws a 1 px divider with 12 dp side margins, including one after the last row. The
		// visibility provider hides the divider for position 0.
		listHelper.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getBaseActivity())
				.colorResId(R.color.color_divider)
				.size(1)
				.margin(DensityUtils.dp2px(getActivity(), 12), DensityUtils.dp2px(getActivity(), 12))
				.visibilityProvider((position, parent) -> position == 0)
				.showLastDivider()
				.build());

		menuAdapter.setOnItemClickListener((adapter, view1, position) -> onMenuItemClick(adapter, view1, position));
		headerHolder.signInText.setOnClickListener(v -> onSignInClick(v));
		headerHolder.integralText.setOnClickListener(v -> onIntegralClick(v));
		((SignViewModel) viewModel).getSignInLiveData().observe(getViewLifecycleOwner(), value -> onSignStateChanged(value));
		// Stores the parsed coupon count on the cached user; a value that does not parse leaves
		// the old count. The user is then saved and a UserInfoUpdatedEvent posted, which this
		// fragment also receives, so "3" shows as 3 plus the count suffix on the coupon row.
		userInfoViewModel.getCouponCountLiveData().observe(getViewLifecycleOwner(), value -> {
			UserEntity userEntity = UserManager.getInstance().getUserInfo();
			if (userEntity != null) {
				try {
					userEntity.couponQuantity = Integer.parseInt(value);
				} catch (Exception e) {
				}
			}
			UserManager.getInstance().saveUser(userEntity);
			EventBus.getDefault().post(new UserInfoUpdatedEvent());
		});

		userInfoViewModel.getInviteCodeLiveData().observe(getViewLifecycleOwner(), value -> showInviteCode(value));
		// Registration comes last so the event handlers only run once the header and adapter above
		// exist.
		EventBus.getDefault().register(this);

	}

	private void showInviteCode(String value) {
		DialogUtil.showSingleButtonDialog(getContext(), R.string.text_invite_code, value, (dialog, which) -> dialog.dismiss(),
				R.string.text_confirm);
	}

	/**
	 * Handles each sign-in result: it hides the progress shown by onSignInClick, redraws the
	 * header and adds the calendar dialog. commitAllowingStateLoss lets the add go through even
	 * after the activity state was saved.
	 */
	private void onSignStateChanged(Object value) {
		setProgressVisible(false);
		if (headerHolder != null) {
			headerHolder.updateView();
		}

		//签到之后弹出日历
		getBaseActivity().getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
				.add(android.R.id.content, new DialogCalenderFragment(), DialogCalenderFragment.class.getSimpleName())
				.commitAllowingStateLoss();
	}

	private void onIntegralClick(View view) {

		ActivityRouter.create(getContext(), IntegralActivity.class).start();
	}

	private void onSignInClick(View view) {
		// Once the user has signed today, a tap only reopens the calendar. Otherwise progress is
		// shown and signIn runs, and the result arrives in onSignStateChanged.
		if (UserManager.getInstance().hasSignedToday()) {
			getBaseActivity().getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
					.add(android.R.id.content, new DialogCalenderFragment(), DialogCalenderFragment.class.getSimpleName())
					.commitAllowingStateLoss();
		} else {

			setProgressVisible(true);
			viewModel.signIn();
		}
	}

	/**
	 * Nothing is loaded lazily; all setup happens in onViewCreated.
	 */
	@Override
	public void lazyLoad() {

	}

	/**
	 * Re-adds the header, then rebuilds the titles and the nine icon ids from scratch, so repeated
	 * calls never stack headers or reuse lists trimmed by an earlier call.
	 */
	private void refreshMenu() {
		menuAdapter.removeAllHeaderView();
		menuAdapter.addHeaderView(headerHolder.itemView);

		//没有邀请码时去掉代理商申请
		UserEntity userEntity = UserManager.getInstance().getUserInfo();

		// The franchiser row is kept only when the cached user has a non-empty franchiser invite
		// code; a null user, franchiser or code removes it.
		if (userEntity==null||UserManager.getInstance().getUserInfo().franchiser==null||UserManager.getInstance().getUserInfo().franchiser.invt==null||TextUtils.isEmpty(UserManager.getInstance().getUserInfo().franchiser.invt)){
			titles = ListUtils.listOf(getResources().getStringArray(R.array.array_user));
			menuAdapter.iconResIds = ListUtils.listOf(new Integer[]{R.drawable.vector_my_address,
					R.drawable.vector_my_e_wallet,
					R.drawable.vector_coupon,
					R.drawable.vector_my_e_invoice,
					R.drawable.vector_my_msg,
					R.drawable.vector_custom_service_blue,
					R.drawable.vector_vip_activate,
					R.drawable.vector_franchiser,
					R.drawable.vector_my_settings});
			for (int i = 0; i < titles.size(); i++) {
				// Removes the franchiser title and the icon at the same index so the two lists
				// stay aligned; if that title is at index 7, index 7 is dropped from both.
				if (getResources().getString(R.string.text_franchiser).equals(titles.get(i))){
					titles.remove(i);
					menuAdapter.iconResIds.remove(i);
					break;
				}
			}
		}else {
			titles = ListUtils.listOf(getResources().getStringArray(R.array.array_user));
			menuAdapter.iconResIds = ListUtils.listOf(new Integer[]{R.drawable.vector_my_address,
					R.drawable.vector_my_e_wallet,
					R.drawable.vector_coupon,
					R.drawable.vector_my_e_invoice,
					R.drawable.vector_my_msg,
					R.drawable.vector_custom_service_blue,
					R.drawable.vector_vip_activate,
					R.drawable.vector_franchiser,
					R.drawable.vector_my_settings});
		}

		menuAdapter.setNewData(titles);
	}

	/**
	 * Reloads user info and rebuilds the menu, so the franchiser row follows the cached user.
	 */
	public void onEventMainThread(RefreshUserMenuEvent event) {
		userInfoViewModel.loadUserInfo();
		refreshMenu();
	}

	/**
	 * Adds the calendar dialog 100 ms after a pending URL arrives from MainViewModel; the URL
	 * value itself is not used.
	 */
	private void scheduleCalendar(View view, String url) {
		view.postDelayed(() -> {

			getBaseActivity().getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
					.add(android.R.id.content, new DialogCalenderFragment(), DialogCalenderFragment.class.getSimpleName())
					.commitAllowingStateLoss();
		}, 100);
	}

	@Override
	public void onResume() {
		super.onResume();
		//刷新头部
		if (headerHolder != null) {
			headerHolder.updateView();
		}
		if(menuAdapter!=null) {
			menuAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Redraws the header and rows from the cached user, for example after the coupon-count
	 * observer posts this event.
	 */
	public void onEventMainThread(UserInfoUpdatedEvent event) {
		//刷新头部
		if (headerHolder != null) {
			headerHolder.updateView();
		}
		if(menuAdapter!=null) {
			menuAdapter.notifyDataSetChanged();
		}
	}

	private void onMenuItemClick(BaseQuickAdapter adapter, View view1, int position) {
		// Rows are matched by title, ignoring case, rather than by position, so removing the
		// franchiser row does not shift any action.
		if (getString(R.string.text_my_address).equalsIgnoreCase(menuAdapter.getItem(position))) {
			ActivityRouter.create().startFragment(getBaseActivity(), AddressFragment.class);
		} else if (getString(R.string.text_e_wallet).equalsIgnoreCase(menuAdapter.getItem(position))) {
			//跳转到电子钱包检查是否激活
			if (UserManager.getInstance().isWalletOpened()) {
				// An opened wallet goes to WalletActivity; otherwise the wallet registration
				// fragment is shown first.
				ActivityRouter.create(getBaseActivity(), WalletActivity.class).start();
			} else {
				ActivityRouter.create().startFragment(getBaseActivity(), RegisterWalletFragment.class);
			}
		} else if (getString(R.string.text_coupon).equalsIgnoreCase(menuAdapter.getItem(position))) {
			startActivity(new Intent(getActivity(), CouponTabActivity.class));
		} else if (getString(R.string.text_e_invoice).equalsIgnoreCase(menuAdapter.getItem(position))) {
			//电子发票
			ActivityRouter.create().setAction("com.biz.web.action.VIEW").setClass(getContext(), WebViewActivity.class)
					.setData(Uri.parse(AppContextHolder.getInstance().getString(R.string.message_scheme_host) +
							"/index.html?#memberInvoiceList.html"))
					.putExtra("KEY_BOOLEAN", true)
					.start();
		} else if (getString(R.string.text_my_message).equalsIgnoreCase(menuAdapter.getItem(position))) {
			//消息在新的acivity中加载
			ActivityRouter.create(getActivity(), MessageCenterActivity.class).start();
		} else if(getString(R.string.text_my_custom_service).equalsIgnoreCase(menuAdapter.getItem(position))){
			//客服
			CustomerServiceUtil.openCustomerService((BaseActivity) getBaseActivity(), "https://www.shop.example/index.html?#member.html",
					"Android-个人中心");
		}else if(getString(R.string.text_vip_activate).equalsIgnoreCase(menuAdapter.getItem(position))){
			//会员激活
			ActivityRouter.create().startFragment(getBaseActivity(), VipActivateFragment.class);
		}

		else if(getString(R.string.text_franchiser).equalsIgnoreCase(menuAdapter.getItem(position))){
			//授权码
			userInfoViewModel.requestInviteCode();
		}
		else if (getString(R.string.text_setting).equalsIgnoreCase(menuAdapter.getItem(position))) {
			ActivityRouter.create(getBaseActivity(), SettingsActivity.class).start();
		}
	}

	class MenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

		/**
		 * Holds drawable ids in menu order. convert reads this list by row index, so it must keep
		 * the same length and order as the adapter's titles.
		 */
		protected List<Integer> iconResIds = ListUtils.listOf(new Integer[]{R.drawable.vector_my_address,
				R.drawable.vector_my_e_wallet,
				R.drawable.vector_coupon,
				R.drawable.vector_my_e_invoice,
				R.drawable.vector_my_msg,
				R.drawable.vector_custom_service_blue,
				R.drawable.vector_vip_activate,
				R.drawable.vector_franchiser,
				R.drawable.vector_my_settings});

		public MenuAdapter() {
			super(R.layout.item_my_layout);
			// Sets the outer titles field and loads the full array; refreshMenu replaces both once
			// the view is set up.
			titles = ListUtils.listOf(getResources().getStringArray(R.array.array_user));
			setNewData(titles);
		}

		@Override
		protected void convert(BaseViewHolder helper, final String item) {

			// Converts the layout position to a data index by subtracting the header rows; with
			// the single header, layout position 1 maps to index 0, the first title and icon.
			final int adapterPosition = helper.getLayoutPosition() - getHeaderLayoutCount();
			final TextView titleView = (TextView) helper.itemView.findViewById(butterknife.R.id.title);
			final TextView textView = (TextView) helper.itemView.findViewById(butterknife.R.id.text);
			final Drawable drawable = DrawableUtils.loadDrawableWithBounds(UserFragment.this.getContext(), iconResIds.get(adapterPosition));
			titleView.setCompoundDrawables(drawable, null, null, null);

			titleView.setText(getItem(adapterPosition));
			String countText;
			// Only the coupon row shows a number: the cached user's couponQuantity with a suffix,
			// or 0 when no user is cached. The invoice row shows an empty value, and every other
			// row hides the value view and returns.
			if (matchesTitle(item, R.string.text_coupon)) {
				textView.setVisibility(View.VISIBLE);
				countText = (UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().couponQuantity:0)
						+ "张";
			} else if (matchesTitle(item, R.string.text_e_invoice)) {
				textView.setVisibility(View.VISIBLE);
				countText = "";
			} else {
				textView.setVisibility(View.GONE);
				return;
			}
			textView.setText(countText);
		}

		/**
		 * Compares against the string resource ignoring case, the same rule onMenuItemClick uses.
		 */
		private boolean matchesTitle(final String item, @StringRes final int resId) {
			return getString(resId).equalsIgnoreCase(item);
		}
	}

}
