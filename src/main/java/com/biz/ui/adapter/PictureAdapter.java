/*
 * Shows image URLs as full-width pictures whose height follows each image's own aspect ratio. The
 * request waits for the icon view's first global layout, and the drawable handed to c then sizes
 * the view and is set on it.
 */
package com.biz.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.biz.app.App;
import com.biz.app.ImageUrls;
import com.biz.ui.holder.IconViewHolder;
import com.biz.util.DensityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class PictureAdapter extends BaseQuickAdapter<String, IconViewHolder> {

    RequestOptions requestOptions = new RequestOptions().centerCrop();

    public PictureAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(IconViewHolder holder, String url) {
        holder.iconView.setTag(url);
        holder.iconView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so each bind sends only
                // one request.
                holder.iconView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Glide.with(holder.getActivity()).load(ImageUrls.getImageUrl(url)).apply(requestOptions).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        if (holder.iconView.getTag() != url) {
                            return;
                        }
                        ViewGroup.LayoutParams layoutParams = holder.iconView.getLayoutParams();
                        // Width is the screen width less 48dp. With that width at 936px and an
                        // 800x600 drawable, the next line gives 936*600/800 = 702px; multiplying
                        // before dividing keeps integer division from losing precision early.
                        layoutParams.width = App.getScreenWidth() - DensityUtils.dp2px(48);

                        // Keep the image's aspect ratio at full width
                        layoutParams.height = layoutParams.width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
                        holder.iconView.setLayoutParams(layoutParams);

                        holder.iconView.setImageDrawable(drawable);
                    }
                });
            }
        });
    }
}
