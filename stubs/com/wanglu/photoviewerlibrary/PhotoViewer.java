// Stand-in for PhotoViewer (com.wanglu.photoviewerlibrary), written for this project:
// shows a list of image urls full screen in a dialog with a swipeable pager, starting at the
// current page. Each image is loaded by the caller's ShowImageViewInterface; a tap closes the
// viewer and a long press goes to the OnLongClickListener. (No zoom-from-thumbnail animation:
// the image container is not used for drawing.)
package com.wanglu.photoviewerlibrary;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewer {
    public static final PhotoViewer INSTANCE = new PhotoViewer();

    /** Loads the image at url into the view. */
    public interface ShowImageViewInterface {
        void show(ImageView imageView, String url);
    }

    public interface OnLongClickListener {
        void onLongClick(View view);
    }

    private List<String> urls = new ArrayList<>();
    private int currentPage;
    private ShowImageViewInterface showImageViewInterface;
    private OnLongClickListener onLongClickListener;

    private PhotoViewer() {
    }

    public PhotoViewer setData(ArrayList<String> data) {
        urls = data == null ? new ArrayList<String>() : data;
        return this;
    }

    /** The list that shows the thumbnails. */
    public PhotoViewer setImgContainer(RecyclerView container) {
        // The list is dropped here, unlike PhotoViewer, which reads each thumbnail's on-screen
        // place from it to zoom the image out of and back into.
        return this;
    }

    public PhotoViewer setCurrentPage(int page) {
        currentPage = page;
        return this;
    }

    public PhotoViewer setShowImageViewInterface(ShowImageViewInterface showImageViewInterface) {
        this.showImageViewInterface = showImageViewInterface;
        return this;
    }

    public PhotoViewer setOnLongClickListener(OnLongClickListener listener) {
        this.onLongClickListener = listener;
        return this;
    }

    public void start(FragmentActivity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final List<String> pages = new ArrayList<>(urls);
        final ShowImageViewInterface loader = showImageViewInterface;
        final OnLongClickListener longClick = onLongClickListener;
        ViewPager pager = new ViewPager(activity);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> dialog.dismiss());
                imageView.setOnLongClickListener(v -> {
                    if (longClick != null) {
                        longClick.onLongClick(v);
                    }
                    return longClick != null;
                });
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (loader != null) {
                    loader.show(imageView, pages.get(position));
                }
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(Math.max(0, Math.min(currentPage, pages.size() - 1)), false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(pager);
        dialog.show();
    }
}
