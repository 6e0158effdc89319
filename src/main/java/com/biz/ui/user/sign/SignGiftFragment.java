/*
 * Lists sign-in gifts in a non-refreshing list and lets the user claim one. onViewCreated builds
 * the adapter and the RefreshHelper, subscribes to SignViewModel's gift-list and claim-result
 * LiveData, and requests the list. A tap on a row's claim button calls receiveGift. A non-null
 * result marks the entity collected, redraws the list and adds SignSuccessFragment over the
 * activity content, with the entity in its arguments.
 */
package com.biz.ui.user.sign;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.biz.base.BaseLiveDataFragment;
import com.biz.http.R;
import com.biz.model.entity.sign.SignPromotionEntity;
import com.biz.util.DensityUtils;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class SignGiftFragment extends BaseLiveDataFragment<SignViewModel> {
    RefreshHelper recyclerHelper;
    SignGiftAdapter giftAdapter;

    /**
     * Replaces the adapter's rows with the loaded list and hides the progress indicator.
     */
    private void onGiftListLoaded(List list) {
        setProgressVisible(false);
        if (giftAdapter != null) {
            giftAdapter.setNewData(list);
        }
    }

    /**
     * convert registers only the claim button as a child click target, so this runs for that
     * button. The position indexes the adapter's current data, and a null item is ignored.
     */
    private void onGiftChildClick(BaseQuickAdapter adapter, View view, int position) {
        SignPromotionEntity item = giftAdapter.getItem(position);
        if (item != null) {
            setProgressVisible(true);
            viewModel.receiveGift(item);
        }
    }

    /**
     * A null result only hides the progress indicator. Otherwise isCol is set on the returned
     * entity and the whole list is redrawn before the success screen is added on top of
     * android.R.id.content, tagged with SignSuccessFragment's simple name.
     */
    private void onGiftReceived(SignPromotionEntity signPromotionEntity) {
        setProgressVisible(false);
        if (signPromotionEntity != null) {
            signPromotionEntity.isCol = true;
            // 更新已领取状态
            giftAdapter.notifyDataSetChanged();

            Fragment fragment = new SignSuccessFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_INFO", signPromotionEntity);
            fragment.setArguments(bundle);
            getBaseActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out)
                    .add(android.R.id.content, fragment, SignSuccessFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(SignViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.sytelio.b2c.R.layout.fragment_sign_gift_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(com.sytelio.b2c.R.string.text_sign_gift);
        giftAdapter = new SignGiftAdapter();
        recyclerHelper = new RefreshHelper();
        // Pull-to-refresh is turned off before init and load-more after it, so the list is loaded
        // once, in full.
        recyclerHelper.setEnableRefresh(false);
        recyclerHelper.init(view);
        recyclerHelper.setEnableLoadMore(false);
        recyclerHelper.setNestedScrollingEnabled(false);
        recyclerHelper.setAdapter(giftAdapter);
        // A 1-pixel divider in color_divider, inset 12dp on both sides and drawn after the last
        // row as well.
        recyclerHelper.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(com.sytelio.b2c.R.color.color_divider)
                .size(1)
                .margin(DensityUtils.dp2px(getActivity(), 12.0F), DensityUtils.dp2px(getActivity(), 12.0F))
                .showLastDivider()
                .build());

        viewModel.getGiftListLiveData().observe(this, list -> onGiftListLoaded(list));
        giftAdapter.setOnItemChildClickListener((adapter, view1, position) -> onGiftChildClick(adapter, view1, position));
        viewModel.getReceiveGiftLiveData().observe(this, signPromotionEntity -> onGiftReceived(signPromotionEntity));

        setProgressVisible(true);
        viewModel.loadGiftList();
    }

    /**
     * Binds each SignPromotionEntity to an item_sign_present row held by a SignGiftViewHolder.
     */
    public class SignGiftAdapter extends BaseQuickAdapter<SignPromotionEntity, SignGiftViewHolder> {

        public SignGiftAdapter() {
            super(com.sytelio.b2c.R.layout.item_sign_present);
        }

        @Override
        protected void convert(SignGiftViewHolder helper, SignPromotionEntity item) {
            String title = item.promotionName;
            // A null name or description shows as empty text.
            helper.setText(com.sytelio.b2c.R.id.tv_title, title == null ? "" : title);

            String desc = item.promotionDescription;
            helper.setText(com.sytelio.b2c.R.id.tv_desc, desc == null ? "" : desc);
            Button giftView = (Button) helper.getView(com.sytelio.b2c.R.id.btn_get_gift);
            if (giftView != null) {
                // Collected gifts show "已领取" with a disabled button and unclaimed ones show "领取"
                // with an enabled one, so a collected gift cannot be claimed again from this list.
                giftView.setText(item.isCol ? "已领取" : "领取");
                giftView.setEnabled(!item.isCol);
                // Makes the button report to the child click listener that onViewCreated sets.
                helper.addOnClickListener(com.sytelio.b2c.R.id.btn_get_gift);
            }
        }
    }
}
