/*
 * Shows home-page notices in a ViewFlipper that cycles two inflated notice views, each holding up
 * to two notices. bindNotices replaces the flipper's children and timing and installs an
 * in-animation listener. The text is written only inside that listener, when a view is about to
 * come in. currentIndex is shared state: it picks which notices fill the incoming view, advances
 * by two after each fill, and is not reset when bindNotices runs again.
 */
package com.biz.ui.home;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.home.HomeIndexEntity;
import com.biz.model.entity.home.LettersEntity;
import com.biz.util.UrlOpener;
import com.biz.util.ViewClicks;
import com.github.sundeepk.compactcalendarview.AnimationListener;

public class LoopViewHolder extends BaseViewHolder {


    @BindView(com.sytelio.b2c.R.id.loop_view)
    ViewFlipper viewFlipper;

    @BindView(butterknife.R.id.icon)
    ImageView mIcon;

    /**
     * Counts notices already placed. It is always used modulo the list size, so its raw value can
     * keep growing.
     */
    int currentIndex = 0;

    LoopViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


    public void bindNotices(final HomeIndexEntity.LetterEntity letterEntity) {
        // A null or empty list returns early and leaves whatever an earlier bind put in the
        // flipper.
        if (letterEntity == null || letterEntity.lettersContent == null || letterEntity.lettersContent.size() == 0) {
            return;
        }

        View v1 = View.inflate(getContext(),
                com.sytelio.b2c.R.layout.item_home_notice, null);
        View v2 = View.inflate(getContext(),
                com.sytelio.b2c.R.layout.item_home_notice, null);

        // Old children are removed so that repeated binds keep exactly two views.
        viewFlipper.removeAllViews();
        viewFlipper.addView(v1);
        viewFlipper.addView(v2);
        // Three or more notices flip every 2900ms. Two or fewer use 0, and the listener then stops
        // flipping.
        viewFlipper.setFlipInterval(letterEntity.lettersContent.size() <= 2 ? 0 : 2900);
        // The flipper must already have in and out animations set, or these calls throw a
        // NullPointerException.
        viewFlipper.getInAnimation().setDuration(400);
        viewFlipper.getOutAnimation().setDuration(400);

        viewFlipper.getInAnimation().setAnimationListener(new AnimationListener() {

            class NoticeItemHolder {
                View layoutNotice1;

                TextView tag1;

                TextView content1;

                View layoutNotice2;

                TextView tag2;

                TextView content2;

            }

            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                // two letters or fewer fill one view: the flipper stops as its first flip starts
                if (letterEntity.lettersContent.size() <= 2) {
                    viewFlipper.stopFlipping();
                }
                View currnetView = viewFlipper.getCurrentView();
                NoticeItemHolder itemHolder = null;
                // The holder is cached in the view's tag, so the view lookups run once for each of
                // the two alternating views.
                if (currnetView.getTag() == null) {
                    itemHolder = new NoticeItemHolder();
                    itemHolder.layoutNotice1 = currnetView.findViewById(com.sytelio.b2c.R.id.layout_notice1);
                    itemHolder.tag1 = currnetView.findViewById(com.sytelio.b2c.R.id.tag1);
                    itemHolder.content1 = currnetView.findViewById(com.sytelio.b2c.R.id.content1);

                    itemHolder.layoutNotice2 = currnetView.findViewById(com.sytelio.b2c.R.id.layout_notice2);
                    itemHolder.tag2 = currnetView.findViewById(com.sytelio.b2c.R.id.tag2);
                    itemHolder.content2 = currnetView.findViewById(com.sytelio.b2c.R.id.content2);

                    currnetView.setTag(itemHolder);
                } else {
                    itemHolder = (NoticeItemHolder) currnetView.getTag();
                }

                // Worked example with five notices: successive fills show indexes 0 and 1, then 2
                // and 3, then 4 and 0, then 1 and 2, so the list wraps across the two rows.
                LettersEntity entity = letterEntity.lettersContent.get(currentIndex % letterEntity.lettersContent.size());
                itemHolder.tag1.setText(entity.getTag());
                itemHolder.tag1.setVisibility(TextUtils.isEmpty(entity.getTag()) ? View.GONE : View.VISIBLE);
                itemHolder.content1.setText(entity.getName());
                // The lambda captures this fill's entity, and a notice without a url does nothing
                // when tapped.
                ViewClicks.clicks(itemHolder.layoutNotice1)
                        .subscribe(o -> {
                            if (entity != null && !TextUtils.isEmpty(entity.getUrl())) {
                                UrlOpener.open(getContext(), entity.getUrl());
                            }
                        });

                // With a single notice the second row is hidden and currentIndex stays 0, so every
                // fill shows that notice.
                if (letterEntity.lettersContent.size() > 1) {
                    itemHolder.layoutNotice2.setVisibility(View.VISIBLE);
                    LettersEntity entity2 = letterEntity.lettersContent.get((currentIndex + 1) % letterEntity.lettersContent.size());
                    itemHolder.tag2.setText(entity2.getTag());
                    itemHolder.tag2.setVisibility(TextUtils.isEmpty(entity2.getTag()) ? View.GONE : View.VISIBLE);
                    itemHolder.content2.setText(entity2.getName());
                    ViewClicks.clicks(itemHolder.layoutNotice2)
                            .subscribe(o -> {
                                if (entity2 != null && !TextUtils.isEmpty(entity2.getUrl())) {
                                    UrlOpener.open(getContext(), entity2.getUrl());
                                }
                            });

                    // each notice view shows two letters, so the index advances by two
                    currentIndex += 2;
                } else {
                    itemHolder.layoutNotice2.setVisibility(View.GONE);
                }

            }
        });
    }
}
