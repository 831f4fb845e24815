// Stand-in for the support SDK's screens (the row at the end of the conversation's list when it has
// ended: its message, the button that starts a new conversation, the rating and the archival
// note), which no registry serves.
package com.helpshift.support.conversationform.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.support.views.CSATView;

public class ConversationFooterAdapter {
    public interface FooterListener {
        /** The footer's button: start a new conversation. */
        void onRetryRequested();

        /** The rating (stars) the user gave, with their feedback. */
        void onTextAction(int rating, String feedback);
    }

    public final Context context;
    public FooterListener listener;

    public ConversationFooterAdapter(Context context) {
        this.context = context;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CSATView.CSATListener {
        public final View rootView;
        public final TextView messageView;
        public final View actionContainer;
        public final Button actionButton;
        public final CSATView csatView;
        public final TextView archivalMessageView;

        public FooterViewHolder(View view) {
            super(view);
            rootView = view;
            messageView = (TextView) view.findViewById(R.id.footer_message);
            actionContainer = view.findViewById(R.id.hs__new_conversation);
            actionButton = (Button) view.findViewById(R.id.hs__new_conversation_btn);
            csatView = (CSATView) view.findViewById(R.id.csat_view_layout);
            archivalMessageView = (TextView) view.findViewById(R.id.hs__new_conversation_footer_reason);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onRetryRequested();
            }
        }

        @Override
        public void onRated(int rating, String feedback) {
            if (listener != null) {
                listener.onTextAction(rating, feedback);
            }
        }
    }
}
