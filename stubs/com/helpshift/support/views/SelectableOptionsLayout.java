// Stand-in for the support SDK's views (what the option pills of an options row are laid out
// with), which no registry serves: the share of the screen's width they may take, the margin, the
// container, the option layout and its text view, the pill's drawable and colour, the options and
// the click listener.
package com.helpshift.support.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.helpshift.conversation.model.message.input.ConversationContainer;

import java.util.List;

public class SelectableOptionsLayout {
    public final Context context;
    public final double widthRatio;
    public final int horizontalMargin;
    public final LinearLayout container;
    public final int optionLayoutId;
    public final int optionTextId;
    public final int backgroundDrawableId;
    public final int backgroundColorAttr;
    public final List<ConversationContainer.ConversationSummary> options;
    public final View.OnClickListener clickListener;

    public SelectableOptionsLayout(Context context, double widthRatio, int horizontalMargin, LinearLayout container,
                                   int optionLayoutId, int optionTextId, int backgroundDrawableId, int backgroundColorAttr,
                                   List<ConversationContainer.ConversationSummary> options, View.OnClickListener clickListener) {
        this.context = context;
        this.widthRatio = widthRatio;
        this.horizontalMargin = horizontalMargin;
        this.container = container;
        this.optionLayoutId = optionLayoutId;
        this.optionTextId = optionTextId;
        this.backgroundDrawableId = backgroundDrawableId;
        this.backgroundColorAttr = backgroundColorAttr;
        this.options = options;
        this.clickListener = clickListener;
    }
}
