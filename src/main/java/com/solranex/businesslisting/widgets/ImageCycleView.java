/*
 * Shows a list of images in a ViewPager that turns one page every CYCLE_DELAY milliseconds and
 * goes back to the first page after the last. A row of dots along the bottom shows which page is
 * selected. setImageResources stops the cycle, rebuilds the image and dot views, hands each URL to
 * the listener to load, installs a new adapter and starts the cycle again. Taps are passed to the
 * listener with the image's index. The runnable posts itself again after each turn, so
 * pushImageCycle has to remove it, and onDetachedFromWindow calls it.
 */
package com.solranex.businesslisting.widgets;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solranex.businesslisting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播: a pager of images that turns to the next one every few seconds, with a dot per image.
 * The listener loads each image and hears the taps.
 */
public class ImageCycleView extends FrameLayout {
    private static final long CYCLE_DELAY = 3000;
    private ViewPager mPager;
    private LinearLayout mDots;
    private List<ImageView> mImages = new ArrayList<>();
    private Handler mHandler = new Handler();
    private Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            // With zero or one image the runnable neither turns nor posts itself again, so the
            // cycle stops until startImageCycle is called. Example: with 3 images on page 2 it
            // goes to (2+1)%3 = 0.
            if (mImages.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImages.size());
                mHandler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Dots are matched to pages by index, so the dot views must be added in the same
                // order as the images.
                for (int i = 0; i < mDots.getChildCount(); i++) {
                    ((ImageView) mDots.getChildAt(i)).setImageResource(
                            i == position ? R.drawable.banner_dot_focused : R.drawable.banner_dot_normal);
                }
            }
        });
    }

    /** Shows these images (the listener displays each one) and starts cycling. */
    public void setImageResources(ArrayList<String> imageUrlList, final ImageCycleViewListener imageCycleViewListener) {
        // Stopping first keeps a pending turn from running against the old pages while they are
        // being replaced.
        pushImageCycle();
        mImages = new ArrayList<>();
        mDots.removeAllViews();
        for (int i = 0; i < imageUrlList.size(); i++) {
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageCycleViewListener.onImageClick(position, v);
                }
            });
            imageCycleViewListener.displayImage(imageUrlList.get(i), image);
            mImages.add(image);
            ImageView dot = new ImageView(getContext());
            dot.setPadding(4, 4, 4, 8);
            // Only the first dot starts focused, to match the pager showing page 0 with the new
            // adapter.
            dot.setImageResource(i == 0 ? R.drawable.banner_dot_focused : R.drawable.banner_dot_normal);
            mDots.addView(dot);
        }
        mPager.setAdapter(new ImageCycleAdapter(mImages));
        startImageCycle();
    }

    /** Starts (or restarts) turning the images. */
    public void startImageCycle() {
        // Removing before posting leaves only one pending turn, so repeated calls do not speed up
        // the cycle.
        mHandler.removeCallbacks(mCycle);
        mHandler.postDelayed(mCycle, CYCLE_DELAY);
    }

    /** Stops turning the images. */
    public void pushImageCycle() {
        mHandler.removeCallbacks(mCycle);
    }

    @Override
    protected void onDetachedFromWindow() {
        pushImageCycle();
        super.onDetachedFromWindow();
    }

    private static class ImageCycleAdapter extends PagerAdapter {
        private List<ImageView> images;

        ImageCycleAdapter(List<ImageView> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object for each page is the ImageView itself, which is what instantiateItem
            // returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The views are built once in setImageResources and reused. destroyItem detaches them,
            // so the same view can be added again when the pager returns to that page.
            container.addView(images.get(position));
            return images.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        /** An image was tapped. */
        void onImageClick(int position, View imageView);

        /** Loads the image at this address into the view. */
        void displayImage(String imageURL, ImageView imageView);
    }
}
