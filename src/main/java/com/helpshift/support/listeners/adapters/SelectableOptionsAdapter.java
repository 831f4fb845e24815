/*
 * Shows a set of reply options as pill buttons, wrapped into right-aligned rows that fit within a
 * share of the screen width, plus an optional skip button. Each bind resets the reused holder,
 * rebuilds the rows from scratch, and wires every option and the skip button to an
 * OptionFadeClickListener. A click fades and shrinks the message view over 250 ms.
 * OptionsAnimationListener then hides the view and reports the chosen option, or the skip, to the
 * adapter's listener.
 */
package com.helpshift.support.listeners.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.animation.ResizeAnimation;
import com.helpshift.common.CommonUtils;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.OptionMessage;
import com.helpshift.conversation.model.message.input.ConversationContainer;
import com.helpshift.support.util.ThemeUtils;
import com.helpshift.support.views.SelectableOptionsLayout;
import com.helpshift.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectableOptionsAdapter extends BaseMessageAdapter {
    public SelectableOptionsAdapter(Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hs__msg_user_selectable_options_container, parent, false);
        return new OptionsHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, ConversationMessage msg) {
        OptionsHolder holder = (OptionsHolder) viewHolder;
        OptionMessage message = (OptionMessage) msg;
        // A holder bound again shows its row whole: a click's fade and shrink, which end with the
        // message view GONE, are undone.
        holder.messageView.setAnimation(null);
        holder.messageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.messageView.setVisibility(View.VISIBLE);
        // Each bind adds a fresh set of rows, so the old rows are removed first; without this, a
        // recycled holder would stack rows from several messages.
        holder.optionsContainer.removeAllViews();
        if (!CommonUtils.isEmpty(message.summary.title)) {
            holder.headerText.setVisibility(View.VISIBLE);
            holder.headerText.setText(message.summary.title);
        } else {
            holder.headerText.setVisibility(View.GONE);
        }
        // One listener with isSkip false is shared by all options. Which option was clicked is
        // read later from the clicked view's tag.
        OptionFadeClickListener listener = new OptionFadeClickListener(holder, this.listener, message, false);
        // This is the fraction of the screen width the rows may use: about 0.6 on tablets and 0.8
        // elsewhere.
        double utilization = ThemeUtils.isTablet(context) ? 0.6000000000000001 : 0.8;
        int leftMargin = (int) context.getResources().getDimension(
                R.dimen.activity_horizontal_margin_medium);
        SelectableOptionsLayout optionsLayout =
                new SelectableOptionsLayout(context, utilization, leftMargin, holder.optionsContainer,
                        R.layout.hs__msg_user_selectable_option,
                        R.id.selectable_option_text, R.drawable.hs__pill,
                        R.attr.hs__selectableOptionColor, message.summary.options, listener);

        List<LinearLayout> optionRows = new ArrayList<>();
        DisplayMetrics displayMetrics = optionsLayout.context.getResources().getDisplayMetrics();
        // widest a row of options may get
        int maxRowWidth = (int) (displayMetrics.widthPixels * optionsLayout.widthRatio)
                - (int) (optionsLayout.horizontalMargin * displayMetrics.density);
        int optionCount = optionsLayout.options.size();
        int index = 0;
        // fills each row with options until it gets wider than the allowed width
        while (index < optionCount) {
            LinearLayout row = new LinearLayout(optionsLayout.context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.END);
            do {
                View optionView = LayoutInflater.from(optionsLayout.context)
                        .inflate(optionsLayout.optionLayoutId, null, false);
                TextView optionText = (TextView) optionView.findViewById(optionsLayout.optionTextId);
                // Padding is saved before the pill background is applied and restored afterwards,
                // so the option keeps its layout padding whatever the background brings.
                int paddingLeft = optionText.getPaddingLeft();
                int paddingTop = optionText.getPaddingTop();
                int paddingRight = optionText.getPaddingRight();
                int paddingBottom = optionText.getPaddingBottom();
                DensityUtils.setBackground(optionsLayout.context, optionText,
                        optionsLayout.backgroundDrawableId, optionsLayout.backgroundColorAttr);
                optionText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                // Capping the text at the row width keeps a single long option from growing wider
                // than a row.
                optionText.setMaxWidth(maxRowWidth);
                ConversationContainer.ConversationSummary option = optionsLayout.options.get(index);
                // The tag carries the option data; the animation listener reads it back when the
                // fade ends.
                optionText.setTag(option);
                optionText.setText(option.text);
                optionText.setOnClickListener(optionsLayout.clickListener);
                row.addView(optionView);
                // measure(0, 0) passes UNSPECIFIED specs, so the row reports the natural width of
                // all the options added so far.
                row.measure(0, 0);
                // When a new option overflows a row that already holds others, it is taken back
                // out and index is not advanced, so the next outer pass starts a new row with it.
                // Example with 816 px: options of 400 and 300 fit at 700, but adding one of 200
                // gives 900, so that one moves down.
                if (row.getMeasuredWidth() > maxRowWidth) {
                    // an option too wide for any row keeps a row of its own
                    if (row.getChildCount() == 1) {
                        index++;
                    } else {
                        row.removeView(optionView);
                    }
                    optionRows.add(row);
                    break;
                }
                // The last option closes its row here when it fits. On overflow the row was
                // already added above, so no row is ever added twice.
                if (index == optionCount - 1) {
                    optionRows.add(row);
                }
            } while (++index < optionCount);
        }
        // Rows are collected first and attached to the container together, once packing is done.
        for (LinearLayout row : optionRows) {
            optionsLayout.container.addView(row);
        }

        // optionsHide holds the skip button's visibility: GONE when a reply is required or no skip
        // label is set, and VISIBLE otherwise.
        int optionsHide = (message.summary.required || CommonUtils.isEmpty(message.summary.skipLabel)) ? View.GONE : View.VISIBLE;
        holder.skipButton.setVisibility(optionsHide);
        if (optionsHide == View.VISIBLE) {
            // The padding is kept across the background change for the same reason as on the
            // option pills.
            int paddingLeft = holder.skipButton.getPaddingLeft();
            int paddingTop = holder.skipButton.getPaddingTop();
            int paddingRight = holder.skipButton.getPaddingRight();
            int paddingBottom = holder.skipButton.getPaddingBottom();

            DensityUtils.setBackground(context, holder.skipButton, R.drawable.hs__pill_small,
                    R.attr.hs__selectableOptionColor);

            holder.skipButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            holder.skipButton.setText(message.summary.skipLabel);
            holder.skipButton.setVisibility(View.VISIBLE);

            // A separate listener with isSkip true marks the click as a skip rather than a chosen
            // option.
            OptionFadeClickListener skipListener = new OptionFadeClickListener(holder, this.listener, message, true);
            holder.skipButton.setOnClickListener(skipListener);

        }
    }

    /**
     * Handles clicks on options and on skip. Unlike the other click listeners here, it keeps the
     * adapter listener captured at bind time instead of reading it when the click happens.
     */
    final class OptionFadeClickListener implements View.OnClickListener {
        final BaseMessageAdapter.MessageActionListener listener;
        final OptionsHolder holder;
        // message on which the click was activated
        final OptionMessage message;
        // true if user skipped the reply
        final boolean isSkip;

        OptionFadeClickListener(OptionsHolder holder,
                                BaseMessageAdapter.MessageActionListener listener, OptionMessage message, boolean isSkip) {
            this.holder = holder;
            this.listener = listener;
            this.message = message;
            this.isSkip = isSkip;
        }

        @Override
        public final void onClick(View view) {
            // The options and the skip button are all TextViews, so the cast holds. The view is
            // handed on so its tag can be read once the animation ends.
            final TextView optionText = (TextView) view;

            ResizeAnimation resizeAnim = new ResizeAnimation(holder.messageView);
            resizeAnim.setDuration(250);
            // fillAfter keeps the shrunk, faded state after the 250 ms until the end callback
            // hides the view. The set runs the alpha and resize animations together.
            resizeAnim.setFillAfter(true);

            AlphaAnimation alphaAnim = new AlphaAnimation(1.f, 0.f);
            alphaAnim.setDuration(250);
            alphaAnim.setFillAfter(true);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alphaAnim);
            set.addAnimation(resizeAnim);

            // Reporting happens only in the end callback, so the selection is sent after the
            // animation finishes rather than at the tap.
            set.setAnimationListener(new OptionsAnimationListener(this, optionText));
            holder.messageView.startAnimation(set);
        }
    }

    protected final class OptionsHolder extends RecyclerView.ViewHolder {
        final LinearLayout messageView;
        final LinearLayout optionsContainer;
        final TextView headerText;
        final TextView skipButton;

        OptionsHolder(View v) {
            super(v);
            messageView = (LinearLayout) v.findViewById(R.id.options_message_view);
            optionsContainer = (LinearLayout) v.findViewById(R.id.selectable_options_container);
            headerText = (TextView) v.findViewById(R.id.options_header);
            skipButton = (TextView) v.findViewById(R.id.selectable_option_skip);
        }
    }

}
