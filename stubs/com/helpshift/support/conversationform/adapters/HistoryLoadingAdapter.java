// Stand-in for the support SDK's screens (the row at the top of the conversation's list while its
// older messages load, or failed to), which no registry serves: a tap on the failure asks for the
// history again.
package com.helpshift.support.conversationform.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.helpshift.R;

public class HistoryLoadingAdapter {
    public interface HistoryLoadingListener {
        void onHistoryRequested();
    }

    public HistoryLoadingListener listener;

    public class HistoryLoadingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final View loadingView;
        final View errorView;

        public HistoryLoadingViewHolder(View view) {
            super(view);
            loadingView = view.findViewById(R.id.history_loading_layout);
            errorView = view.findViewById(R.id.history_loading_error_layout);
            errorView.setOnClickListener(this);
        }

        public static View getContainer(HistoryLoadingViewHolder holder) {
            return holder.itemView;
        }

        public static View getLoadingView(HistoryLoadingViewHolder holder) {
            return holder.loadingView;
        }

        public static View getErrorView(HistoryLoadingViewHolder holder) {
            return holder.errorView;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onHistoryRequested();
            }
        }
    }
}
