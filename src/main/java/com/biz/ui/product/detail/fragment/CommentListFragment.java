/*
 * Shows a product's reviews in a paged, pull-to-refresh list with three filter tabs, driven by the
 * shared ProductDetailViewModel. A pull refresh or a tab change calls loadComments with the key of
 * currentTab. The first page comes back through the comment LiveData to showComments, which
 * rebuilds the tab buttons with their counts and replaces the list. Load-more pages come back
 * through a second LiveData to appendComments, which adds them to the end of the list. A product
 * change empties the list and marks the fragment unloaded. On the last page, a footer showing the
 * count of hidden default good reviews is added when that count is above zero.
 */
package com.biz.ui.product.detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.app.ImageUrls;
import com.biz.base.BaseLazyFragment;
import com.biz.base.BaseViewHolder;
import com.biz.http.R;
import com.biz.model.entity.PageDataEntity;
import com.biz.model.entity.home.ProductCommentItemEntity;
import com.biz.model.entity.product.ProductCommentEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.order.aftersales.base.PhotoView;
import com.biz.ui.product.detail.ProductDetailViewModel;
import com.biz.util.DateUtils;
import com.biz.util.DensityUtils;
import com.biz.util.DrawableUtils;
import com.biz.util.ListUtils;
import com.biz.util.ScoreFormatter;
import com.biz.util.StatusBarDarkMode;
import com.biz.widget.StarProgressBar;
import com.biz.widget.refresh.RefreshHelper;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Collection;
import java.util.List;

public class CommentListFragment extends BaseLazyFragment<ProductDetailViewModel> {

    /**
     * Created in onCreateView, so lazyLoad, the pull listeners and every other use of it must run
     * after the view exists.
     */
    private RefreshHelper refreshHelper;

    private CommentListAdapter commentAdapter;

    private RadioGroup tabGroup;

    private LinearLayout tabLayout;

    /**
     * Recreated each time a last page with hidden reviews arrives; showHiddenReviewCount writes
     * into whichever holder was created most recently.
     */
    private BaseViewHolder footerHolder;

    /**
     * Index of the tab drawn as selected when the buttons are rebuilt. currentTab instead decides
     * which key is loaded; both start at 0 and are set together on a click.
     */
    private int selectedIndex = 0;

    /**
     * Builds one pill-shaped tab whose text colour and background switch between grey and blue
     * through state selectors. The view id is the tab index, and a button built for selectedIndex
     * starts selected, so the highlight survives each rebuild.
     */
    private TextView createTabButton(int index, String title) {
        RadioButton button = new RadioButton(getBaseActivity());
        button.setTextColor(DrawableUtils.createColorStateList(R.color.color_666666, com.sytelio.b2c.R.color.color_0063df));
        button.setBackground(DrawableUtils.createSelectorDrawableSimple(DrawableUtils.createStrokedDrawable(R.color.color_f5f5f5, R.color.color_f5f5f5, 20), DrawableUtils.createStrokedDrawable(com.sytelio.b2c.R.color.color_transparent, com.sytelio.b2c.R.color.color_0063df, 20)));
        // Removes the radio circle so only the text and the background show.
        button.setButtonDrawable(null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(25.0F));
        params.leftMargin = DensityUtils.dp2px(10.0F);
        button.setLayoutParams(params);
        button.setPadding(DensityUtils.dp2px(10.0F), 0, DensityUtils.dp2px(10.0F), 0);
        button.setGravity(Gravity.CENTER);
        // The size is given in px but converted from dp, so the text is 14dp on any screen
        // density.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(14.0F));
        button.setId(index);
        button.setText(title);

        if (index == selectedIndex) {
            button.setSelected(true);
        }

        button.setOnClickListener(v -> {
            onTabClicked(index, button, v);
        });
        return button;
    }

    /**
     * tabLayout is a plain LinearLayout, so exclusive selection is done by hand: only the clicked
     * child is marked selected and checked, and every other child is cleared.
     */
    private void onTabClicked(int index, RadioButton button, View v) {
        selectedIndex = index;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View child = tabLayout.getChildAt(i);
            boolean isCurrent = child == button;
            child.setSelected(isCurrent);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(isCurrent);
            }
        }
        // Clicking the tab that is already current only re-highlights it and does not reload.
        if (currentTab != index) {
            currentTab = index;
            reloadCurrentTab();
        }
    }

    private int currentTab = 0;

    /**
     * Parallel to tabKeys by index: title i is shown on a button and key i is sent to the view
     * model, for example tab 1 loads "IMAGE".
     */
    private List<String> tabTitles = ListUtils.listOf(new String[]{"全部", "有图", "最新"});

    private List<String> tabKeys = ListUtils.listOf(new String[]{"TOTAL", "IMAGE", "REPUTABLY"});
    /**
     * Filled by showComments in the same order as the titles: total, image and reputably counts.
     */
    private List<Integer> tabCounts = ListUtils.newArrayList();

    /**
     * Stops any running refresh or load-more and scrolls to the top. After 400 ms (300 + 100) it
     * shows progress and starts an automatic refresh.
     */
    @Override
    public void lazyLoad() {
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        RecyclerView recyclerView = refreshHelper.getRecyclerView();
        recyclerView.getLayoutManager().scrollToPosition(0);
        refreshHelper.getRefreshLayout().postDelayed(this::refreshComments, 300 + 100);
    }

    private void refreshComments() {
        setProgressVisible(true);
        refreshHelper.autoRefresh();
    }

    /**
     * Called on every product change. It empties the list and footer and marks the fragment
     * unloaded; the product value itself is not read.
     */
    private void clearComments(ProductEntity productEntity) {
        setLoaded(false);
        if (commentAdapter != null) {
            commentAdapter.setNewData(ListUtils.newArrayList());
            commentAdapter.removeAllFooterView();
        }
    }

    /**
     * Handles a first-page result: hides progress, marks the fragment loaded, then refreshes the
     * tabs and replaces the list.
     */
    private void showComments(ProductCommentEntity productCommentEntity) {
        setProgressVisible(false);
        setLoaded(true);
        // show data
        if (productCommentEntity == null) {
            // A null result empties the list and footer but leaves the existing tab buttons as
            // they were.
            if (commentAdapter != null) {
                commentAdapter.setNewData(ListUtils.newArrayList());
                commentAdapter.removeAllFooterView();
            }
            return;
        }

        // Counts go in the order of tabTitles, so a totalCount of 25 gives the first button the
        // title "全部(25)".
        tabCounts.clear();
        tabCounts.add(productCommentEntity.totalCount);
        tabCounts.add(productCommentEntity.imageCount);
        tabCounts.add(productCommentEntity.reputablyCount);
        // All buttons are recreated on every first page so the counts stay current; selectedIndex
        // keeps the highlight on the right one.
        tabLayout.removeAllViews();
        for (int i = 0; i < tabTitles.size(); i++) {
            tabLayout.addView(createTabButton(i, tabTitles.get(i) + ("(" + String.valueOf(tabCounts.get(i)) + ")")));
        }

        if (commentAdapter != null) {
            PageDataEntity evaluations = productCommentEntity.evaluations;
            List<ProductCommentItemEntity> newDatas;
            if (evaluations != null && evaluations.content != null) {
                // Unchecked cast: the page content is taken to hold ProductCommentItemEntity
                // items.
                newDatas = (List<ProductCommentItemEntity>) evaluations.content;
            } else {
                newDatas = ListUtils.newArrayList();
            }
            commentAdapter.setNewData(newDatas);
            // Drops any footer left from an earlier page or tab before deciding whether to add a
            // new one.
            commentAdapter.removeAllFooterView();

            // Treated as the last page when currentPage is at least totalPage, for example page 3
            // of 3. The footer is added only then, and only if some reviews were hidden.
            if (evaluations != null && evaluations.currentPage >= evaluations.totalPage) {
                if (productCommentEntity.hidEreputablyCount > 0) {
                    footerHolder = new BaseViewHolder(View.inflate(getContext(), com.sytelio.b2c.R.layout.item_evaluate_footer_layout, null));
                    if (footerHolder != null) {
                        showHiddenReviewCount(productCommentEntity.hidEreputablyCount);
                        commentAdapter.setFooterView(footerHolder.itemView);
                    }
                }
            }
        }
    }

    private void showHiddenReviewCount(int count) {
        footerHolder.setText(butterknife.R.id.title, "已为您隐藏" + count + "条系统默认好评");
    }

    /**
     * Adds a following page to the end of the list and uses the same last-page footer rule as
     * showComments.
     */
    private void appendComments(ProductCommentEntity productCommentEntity) {
        if (commentAdapter != null) {
            PageDataEntity evaluations = productCommentEntity.evaluations;
            Collection<ProductCommentItemEntity> comments;
            if (evaluations != null && evaluations.content != null) {
                comments = (Collection<ProductCommentItemEntity>) evaluations.content;
            } else {
                comments = ListUtils.newArrayList();
            }
            commentAdapter.addData(comments);

            if (evaluations != null && evaluations.currentPage >= evaluations.totalPage) {
                if (productCommentEntity.hidEreputablyCount > 0) {
                    footerHolder = new BaseViewHolder(View.inflate(getContext(), com.sytelio.b2c.R.layout.item_evaluate_footer_layout, null));
                    if (footerHolder != null) {
                        showHiddenReviewCount(productCommentEntity.hidEreputablyCount);
                        commentAdapter.setFooterView(footerHolder.itemView);
                    }
                }
            }
        }
    }

    /**
     * Ends both indicators at once, then asks for the first page of the current tab; the result
     * arrives in showComments.
     */
    private void onPullRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshHelper.finishLoadMore();
        refreshHelper.finishRefresh();
        viewModel.loadComments(tabKeys.get(currentTab));
    }

    /**
     * Asks for the next page of the current tab; the result arrives in appendComments through the
     * more-comment LiveData.
     */
    private void onPullLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshHelper.finishLoadMore();
        refreshHelper.finishRefresh();
        viewModel.loadMoreComments(tabKeys.get(currentTab));
    }

    /**
     * Used on a tab change. The progress it shows is hidden again by showComments.
     */
    private void reloadCurrentTab() {
        setProgressVisible(true);
        viewModel.loadComments(tabKeys.get(currentTab));
    }

    /**
     * The view model is obtained here so the observers in onViewCreated can use it. The product
     * code comes from the activity intent under "KEY_CODE" and is set only when it is non-empty.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        viewModel = ProductDetailViewModel.obtain(this);
        String code = getActivity().getIntent().getStringExtra("KEY_CODE");
        if (!TextUtils.isEmpty(code)) {
            viewModel.setProductCode(code);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.sytelio.b2c.R.layout.fragment_product_comment_layout, container, false);
        refreshHelper = new RefreshHelper();
        // Binds the helper to the inflated view, with both pull-to-refresh and load-more enabled.
        refreshHelper.init(view);
        refreshHelper.setEnableRefresh(true);
        refreshHelper.setEnableLoadMore(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        setTitle(com.sytelio.b2c.R.string.text_product_comment);

        tabLayout = (LinearLayout) findViewById(com.sytelio.b2c.R.id.layout_tab);
        tabGroup = (RadioGroup) findViewById(com.sytelio.b2c.R.id.radio_tab);

        commentAdapter = new CommentListAdapter(com.sytelio.b2c.R.layout.item_product_top_comment_layout);

        // header
        View headerView = new View(getContext());
        // A 10dp grey spacer shown as the header above the first comment.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(10.0F)));
        headerView.setBackgroundColor(getColor(R.color.color_f5f5f5));

        commentAdapter.addHeaderView(headerView);

        refreshHelper.setAdapter(commentAdapter);

        // The provider returns true only for position 0, the header spacer, so no divider is drawn
        // there; every other row gets a divider inset by 12dp.
        refreshHelper.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.color_e5e5e5)
                .margin(DensityUtils.dp2px(12.0F))
                .visibilityProvider((position, parent) -> position == 0)
                .build());
        refreshHelper.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the keyboard as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard();
                }
            }
        });

        // Observers are tied to this fragment's lifecycle. Product changes clear the list, first
        // pages replace it and further pages append to it.
        viewModel.getProductLiveData().observe(this, this::clearComments);
        viewModel.getCommentLiveData().observe(this, this::showComments);
        viewModel.getMoreCommentLiveData().observe(this, this::appendComments);

        refreshHelper.setOnRefreshListener(this::onPullRefresh);
        refreshHelper.setOnLoadMoreListener(this::onPullLoadMore);
        tabGroup.check(currentTab);
        // Starts the first load right after the listeners are wired.
        lazyLoad();
    }

    class CommentListAdapter extends BaseQuickAdapter<ProductCommentItemEntity, ProductCommentViewHolder> {

        public CommentListAdapter(int layoutId) {
            super(layoutId);
        }

        @Override
        protected void convert(ProductCommentViewHolder vh, ProductCommentItemEntity item) {

            // Only the first real item, whose position minus the header count is 0, gets the
            // rounded-top background. The background is reset on every bind because holders are
            // recycled.
            if (vh.getLayoutPosition() - getHeaderLayoutCount() == 0) {
                vh.itemView.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_top_corner_12dp_white_bg);
            } else {
                vh.itemView.setBackgroundResource(R.color.white);
            }

            // The photo grid is created on the first bind of a holder and reused afterwards, so it
            // is added to photoLayout only once.
            if (vh.photoView == null) {
                vh.photoView = new PhotoView(getBaseActivity(), 3, 3);
                vh.photoView.setIsShowAddImage(false);
                vh.photoView.setShowDelete(false);
                vh.photoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                vh.photoView.setMarginLeft(DensityUtils.dp2px(60.0F));
                vh.photoLayout.addView(vh.photoView);
            }
            // Loads the avatar circle-cropped, with the default user icon as placeholder.
            com.bumptech.glide.Glide.with(vh.getContext()).load(ImageUrls.getImageUrl(item.userLogo)).apply(RequestOptions.circleCropTransform().placeholder(com.sytelio.b2c.R.mipmap.ic_user_logo)).into(vh.avatarView);
            vh.starBar.setClickable(false);
            vh.starBar.setScore(ScoreFormatter.toScore(item.score));
            vh.scoreView.setText("" + ScoreFormatter.format(item.score));
            vh.userNameView.setText(item.userName != null ? item.userName : "");
            // The evaluation time is shown as yyyy-MM-dd HH:mm:ss.
            vh.timeView.setText(DateUtils.format(item.evaluationTime.longValue(), "yyyy-MM-dd HH:mm:ss"));
            vh.contentView.setText(item.content != null ? item.content : "");

            // A non-empty images string shows the grid; otherwise the grid gets empty data so a
            // recycled holder does not show the photos of a previous review.
            if (!TextUtils.isEmpty(item.images)) {
                vh.photoView.setData(item.getImages());
                vh.photoLayout.setVisibility(View.VISIBLE);
            } else {
                vh.photoView.setData(ListUtils.newArrayList());
                vh.photoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up its views once at creation. photoView starts null and is created by the adapter on
     * the first bind.
     */
    public static class ProductCommentViewHolder extends BaseViewHolder {

        public StarProgressBar starBar;

        public TextView scoreView;

        public ImageView avatarView;

        public TextView userNameView;

        public TextView timeView;

        public TextView contentView;

        public LinearLayout photoLayout;

        public PhotoView photoView;

        public ProductCommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) getView(com.sytelio.b2c.R.id.avatar);
            userNameView = (TextView) getView(com.sytelio.b2c.R.id.tv_username);
            starBar = (StarProgressBar) getView(com.sytelio.b2c.R.id.star);
            // The star bar is made non-clickable only when the layout has one.
            if (starBar != null) {
                starBar.setClickable(false);
            }
            contentView = (TextView) getView(com.sytelio.b2c.R.id.tv_comment_content);
            timeView = (TextView) getView(com.sytelio.b2c.R.id.tv_time);
            photoLayout = (LinearLayout) getView(com.sytelio.b2c.R.id.photoLayout);
            scoreView = (TextView) getView(com.sytelio.b2c.R.id.tv_score);
        }
    }
}
