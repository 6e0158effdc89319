/*
 * Styles the tabs of a material TabLayout. setIndicator uses reflection on private TabLayout
 * fields after layout to shrink each tab view to its title's width and space the tabs apart. The
 * initTabView overloads and initTabView2 put item_tab_custom_view into every tab and fill in the
 * titles. They give tab 0 the selected look and every other tab the unselected look, then add a
 * listener that switches looks as the selection changes. isShowRedDot toggles a dot inside that
 * same custom view, so it needs a tab already set up by one of those methods.
 */
package com.biz.util;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.biz.ui.R;
import com.google.android.material.tabs.TabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Holds only static methods and no fields; each call works on the TabLayout passed to it.
 */
public class TabUtils {

    /**
     * 设置TabLayout上指示器的宽与位置
     *
     * @param tabs TabLayout
     * @param left 每个Tab的左右边距(dp)
     */
    public static void setIndicator(TabLayout tabs, int left) {
        // Posted to the UI thread's queue so it runs after the current layout work, when tabs
        // added so far are attached and may already have widths.
        tabs.post(() -> {
            Class<?> tabLayout = tabs.getClass();
            Field tabStrip;
            try {
                // slidingTabIndicator is TabLayout's private LinearLayout with one child view per
                // tab; if no field of that name exists, the NoSuchFieldException is printed and no
                // tab changes.
                tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
                tabStrip.setAccessible(true);
                LinearLayout ll_tab = (LinearLayout) tabStrip.get(tabs);
                // left is in dp and applies to both sides of every tab. For example, left = 12
                // gives each tab dp2px(12) px of margin on each side, so neighbouring titles end
                // up 2 × dp2px(12) px apart.
                int padding = DensityUtils.dp2px(left);
                for (int i = 0; i < ll_tab.getChildCount(); i++) {
                    View child = ll_tab.getChildAt(i);
                    // Each tab view keeps its title TextView in a private field named textView,
                    // looked up on the child's own class.
                    Field mTextViewField = child.getClass().getDeclaredField("textView");
                    mTextViewField.setAccessible(true);
                    TextView mTextView = (TextView) mTextViewField.get(child);
                    //重点处理：此处的bug:必须在获取TextView宽度之前就设置了 padding = 0
                    child.setPadding(0, 0, 0, 0);
                    int width = mTextView.getWidth();
                    // A TextView that has not been laid out yet reports width 0; measure(0, 0)
                    // passes UNSPECIFIED specs, so the measured width is the text's natural width.
                    if (width == 0) {
                        mTextView.measure(0, 0);
                        width = mTextView.getMeasuredWidth();
                    }
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                    // With padding at zero and width equal to the text width, the tab view spans
                    // only its title, and so does the indicator drawn under it.
                    params.width = width;
                    params.leftMargin = padding;
                    params.rightMargin = padding;
                    child.setLayoutParams(params);
                    child.invalidate();
                }
            } catch (NoSuchFieldException e) {
                // Failures are only printed, and tabs handled before the failing one keep their
                // new width and margins.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 初始化TabLayout，加载自定义布局
     */
    public static void initTabView(TabLayout mTabLayout, List<String> titleList) {
        // Same as the three-argument form with the bottom line hidden on every tab.
        initTabView(mTabLayout, titleList, false);
    }


    /**
     * titleList needs at least getTabCount() entries, because title i goes to tab i. Each call
     * adds one more selection listener, and none is removed here.
     */
    public static void initTabView(final TabLayout mTabLayout, final List<String> titleList, final boolean isShowBottomLine) {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_custom_view);
            View view = tab.getCustomView();
            TextView textView = view.findViewById(R.id.text);
            textView.setText(titleList.get(i));
            View bottomLine = view.findViewById(R.id.bottom_line);


            // Index 0 gets the selected look (17sp, color_333333, fake bold, bottom line shown
            // only if isShowBottomLine). Every other index gets 14sp, color_666666, regular weight
            // and no line, whichever tab is actually selected at this point.
            if (i == 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                textView.setTextColor(mTabLayout.getContext().getResources().getColor(R.color.color_333333));
                textView.getPaint().setFakeBoldText(true);
                int visibility = isShowBottomLine ? View.VISIBLE : View.GONE;
                bottomLine.setVisibility(visibility);
                // Every visibility change is also reported to VdsAgent with the same value.
                VdsAgent.onSetViewVisibility(bottomLine, visibility);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(mTabLayout.getContext().getResources().getColor(R.color.color_666666));
                textView.getPaint().setFakeBoldText(false);
                bottomLine.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(bottomLine, View.GONE);
            }
        }

        // The listener repeats the two looks from the loop, so the styling follows any selection
        // change made after this call.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                // Tabs that have no custom view are left unchanged.
                if (view != null) {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    TextView textView = view.findViewById(R.id.text);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    textView.setTextColor(mTabLayout.getContext().getResources().getColor(R.color.color_333333));
                    textView.getPaint().setFakeBoldText(true);
                    int visibility = isShowBottomLine ? View.VISIBLE : View.GONE;
                    bottomLine.setVisibility(visibility);
                    VdsAgent.onSetViewVisibility(bottomLine, visibility);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    TextView textView = view.findViewById(R.id.text);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setTextColor(mTabLayout.getContext().getResources().getColor(R.color.color_666666));
                    textView.getPaint().setFakeBoldText(false);
                    bottomLine.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(bottomLine, View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * 初始化TabLayout，加载自定义布局
     */
    public static void initTabView(final TabLayout mTabLayout, final List<String> titleList, final boolean isShowBottomLine, int bgColorId) {
        // Same flow as the three-argument form, except that each bottom line also gets its own
        // background tinted with the color resource bgColorId.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_custom_view);
            View view = tab.getCustomView();

            TextView textView = view.findViewById(R.id.text);
            textView.setText(titleList.get(i));
            View bottomLine = view.findViewById(R.id.bottom_line);

            Drawable mDrawable = ContextCompat.getDrawable(mTabLayout.getContext(), R.drawable.shape_0063df_2dp);
            // mutate() gives this tab its own drawable state, so the tint below does not spread to
            // other users of shape_0063df_2dp.
            mDrawable = DrawableCompat.wrap(mDrawable).mutate();

            DrawableCompat.setTint(mDrawable, ContextCompat.getColor(mTabLayout.getContext(), bgColorId));
            bottomLine.setBackground(mDrawable);
            if (i == 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                textView.setTextColor(mTabLayout.getContext().getResources().getColor(R.color.color_333333));
                textView.getPaint().setFakeBoldText(true);
                int visibility = isShowBottomLine ? View.VISIBLE : View.GONE;
                bottomLine.setVisibility(visibility);
                VdsAgent.onSetViewVisibility(bottomLine, visibility);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(mTabLayout.getContext().getResources().getColor(R.color.color_666666));
                textView.getPaint().setFakeBoldText(false);
                bottomLine.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(bottomLine, View.GONE);
            }
        }

        // The tinted backgrounds set in the loop stay in place; selection changes only toggle each
        // line's visibility.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    TextView textView = view.findViewById(R.id.text);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    textView.setTextColor(mTabLayout.getContext().getResources().getColor(R.color.color_333333));
                    textView.getPaint().setFakeBoldText(true);
                    int visibility = isShowBottomLine ? View.VISIBLE : View.GONE;
                    bottomLine.setVisibility(visibility);
                    VdsAgent.onSetViewVisibility(bottomLine, visibility);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    TextView textView = view.findViewById(R.id.text);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setTextColor(mTabLayout.getContext().getResources().getColor(R.color.color_666666));
                    textView.getPaint().setFakeBoldText(false);
                    bottomLine.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(bottomLine, View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    /**
     * Same flow as the three-argument initTabView, but unselected titles are 13sp instead of 14sp.
     * Boldness comes from switching the typeface rather than from the paint's fake-bold flag.
     */
    public static void initTabView2(final TabLayout mTabLayout, final List<String> titleList, final boolean isShowBottomLine) {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_custom_view);
            View view = tab.getCustomView();
            TextView textView = view.findViewById(R.id.text);
            textView.setText(titleList.get(i));
            View bottomLine = view.findViewById(R.id.bottom_line);


            if (i == 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                textView.setTextColor(mTabLayout.getContext().getResources().getColor(R.color.color_333333));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                int visibility = isShowBottomLine ? View.VISIBLE : View.GONE;
                bottomLine.setVisibility(visibility);
                VdsAgent.onSetViewVisibility(bottomLine, visibility);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                textView.setTextColor(mTabLayout.getContext().getResources().getColor(R.color.color_666666));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                bottomLine.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(bottomLine, View.GONE);
            }
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    TextView textView = view.findViewById(R.id.text);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    textView.setTextColor(mTabLayout.getContext().getResources().getColor(R.color.color_333333));
                    // Typeface.defaultFromStyle replaces the view's whole typeface, so any font
                    // set on the text view in the layout is replaced as well.
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    int visibility = isShowBottomLine ? View.VISIBLE : View.GONE;
                    bottomLine.setVisibility(visibility);
                    VdsAgent.onSetViewVisibility(bottomLine, visibility);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    TextView textView = view.findViewById(R.id.text);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    textView.setTextColor(mTabLayout.getContext().getResources().getColor(R.color.color_666666));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    bottomLine.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(bottomLine, View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * position must name a tab whose custom view is item_tab_custom_view, as set by the init
     * methods, since view_red_dot is looked up inside it.
     */
    public static void isShowRedDot(TabLayout mTabLayout, int position, boolean isShow) {
        TabLayout.Tab tab = mTabLayout.getTabAt(position);
        View view = tab.getCustomView();
        View reDotView = view.findViewById(R.id.view_red_dot);
        int visibility = isShow ? View.VISIBLE : View.GONE;
        reDotView.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(reDotView, visibility);
    }

}
