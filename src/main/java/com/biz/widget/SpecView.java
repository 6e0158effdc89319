/*
 * Two-button switch between a single-unit spec and a package spec, showing text lists for the
 * chosen type in caller-supplied TextViews. Callers bind the view and text lists, then call
 * updateCounts, which labels the buttons and reapplies the current type. selectType checks the
 * matching button, fills the lists and, when asked, notifies the SpecListener. Taps on the radio
 * group reach selectType through onCheckChanged with notification turned on.
 */
package com.biz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import java.util.List;

public class SpecView extends FrameLayout {
    protected RadioButton singleButton;
    protected RadioButton packageButton;
    /**
     * selectType compares this with boxCount to choose between singleTexts and singleAltTexts.
     */
    protected int cartCount = 0;
    protected int boxCount;
    /**
     * Holds "SINGLE", "PACKAGE" or any other string passed to selectType, and null before the
     * first selection.
     */
    protected String type;
    protected RadioGroup radioGroup;
    protected SpecListener listener;
    protected List<TextView> singleTitleViews;
    protected List<TextView> packageTitleViews;
    protected List<TextView> extraTitleViews;
    protected List<CharSequence> singleTexts;
    protected List<CharSequence> singleAltTexts;
    protected List<CharSequence> packageTexts;
    protected List<CharSequence> extraTexts;
    protected List<CharSequence> packageAltTexts;
    private int itemLayoutRes;
    private int groupBackgroundRes;
    private int buttonBackgroundRes;
    private float buttonSpacing = 0;
    private boolean checking = false;

    public SpecView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public SpecView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SpecView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by index from the specview styleable: 1 is the item layout, 0 the
        // group background, 2 the button spacing and 3 the button background.
        TypedArray a = context.obtainStyledAttributes(attrs, com.biz.ui.R.styleable.specview);
        itemLayoutRes = a.getResourceId(com.biz.ui.R.styleable.specview_spec_b_item_layout, R.layout.item_spec_view_layout);
        groupBackgroundRes = a.getResourceId(com.biz.ui.R.styleable.specview_spec_a_group_background, 0);
        buttonBackgroundRes = a.getResourceId(com.biz.ui.R.styleable.specview_spec_d_button_background, 0);
        buttonSpacing = a.getDimension(com.biz.ui.R.styleable.specview_spec_c_button_spacing, 0);
        a.recycle();

        inflate(getContext(), itemLayoutRes, this);
        radioGroup = findViewById(R.id.radio_group);
        singleButton = findViewById(R.id.radio_button1);
        packageButton = findViewById(R.id.radio_button2);
        // The layout must give radio_button2 LinearLayout params, as inside a RadioGroup. The
        // spacing is rounded, so 7.6px becomes 8.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) packageButton.getLayoutParams();
        params.leftMargin = (int) (buttonSpacing + 0.5f);
        packageButton.setLayoutParams(params);

        // 0, the default, keeps the backgrounds from the inflated layout.
        if (groupBackgroundRes > 0) {
            radioGroup.setBackgroundResource(groupBackgroundRes);
        }

        if (buttonBackgroundRes > 0) {
            singleButton.setBackgroundResource(buttonBackgroundRes);
            packageButton.setBackgroundResource(buttonBackgroundRes);
        }

        if (radioGroup != null) {
            // Subscribes to radio group events; onCheckChanged handles each id received.
            ViewClicks.checkedChanges(radioGroup).subscribe(this::onCheckChanged);
        }
    }
    /**
     * Maps the first button to SINGLE and the second to PACKAGE, both with the listener notified;
     * other ids are ignored.
     */
    private void onCheckChanged(Integer id) {
        if (checking) {
            return;
        }
        if (id == R.id.radio_button1) {
            selectType("SINGLE", true);
        } else if (id == R.id.radio_button2) {
            selectType("PACKAGE", true);
        }
    }

    /**
     * Builds a short label: PACKAGE uses a fixed prefix and other types use the unit or nothing,
     * followed by x and the count. Example: SINGLE, 3, "pcs" gives "pcsx3"; a null unit gives
     * "x3".
     */
    public static String buildSpecLabel(String type, int count, String unit) {
        StringBuilder text = new StringBuilder();
        if ("PACKAGE".equals(type))  {
            text.append("箱");
        } else {
            text.append(unit == null ? "" : unit);
        }
        text.append("x").append(count);
        return text.toString();
    }

    /**
     * PACKAGE multiplies step by stepTitlesCount; other types use step alone. Example: PACKAGE,
     * step 2, stepTitlesCount 6, language "EN", unit "pcs" gives "x12pcs". A language starting
     * with uppercase ZH gets a fixed suffix in place of the unit.
     */
    public static String buildSpecTitle(String language, String type, int step, int stepTitlesCount, String unit) {
        boolean isZh = language != null && language.startsWith("ZH");
        StringBuffer title = new StringBuffer("x");
        int titleNums = "PACKAGE".equals(type) ? step * stepTitlesCount : step;
        title.append(titleNums);
        title.append((isZh ? "组" : (unit == null ? "" : unit)));
        return title.toString();
    }

    /**
     * Unknown types, null included, only store the type and may still notify the listener.
     */
    public void selectType(final String type, boolean callback) {
        this.type = type;
        if ("SINGLE".equals(type)) {
            checking = true;
            radioGroup.check(R.id.radio_button1);
            checking = false;
            // Example: boxCount 12 and cartCount 5 pick singleAltTexts; a cartCount of 12 or more
            // picks singleTexts.
            if (cartCount >= boxCount) {
                fillTexts(singleTitleViews, singleTexts);
            } else {
                fillTexts(singleTitleViews, singleAltTexts);
            }
            fillTexts(extraTitleViews, extraTexts);
        } else if ("PACKAGE".equals(type)) {
            checking = true;
            radioGroup.check(R.id.radio_button2);
            checking = false;
            fillTexts(packageTitleViews, packageTexts);
            // For PACKAGE the extra views show packageAltTexts in place of extraTexts.
            fillTexts(extraTitleViews, packageAltTexts);
        }

        // When callback is false, as from updateCounts, the texts refresh without reporting a
        // selection.
        if (listener != null && callback) {
            listener.onTypeSelected(type);
        }
    }

    /**
     * Leaves extraTitleViews, extraTexts and packageAltTexts as they were, so the extra views keep
     * any lists set earlier by bindAllLists.
     */
    public void bindSingleLists(List<TextView> singleTitleViews,
                                List<TextView> packageTitleViews,
                                List<CharSequence> singleTexts,
                                List<CharSequence> singleAltTexts,
                                List<CharSequence> packageTexts) {
        this.singleTitleViews = singleTitleViews;
        this.packageTitleViews = packageTitleViews;
        this.singleTexts = singleTexts;
        this.singleAltTexts = singleAltTexts;
        this.packageTexts = packageTexts;
    }

    public void bindAllLists(List<TextView> singleTitleViews,
                                List<TextView> packageTitleViews,
                                List<TextView> extraTitleViews,
                                List<CharSequence> singleTexts,
                                List<CharSequence> singleAltTexts,
                                List<CharSequence> packageTexts,
                                List<CharSequence> extraTexts,
                                List<CharSequence> packageAltTexts) {
        this.singleTitleViews = singleTitleViews;
        this.packageTitleViews = packageTitleViews;
        this.extraTitleViews = extraTitleViews;
        this.singleTexts = singleTexts;
        this.singleAltTexts = singleAltTexts;
        this.packageTexts = packageTexts;
        this.extraTexts = extraTexts;
        this.packageAltTexts = packageAltTexts;
    }

    /**
     * Labels the buttons and reapplies the current type without notifying; if no type is set yet,
     * nothing is filled. Example: boxCount 12 and singleUnit "pcs" give the package label a fixed
     * prefix followed by "12pcs".
     */
    public void updateCounts(int boxCount, int cartCount, String singleUnit) {
        this.boxCount = boxCount;
        this.cartCount = cartCount;
        if (singleButton != null) {
            singleButton.setText(singleUnit);
        }
        if (packageButton != null) {
            packageButton.setText("箱:" + boxCount + singleUnit);
        }
        selectType(getType(),false);
    }

    public String getType() {
        return type;
    }

    /**
     * Null lists, or lists of different sizes, are skipped without any change; null entries show
     * as empty text.
     */
    protected void fillTexts(List<TextView> titleViews, List<CharSequence> texts) {
        if (titleViews == null || texts == null) {
            return;
        }

        if (titleViews.size() != texts.size()) {
            return;
        }

        for (int i = 0; i < titleViews.size(); i++) {
            TextView tv = titleViews.get(i);
            CharSequence text = texts.get(i);
            if (text == null) {
                text = "";
            }
            tv.setText(text);
        }
    }

    /**
     * Only stores the count; the texts change at the next selectType or updateCounts.
     */
    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    /**
     * Passes the enabled state on to both buttons as well.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        singleButton.setEnabled(enabled);
        packageButton.setEnabled(enabled);
    }

    public void setOnSpecViewChangeValueListener(SpecListener listener) {
        this.listener = listener;
    }

    public interface SpecListener {
        void onTypeSelected(String type);
    }
}
