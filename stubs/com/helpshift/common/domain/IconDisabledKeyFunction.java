// Stand-in for the support SDK's core (a piece of work handed to a task to run, by the name the
// inbox's RemoveConversationTask gives it), which no registry serves.
package com.helpshift.common.domain;

public interface IconDisabledKeyFunction {
    void apply();
}
