package com.biz.widget.banner;

import android.view.ViewGroup;

import com.biz.widget.banner.viewholder.ImageHolder;
import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Image banner pages; each page loads its image URL (screens override onBindView to size or round it).
 */
public class BannerNormalAdapter extends BannerAdapter<BannerImage, ImageHolder> {

    public BannerNormalAdapter(List<BannerImage> images) {
        super(images);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        return ImageHolder.create(parent);
    }

    @Override
    public void onBindView(ImageHolder holder, BannerImage data, int position, int size) {
        Glide.with(holder.imageView).load(data.url).into(holder.imageView);
    }
}
