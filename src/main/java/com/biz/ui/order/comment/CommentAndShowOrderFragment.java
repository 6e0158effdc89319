/*
 * Shows the order review screen, where the whole order is rated and photos can be attached, and
 * submits it through CommentViewModel. onAttach takes the order code either from the "KEY_ID"
 * extra or from the "orderCode" query parameter of the launching link, and the link case sets
 * openedFromLink. That flag decides whether the lock section is built, whether the goods list is
 * built and submitted, and whether the bottom bar is hidden. onViewCreated wires the LiveData
 * observers and starts loadComment, and bindOrderComment then appends the sections to
 * scrollContainer. Submitting leads to onCommentSuccess, which posts events and closes the screen;
 * picked or cropped photos are uploaded by productViewModel and come back through onPhotoPicked.
 */
package com.biz.ui.order.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.biz.app.ImageUrls;
import com.biz.base.BaseLiveDataFragment;
import com.biz.event.CommentSuccessEvent;
import com.biz.event.OrderRefreshEvent;
import com.biz.event.PlaceholderEventTwentyNine;
import com.biz.http.R;
import com.biz.model.entity.order.OrderCommentEntity;
import com.biz.model.entity.order.OrderCommentProductEntity;
import com.biz.model.entity.order.OrderEntity;
import com.biz.ui.order.aftersales.base.PhotoView;
import com.biz.util.DialogUtil;
import com.biz.util.DensityUtils;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ToastUtils;
import com.biz.util.UriUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.picturecrop.CropActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.functions.Action1;

/**
 * 文件描述：订单评价（整单评价 整单晒图）
 */
@SuppressLint("RestrictedApi")
public class CommentAndShowOrderFragment extends BaseLiveDataFragment<CommentViewModel> {

    public Button nextButton;
    protected View rootView;
    public PhotoView photoView;
    public View bottomLayout;
    protected LinearLayout scrollContainer;

    /**
     * Order code sent to the view model; it comes from the "KEY_ID" extra, or from the link's
     * "orderCode" parameter when that extra is empty.
     */
    String orderCode;
    private boolean openedFromLink = false;
    private com.biz.ui.order.ConfirmDialog dialog;

    /** Set by the header when the order's delivery or store service is to be rated as well. */
    private boolean needOverallEvaluation;

    public void setNeedOverallEvaluation(boolean needOverallEvaluation) {
        this.needOverallEvaluation = needOverallEvaluation;
    }

    /**
     * Second view model used only for photo uploads; its message LiveData emits the uploaded image
     * path.
     */
    private CommentProductViewModel productViewModel;

    private OrderCommentEntity orderComment;

    private CommentLockViewHolder lockViewHolder;//锁单评价

    private CommentHeaderViewHolder headerViewHolder;

    private CommentGoodsViewHolder goodsViewHolder;


    /**
     * Receives the comment data list and hands it to the header, so it relies on bindOrderComment
     * having already built headerViewHolder.
     */
    private void onCommentDataLoaded(List list) {
        setProgressVisible(false);
        headerViewHolder.setEvaluationData(list);
    }

    /**
     * Lock order data arrives only after loadLock; a null entity leaves the lock section as it is.
     */
    private void bindLockEntity(OrderEntity entity) {
        if (entity != null) {
            lockViewHolder.bindLockState(entity);
        }
    }

    /**
     * Builds the screen once the order comment arrives; a null entity only clears the loading
     * state. Each create call appends to scrollContainer, so the call order sets the vertical
     * order: lock section, divider, header, divider, goods list.
     */
    private void bindOrderComment(OrderCommentEntity entity) {
        setProgressVisible(false);
        if (entity == null) {
            return;
        }
        scrollContainer.removeAllViews();
        //处理锁单评价的内容
        if (openedFromLink && entity.isUseLock) {
            // The lock section exists only when the screen was opened from a link and the entity
            // has isUseLock set, and its data is loaded separately.
            lockViewHolder = createLockViewHolder();
            lockViewHolder.itemView.setVisibility(View.GONE);
            addDivider(scrollContainer);
            lockViewHolder.itemView.setVisibility(View.VISIBLE);
            viewModel.loadLock();
            viewModel.getOrderLiveData().removeObservers(this);
            viewModel.getOrderLiveData().observe(this, this::bindLockEntity);
        }
        // The header is always built and is bound only after orderComment is stored, because
        // buildOverallEntity reads from it at submit time.
        headerViewHolder = createHeaderViewHolder();
        headerViewHolder.itemView.setVisibility(View.GONE);
        addDivider(scrollContainer);
        //不是从链接打开时，显示商品列表
        if (!openedFromLink) {
            goodsViewHolder = createGoodsViewHolder();
        }
        orderComment = entity;
        headerViewHolder.itemView.setVisibility(View.VISIBLE);
        headerViewHolder.bind(this, viewModel, orderComment);
        //绑定商品评价列表
        bindProductEvaluations(orderComment.productEvaluations);
        //从链接打开且已有配送评价或整体评价时，隐藏底部按钮
        if (openedFromLink) {
            if (entity.isDeliveryEvaluation || entity.isComprehensiveEvaluation) {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The submit result value is not read. Any emission counts as success, posts the two refresh
     * events and closes the screen.
     */
    private void onCommentSuccess(Boolean aBoolean) {
        setProgressVisible(false);
        ToastUtils.showLong(getActivity(), "评价成功！");
        EventBus.getDefault().post(new OrderRefreshEvent());
        EventBus.getDefault().post(new CommentSuccessEvent());
        finish();
    }

    /**
     * In link mode no goods section exists, so null goes in place of the product entities;
     * otherwise the goods holder collects one entity per product.
     */
    private void onSubmitClick(Object o) {
        setProgressVisible(true);
        if (openedFromLink) {
            viewModel.submitComment(headerViewHolder.buildOverallEntity(orderCode), null, openedFromLink);
        } else {
            viewModel.submitComment(headerViewHolder.buildOverallEntity(orderCode), goodsViewHolder.collectEntities(), openedFromLink);
        }
    }

    /**
     * The upload result is a relative path that ImageUrls turns into a full URL; the add is
     * skipped when photoView or its adapter is absent.
     */
    private void onPhotoPicked(String path) {
        setProgressVisible(false);

        if (photoView != null && photoView.getImageAdapter() != null) {
            photoView.getImageAdapter().addImage(ImageUrls.getImageUrl(path));
        }
    }

    /**
     * Does nothing in link mode, where goodsViewHolder stays null; an empty or null list hides the
     * goods section instead of showing it empty.
     */
    private void bindProductEvaluations(List<OrderCommentProductEntity> list) {
        if (goodsViewHolder != null) {
            if (list != null && list.size() != 0) {
                goodsViewHolder.itemView.setVisibility(View.VISIBLE);
                goodsViewHolder.bindGoods(list);
            } else {
                goodsViewHolder.itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loading stays on until productViewModel's message LiveData reaches onPhotoPicked.
     */
    private void uploadImage(String path) {
        setProgressVisible(true);
        productViewModel.uploadPhoto(path);
    }

    /**
     * Appends a full-width, 10dp-tall f5f5f5 gap as a plain View, so it takes the LinearLayout's
     * vertical stacking.
     */
    protected void addDivider(ViewGroup parent) {
        View view = new View(parent.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(10.0F));
        view.setBackgroundColor(parent.getResources().getColor(R.color.color_f5f5f5));
        view.setLayoutParams(lp);
        parent.addView(view);
    }

    /**
     * Inflates with scrollContainer as parent so the layout params match it, but without
     * attaching, then appends the view at the end of the container.
     */
    public CommentGoodsViewHolder createGoodsViewHolder() {
        View view = getLayoutInflater(null).inflate(com.sytelio.b2c.R.layout.item_goods_list_layout, scrollContainer, false);
        scrollContainer.addView(view);
        return new CommentGoodsViewHolder(this, view);
    }

    public CommentHeaderViewHolder createHeaderViewHolder() {
        View view = LayoutInflater.from(getContext()).inflate(com.sytelio.b2c.R.layout.view_order_comment_header_layout_new, scrollContainer, false);
        scrollContainer.addView(view);
        return new CommentHeaderViewHolder(view);
    }

    public CommentLockViewHolder createLockViewHolder() {
        View view = LayoutInflater.from(getContext()).inflate(com.sytelio.b2c.R.layout.view_order_comment_lock_layout, scrollContainer, false);
        scrollContainer.addView(view);
        return new CommentLockViewHolder(view);
    }

    /**
     * Only status 8699 is handled here; every other code goes to the base handler. With 8699 and
     * an empty message, only loading is hidden.
     */
    @Override
    public void onError(int statusCode, String message) {
        if (statusCode == 8699) {
            setProgressVisible(false);
            if (!TextUtils.isEmpty(message)) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                // Any dialog already showing is dismissed first so only one is open. Confirming
                // closes the screen and posts PlaceholderEventTwentyNine.
                dialog = DialogUtil.showCustomDialog(getActivity(), message, null, getString(com.sytelio.b2c.R.string.btn_confirm), null, new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        dialog.dismiss();
                        finish();
                        EventBus.getDefault().post(new PlaceholderEventTwentyNine());
                    }
                });
            }
        } else {
            super.onError(statusCode, message);
        }

    }

    /**
     * Four request codes are handled. 1109 reloads the comment. 2082 uploads the camera capture
     * URI held by the image adapter. 2083 sends the album image to CropActivity. 1001 uploads the
     * cropped file and checks only that data is present, not the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1109 && resultCode == Activity.RESULT_OK) {
            setProgressVisible(true);
            viewModel.loadComment();
        } else if (requestCode == 2082 && resultCode == Activity.RESULT_OK) {
            if (photoView != null && photoView.getImageAdapter().getCameraUri() != null)
                //从拍照
                uploadImage(photoView.getImageAdapter().getCameraUri().getPath());

        } else if (requestCode == 2083 && resultCode == Activity.RESULT_OK && data != null) {
            //从相册
            Uri imageUri = data.getData();
            if (imageUri != null) {
                setProgressVisible(true);
                // Loading is turned on before cropping and stays on through the 1001 result and
                // the upload, until onPhotoPicked.
                Intent intent = new Intent(getActivity(), CropActivity.class);
                intent.putExtra("CROP_IMG_URI", imageUri);
                startActivityForResult(intent, 1001);
            }

        } else if (requestCode == 1001) {
            Uri cropUri = data != null ? data.getParcelableExtra("CROP_IMG_URI") : null;
            if (cropUri != null) {
                String path = UriUtils.getFilePath(getActivity(), cropUri);
                uploadImage(path);
            } else {
                setProgressVisible(false);
            }
        }
    }

    /**
     * Runs before the view exists, so the order id is set on the view model before onViewCreated
     * calls loadComment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        //viewModel
        initViewModel(CommentViewModel.class);

        //初始化变量，并根据是否从哪里过来的，传参数
        orderCode = getActivity().getIntent().getStringExtra("KEY_ID");
        // The link's orderCode is used only when "KEY_ID" is empty, and only that path marks the
        // screen as opened from a link.
        if (TextUtils.isEmpty(orderCode) && getActivity().getIntent() != null && !TextUtils.isEmpty(getActivity().getIntent().getData().getQueryParameter("orderCode"))) {
            orderCode = getActivity().getIntent().getData().getQueryParameter("orderCode");
            openedFromLink = true;
        }
        viewModel.setOrderId(orderCode);

        //晒图的viewModel
        productViewModel = initViewModel(CommentProductViewModel.class, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(com.sytelio.b2c.R.layout.activity_comment_order_detail, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The toolbar is looked up in the activity's layout, not in this fragment's view.
        toolbar = (Toolbar) findViewById(com.sytelio.b2c.R.id.toolbar);
        toolbar.setTitle(com.sytelio.b2c.R.string.text_comment_and_show_order);
        scrollContainer = (LinearLayout) rootView.findViewById(com.sytelio.b2c.R.id.scollview_container);
        bottomLayout = rootView.findViewById(com.sytelio.b2c.R.id.bottom_layout);
        nextButton = (Button) rootView.findViewById(com.sytelio.b2c.R.id.btn_next);

        // The observers are registered before the first load so the first emissions are not
        // missed; the submit click goes through ViewClicks rather than a plain listener.
        viewModel.getCommentDataLiveData().observe(this, this::onCommentDataLoaded);
        viewModel.getCommentLiveData().observe(this, this::bindOrderComment);
        viewModel.getSubmittedLiveData().observe(this, this::onCommentSuccess);
        ViewClicks.clicks(nextButton).subscribe(this::onSubmitClick);
        //调用商品晒图接口，选择的晒图图片，loading，添加到adapter
        productViewModel.getMessageLiveData().observe(this, this::onPhotoPicked);

        //初始网络请求
        setProgressVisible(true);
        // The first request; bindOrderComment and onCommentDataLoaded hide loading again when the data
        // arrives.
        viewModel.loadComment();
    }
}
