package com.helpshift.support.listeners.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.helpshift.conversation.model.message.input.ConversationContainer;

class OptionsAnimationListener implements Animation.AnimationListener {
    final SelectableOptionsAdapter.OptionFadeClickListener parent;
    final TextView view;

    OptionsAnimationListener(SelectableOptionsAdapter.OptionFadeClickListener parent,
                             TextView view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The message view is hidden before the listener is told. With no listener, or once the
        // row has left the list (its holder has no adapter position), the view still disappears
        // and the selection goes unreported.
        parent.holder.messageView.setVisibility(View.GONE);
        if (parent.listener != null && parent.holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            // The option is read back from the tag set on the clicked view.
            parent.listener.onOptionSelected(parent.message,
                    (ConversationContainer.ConversationSummary) view.getTag(), parent.isSkip);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
