/*
 * Shows a list of Row items in a RecyclerView, using each row's layout id as the view type and
 * inflating that layout directly. Binding first fills the shared divider, error and message row
 * types, then hands every row to bindRow for subclass work. The holder keeps its bound row and
 * forwards Observer updates to a listener set on it.
 */
package app.async;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellerex.id.R;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import app.core.UiHelpersKt;
import app.jaldelor.LocalizedViews;
import app.shadow.ShadowDrawables;

public class RowAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so the adapter reports no items until setRows supplies a list.
     */
    public List<? extends Row> rows = (List) EmptyList.INSTANCE;

    // Subclasses override this to bind their own row types.
    public void bindRow(RowViewHolder rowViewHolder, int position, Row row) {
        throw null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RowViewHolder rowViewHolder = (RowViewHolder) viewHolder;
        Intrinsics.checkParameterIsNotNull(rowViewHolder, "holder");
        Row row = (Row) this.rows.get(position);
        Intrinsics.checkParameterIsNotNull(row, "item");
        // The holder remembers its current row so later code can tell what it shows.
        rowViewHolder.row = row;
        if (row instanceof DividerRow) {
            View view = rowViewHolder.containerView.findViewById(R.id.listDivider);
            Intrinsics.checkExpressionValueIsNotNull(view, "containerView.listDivider");
            UiHelpersKt.addDropShadow$default(view, 0, 0.0f, 0.0f, 0.0f, ShadowDrawables.ShadowShape.MIDDLE, 15, null);
        } else if (row instanceof ErrorRow) {
            LocalizedViews.setTextKey((TextView) rowViewHolder.containerView.findViewById(R.id.errorTitleTextView), ((ErrorRow) row).error.titleKey, null, 2);
            TextView textView = (TextView) rowViewHolder.containerView.findViewById(R.id.errorTextTextView);
            NormalizedError normalizedError = ((ErrorRow) row).error;
            // The error's optional replacement pair is passed as the substitution map for the text
            // key.
            LocalizedViews.setTextKey(textView, normalizedError.textKey, UiHelpersKt.mapOfNotNullPairs(new Pair[]{normalizedError.textReplacement}));
            // The retry button uses a fixed key rather than the error's own buttonKey.
            LocalizedViews.setTextKey((WidthAdjustingMultilineButton) rowViewHolder.containerView.findViewById(R.id.errorRetryButton), "account_friend_api_error_server_btn_retry", null, 2);
        } else if (row instanceof MessageRow) {
            LocalizedViews.setTextKey((TextView) rowViewHolder.containerView.findViewById(R.id.message_text), ((MessageRow) row).messageKey, null, 2);
        }
        // Called for every row after the shared binding above, so subclasses can add to it or
        // override it.
        bindRow(rowViewHolder, position, row);
    }

    @Override
    public int getItemCount() {
        return this.rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the layout id means onCreateViewHolder receives it as the layout to inflate;
        // row types sharing a layout also share holders.
        return ((Row) this.rows.get(position)).getLayoutId();
    }

    public final void setRows(List<? extends Row> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        // Only swaps the list; nothing here notifies the RecyclerView, so callers must report the
        // change themselves, for example with a diff result.
        this.rows = list;
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup viewGroup, int layoutId) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // Inflated without attaching to the parent, since RecyclerView adds the view itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(pare…(viewType, parent, false)");
        return new RowViewHolder(inflate);
    }

    public static final class RowViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder implements Observer {
        public final View containerView;
        public Row row;
        public Function2<? super Observable, java.lang.Object, Unit> updateListener;

        public RowViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "containerView");
            this.containerView = view;
        }

        @Override
        public final void update(Observable observable, java.lang.Object obj) {
            // Updates arriving before any listener is set are dropped.
            Function2<? super Observable, java.lang.Object, Unit> listener = this.updateListener;
            if (listener != null) {
                listener.invoke(observable, obj);
            }
        }
    }
}
