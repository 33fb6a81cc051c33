/*
 * Items pass through create into an adapter that builds each page from a fresh holder, and a
 * main-thread handler steps the pager while auto play and a started lifecycle both hold. Set the
 * indicator before the slider setters, which otherwise do nothing, and before create, which hands
 * it the page count.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;
import com.zhpan.indicator.IndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for zhpan's BannerViewPager (the library isn't served): a pager of the given items, built by the holder creator, that moves on
 * to the next page at each interval while auto play is on and its lifecycle is started, and keeps
 * an indicator in step. d, f, g, a(int), b(int) and c(int) are settings whose meaning the caller
 * doesn't show; the stand-in keeps their values and uses none of them.
 */
public class BannerViewPager<T, VH extends ViewHolder<T>> extends FrameLayout implements LifecycleEventObserver {
    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> items = new ArrayList<>();
    private final int[] keptValues = new int[7];
    private HolderCreator<VH> holderCreator;
    private IndicatorView indicator;
    private boolean autoPlay;
    private boolean started;
    private long interval = 3000;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                // The modulo wraps the last page back to the first: with three items, page 2 goes
                // to 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size());
            }
            // This reposts even with one item, and it reads interval here, so setInterval applies
            // from the next step.
            handler.postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.setCurrentPosition(position);
                }
            }
        });
    }

    /**
     * Plays while the lifecycle is started.
     */
    public BannerViewPager<T, VH> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        return this;
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorView(IndicatorView indicator) {
        this.indicator = indicator;
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        updatePlaying();
        return this;
    }

    /**
     * The indicator's colours, normal and checked.
     */
    public BannerViewPager<T, VH> setIndicatorSliderColor(int normalColor, int checkedColor) {
        if (indicator != null) {
            indicator.setSliderColor(normalColor, checkedColor);
        }
        return this;
    }

    /**
     * The indicator's slider widths, normal and checked.
     */
    public BannerViewPager<T, VH> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        if (indicator != null) {
            indicator.setSliderWidth(normalWidth, checkedWidth);
        }
        return this;
    }

    /**
     * The interval between pages, in ms.
     */
    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /**
     * How long a page change scrolls, in ms; the stand-in's pager scrolls at its own pace.
     */
    public BannerViewPager<T, VH> setScrollDuration(int duration) {
        return keep(5, duration);
    }

    public BannerViewPager<T, VH> d(int value) {
        return keep(0, value);
    }

    public BannerViewPager<T, VH> f(int value) {
        return keep(1, value);
    }

    public BannerViewPager<T, VH> g(int value) {
        return keep(2, value);
    }

    public BannerViewPager<T, VH> a(int value) {
        return keep(3, value);
    }

    public BannerViewPager<T, VH> b(int value) {
        return keep(4, value);
    }

    public BannerViewPager<T, VH> c(int value) {
        return keep(6, value);
    }

    private BannerViewPager<T, VH> keep(int index, int value) {
        keptValues[index] = value;
        return this;
    }

    /**
     * Shows the items, one page each.
     */
    public BannerViewPager<T, VH> create(List<T> data) {
        items.clear();
        items.addAll(data);
        pager.setAdapter(new Adapter());
        if (indicator != null) {
            indicator.setPageSize(items.size());
            indicator.setCurrentPosition(0);
        }
        updatePlaying();
        return this;
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        started = source.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        updatePlaying();
    }

    private void updatePlaying() {
        handler.removeCallbacks(next);
        if (autoPlay && started) {
            handler.postDelayed(next, interval);
        }
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            VH holder = holderCreator.createViewHolder();
            View page = LayoutInflater.from(container.getContext()).inflate(holder.getLayoutId(), container, false);
            holder.onBind(page, items.get(position), position, items.size());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
