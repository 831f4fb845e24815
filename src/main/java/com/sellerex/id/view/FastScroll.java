/*
 * Vertical fast-scroll bar shown beside a RecyclerView, built from the fastscroll layout with a
 * thumb, a label bubble and the bubble's tail. A drag that starts within 40dp of the bar's end
 * edge (right in left-to-right layouts) turns each move's Y into an adapter position, scrolls the
 * list there and, when the adapter implements LabelProvider, fades in the bubble with that item's
 * label; lifting the finger posts a delayed fade-out. setScrollPosition places the thumb and lines
 * the bubble's tail up with it, and two public static helpers expose the private hide and position
 * methods. setRecyclerView moves the scroll listener, adapter observer and layout listener onto a
 * new list, and child lookups go through the findCachedViewById memo.
 */
package com.sellerex.id.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.UiHelpersKt;
import app.progress.LabelProvider;

import com.sellerex.id.R;

import java.util.HashMap;

public final class FastScroll extends LinearLayout {
    public RecyclerView recyclerView;
    /**
     * Lazily created memo of findViewById results, filled by findCachedViewById.
     */
    public HashMap<Integer, View> viewCache;
    /**
     * Last fade-out animator; a fade-in cancels it, and while it is non-null
     * setRecyclerViewPosition starts no further fade-out.
     */
    public ObjectAnimator bubbleAnimator;
    public final FastScrollScrollListener scrollListener;
    public final FastScrollLayoutChangeListener layoutChangeListener;
    public final FastScrollAdapterObserver adapterObserver;
    public final Runnable hideBubbleRunnable;

    private void fadeOutBubble() {
        // Fades the bubble's alpha from 1 to 0 over 100 ms and keeps the animator so a later
        // fade-in can cancel it.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat((FrameLayout)this.findCachedViewById(R.id.fastscroll_bubble), View.ALPHA, new float[]{1.0f, 0.0f}).setDuration(100L);
        objectAnimator.addListener(new FastScrollBubbleAnimatorListener(this));
        objectAnimator.start();
        this.bubbleAnimator = objectAnimator;
    }

    /**
     * Static entry points that forward to private methods, taking the instance as a parameter.
     */
    public static final void hideBubble(FastScroll fastScroll) {
        fastScroll.fadeOutBubble();
    }

    public static final void setScrollPositionFor(FastScroll fastScroll, float y) {
        fastScroll.setScrollPosition(y);
    }

    /**
     * Returns the attached adapter only when it implements LabelProvider; null when there is no
     * RecyclerView, no adapter or a plain adapter.
     */
    private final LabelProvider getIndexedAdapter() {
        RecyclerView recyclerView = this.recyclerView;
        Object adapter = (recyclerView != null) ? recyclerView.getAdapter() : null;
        if (!(adapter instanceof LabelProvider)) {
            adapter = null;
        }
        return (LabelProvider)adapter;
    }

    // Scrolls the list to the item matching the touch position and updates the bubble label.
    private final void setRecyclerViewPosition(float y) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            int itemCount;
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                itemCount = adapter.getItemCount();
            } else {
                itemCount = 0;
            }
            // An empty or missing adapter leaves the list and the bubble untouched.
            if (itemCount == 0) {
                return;
            }
            int halfThumbHeight = this.findCachedViewById(R.id.fastscroll_thumb).getHeight() / 2;
            float halfThumb = halfThumbHeight;
            float proportion;
            // Maps the touch so the thumb's center travels over the usable track. Example: height
            // 500 and thumb 40 give a half of 20; y at or below 20 gives 0, y at or above 480
            // gives 1, and y 250 gives (250 - 20) / 460 = 0.5.
            if (y <= halfThumb) {
                proportion = 0.0f;
            } else if (y >= (float)(this.getHeight() - halfThumbHeight)) {
                proportion = 1.0f;
            } else {
                proportion = (y - halfThumb) / (float)(this.getHeight() - this.findCachedViewById(R.id.fastscroll_thumb).getHeight());
            }
            // Truncates to an index and clamps to the last item: with 100 items, 0.5 gives 50 and
            // 1.0 gives 100, clamped to 99.
            int position = (int)(proportion * (float)itemCount);
            int lastPosition = itemCount - 1;
            if (position < 0) {
                position = 0;
            } else if (position > lastPosition) {
                position = lastPosition;
            }
            recyclerView.scrollToPosition(position);
            LabelProvider indexedAdapter = this.getIndexedAdapter();
            String label;
            if (indexedAdapter != null) {
                label = indexedAdapter.getLabel(position);
            } else {
                label = null;
            }
            if (label != null) {
                int visibility = this.findCachedViewById(R.id.fastscroll_bubble).getVisibility();
                // The fade-in only starts from the hidden state, and it cancels any pending hide
                // first.
                if (visibility == View.INVISIBLE) {
                    ObjectAnimator animator = this.bubbleAnimator;
                    if (animator != null) {
                        animator.cancel();
                    }
                    this.getHandler().removeCallbacks(this.hideBubbleRunnable);
                    if (this.getIndexedAdapter() != null) {
                        ObjectAnimator fadeIn = ObjectAnimator.ofFloat((FrameLayout)this.findCachedViewById(R.id.fastscroll_bubble), View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(100L);
                        ((FrameLayout)this.findCachedViewById(R.id.fastscroll_bubble)).setVisibility(View.VISIBLE);
                        fadeIn.start();
                    }
                }
                TextView textView = (TextView)this.findCachedViewById(R.id.fastscroll_bubble_button);
                textView.setText(label);
            } else {
                // Without a label the bubble fades out, unless an animator is already stored.
                if (this.bubbleAnimator == null) {
                    this.fadeOutBubble();
                }
            }
        }
    }

    public FastScroll(Context context) {
        this(context, null, 0);
    }

    public FastScroll(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FastScroll(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.scrollListener = new FastScrollScrollListener(this);
        this.layoutChangeListener = new FastScrollLayoutChangeListener(this);
        this.adapterObserver = new FastScrollAdapterObserver(this);
        this.hideBubbleRunnable = new FastScrollHideRunnable(this);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setClipChildren(false);
        LayoutInflater.from(context).inflate(R.layout.fastscroll, this);
    }

    // Moves the thumb to the given position and keeps the bubble's tail aligned with the thumb's center.
    private final void setScrollPosition(float y) {
        // The thumb top is proportional to y over the full height, scaled to the free track:
        // height 500, thumb 40 and y 250 give 460 * 0.5 = 230, clamped to 0..460.
        float proportion = y / (float) this.getHeight();
        int thumbHeight = this.findCachedViewById(R.id.fastscroll_thumb).getHeight();
        int bubbleHeight = this.findCachedViewById(R.id.fastscroll_bubble).getHeight();
        // Read before the thumb moves; this is the tail's vertical center within its parent, which
        // the bubble offset subtracts to put the tail level with the thumb.
        double tailCenter = (double)this.findCachedViewById(R.id.fastscroll_bubble_tail).getY() + (double)this.findCachedViewById(R.id.fastscroll_bubble_tail).getHeight() * 0.5;
        ImageView imageView = (ImageView)this.findCachedViewById(R.id.fastscroll_thumb);
        int thumbY = (int)((float)(this.getHeight() - thumbHeight) * proportion);
        int maxThumbY = this.getHeight() - thumbHeight;
        if (thumbY < 0) {
            thumbY = 0;
        } else if (thumbY > maxThumbY) {
            thumbY = maxThumbY;
        }
        imageView.setY((float)thumbY);
        FrameLayout frameLayout = (FrameLayout)this.findCachedViewById(R.id.fastscroll_bubble);
        // Read after setY, so the clamped thumb position is used. With thumb top 230, thumb height
        // 40 and tail center 30 the bubble goes to 230 + 20 - 30 = 220, then is clamped to 0
        // through height minus bubble height.
        double thumbTop = this.findCachedViewById(R.id.fastscroll_thumb).getY();
        int bubbleY = (int)(thumbTop + (double)thumbHeight * 0.5 - tailCenter);
        int maxBubbleY = this.getHeight() - bubbleHeight;
        bubbleY = bubbleY < 0 ? 0 : (bubbleY > maxBubbleY ? maxBubbleY : bubbleY);
        frameLayout.setY((float)bubbleY);
    }

    public final View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = this.viewCache.get(Integer.valueOf(id));
        // Lookups that return null are stored too but repeated on the next call, since get then
        // also returns null.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        boolean handled = true;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Only start dragging when the touch is within 40dp of the scrollbar's edge.
                boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
                if (!isRtl && motionEvent.getX() >= (float)this.getWidth() - UiHelpersKt.dpToPx(40) || isRtl && motionEvent.getX() <= UiHelpersKt.dpToPx(40)) {
                    ImageView imageView = (ImageView)this.findCachedViewById(R.id.fastscroll_thumb);
                    // Selects the thumb for its selected-state visuals and keeps ancestors from
                    // intercepting the drag; returning true claims the rest of the gesture.
                    imageView.setSelected(handled);
                    this.requestDisallowInterceptTouchEvent(handled);
                    return handled;
                }
                // Touches elsewhere fall through to the default LinearLayout handling.
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                ImageView imageView = (ImageView)this.findCachedViewById(R.id.fastscroll_thumb);
                imageView.setSelected(false);
                // Hides the bubble after 100 ms; a new fade-in from the hidden state removes this
                // pending hide.
                this.getHandler().postDelayed(this.hideBubbleRunnable, 100L);
                return handled;
            }
            case MotionEvent.ACTION_MOVE: {
                // Every move event re-maps the list position and the bubble label.
                this.setRecyclerViewPosition(motionEvent.getY());
                return handled;
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    public final void setRecyclerView(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter;
        // Detaches the scroll listener and the data observer from the previous RecyclerView before
        // switching.
        RecyclerView oldRecyclerView = this.recyclerView;
        if (oldRecyclerView != null) {
            oldRecyclerView.removeOnScrollListener(this.scrollListener);
        }
        if ((oldRecyclerView = this.recyclerView) != null && (adapter = oldRecyclerView.getAdapter()) != null) {
            adapter.unregisterAdapterDataObserver(this.adapterObserver);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(this.scrollListener);
        }
        // The observer is registered on the adapter present at this call, so the adapter should be
        // set on the RecyclerView first; an adapter swapped in later is not observed, though
        // getIndexedAdapter always reads the current one.
        if (recyclerView != null && (adapter = recyclerView.getAdapter()) != null) {
            adapter.registerAdapterDataObserver(this.adapterObserver);
        }
        if (recyclerView != null) {
            recyclerView.addOnLayoutChangeListener(this.layoutChangeListener);
        }
    }
}
