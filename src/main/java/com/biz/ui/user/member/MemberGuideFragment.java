/*
 * Shows a two-step guide overlay that marks the member guide as shown once its view is created. It
 * sizes the first image to the screen width less 44dp, keeping the drawable's aspect ratio. A tap
 * on the root view swaps in the second image at screen width less 32dp. A second tap removes the
 * fragment and posts MemberGuideClosedEvent. Back press removes the fragment without posting the
 * event; guideStep is the state shared by the click handler and onResume.
 */
package com.biz.ui.user.member;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.api.UserManager;

import com.biz.base.BackPressHandler;
import com.biz.base.BaseFragment;
import com.biz.event.MemberGuideClosedEvent;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import com.biz.util.DensityUtils;

public class MemberGuideFragment extends BaseFragment implements BackPressHandler {

    /**
     * Assigned in onViewCreated, so onResume and onGuideClick depend on that having run first.
     */
    private AppCompatImageView guideImage;
    /**
     * 1 means the first image is shown, 2 the second; the code only ever moves it from 1 to 2.
     */
    private int guideStep = 1;

    private void onGuideClick(View view) {
        if( guideStep == 1 ){
            Drawable drawable = getResources().getDrawable(R.drawable.guide_plus2);
            int originWidth = drawable.getIntrinsicWidth();
            int originHeight = drawable.getIntrinsicHeight();

            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            int viewWith = dm.widthPixels - DensityUtils.dp2px(32.0F);
            // Height keeps the drawable's ratio: for a 1036px width and a 750x1000 drawable,
            // 1036*1000/750 = 1381.33, rounded to 1381.3, then truncated by intValue to 1381; a
            // zero intrinsic width would make divide throw ArithmeticException.
            int viewHeight = new BigDecimal(viewWith).multiply(new BigDecimal(originHeight)).divide(new BigDecimal(originWidth), 1, BigDecimal.ROUND_HALF_UP).intValue();

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideImage.getLayoutParams();
            params.width = viewWith;
            params.height = viewHeight;
            guideImage.setLayoutParams(params);

            guideImage.setImageResource(R.drawable.guide_plus2);
            // Any further tap now takes the close branch.
            guideStep = 2;
        } else {
            closeGuide();
            EventBus.getDefault().post(new MemberGuideClosedEvent());
        }
    }

    private void closeGuide(){
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(this);
        // Allowing state loss lets the removal go through even after the activity has saved its
        // state, where commit() would throw.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean onBackPressed() {
        closeGuide();
        // Returning true after removing itself; unlike the second tap, no MemberGuideClosedEvent
        // is posted here.
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The flag is set as soon as the view is built, whether or not the user ever taps through
        // the guide.
        UserManager.getInstance().setMemberGuideShown(true);
        return inflater.inflate(R.layout.fragment_member_guide_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the image matching the current step again on each resume.
        guideImage.setImageResource(guideStep == 1 ? R.drawable.guide_plus1 : R.drawable.guide_plus2);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Drawable drawable = getResources().getDrawable(R.drawable.guide_plus1);
        int originWidth = drawable.getIntrinsicWidth();
        int originHeight = drawable.getIntrinsicHeight();

        guideImage = (AppCompatImageView) this.findViewById(butterknife.R.id.icon);
        // FIT_XY stretches the image to exactly the width and height computed below.
        guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // The first image uses a 44dp margin, narrower than the 32dp margin used for the second
        // image.
        int viewWith = screenWidth - DensityUtils.dp2px(44.0F);
        int viewHeight = new BigDecimal(viewWith).multiply(new BigDecimal(originHeight)).divide(new BigDecimal(originWidth), 1, BigDecimal.ROUND_HALF_UP).intValue();

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideImage.getLayoutParams();
        params.width = viewWith;
        params.height = viewHeight;
        guideImage.setLayoutParams(params);

        view.setOnClickListener(v -> {

        });

        getView().setOnClickListener(v -> {
            onGuideClick(v);
        });
    }
}
