// Stand-in for the support SDK's core (the conversation list's footer: nothing, loading older
// messages, or failed to), which no registry serves.
package com.helpshift.conversation.message;

public enum FooterState {
    NONE, LOADING, ERROR
}
