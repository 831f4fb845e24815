/*
 * Keeps a floating header TextView over a RecyclerView of region items, showing the title of the
 * section the first visible row belongs to. On each scroll it walks back from the first visible
 * adapter position to the nearest item of view type 0, which is taken as a header. It changes the
 * text only when that header position differs from lastPosition. It pushes the floating header up
 * as the next section's header row reaches it. lastPosition is a shared Ref, so the last shown
 * header persists between scroll calls.
 */
package app.ui.animation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Ref;

public final class StickyHeaderScrollListener extends RecyclerView.OnScrollListener {
    public final TextView headerView;
    public final RegionListDialog.RegionAdapter adapter;
    public final Ref.IntRef lastPosition;

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // An empty list, or a first child with no adapter position (-1), hides the floating
        // header.
        View firstChild = recyclerView.getChildAt(0);
        if (firstChild == null) {
            this.headerView.setVisibility(View.INVISIBLE);
        } else {
            int firstPosition = recyclerView.getChildAdapterPosition(firstChild);
            if (firstPosition == -1) {
                this.headerView.setVisibility(View.INVISIBLE);
            } else {
                RegionListDialog.RegionAdapter adapter = this.adapter;
                int headerPosition = firstPosition;

                // Walk back to the nearest header item (view type 0)
                boolean isHeader;
                do {
                    if (adapter.getItemViewType(headerPosition) == 0) {
                        isHeader = true;
                    } else {
                        isHeader = false;
                    }

                    if (isHeader) {
                        break;
                    }

                    --headerPosition;
                } while (headerPosition >= 0);

                // No header exists at or above the first visible row, so there is nothing to show.
                if (headerPosition < 0) {
                    this.headerView.setVisibility(View.INVISIBLE);
                } else {
                    // The text is reset only when the section changes. If the item at that
                    // position is not a RegionHeaderItem, the text becomes null.
                    if (headerPosition != this.lastPosition.element) {
                        this.lastPosition.element = headerPosition;
                        RegionListDialog.RegionListItem item = adapter.getItem(headerPosition);
                        RegionListDialog.RegionListItem.RegionHeaderItem header = item instanceof RegionListDialog.RegionListItem.RegionHeaderItem ? (RegionListDialog.RegionListItem.RegionHeaderItem) item : null;
                        this.headerView.setText(header != null ? header.title : null);
                    }

                    int headerBottom = this.headerView.getBottom();
                    int headerHeight = this.headerView.getHeight();
                    float translation = (float)0;
                    int childCount = recyclerView.getChildCount();
                    // Scans the visible children for a header row that overlaps the floating
                    // header's bottom edge.
                    for (int i = 0; i < childCount; i++) {
                        View child = recyclerView.getChildAt(i);
                        int childPosition = recyclerView.getChildAdapterPosition(child);
                        if (adapter.getItemViewType(childPosition) == 0) {
                            isHeader = true;
                        } else {
                            isHeader = false;
                        }

                        if (isHeader) {
                            // For a header row whose top is below 0, its bottom is measured as top
                            // + floating height. A row at or above 0 uses its real bottom.
                            int childBottom = child.getTop() > 0?child.getBottom() + headerHeight - child.getHeight():child.getBottom();
                            // The header row straddles the floating header's bottom edge.
                            if(childBottom > headerBottom && child.getTop() <= headerBottom) {
                                // This is the current section's own header row, which is visible
                                // itself, so the floating copy hides.
                                if(childPosition == headerPosition) {
                                    this.headerView.setVisibility(View.INVISIBLE);
                                    return;
                                }

                               // The next header pushes the sticky header up
                               translation = (float)child.getTop() - headerHeight;
                               break;
                            }
                        }
                    }

                    // If no header row overlaps, translation stays 0 and the header sits at its
                    // normal place.
                    this.headerView.setVisibility(View.VISIBLE);
                    this.headerView.setTranslationY(translation);
                }
            }
        }
    }

    public StickyHeaderScrollListener(TextView headerView, RegionListDialog.RegionAdapter adapter, Ref.IntRef lastPosition) {
        super();
        this.headerView = headerView;
        this.adapter = adapter;
        this.lastPosition = lastPosition;
    }
}
