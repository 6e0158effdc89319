/*
 * Shows a popup advertisement image over the screen, taken from a HomeAdvertisementEntity passed
 * in the arguments under "KEY_DATA". onAttach reads the entity, onCreateView marks a popup as
 * showing in UserManager, and onViewCreated sizes the image and wires the clicks. onResume then
 * loads the picture after a short delay. The close button, the back press and a tap on the image
 * all remove the fragment; the image tap first opens the advertisement url when one is set.
 */
package com.biz.ui.home.adv;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.UserManager;

import com.biz.app.ImageUrls;
import com.biz.base.BaseFragment;
import com.biz.base.BackPressHandler;
import com.biz.model.entity.HomeAdvertisementEntity;
import com.biz.util.DensityUtils;
import com.biz.util.LogUtils;
import com.biz.util.UrlOpener;
import com.bumptech.glide.Glide;
import com.sytelio.b2c.R;

import java.math.BigDecimal;

public class AdvertisingFragment extends BaseFragment implements BackPressHandler {
    HomeAdvertisementEntity entity;
    private ImageView imageView;
    private AppCompatImageView closeButton;

    /**
     * entity is read before the guard, so callers must ensure it is non-null, which onResume does.
     * Loading is skipped while the fragment is being removed or before the image view exists.
     */
    private void loadPopupImage() {
        String imgUrl = entity.getPopupAdvertisementPictureUrl();
        if (isRemoving() || imageView == null) {
            return;
        }
        Glide.with(imageView)
                .load(ImageUrls.getImageUrl(imgUrl))
                .into(imageView);
    }

    private void onCloseClicked(View view) {
        dismissFragment();
    }


    private void  onAdClicked(View view){
        if(entity != null) {
            String url = entity.getPopupAdvertisementUrl();
            if (!TextUtils.isEmpty(url)) {
                UrlOpener.open(getActivity(), url);
            }
        }
        dismissFragment();
    }

    private void dismissFragment(){
        // commitAllowingStateLoss lets the removal go through even after state has been saved,
        // where a plain commit would throw.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            entity = getArguments().getParcelable("KEY_DATA");
        }
    }

    @Override
    public boolean onBackPressed() {
        dismissFragment();
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        UserManager.getInstance().setPopupShowing(true);
        return inflater.inflate(R.layout.fragment_advertising_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(entity != null) {
            // The load is posted 500 ms later on the image view. loadPopupImage checks isRemoving
            // again in case the popup was closed in the meantime.
            imageView.postDelayed(() -> {
                loadPopupImage();
            }, 500L);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Image width is the screen width less 40dp, and the height keeps an 850:640 proportion.
        // Example: on a 1080 px screen where dp2px(40) is 120, the width is 960 and 960 * 850 /
        // 640 = 1275.0, so the height is 1275 px.
        int width = getContext().getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(40);
        BigDecimal w = new BigDecimal(width);
        BigDecimal h = w.multiply(new BigDecimal(850)).divide(new BigDecimal(640), 1, BigDecimal.ROUND_HALF_UP);
        LogUtils.debug("adv h:" + h.intValue());
        imageView = findViewById(butterknife.R.id.icon);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ConstraintLayout.LayoutParams iconParams = new ConstraintLayout.LayoutParams(width, h.intValue());
        imageView.setLayoutParams(iconParams);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(v -> onCloseClicked(v));

        view.setOnClickListener(v -> {
            //拦截透传到后面的层的点击，防止误点击
        });

        imageView.setOnClickListener(v ->{
            //打开广告
            onAdClicked(v);
        });
    }
}
