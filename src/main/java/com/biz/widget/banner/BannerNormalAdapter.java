package com.biz.widget.banner;

import android.view.ViewGroup;

import com.biz.widget.banner.viewholder.ImageHolder;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Image banner: one ImageHolder a page; callers load the image in onBindView.
 */
public abstract class BannerNormalAdapter extends BannerAdapter<BannerImage, ImageHolder> {

    public BannerNormalAdapter(List<BannerImage> datas) {
        super(datas);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        return ImageHolder.create(parent);
    }
}
