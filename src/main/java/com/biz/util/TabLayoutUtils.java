/*
 * Replaces the content of every tab already in a TabLayout with an inflated custom layout and
 * fills it from the caller's lists by tab index. It then keeps a selected versus unselected look
 * in step with selection. Each setup method, directly or through setupSimpleTabs, first styles tab
 * 0 as selected and the others as unselected. It then registers an OnTabSelectedListener that
 * reapplies the same two looks to a tab's custom view, so both paths must be kept in step. Tabs
 * must exist before the call, and each list needs at least getTabCount() entries. Calling a setup
 * method again on the same TabLayout adds one more listener. The remaining helpers toggle a red
 * dot and reshape tab widths by reflection.
 */
package com.biz.util;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.biz.app.ImageUrls;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.sytelio.b2c.R;

import java.lang.reflect.Field;
import java.util.List;

public class TabLayoutUtils {

    /**
     * tabs gives the label and imageUrls the image key for the tab at the same index. Each key is
     * passed through ImageUrls.getImageUrl and loaded by Glide, which scales the image to fit
     * inside the view and shows product_placeholder until it arrives.
     */
    public static void setupCategoryTabs(TabLayout tabLayout, List<String> tabs, List<String> imageUrls) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_category_view);
            View view = tab.getCustomView();
            TextView textView = view.findViewById(butterknife.R.id.text);
            textView.setText(tabs.get(i));

            AppCompatImageView ivCategory = view.findViewById(R.id.iv_category);
            Glide.with(ivCategory)
                    .load(ImageUrls.getImageUrl(imageUrls.get(i)))
                    .apply(RequestOptions.centerInsideTransform()
                            .placeholder(R.mipmap.product_placeholder))
                    .into(ivCategory);

            // View.setForeground exists only from API 23 (M), so on older devices the selected tab
            // is marked only by its label color and background.
            int sdk = android.os.Build.VERSION.SDK_INT;
            if (i == 0) {
                if (sdk >= Build.VERSION_CODES.M) {
                    ivCategory.setForeground(ivCategory.getResources().getDrawable(R.drawable.shape_cycle_blue_bg));
                }
                textView.setTextColor(tabLayout.getContext().getResources().getColor(com.biz.http.R.color.white));
                textView.setBackgroundResource(R.drawable.shape_rect_blue_background);
            } else {
                if (sdk >= Build.VERSION_CODES.M) {
                    ivCategory.setForeground(null);
                }
                textView.setTextColor(tabLayout.getContext().getResources().getColor(com.biz.http.R.color.color_111a2c));
                textView.setBackground(null);
            }
        }
        // Reapplies the loop's styling on selection changes. A selected tab gets the
        // shape_cycle_blue_bg foreground, the white text color and the shape_rect_blue_background
        // background. An unselected tab loses both drawables and uses the color_111a2c text color.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                // getCustomView is null for a tab that never got a custom view, such as one added
                // after setup, so such tabs are left untouched.
                if (view != null) {
                    TextView textView = view.findViewById(butterknife.R.id.text);
                    AppCompatImageView ivCategory = view.findViewById(R.id.iv_category);
                    int sdk = android.os.Build.VERSION.SDK_INT;
                    if (sdk >= Build.VERSION_CODES.M) {
                        ivCategory.setForeground(ivCategory.getResources().getDrawable(R.drawable.shape_cycle_blue_bg));
                    }
                    textView.setTextColor(tabLayout.getContext().getResources().getColor(com.biz.http.R.color.white));
                    textView.setBackgroundResource(R.drawable.shape_rect_blue_background);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textView = view.findViewById(butterknife.R.id.text);
                    AppCompatImageView ivCategory = view.findViewById(R.id.iv_category);
                    int sdk = android.os.Build.VERSION.SDK_INT;
                    if (sdk >= Build.VERSION_CODES.M) {
                        ivCategory.setForeground(null);
                    }
                    textView.setTextColor(tabLayout.getContext().getResources().getColor(com.biz.http.R.color.color_111a2c));
                    textView.setBackground(null);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Each tab shows a name from tabs and a description from descs at the same index. Only the
     * description and the iv_tag image change with selection; the name keeps the layout's own
     * styling.
     */
    public static void setupHomeTabs(TabLayout tabLayout, List<String> tabs, List<String> descs) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_home_view);
            View view = tab.getCustomView();
            TextView textName = view.findViewById(R.id.tv_name);
            textName.setText(tabs.get(i));
            TextView textView = view.findViewById(R.id.tv_desc);
            textView.setText(descs.get(i));
            AppCompatImageView ivTag = view.findViewById(R.id.iv_tag);

            if (i == 0) {
                ivTag.setVisibility(View.VISIBLE);
                textView.setTextColor(textView.getContext().getResources().getColor(com.biz.http.R.color.white));
                // setFakeBoldText makes the text bold through the Paint and leaves the typeface
                // unchanged. The unselected path turns it off again because the Paint keeps the
                // flag.
                textView.getPaint().setFakeBoldText(true);
                textView.setBackgroundResource(R.drawable.shape_corner_rt_lb_rect_4dp_3059e7_bg);
            } else {
                ivTag.setVisibility(View.GONE);
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.color_757d85));
                textView.getPaint().setFakeBoldText(false);
                // A color resource as background becomes a plain color drawable, replacing the
                // selected tab's corner shape.
                textView.setBackgroundResource(R.color.transparentColor);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    AppCompatImageView ivTag = view.findViewById(R.id.iv_tag);
                    ivTag.setVisibility(View.VISIBLE);
                    TextView textView = view.findViewById(R.id.tv_desc);
                    textView.setTextColor(textView.getContext().getResources().getColor(com.biz.http.R.color.white));
                    textView.getPaint().setFakeBoldText(true);
                    textView.setBackgroundResource(R.drawable.shape_corner_rt_lb_rect_4dp_3059e7_bg);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    AppCompatImageView ivTag = view.findViewById(R.id.iv_tag);
                    ivTag.setVisibility(View.GONE);
                    TextView textView = view.findViewById(R.id.tv_desc);
                    textView.setTextColor(textView.getContext().getResources().getColor(R.color.color_757d85));
                    textView.getPaint().setFakeBoldText(false);
                    textView.setBackgroundResource(R.color.transparentColor);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Stores each tab's index as its tag so the listener can choose a per-tab selected color.
     * showLine only decides whether the selected tab's bottom line is shown at all; unselected
     * tabs always hide it.
     */
    public static void setupCustomTabs(TabLayout tabLayout, List<String> tabs, boolean showLine) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_custom_view);
            tab.setTag(i);
            View view = tab.getCustomView();
            TextView textView = view.findViewById(butterknife.R.id.text);
            textView.setText(tabs.get(i));

            View bottomLine = view.findViewById(R.id.bottom_line);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) bottomLine.getLayoutParams();
            // Sizes the bottom line to 24 dp by 2 dp by editing its layout params object in place;
            // the view takes these sizes at its next layout.
            lp.width = DensityUtils.dp2px(24f);
            lp.height = DensityUtils.dp2px(2f);
            // This background stays on tabs that are not selected; tab 0 below, and later the
            // listener, overwrite it with the selected color.
            bottomLine.setBackgroundResource(R.drawable.shape_round_edf1ff_solid);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            Resources res = tabLayout.getContext().getResources();
            if (i == 0) {
                textView.setTextColor(res.getColor(com.biz.http.R.color.color_3059e7));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                bottomLine.setVisibility(showLine ? View.VISIBLE : View.GONE);
                bottomLine.setBackgroundResource(com.biz.http.R.color.color_3059e7);
            } else {
                textView.setTextColor(res.getColor(R.color.color_9fa4b0));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                bottomLine.setVisibility(View.GONE);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    TextView textView = view.findViewById(butterknife.R.id.text);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                    // A base selected color that the switch below replaces for tags 0, 1 and 2. A
                    // tab with any other index keeps this text color, and its line keeps whatever
                    // background it already had.
                    textView.setTextColor(tabLayout.getContext().getResources().getColor(R.color.color_edf1ff));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    bottomLine.setVisibility(showLine ? View.VISIBLE : View.GONE);
                    Resources res;
                    int color = 0;
                    // Unboxes the Integer stored by setTag(i) in the loop. For example, the third
                    // tab has tag 2 and gets color_161939 for both its text and its line.
                    switch ((int) tab.getTag()) {
                        case 0:
                            color = com.biz.http.R.color.color_3059e7;
                            res = tabLayout.getContext().getResources();
                            textView.setTextColor(res.getColor(color));
                            bottomLine.setBackgroundResource(color);
                            break;
                        case 1:
                            color = com.biz.http.R.color.color_f3f4f9;
                            res = tabLayout.getContext().getResources();
                            textView.setTextColor(res.getColor(color));
                            bottomLine.setBackgroundResource(color);
                            break;
                        case 2:
                            color = R.color.color_161939;
                            res = tabLayout.getContext().getResources();
                            textView.setTextColor(res.getColor(color));
                            bottomLine.setBackgroundResource(color);
                            break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    TextView textView = view.findViewById(butterknife.R.id.text);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                    textView.setTextColor(tabLayout.getContext().getResources().getColor(R.color.color_9fa4b0));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    // Only the line's visibility is reset; its background color stays until the
                    // next selection sets it again.
                    bottomLine.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Shortcut for setupSimpleTabs with the bottom line never shown.
     */
    public static void setupTabs(TabLayout tabLayout, List<String> tabs) {
        setupSimpleTabs(tabLayout, tabs, false);
    }

    /**
     * Follows the same pattern as setupCustomTabs, but at 14 sp with fake bold and one selected
     * color for every tab. It sets no tags and does not size the line, so the line keeps the size
     * and background from the layout.
     */
    public static void setupSimpleTabs(TabLayout tabLayout, List<String> tabs, boolean showLine) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_custom_view);
            View view = tab.getCustomView();
            TextView textView = view.findViewById(butterknife.R.id.text);
            textView.setText(tabs.get(i));

            View bottomLine = view.findViewById(R.id.bottom_line);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            Resources res = tabLayout.getContext().getResources();
            if (i == 0) {
                textView.setTextColor(res.getColor(com.biz.http.R.color.color_111a2c));
                textView.getPaint().setFakeBoldText(true);
                bottomLine.setVisibility(showLine ? View.VISIBLE : View.GONE);
            } else {
                textView.setTextColor(res.getColor(R.color.color_757d85));
                textView.getPaint().setFakeBoldText(false);
                bottomLine.setVisibility(View.GONE);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    TextView textView = view.findViewById(butterknife.R.id.text);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                    textView.setTextColor(tabLayout.getContext().getResources().getColor(com.biz.http.R.color.color_111a2c));
                    textView.getPaint().setFakeBoldText(true);
                    bottomLine.setVisibility(showLine ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    TextView textView = view.findViewById(butterknife.R.id.text);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                    textView.setTextColor(tabLayout.getContext().getResources().getColor(R.color.color_757d85));
                    textView.getPaint().setFakeBoldText(false);
                    bottomLine.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public static void setupTabsWithTint(TabLayout tabLayout, List<String> tabs, boolean showLine, @ColorRes int tintColor) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_custom_view);
            View view = tab.getCustomView();
            TextView textView = view.findViewById(butterknife.R.id.text);
            textView.setText(tabs.get(i));

            View bottomLine = view.findViewById(R.id.bottom_line);
            // Wraps and mutates a fresh copy of the line shape for each tab before tinting.
            // Without mutate(), the tint would go to the drawable state shared with every other
            // user of that resource.
            Drawable wrappedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(tabLayout.getContext(), R.drawable.shape_0063df_2dp)).mutate();
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(tabLayout.getContext(), tintColor));
            bottomLine.setBackground(wrappedDrawable);


            // Selected tabs grow from 14 sp to 17 sp as well as turning bold, so both listener
            // paths must set the size as well as the color.
            if (i == 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                textView.setTextColor(tabLayout.getContext().getResources().getColor(com.biz.http.R.color.color_333333));
                textView.getPaint().setFakeBoldText(true);
                bottomLine.setVisibility(showLine ? View.VISIBLE : View.GONE);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                textView.setTextColor(tabLayout.getContext().getResources().getColor(com.biz.http.R.color.color_666666));
                textView.getPaint().setFakeBoldText(false);
                bottomLine.setVisibility(View.GONE);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    TextView textView = view.findViewById(butterknife.R.id.text);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                    textView.setTextColor(tabLayout.getContext().getResources().getColor(com.biz.http.R.color.color_333333));
                    textView.getPaint().setFakeBoldText(true);
                    bottomLine.setVisibility(showLine ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    TextView textView = view.findViewById(butterknife.R.id.text);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                    textView.setTextColor(tabLayout.getContext().getResources().getColor(com.biz.http.R.color.color_666666));
                    textView.getPaint().setFakeBoldText(false);
                    bottomLine.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Same pattern with a real bold typeface instead of fake bold, at 17 sp when selected and 13
     * sp otherwise.
     */
    public static void setupBoldTabs(TabLayout tabLayout, List<String> tabs, boolean showLine) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_custom_view);
            View view = tab.getCustomView();
            TextView textView = view.findViewById(butterknife.R.id.text);
            textView.setText(tabs.get(i));

            View bottomLine = view.findViewById(R.id.bottom_line);

            Resources res = tabLayout.getContext().getResources();
            if (i == 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                textView.setTextColor(res.getColor(com.biz.http.R.color.color_333333));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                bottomLine.setVisibility(showLine ? View.VISIBLE : View.GONE);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                textView.setTextColor(res.getColor(com.biz.http.R.color.color_666666));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                bottomLine.setVisibility(View.GONE);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    TextView textView = view.findViewById(butterknife.R.id.text);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                    textView.setTextColor(tabLayout.getContext().getResources().getColor(com.biz.http.R.color.color_333333));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    bottomLine.setVisibility(showLine ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    TextView textView = view.findViewById(butterknife.R.id.text);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                    textView.setTextColor(tabLayout.getContext().getResources().getColor(com.biz.http.R.color.color_666666));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    bottomLine.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Needs a tab at tabIndex whose custom view has a view_red_dot child. getTabAt returns null
     * for an index with no tab, and the chained calls then throw a NullPointerException, as they
     * do for a tab without a custom view.
     */
    public static void setTabRedDotVisible(TabLayout tabLayout, int tabIndex, boolean visible) {
        TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
        View view = tab.getCustomView();
        View redDot = view.findViewById(R.id.view_red_dot);
        redDot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setTabStripPadding(TabLayout tabLayout, int margin) {
        // Posting defers the work to the UI thread's queue so it runs after the current pass. At
        // that point the tabs have usually been laid out; the width == 0 branch below covers tabs
        // that have not.
        tabLayout.post(() -> {
            Field tabStripField;
            try {
                // Reads the private slidingTabIndicator field of TabLayout and each tab view's
                // private textView field by reflection. If either name is absent in the Material
                // library in use, the exception is printed and the loop stops; tabs already
                // adjusted keep their new sizes.
                tabStripField = tabLayout.getClass().getDeclaredField("slidingTabIndicator");
                tabStripField.setAccessible(true);
                LinearLayout layout = (LinearLayout) tabStripField.get(tabLayout);
                int marginPx = DensityUtils.dp2px(margin);
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View tabView = layout.getChildAt(i);
                    Field textViewField = tabView.getClass().getDeclaredField("textView");
                    textViewField.setAccessible(true);
                    TextView mTextView = (TextView) textViewField.get(tabView);
                    // Padding is cleared so the tab is exactly as wide as its label and spacing
                    // comes only from the margins. For example, margin 10 with a 60 px label gives
                    // a 60 px tab with dp2px(10) pixels on each side.
                    tabView.setPadding(0, 0, 0, 0);
                    int width = mTextView.getWidth();
                    if (width == 0) {
                        // A MeasureSpec of 0 is UNSPECIFIED mode with size 0, so the label reports
                        // the width of its text with no limit.
                        mTextView.measure(0, 0);
                        width = mTextView.getMeasuredWidth();
                    }
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    params.width = width;
                    params.leftMargin = marginPx;
                    params.rightMargin = marginPx;
                    // setLayoutParams requests a new layout so the width and margins take effect;
                    // invalidate then schedules a redraw.
                    tabView.setLayoutParams(params);
                    tabView.invalidate();
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        });

    }
}
