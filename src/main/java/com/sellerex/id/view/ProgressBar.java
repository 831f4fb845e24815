/*
 * A loading indicator made of three LoadingIconLayout children in a centered horizontal row,
 * separated by transparent dividers whose width scales with the bar's height. Each child is linked
 * to an icon image file, and the third also to an alternate file. When the bar is attached, it
 * asks the shared atlas loader for every image not yet cached, and onDrawableLoaded stores each
 * result. Once all images are cached while the bar is attached, the icons receive their drawables,
 * drawablesReady is set and, if the bar is shown, a staggered animation of the icons starts. The
 * animation is cancelled and dropped on detach or hide, and started again when the bar is shown.
 */
package com.sellerex.id.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.sellerex.id.SupercellId;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;

import app.progress.LoadingIconLayout;
import app.progress.ProgressDrawableSetter;

public final class ProgressBar extends LinearLayoutCompat {
    /**
     * True between onAttachedToWindow and onDetachedFromWindow. Drawables that finish loading
     * while this is false are cached but not installed.
     */
    public boolean attached;
    /**
     * Set once the icons hold their drawables; until then playLoaderAnimation does nothing.
     */
    public boolean drawablesReady;
    /**
     * For each icon child, its image file name and an alternate file name, which may be null.
     */
    public final Map<LoadingIconLayout, Pair<String, String>> iconFileNames;
    /**
     * Loaded drawables keyed by file name. onDrawableLoaded fills it, and getMissingDrawables
     * checks it.
     */
    public final Map<String, Drawable> drawableCache;
    /**
     * The current animation, or null when none is running. onVisibilityChanged uses whether it is
     * null to tell if an animation is running.
     */
    public AnimatorSet runningAnimator;

    public ProgressBar(Context context) {
        this(context, null, 0, 6, null);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.drawableCache = new LinkedHashMap<>();
        this.setOrientation(LinearLayoutCompat.HORIZONTAL);
        this.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        ShapeDrawable divider = new ShapeDrawable();
        Resources resources = this.getResources();
        // A transparent divider 5 dp wide, shown before, between and after the icons, spaces them
        // out. onMeasure later rescales it.
        divider.setIntrinsicWidth(((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, resources.getDisplayMetrics())));
        divider.setAlpha(0);
        this.setDividerDrawable(divider);
        this.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_BEGINNING | LinearLayoutCompat.SHOW_DIVIDER_MIDDLE | LinearLayoutCompat.SHOW_DIVIDER_END);
        // Lets children draw beyond their own bounds.
        this.setClipChildren(false);
        // Icons start at 34 by 110 dp. The 110 dp height pairs with the 5 dp divider in the 5 :
        // 110 ratio that onMeasure keeps.
        int iconWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34.0f, this.getResources().getDisplayMetrics());
        int iconHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110.0f, this.getResources().getDisplayMetrics());
        for(int index = 0; index < 3; ++index) {
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(iconWidth, iconHeight);
            params.gravity = Gravity.CENTER_VERTICAL;
            // Each child is built with the bar's own attrs and default style attribute.
            LoadingIconLayout iconLayout = new LoadingIconLayout(context, attrs, defStyleAttr);
            this.addView(iconLayout, params);
        }
        // Each icon child gets its image file and an optional alternate image file.
        Iterable childIndices = RangesKt.until(0, this.getChildCount());
        Collection entries = new ArrayList();
        Iterator iterator = childIndices.iterator();
        while(true) {
            boolean hasNext = iterator.hasNext();
            Object entry = null;
            if(!hasNext) {
                break;
            }
            int childIndex = ((IntIterator)iterator).nextInt();
            View child = this.getChildAt(childIndex);
            if(!(child instanceof LoadingIconLayout)) {
                child = null;
            }
            LoadingIconLayout iconLayout = (LoadingIconLayout)child;
            if(iconLayout != null) {
                // Child 2 is the only one with an alternate image file.
                switch(childIndex) {
                    case 0: {
                        entry = new Triple(iconLayout, "loader_icon_1.png", null);
                        break;
                    }
                    case 1: {
                        entry = new Triple(iconLayout, "loader_icon_2.png", null);
                        break;
                    }
                    case 2: {
                        entry = new Triple(iconLayout, "loader_icon_3.png", "loader_icon_3_alt.png");
                    }
                }
            }
            if(entry != null) {
                entries.add(entry);
            }
        }
        // Turns each (child, file, alternate) triple into a map entry from child to (file,
        // alternate), keeping child order, with a capacity of at least 16.
        Map map = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10)), 16));
        for(Object item: entries) {
            Triple triple = (Triple)item;
            Pair pair = TuplesKt.to(triple.getFirst(), new Pair(triple.getSecond(), triple.getThird()));
            map.put(pair.getFirst(), pair.getSecond());
        }
        this.iconFileNames = map;
    }

    // Default-argument constructor: bit 2 defaults attrs, bit 4 defaults defStyleAttr.
    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    // File names of icon images that are not in the drawable cache yet.
    private final List<String> getMissingDrawables() {
        // Example: with nothing cached, the list holds all four names, loader_icon_1.png,
        // loader_icon_2.png, loader_icon_3.png and loader_icon_3_alt.png. Once all four are
        // cached, the list is empty.
        Iterable childIndices = RangesKt.until(0, this.getChildCount());
        Collection names = new ArrayList();
        Iterator iterator = childIndices.iterator();
        while(true) {
            boolean hasNext = iterator.hasNext();
            List iconNames = EmptyList.INSTANCE;
            if(!hasNext) {
                break;
            }
            View child = this.getChildAt(((IntIterator)iterator).nextInt());
            if(!(child instanceof LoadingIconLayout)) {
                child = null;
            }
            LoadingIconLayout iconLayout = (LoadingIconLayout)child;
            if(iconLayout != null) {
                // Null file names, such as the absent alternates of the first two icons, are
                // dropped.
                iconNames = CollectionsKt.listOfNotNull(new String[]{(this.iconFileNames.get(iconLayout) == null ? null : this.iconFileNames.get(iconLayout).getFirst()), (this.iconFileNames.get(iconLayout) == null ? null : this.iconFileNames.get(iconLayout).getSecond())});
                if(iconNames == null) {
                    iconNames = EmptyList.INSTANCE;
                }
            }
            CollectionsKt.addAll(names, iconNames);
        }
        Collection missing = new ArrayList();
        for(Object name: names) {
            if(!this.drawableCache.containsKey(name)) {
                missing.add(name);
            }
        }
        return (List)missing;
    }

    /**
     * Stores a loaded drawable under its file name, then recomputes which files are still missing.
     */
    public static final void onDrawableLoaded(ProgressBar bar, Drawable drawable, String name) {
        List missing;
        synchronized(drawable) {
            bar.drawableCache.put(name, drawable);
            missing = bar.getMissingDrawables();
        }
        // The icons are filled only when the last missing file has arrived and the bar is still
        // attached. Otherwise the drawable just stays in the cache.
        if(missing.isEmpty() && bar.attached) {
            Iterable childIndices = RangesKt.until(0, bar.getChildCount());
            Collection iconLayouts = new ArrayList();
            Iterator iterator = childIndices.iterator();
            while(true) {
                boolean hasNext = iterator.hasNext();
                LoadingIconLayout found = null;
                if(!hasNext) {
                    break;
                }
                View child = bar.getChildAt(((IntIterator)iterator).nextInt());
                if(!(child instanceof LoadingIconLayout)) {
                    child = null;
                }
                LoadingIconLayout iconLayout = (LoadingIconLayout)child;
                if(iconLayout != null) {
                    found = iconLayout;
                }
                if(found != null) {
                    iconLayouts.add(found);
                }
            }
            for(Object item: iconLayouts) {
                LoadingIconLayout iconLayout = (LoadingIconLayout)item;
                Pair<String, String> pair = bar.iconFileNames.get(iconLayout);
                if(pair != null) {
                    Drawable iconDrawable = bar.drawableCache.get(pair.getFirst());
                    // Each icon's shadow becomes fully opaque and the icon shows its main image.
                    // When the pair names an alternate, that drawable is handed over as
                    // pendingDrawable.
                    iconLayout.shadow.setAlpha(1.0f);
                    iconLayout.icon.setImageDrawable(iconDrawable);
                    String alternateName = pair.getSecond();
                    if(alternateName != null) {
                        iconLayout.pendingDrawable = bar.drawableCache.get(alternateName);
                    }
                }
            }
            bar.drawablesReady = true;
            // The animation starts here only if the bar is shown; otherwise onVisibilityChanged
            // starts it once the bar becomes shown.
            if(bar.isShown()) {
                bar.playLoaderAnimation();
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        this.attached = true;
        super.onAttachedToWindow();
        // No images are requested in layout-editor preview.
        if(this.isInEditMode()) {
            return;
        }
        // The loader callbacks get only a weak reference, so a pending load does not keep a
        // discarded bar in memory.
        WeakReference<ProgressBar> reference = new WeakReference<>(this);
        // Only files missing from the cache are requested, so attaching again after all loads have
        // finished sends no requests.
        for(String name: this.getMissingDrawables()) {
            SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.loadDrawable(name, new ProgressDrawableSetter(name, reference));
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        AnimatorSet animator = this.runningAnimator;
        if(animator != null) {
            // Any running animation is cancelled and forgotten, so onVisibilityChanged will start
            // a fresh one later.
            animator.cancel();
        }
        this.runningAnimator = null;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = this.getMeasuredHeight();
        // There is nothing to scale until the bar has a height.
        if(measuredHeight == 0) {
            return;
        }
        Drawable dividerDrawable = this.getDividerDrawable();
        if(!(dividerDrawable instanceof ShapeDrawable)) {
            dividerDrawable = null;
        }
        ShapeDrawable divider = (ShapeDrawable)dividerDrawable;
        if(divider != null) {
            // The divider width keeps a 5 : 110 ratio to the measured height. For example, a
            // height of 220 px gives (int)(220 * 5 / 110) = 10 px.
            int dividerWidth = (int)(((float)measuredHeight) * 5.0f / 110.0f);
            if(divider.getIntrinsicWidth() != dividerWidth) {
                divider.setIntrinsicWidth(dividerWidth);
                // Setting null first makes LinearLayoutCompat pick up the new divider size,
                // because setting the same drawable again is ignored.
                this.setDividerDrawable(null);
                this.setDividerDrawable(divider);
            }
        }
        Iterable childIndices = RangesKt.until(0, this.getChildCount());
        Collection children = new ArrayList(CollectionsKt.collectionSizeOrDefault(childIndices, 10));
        Iterator iterator = childIndices.iterator();
        while(iterator.hasNext()) {
            children.add(this.getChildAt(((IntIterator)iterator).nextInt()));
        }
        for(Object item: children) {
            View child = (View)item;
            int childHeight = child.getLayoutParams().height;
            // A child whose layout height differs from the bar's height gets a
            // ViewAspectRatioRunnable posted to it, so the change runs after this measure pass
            // rather than inside it.
            if(childHeight != measuredHeight) {
                child.post(new ViewAspectRatioRunnable(child, measuredHeight));
            }
        }
    }

    private final void playLoaderAnimation() {
        AnimatorSet iconAnimation;
        // Nothing is animated until every icon has its drawable.
        if(!this.drawablesReady) {
            return;
        }
        Iterable childIndices = RangesKt.until(0, this.getChildCount());
        Collection<Animator> animations = new ArrayList<>();
        Iterator iterator = childIndices.iterator();
        while(true) {
            boolean hasNext = iterator.hasNext();
            iconAnimation = null;
            if(!hasNext) {
                break;
            }
            // Example: with three children, each icon is delayed by 240 / 3 * index ms, which
            // gives delays of 0, 80 and 160 ms.
            int childIndex = ((IntIterator)iterator).nextInt();
            View child = this.getChildAt(childIndex);
            LoadingIconLayout iconLayout = child instanceof LoadingIconLayout ? ((LoadingIconLayout)child) : null;
            if(iconLayout != null) {
                iconAnimation = iconLayout.buildAnimation();
                // Stagger the icons evenly over 240 ms.
                iconAnimation.setStartDelay(((long)((((double)240.0f) / ((double)this.getChildCount())) * ((double)childIndex))));
            }
            if(iconAnimation != null) {
                animations.add(iconAnimation);
            }
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // The whole set waits a further 36 ms, then runs all icon animations together.
        animatorSet.setStartDelay(36L);
        animatorSet.playTogether(animations);
        // The listener receives both the set and this bar.
        animatorSet.addListener(new ProgressBarLoopListener(animatorSet, this));
        animatorSet.start();
        // Kept so that detaching or hiding can cancel it, and so that onVisibilityChanged can tell
        // it is running.
        this.runningAnimator = animatorSet;
    }

    @Override  // android.view.View
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        boolean shown = this.isShown();
        // Acts only when the running state disagrees with visibility. If the bar is shown without
        // an animation, one is started, which still does nothing until drawablesReady is set. If
        // the bar is hidden with an animation, it is cancelled and cleared.
        if(this.runningAnimator != null != shown) {
            if(shown) {
                this.playLoaderAnimation();
                return;
            }
            AnimatorSet animator = this.runningAnimator;
            if(animator != null) {
                animator.cancel();
            }
            this.runningAnimator = null;
        }
    }
}
