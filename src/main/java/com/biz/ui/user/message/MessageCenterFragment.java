/*
 * Shows a paged, pull-to-refresh list of notices from MessageViewModel and opens a notice's link
 * when it is tapped. onAttach creates the view model, onCreateView builds the RefreshHelper, and
 * onActivityCreated attaches the adapter and listeners to it, so the list needs that order of
 * calls. Refresh and load-more gestures ask the view model for pages. Its two LiveData streams
 * come back here: a first page replaces the list and a next page is appended to it.
 */
package com.biz.ui.user.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.http.RequestBuilder;
import com.biz.model.entity.MessageEntity;
import com.biz.util.DateUtils;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.UrlOpener;
import com.biz.widget.refresh.RefreshHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sytelio.b2c.R;

import java.util.List;

public class MessageCenterFragment extends BaseLiveDataFragment<MessageViewModel> {
    private RefreshHelper listHelper;
    private MessageListAdapter adapter;

    /**
     * Marks the row read and redraws before the server call returns, so the red dot goes away at
     * once. The numeric id is passed to markRead as a string. A link is opened only when url is
     * non-empty, and it is prefixed with the scheme host string resource through RequestBuilder.
     */
    private void onMessageClicked(BaseQuickAdapter quickAdapter,View view,int position){
        MessageEntity item = adapter.getItem(position);
        item.read = true;
        viewModel.markRead(item.id+"");
        adapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(item.url)){
            //跳到具体的页面
            UrlOpener.open(getContext(),RequestBuilder.builder().headUrl(getContext().getString(R.string.message_scheme_host)).url(item.url).getUrl(false));
        }
    }
    private void onRefresh(RefreshLayout refreshLayout){
        viewModel.loadFirstPage();
    }
    private void onLoadMore(RefreshLayout refreshLayout){
        viewModel.loadNextPage();
    }
    /**
     * Both spinners are stopped because a first page can follow either a pull-to-refresh or the
     * initial load. setNewData replaces every row.
     */
    private void onFirstPageLoaded(List msgs){
        setProgressVisible(false);
        listHelper.finishRefresh();
        listHelper.finishLoadMore();
        adapter.setNewData(msgs);
    }
    /**
     * Appends instead of replacing, so the rows already shown keep their positions.
     */
    private void onNextPageLoaded(List msgs){
        setProgressVisible(false);
        listHelper.finishRefresh();
        listHelper.finishLoadMore();
        adapter.addData(msgs);
    }
    /**
     * Runs after onCreateView, where listHelper is created. The observers use the view lifecycle,
     * so they are dropped along with the view. The progress indicator shown here is hidden by
     * whichever page callback fires first.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        setTitle(R.string.text_message_center);
        adapter = new MessageListAdapter();
        listHelper.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            onMessageClicked(quickAdapter, view, position);
        });
        listHelper.setOnRefreshListener(refreshLayout -> {
            onRefresh(refreshLayout);
        });
        listHelper.setOnLoadMoreListener(refreshLayout -> {
            onLoadMore(refreshLayout);
        });
        viewModel.getFirstPage().observe(getViewLifecycleOwner(),msgs -> onFirstPageLoaded(msgs));
        viewModel.getNextPage().observe(getViewLifecycleOwner(),msgs -> onNextPageLoaded(msgs));
        setProgressVisible(true);
        viewModel.loadFirstPage();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(MessageViewModel.class);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(com.biz.http.R.layout.recyclerview, container, false);
        listHelper = new RefreshHelper();
        listHelper.init(root);
        listHelper.setEnableRefresh(true);
        listHelper.setEnableLoadMore(true);
        return root;
    }

    /**
     * Binds each MessageEntity to item_message_center. A null title or null content is shown as
     * empty text instead of failing.
     */
    class MessageListAdapter extends BaseQuickAdapter<MessageEntity,BaseViewHolder> {

        public MessageListAdapter() {
            super(R.layout.item_message_center);

        }

        @Override
        protected void convert(BaseViewHolder helper, MessageEntity item) {
            helper.setText(R.id.text_title,item.noticeTypeDesc==null?"":item.noticeTypeDesc);
            helper.setText(R.id.text_content,item.content!=null?item.content:"");
            // Shows month, day, hour and minute with no year, using the pattern MM-dd HH:mm.
            helper.setText(R.id.text_time, DateUtils.format(item.createTimestamp,"MM-dd HH:mm"));
            View readView = helper.getView(R.id.view_red_dot);
            // The red dot and icon are touched only when the layout contains them. The dot is
            // hidden once read is true.
            if (readView!=null)readView.setVisibility(item.read?View.GONE:View.VISIBLE);
            ImageView iconView = (AppCompatImageView) helper.getView(butterknife.R.id.icon);
            if (iconView != null) {
                //加载图片
                iconView.setVisibility(View.VISIBLE);
                // Passing the outer fragment to Glide.with ties the image load to that fragment's
                // lifecycle.
                Glide.with(MessageCenterFragment.this).load(item.logo).apply(RequestOptions.centerCropTransform()).into(iconView);
            }
        }
    }
}
