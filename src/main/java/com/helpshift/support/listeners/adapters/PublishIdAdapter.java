/*
 * Creates and binds the row that shows a conversation's published id, and offers that id through a
 * context menu. At creation each holder registers itself as the context-menu listener of its
 * label. When a menu opens, the holder splits the label's current text at '#' and passes the
 * second piece to the adapter's listener. Binding sets the top margin from the opening flag and
 * formats the message body into the header and voice-over strings.
 */
package com.helpshift.support.listeners.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.PublishIdMessage;
import com.helpshift.util.DensityUtils;

public class PublishIdAdapter extends BaseMessageAdapter {

    public PublishIdAdapter(Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.hs__msg_publish_id_layout, parent, false);
        PublishIdViewHolder publishIdViewHolder = new PublishIdViewHolder(view);
        // Registered once per holder; the menu reads the label's text at the time it opens, so it
        // follows whichever message was bound last.
        publishIdViewHolder.publishIdView.setOnCreateContextMenuListener(publishIdViewHolder);
        return publishIdViewHolder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, ConversationMessage message) {
        PublishIdViewHolder holder = (PublishIdViewHolder) viewHolder;
        PublishIdMessage publishIdMessage = (PublishIdMessage) message;

        // set top margin for this message
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Opening messages get an 18 dp top gap, e.g. 36 px at density 2.0. Others get 0, which
        // also clears a margin left on a recycled holder.
        if (publishIdMessage.isOpening) {
            params.topMargin = (int) DensityUtils.dpToPx(context, 18);
        } else {
            params.topMargin = 0;
        }

        // Setting the params back makes the view request a layout, so the changed margin is
        // applied.
        holder.itemView.setLayoutParams(params);
        String publishIDString = context.getString(R.string.hs__conversation_issue_id_header, publishIdMessage.body);
        holder.publishIdView.setText(publishIDString);

        String voiceOver = context.getString(R.string.hs__conversation_publish_id_voice_over, publishIdMessage.body);
        holder.publishIdView.setContentDescription(voiceOver);
    }

    public class PublishIdViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        final TextView publishIdView;

        public PublishIdViewHolder(View itemView) {
            super(itemView);
            publishIdView = (TextView) itemView.findViewById(R.id.issue_publish_id_label);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // With no listener set, long-pressing the label adds nothing to the menu.
            if (listener != null) {
                TextView textView = (TextView) v;
                // the id follows the '#' in the label text
                String[] textArr = textView.getText().toString().split("#");
                // Only the second piece is passed: a label 'Issue #ab#cd' yields 'ab'. With no
                // '#', or with '#' only at the end (trailing empty strings are dropped), the array
                // has one element and populateContextMenu is not called.
                if (textArr.length > 1) {
                    String textToCopy = textArr[1];
                    listener.populateContextMenu(menu, textToCopy);
                }
            }
        }
    }
}
