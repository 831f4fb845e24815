/*
 * Pads a view's content so it clears the system window insets, growing the original padding only
 * on the sides selected in insetFlags. On attach, onViewAttachedToWindow chooses the view to
 * measure: an ancestor with id insetParent, or the view itself. It also chooses the view to pad
 * and records that view's starting padding once; detaching clears the views but keeps that
 * padding. applyInsets compares the measured view's on-screen frame with the root layout's frame
 * to find how far each selected side overlaps an inset. It caps that overlap at the inset and adds
 * it to the recorded padding. When the bottom padding grows, the focused child of the attached
 * scroll view is scrolled into view.
 */
package app.async;

import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ScrollView;

import com.sellerex.id.view.RootFrameLayout;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PaddingInsetState extends RootAttachListener {
    /**
     * Bit set of sides to pad: 1 is top and 2 is bottom. Left is bit 16 in left-to-right layouts
     * and bit 32 in right-to-left ones; right is bit 4 and bit 8 respectively.
     */
    public final int insetFlags;
    /**
     * When true, both frames are empty rects, so each selected side receives its full inset
     * whatever the view's position. Example: deltaLeft = 0 + inset.left - 0.
     */
    public final boolean force;
    /**
     * View id of the ancestor whose frame is measured; if no ancestor has it, the attached view
     * itself is measured.
     */
    public final int insetParent;

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PaddingInsetState) {
                PaddingInsetState other = (PaddingInsetState)o;
                if (this.insetFlags == other.insetFlags && this.force == other.force && this.insetParent == other.insetParent) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // 31-multiplier hash over the same three fields that equals compares, with force counted
        // as 1 or 0.
        int result = this.insetFlags * 31;
        int forceHash = this.force ? 1 : 0;

        result += forceHash;
        return (result) * 31 + this.insetParent;
    }

    @Override
    public String toString() {
        return "PaddingInsetUpdater(insetFlags=" + this.insetFlags + ", force=" + this.force + ", insetParent=" + this.insetParent + ")";
    }

    public PaddingInsetState(int insetFlags, boolean force, int insetParent) {
        this.insetFlags = insetFlags;
        this.force = force;
        this.insetParent = insetParent;
    }
    /**
     * Measured against the root to find the overlap; the padding itself goes on contentView, which
     * may be a different view.
     */
    @Nullable
    public View paddedView;
    /**
     * Base paddings are captured on the first attach and kept across detach. Repeated inset passes
     * therefore add to the original padding instead of compounding.
     */
    @Nullable public Integer paddingBottom;
    @Nullable public View attachedView;
    @Nullable public Integer paddingLeft;
    @Nullable public ScrollView scrollView;
    @Nullable public View contentView;
    @Nullable public NestedScrollView nestedScrollView;
    public Integer paddingRight;
    @Nullable public Integer paddingTop;

    @Override
    public void applyInsets(@NotNull Rect systemWindowInsets) {
        View paddedView = this.paddedView;
        // The chain needs every view, every base padding and a root layout; before attach or after
        // detach, nothing happens.
        if (paddedView != null) {
            View contentView = this.contentView;
            if (contentView != null) {
                Integer paddingTopValue = this.paddingTop;
                if (paddingTopValue != null) {
                    int paddingTop = paddingTopValue;
                    Integer paddingLeftValue = this.paddingLeft;
                    if (paddingLeftValue != null) {
                        int paddingLeft = paddingLeftValue;
                        Integer paddingRightValue = this.paddingRight;
                        if (paddingRightValue != null) {
                            int paddingRight = paddingRightValue;
                            Integer paddingBottomValue = this.paddingBottom;
                            if (paddingBottomValue != null) {
                                int paddingBottom = paddingBottomValue;
                                RootFrameLayout rootLayout = this.rootLayout;
                                if (rootLayout != null) {
                                    // Example without force: a root at top 0 with a top inset of
                                    // 60 and a view at top 20 gives deltaTop = 0 + 60 - 20 = 40. A
                                    // view at top 100 gives -40, which is clamped to 0.
                                    Rect rootFrame = this.force ? new Rect() : ViewExtensions.getFrameOnScreen((View)rootLayout);
                                    Rect viewFrame = this.force ? rootFrame : ViewExtensions.getFrameOnScreen(paddedView);
                                    boolean isRtl = ViewCompat.getLayoutDirection((View)rootLayout) == ViewCompat.LAYOUT_DIRECTION_RTL;
                                    // start and end flags swap sides in right-to-left layouts
                                    int leftFlag = isRtl ? 32 : 16;
                                    int rightFlag = isRtl ? 8 : 4;

                                    int deltaLeft;
                                    // (insetFlags | bit) == insetFlags holds only when that bit is
                                    // already set.
                                    if ((this.insetFlags | leftFlag) == this.insetFlags) {
                                        deltaLeft = rootFrame.left + systemWindowInsets.left - viewFrame.left;
                                        if ((deltaLeft >= 0)) {
                                            // The overlap is capped at the inset, so a view
                                            // extending past the root edge never gets more than
                                            // the inset itself.
                                            deltaLeft = Math.min(deltaLeft, systemWindowInsets.left);
                                        } else {
                                            deltaLeft = 0;
                                        }
                                    } else {
                                        deltaLeft = 0;
                                    }

                                    int newPaddingLeft = paddingLeft + deltaLeft;

                                    int deltaTop;
                                    if ((this.insetFlags | 1) == this.insetFlags) {
                                        deltaTop = rootFrame.top + systemWindowInsets.top - viewFrame.top;
                                        if ((deltaTop >= 0)) {
                                            deltaTop = Math.min(deltaTop, systemWindowInsets.top);
                                        } else {
                                            deltaTop = 0;
                                        }
                                    } else {
                                        deltaTop = 0;
                                    }

                                    int newPaddingTop = paddingTop + deltaTop;

                                    int deltaRight;
                                    if ((this.insetFlags | rightFlag) == this.insetFlags) {
                                        // Right and bottom measure how far the view's edge reaches
                                        // into the inset band at the root's far edge. Example:
                                        // root bottom 2000, bottom inset 150 and view bottom 1950
                                        // give 1950 - 1850 = 100.
                                        deltaRight = viewFrame.right - (rootFrame.right - systemWindowInsets.right);
                                        if ((deltaRight >= 0)) {
                                            deltaRight = Math.min(deltaRight, systemWindowInsets.right);
                                        } else {
                                            deltaRight = 0;
                                        }
                                    } else {
                                        deltaRight = 0;
                                    }

                                    int newPaddingRight = paddingRight + deltaRight;

                                    int deltaBottom;
                                    if ((this.insetFlags | 2) == this.insetFlags) {
                                        deltaBottom = viewFrame.bottom - (rootFrame.bottom - systemWindowInsets.bottom);
                                        if ((deltaBottom >= 0)) {
                                            deltaBottom = Math.min(deltaBottom, systemWindowInsets.bottom);
                                        } else {
                                            deltaBottom = 0;
                                        }
                                    } else {
                                        deltaBottom = 0;
                                    }

                                    int newPaddingBottom = paddingBottom + deltaBottom;
                                    // Compared with the padding still on the view before it is
                                    // replaced, so this is true only when the bottom padding grows
                                    // on this pass.
                                    boolean isKeyboardVisible = newPaddingBottom > contentView.getPaddingBottom();
                                    ViewExtensions.setPaddingIfChanged(contentView, newPaddingLeft, newPaddingTop, newPaddingRight, newPaddingBottom);

                                    if (isKeyboardVisible) {
                                        // Below API 28 with a scroll view that has a child, the
                                        // padding sits on that child, and the new bottom padding
                                        // is passed to scrollFocusedIntoView. When the padding is
                                        // on the attached view itself, 0 is passed instead.
                                        if (!Intrinsics.areEqual(contentView, this.attachedView)) {
                                            ScrollView scrollView = this.scrollView;
                                            if ((scrollView) != null) {
                                                ViewExtensions.scrollFocusedIntoView(scrollView, newPaddingBottom);
                                            }

                                            NestedScrollView nestedScrollView = this.nestedScrollView;
                                            if ((nestedScrollView) != null) {
                                                ViewExtensions.scrollFocusedIntoView(nestedScrollView, newPaddingBottom);
                                            }
                                        } else {
                                            ScrollView scrollView = this.scrollView;
                                            if ((scrollView) != null) {
                                                ViewExtensions.scrollFocusedIntoView(scrollView, 0);
                                            }

                                            NestedScrollView nestedScrollView = this.nestedScrollView;
                                            if ((nestedScrollView) != null) {
                                                ViewExtensions.scrollFocusedIntoView(nestedScrollView, 0);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NotNull View v) {
        this.attachedView = v;
        // At most one of the two scroll fields is non-null, matching the attached view's class.
        this.scrollView = v instanceof ScrollView ? (ScrollView) v : null;
        this.nestedScrollView = v instanceof NestedScrollView ? (NestedScrollView) v : null;
        // Without a matching ancestor, the attached view is both measured and, usually, padded.
        View ancestor = ViewExtensions.findAncestorWithId(v, this.insetParent);
        this.paddedView = ancestor == null ? v : ancestor;

        // below API 28 the padding goes on the scroll view's first child
        ScrollView scrollView = this.scrollView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            scrollView = null;
        }
        View child;
        // A scroll view with no child, or any view that is not a ScrollView, is padded directly.
        if (scrollView == null || (child = scrollView.getChildAt(0)) == null) {
            child = v;
        }
        this.contentView = child;

        Integer paddingTop = this.paddingTop;
        // Base padding is read only when none is recorded yet; later attaches keep the first
        // values even if contentView has changed since.
        if (paddingTop == null) {
            if (child != null) {
                paddingTop = child.getPaddingTop();
            } else {
                paddingTop = null;
            }
        }
        this.paddingTop = paddingTop;

        Integer paddingLeft = this.paddingLeft;
        if (paddingLeft == null) {
            View contentView = this.contentView;
            if (contentView != null) {
                paddingLeft = contentView.getPaddingLeft();
            } else {
                paddingLeft = null;
            }
        }
        this.paddingLeft = paddingLeft;

        Integer paddingRight = this.paddingRight;
        if (paddingRight == null) {
            View contentView = this.contentView;
            if (contentView != null) {
                paddingRight = contentView.getPaddingRight();
            } else {
                paddingRight = null;
            }
        }
        this.paddingRight = paddingRight;

        Integer paddingBottom = this.paddingBottom;
        if (paddingBottom == null) {
            View contentView = this.contentView;
            if (contentView != null) {
                paddingBottom = contentView.getPaddingBottom();
            } else {
                paddingBottom = null;
            }
        }
        this.paddingBottom = paddingBottom;

        // The base class is called only after every field above has been filled.
        super.onViewAttachedToWindow(v);
    }

    @Override
    public void onViewDetachedFromWindow(@NotNull View v) {
        // The recorded base paddings stay, so a later reattach pads from the original values
        // again.
        this.attachedView = null;
        this.scrollView = null;
        this.nestedScrollView = null;
        this.paddedView = null;
        this.contentView = null;
        super.onViewDetachedFromWindow(v);
    }
}
