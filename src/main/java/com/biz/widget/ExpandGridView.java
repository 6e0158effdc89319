/*
 * A GridView that measures tall enough to show every row, so it can sit inside a scrolling parent.
 * It also keeps an int field, expandValue, across instance-state save and restore through its own
 * SavedState parcel.
 */
package com.biz.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandGridView extends GridView {
    private int expandValue;

    public ExpandGridView(Context context) {
        super(context);
        init();
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public ExpandGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The top two bits of a measure spec hold the mode, so the size must fit in 30 bits.
        // Integer.MAX_VALUE >> 2 is the largest such size. With AT_MOST, GridView adds up every
        // row's height instead of clipping to the screen.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Parcels the superclass state first and expandValue after it. The parcel constructor reads
     * them back in that same order.
     */
    static class SavedState extends BaseSavedState {
        int expandValue;

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            super.writeToParcel(parcel, i);
            parcel.writeInt(this.expandValue);
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild a SavedState from a
         * Parcel.
         */
        public static final Creator<SavedState> CREATOR  = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int i) {
                return new SavedState[i];
            }
        };

        private SavedState(Parcel parcel) {
            super(parcel);
            this.expandValue = parcel.readInt();
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        try {
            // State not made by onSaveInstanceState here is passed to GridView untouched.
            if(!(state instanceof SavedState)) {
                super.onRestoreInstanceState(state);
                return ;
            }
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            this.expandValue = savedState.expandValue;
        } catch (Exception e) {
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.expandValue = this.expandValue;
        return savedState;
    }

}
