/*
 * Grid adapter over a list of image path strings. While fewer than maxCount images are held and
 * the add button is enabled, it appends one extra cell whose button opens a bottom sheet for
 * taking a photo or picking one from the gallery. Cells are square, and each holder sizes itself
 * once from the screen width divided by the row count. Image cells load their path with Glide,
 * remove that path when the delete icon is tapped, and open a full-screen pager over the selected
 * images when tapped.
 */
package com.biz.ui.order.aftersales.base;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.app.App;
import com.biz.base.BaseActivity;
import com.biz.base.BaseFragment;
import com.biz.http.R;
import com.biz.ui.bottomsheet.BottomSheetDialogs;
import com.biz.ui.bottomsheet.PhotoItem;
import com.biz.ui.order.comment.CommentAndShowOrderFragment;
import com.biz.util.DensityUtils;
import com.biz.util.ListUtils;
import com.biz.util.LogUtils;
import com.biz.util.UriUtils;
import com.biz.util.ViewClicks;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.wanglu.photoviewerlibrary.PhotoViewer;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表适配器, 末尾可显示添加图片的按钮
 */
public class PhotoAdapter extends BaseFooterViewAdapter {

    private BaseFragment fragment;
    private BaseActivity activity;
    private PhotoView photoView;
    private BottomSheetDialog actionDialog;
    private Uri cameraUri;
    /**
     * Side length in pixels of one cell; holders read it when they are created.
     */
    private int maxImageWidth = 0;

    /**
     * 1 shows the add cell and any other value hides it, because isShowAddImage compares against
     * 1.
     */
    public int showAddImage = 1;
    /**
     * View type ids for the add cell and for image cells; their values only need to differ.
     */
    private int addType = 999;
    private int imageType = 888;

    private int maxCount = 3;
    private int rowCount = 3;
    private boolean showDelete = true;

    public PhotoAdapter(BaseActivity activity, PhotoView photoView, int maxImages, int rowCount) {
        super(activity);
        this.activity = activity;
        this.photoView = photoView;
        this.setMaxCount(maxImages);
        this.items = ListUtils.newArrayList();
        this.rowCount = rowCount;
        // Example: a 1080 px screen with rowCount 3 gives 360, and if dp2px(11) returns 33 the
        // cell is 327 px. A rowCount of zero throws here.
        maxImageWidth = App.getScreenWidth() / rowCount ;
        maxImageWidth = maxImageWidth - DensityUtils.dp2px(11);
        LogUtils.debug("maxImageWidth:" + maxImageWidth + "   rowCount:" + rowCount);
    }

    public PhotoAdapter(BaseFragment fragment, PhotoView photoView, int maxImages, int rowCount) {
        super(fragment.getContext());
        this.fragment = fragment;
        this.photoView = photoView;
        this.setMaxCount(maxImages);
        this.items = ListUtils.newArrayList();
        this.rowCount = rowCount;
        maxImageWidth = App.getScreenWidth() / rowCount;
        maxImageWidth = maxImageWidth - DensityUtils.dp2px(11);
        LogUtils.debug("maxImageWidth:" + maxImageWidth + "   rowCount:" + rowCount);
    }

    public void setShowAddImage(boolean showAddImage) {
        this.showAddImage = showAddImage ? 1 : 0;
    }

    public void setMarginLeft(int left) {
        // Only holders created after this call get the new size, because each holder applies
        // maxImageWidth once in its constructor, so call it before the list first lays out.
        maxImageWidth = (App.getScreenWidth() - left) / rowCount - DensityUtils.dp2px(4);
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell is the slot just past the last selected image. With 2 images and maxCount
        // 3, position 2 is the add cell; with 3 images no position matches.
        if (getSelectedImages().size() == position && isShowAddImage() && getSelectedImages().size() < getMaxCount()) {
            return addType;
        }
        return imageType;
    }

    @Override
    public int getDataCount() {
        // Counts one extra row under the same conditions getItemViewType uses, so the add position
        // exists whenever that type is returned.
        if (getSelectedImages().size() < getMaxCount() && isShowAddImage()) {
            return super.getDataCount() + 1;
        }
        return super.getDataCount();
    }

    /**
     * 用给定的图片替换全部图片
     *
     * @param data 图片路径列表
     */
    public void setImages(List<String> data) {
        // A null list leaves the current images untouched. The entries are copied into items
        // rather than the list being kept, and they are not trimmed to maxCount here.
        if (data == null) {
            return;
        }
        if (this.items == null) {
            this.items = ListUtils.newArrayList();
        }
        this.items.clear();
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 添加一张图片, 已存在时忽略, 超出上限的部分被移除
     *
     * @param item 图片路径
     */
    public void addImage(String item) {
        if (TextUtils.isEmpty(item)) {
            return;
        }
        if (this.items == null) {
            this.items = ListUtils.newArrayList();
        }
        // Exact duplicates are ignored. getStringAt returns an empty string for non-string
        // entries, which can never match because empty input was rejected above.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (item.equals(getStringAt(i))) {
                return;
            }
        }
        this.items.add(item);
        if (getMaxCount() < items.size()) {
            // Trims from the end, so with maxCount 3 and three images already held, the newly
            // added fourth path is the one removed.
            for (int i = items.size() - 1; i > getMaxCount() - 1; i--) {
                this.items.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * @param item 图片路径
     */
    public void removeItem(Object item) {
        if (item == null) return;
        String temp = item.toString();
        // Walks backwards so that removals don't shift indexes still to be checked; every entry
        // equal to the path is removed.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (temp.equals(getStringAt(i))) {
                items.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        if (getItemViewType(baseViewHolder.getLayoutPosition()) == addType) {
            AddImageViewHolder holder = (AddImageViewHolder) baseViewHolder;
            ViewClicks.clicks(holder.addButton).subscribe(this::onAddImageClicked);
        } else {
            ImageViewHolder holder = (ImageViewHolder) baseViewHolder;
            if (isShowAddImage() && getSelectedImages().size() < getMaxCount()) {
            }
            String path = getStringAt(position);
            holder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide centre-crops the image, rounds its corners by 5 dp and fades it in.
            Glide.with(holder.img)
                    .load(path)
                    .transition(GenericTransitionOptions.with(R.anim.abc_fade_in))
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(5)))
                    ).into(holder.img);
            // The path is captured at bind time, so delete removes exactly the entry this cell
            // showed.
            ViewClicks.clicks(holder.imgDelete).subscribe(view -> onDeleteImageClicked(path, view));
            holder.img.setOnClickListener(v -> openPreview(position, v));
            // Visibility follows showDelete on every bind, so setShowDelete takes effect on the
            // next rebind.
            holder.imgDelete.setVisibility(!isShowDelete() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == addType) {
            View view = inflateItemView(parent, com.sytelio.b2c.R.layout.item_photo_add);
            return new AddImageViewHolder(view);
        }
        return new ImageViewHolder(inflateItemView(parent, com.sytelio.b2c.R.layout.item_photo));
    }

    public List<String> getSelectedImages() {
        // Copies items into a list from ListUtils.newArrayList and trims that copy, not items, to
        // the first maxCount paths.
        List<String> photos = ListUtils.newArrayList();
        photos.addAll(items);
        if (photos.size() > getMaxCount()) {
            for (int i = photos.size() - 1; i > getMaxCount() - 1; i--) {
                photos.remove(i);
            }
        }
        return photos;
    }


    class AddImageViewHolder extends BaseRecyclerViewHolder {

        @BindView(com.sytelio.b2c.R.id.addButton)
        ImageView addButton;

        AddImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Makes the add cell square at the computed cell size.
            view.getLayoutParams().width = maxImageWidth;
            view.getLayoutParams().height = maxImageWidth;
        }
    }

    public class ImageViewHolder extends BaseRecyclerViewHolder {

        @BindView(com.sytelio.b2c.R.id.img)
        ImageView img;

        @BindView(butterknife.R.id.title)
        TextView title;

        @BindView(com.sytelio.b2c.R.id.img_delete)
        ImageView imgDelete;

        ImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            RelativeLayout parent = (RelativeLayout) img.getParent();
            // The frame is 2 dp larger than the cell size and the image 2 dp smaller. With a 327
            // px cell and dp2px(2) returning 6, they are 333 px and 321 px.
            parent.getLayoutParams().width = maxImageWidth + DensityUtils.dp2px(2);
            parent.getLayoutParams().height = maxImageWidth + DensityUtils.dp2px(2);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
            lp.width = maxImageWidth - DensityUtils.dp2px(2);
            lp.height = maxImageWidth - DensityUtils.dp2px(2);
            applyDefaultBackground();
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) imgDelete.getLayoutParams();
            // The delete icon grows to a quarter of the cell only when that exceeds 22 dp. For
            // example, 327 / 4 = 81 px beats 66 px; otherwise the layout's own size is kept.
            int deleteWidth = maxImageWidth / 4;
            if (deleteWidth > DensityUtils.dp2px(22)) {
                lp2.width = maxImageWidth / 4;
                lp2.height = maxImageWidth / 4;
                lp2.rightMargin = lp2.topMargin = DensityUtils.dp2px(2);
            }
        }
    }

    /**
     * 获取指定位置的图片路径
     * @return 图片路径, 该位置不是字符串时为空串
     */
    private String getStringAt(int position) {
        Object item = getItem(position);
        if (item != null && item instanceof String) {
            return item.toString();
        }
        return "";
    }

    /**
     * 弹出选择图片来源的对话框
     *
     * @param view 点击事件
     */
    private void onAddImageClicked(Object view) {
        // When the host fragment is a CommentAndShowOrderFragment, this PhotoView is stored in its
        // photoView field before the sheet opens.
        if (fragment instanceof CommentAndShowOrderFragment) {
            ((CommentAndShowOrderFragment) fragment).photoView = photoView;
        }
        showActionSheet();
    }

    private void onDeleteImageClicked(String url, Object view) {
        removeItem(url);
    }

    private void openPreview(int position, View view) {
        // The pager shows getSelectedImages, uses this view's list as its image container, and is
        // started from the fragment's activity when a fragment is set, otherwise from the
        // activity.
        PhotoViewer.INSTANCE.setData((ArrayList<String>) getSelectedImages())
                .setImgContainer(photoView.recyclerView)
                .setOnLongClickListener(v -> {
                })
                .setCurrentPage(position)
                .setShowImageViewInterface((v, url) -> Glide.with(v).load(url).into(v))
                .start(fragment == null ? activity : fragment.getBaseActivity());
    }

    private void showActionSheet() {
        // The dialog is kept so that onSheetItemClick can dismiss it after a choice.
        actionDialog = BottomSheetDialogs.createItemDialog(getActivity(), this::onSheetItemClick);
    }

    private void onSheetItemClick(BaseQuickAdapter adapter, View view, int position) {
        PhotoItem item = (PhotoItem) adapter.getItem(position);
        if (item != null) {
            // Type 11 starts the camera and 12 the image picker, each using the fragment when one
            // is set and otherwise the activity. 13 only closes the sheet, and any other type
            // returns with the sheet left open.
            switch (item.getItemType()) {
                case 11:
                    if (fragment != null) {
                        // The camera callback stores its Uri in cameraUri, which callers read back
                        // through getCameraUri.
                        UriUtils.takePhoto(fragment, this::setCameraUri);
                    } else if (activity != null) {
                        UriUtils.takePhoto(activity, this::setPhotoUri);
                    }
                    break;
                case 12:
                    if (fragment != null) {
                        UriUtils.pickImage(fragment);
                    } else if (activity != null) {
                        UriUtils.pickImage(activity);
                    } else {
                        break;
                    }
                    actionDialog.dismiss();
                    break;
                case 13:
                    break;
                default:
                    return;
            }
            actionDialog.dismiss();
        }
    }

    public Uri getCameraUri() {
        return cameraUri;
    }

    private void setCameraUri(Uri cameraUri) {
        this.cameraUri = cameraUri;
    }

    private void setPhotoUri(Uri cameraUri) {
        this.cameraUri = cameraUri;
    }

    protected boolean isShowAddImage() {
        return showAddImage == 1;
    }

    public boolean isShowDelete() {
        return showDelete;
    }
}
