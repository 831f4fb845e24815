// Stand-in for the support SDK's core (how a message shows within its group), which no registry
// serves: whether its avatar and its author's name are shown.
package com.helpshift.conversation.message;

public class MessageOptions {
    public boolean showAvatar;
    public boolean showUserName;

    public MessageOptions(boolean showAvatar, boolean showUserName) {
        this.showAvatar = showAvatar;
        this.showUserName = showUserName;
    }

    /** The date shows under the last message of a group. */
    public boolean isDateVisible() {
        return showAvatar;
    }

    public boolean hasRoundedBubble() {
        return showUserName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MessageOptions && ((MessageOptions) o).showAvatar == showAvatar
                && ((MessageOptions) o).showUserName == showUserName;
    }

    @Override
    public int hashCode() {
        return (showAvatar ? 2 : 0) + (showUserName ? 1 : 0);
    }
}
