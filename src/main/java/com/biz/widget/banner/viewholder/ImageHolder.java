/*
 * create wraps a new RelativeLayout. The constructor stretches that layout to fill the banner page
 * and adds one centre-cropped ImageView that also fills it. Adapters load images into that
 * ImageView through the public imageView field.
 */
package com.biz.widget.banner.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Banner page holding one image, inside a full-size RelativeLayout.
 */
public class ImageHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public ImageHolder(RelativeLayout view) {
        super(view);
        // The page container fills the banner in both directions; the holder sets these params
        // itself because create supplies a bare layout with none.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView = new ImageView(view.getContext());
        // CENTER_CROP fills the whole page and crops the overflow, so images of any aspect ratio
        // leave no empty bands.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static ImageHolder create(ViewGroup parent) {
        return new ImageHolder(new RelativeLayout(parent.getContext()));
    }
}
