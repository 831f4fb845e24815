// Stand-in for the support SDK's core (where loading a conversation's older messages stands),
// which no registry serves.
package com.helpshift.conversation.model.message;

public enum HistoryLoadState {
    NONE, LOADING, ERROR
}
