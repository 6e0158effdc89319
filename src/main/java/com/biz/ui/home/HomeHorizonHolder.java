/*
 * Shows a horizontally scrolling row of advertisement logos inside a home-page item.
 * bindAdvertises installs a fresh HorizonAdapter over the given list, whose convert step hands
 * each entry to HorizonViewHolder.bindAdvertise to load the logo with Glide. Taps open the
 * advertisement's url through UrlOpener, and entries with an empty url do nothing.
 */
package com.biz.ui.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.http.R;
import com.biz.model.entity.home.AdvertiseEntity;
import com.biz.util.ViewClicks;
import com.biz.util.UrlOpener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

class HomeHorizonHolder extends BaseViewHolder {
    protected RecyclerView recyclerView;

    public HomeHorizonHolder(View itemView) {
        super(itemView);
        // The list is set up once per holder: white background and a horizontal, non-reversed
        // layout manager.
        recyclerView = (RecyclerView) getView(com.sytelio.b2c.R.id.list);
        recyclerView.setBackgroundResource(R.color.white);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void bindAdvertises(List<AdvertiseEntity> advertises){
        // A new adapter replaces the old one on every bind, so the row always reflects the latest
        // list.
        BaseQuickAdapter<AdvertiseEntity, HorizonViewHolder> adapter = new HorizonAdapter(advertises);
        recyclerView.setAdapter(adapter);
        // position indexes the same advertises list the adapter was built from.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (TextUtils.isEmpty(advertises.get(position).url)) {
                return;
            }
            UrlOpener.open(view.getContext(), advertises.get(position).url);
        });
    }

    private class HorizonAdapter extends BaseQuickAdapter<AdvertiseEntity, HorizonViewHolder> {
        public HorizonAdapter(@Nullable List<AdvertiseEntity> data) {
            super(com.sytelio.b2c.R.layout.item_home_horizon,data);
        }

        @Override
        protected void convert(HorizonViewHolder helper, AdvertiseEntity item) {
            helper.bindAdvertise(item);
        }
    }

    public static class HorizonViewHolder extends BaseViewHolder {

        @BindView(com.sytelio.b2c.R.id.iv_brand)
        ImageView mIcon;

        public HorizonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void openAdvertiseLink(AdvertiseEntity advertise, Object object) {
            if (TextUtils.isEmpty(advertise.url)) {
                return;
            }
            UrlOpener.open(itemView.getContext(), advertise.url);
        }

        public void bindAdvertise(AdvertiseEntity advertise) {
            // A null entry or one without a logo clears any image Glide loaded into this recycled
            // view and removes the item's click listener, so no stale picture or link is left.
            if (advertise == null || TextUtils.isEmpty(advertise.getLogo())) {
                Glide.with(mIcon).clear(mIcon);
                itemView.setOnClickListener(null);
                return;
            }
            Glide.with(mIcon)
                    .load(ImageUrls.getImageUrl(advertise.getLogo()))
                    .apply(RequestOptions.centerInsideTransform()
                            .placeholder(com.sytelio.b2c.R.mipmap.product_placeholder))
                    .into(mIcon);
            // Item clicks are subscribed through ViewClicks on every bind and open the url of the
            // advertisement bound at that time.
            ViewClicks.clicks(itemView).subscribe(o ->
                            openAdvertiseLink(advertise, o)
                    );
        }
    }

}
