// Stand-in for the support SDK's core (what observes a list of the conversation's items, as the
// conversation's view does), which no registry serves.
package com.helpshift.common.util;

public interface ListObserver<T> {
}
