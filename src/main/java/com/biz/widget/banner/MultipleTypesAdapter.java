package com.biz.widget.banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.biz.widget.banner.viewholder.ImageHolder;
import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * The product gallery: image pages and video pages (a video page shows the video's first frame;
 * there is no player here).
 */
public class MultipleTypesAdapter extends BannerAdapter<BannerImage, ImageHolder> {

    private final Context context;

    public MultipleTypesAdapter(Context context, List<BannerImage> images) {
        super(images);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        BannerImage image = getRealData(getRealPosition(position));
        return image == null ? BannerImage.TYPE_IMAGE : image.viewType;
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageHolder holder = ImageHolder.create(parent);
        holder.imageView.setScaleType(viewType == BannerImage.TYPE_VIDEO ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        return holder;
    }

    @Override
    public void onBindView(ImageHolder holder, BannerImage data, int position, int size) {
        Glide.with(context).load(data.url).into(holder.imageView);
    }
}
