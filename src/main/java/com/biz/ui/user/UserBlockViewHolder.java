/*
 * Shows a five-column grid of icon tiles that does not scroll. Each tile has a title, an image
 * loaded by Glide and an optional badge, and a tap is routed by text found in the tile's URL. Each
 * bindBlocks call builds a new layout manager and adapter for the given list; the title argument
 * is not used. A tap either posts an InviteCodeClickEvent on the default EventBus, opens customer
 * service, or passes the URL to UrlOpener.
 */
package com.biz.ui.user;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.app.ImageUrls;
import com.biz.base.BaseActivity;
import com.biz.base.BaseViewHolder;
import com.biz.event.InviteCodeClickEvent;
import com.biz.model.entity.UserInfoEntity;
import com.biz.util.CustomerServiceUtil;
import com.biz.util.DensityUtils;
import com.biz.util.UrlOpener;
import com.biz.util.ViewClicks;
import com.biz.widget.BadgeView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserBlockViewHolder extends BaseViewHolder {

	BlockAdapter blockAdapter;

	@BindView(R.id.list)
	RecyclerView mRecyclerView;

	public UserBlockViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}

	public void bindBlocks(String title, List<UserInfoEntity.UserInfoIcons.UserIconEntity> list) {
		// Vertical scrolling is turned off, so the grid never scrolls on its own.
		mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		blockAdapter = new BlockAdapter();

		mRecyclerView.setAdapter(blockAdapter);
		blockAdapter.setNewData(list);

	}

	class BlockAdapter extends BaseQuickAdapter<UserInfoEntity.UserInfoIcons.UserIconEntity, BaseViewHolder> {

		public BlockAdapter() {
			super(R.layout.item_user_block);
		}

		@Override
		protected void convert(BaseViewHolder helper, final UserInfoEntity.UserInfoIcons.UserIconEntity item) {
			helper.setText(butterknife.R.id.title, item.name);
			Glide.with(helper.getView(butterknife.R.id.icon))
					.load(ImageUrls.getImageUrl(item.icon))
					.apply(RequestOptions.fitCenterTransform())
					.into(
					(ImageView) helper.getView(butterknife.R.id.icon));
			BadgeView badgeView = helper.getView(R.id.badge_view);
			// The badge is hidden first on every bind, so a recycled tile does not keep a badge
			// from an earlier item.
			badgeView.setVisibility(View.GONE);
			String userPage = item.url;
			// An item with a null URL gets no badge and no click handler.
			if(userPage !=null){
				if (userPage.contains("memberInformation.html") && UserManager.getInstance().getUserInfo() != null
						&& UserManager.getInstance().getUserInfo().msgRedStatus) {
					final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) badgeView.getLayoutParams();
					// The badge is resized to an 8 dp square and shown only for the
					// member-information page, and only while the cached user has msgRedStatus
					// set.
					layoutParams.width = layoutParams.height = DensityUtils.dp2px(8);
					badgeView.setLayoutParams(layoutParams);
					badgeView.setVisibility(View.VISIBLE);
				}
				// Checks run in order, so an invite-code URL never reaches the other branches; any
				// URL that matches neither check opens through UrlOpener.
				if(item.url.contains("inviteCode.html")){
					ViewClicks.clicks(helper.itemView).subscribe(o -> {
								EventBus.getDefault().post(new InviteCodeClickEvent());
							}
					);
				}else if(item.url.contains("kf.shop.example")){
					//外部客服跳转
					ViewClicks.clicks(helper.itemView).subscribe(o -> {
								CustomerServiceUtil.openCustomerService((BaseActivity) helper.getContext(), "https://www.shop.example/index.html?#member.html",
										"Android-个人中心");
							}
					);
				}else{

					ViewClicks.clicks(helper.itemView).subscribe(o -> {
								UrlOpener.open(helper.itemView.getContext(), item.url);
							}
					);
				}
			}

		}
	}
}
