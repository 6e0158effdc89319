/*
 * Mixed banner. getItemViewType returns the BannerImage type of the data item behind each
 * position, and onCreateHolder turns TYPE_VIDEO into a VideoHolder and every other value into an
 * ImageHolder. onBindView fills image pages only.
 */
package com.biz.widget.banner;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.widget.banner.viewholder.ImageHolder;
import com.biz.widget.banner.viewholder.VideoHolder;
import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Product banner of images and a video: BannerImage.TYPE_VIDEO pages get the video player,
 * the others an image loaded with Glide.
 */
public class MultipleTypesAdapter extends BannerAdapter<BannerImage, RecyclerView.ViewHolder> {

    private final Context context;

    public MultipleTypesAdapter(Context context, List<BannerImage> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // getRealData converts the banner adapter position into the index of the data list, so the
        // view type follows the item's own type field.
        return getRealData(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Any type other than TYPE_VIDEO, including unknown values, falls back to an image page.
        return viewType == BannerImage.TYPE_VIDEO ? VideoHolder.create(parent) : ImageHolder.create(parent);
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, BannerImage data, int position, int size) {
        // Video holders are not bound here: this method passes no url to the player.
        if (holder instanceof ImageHolder) {
            Glide.with(context).load(data.url).into(((ImageHolder) holder).imageView);
        }
    }
}
