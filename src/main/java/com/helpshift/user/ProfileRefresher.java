/*
 * Contract for a refresh step that may throw RootAPIException.
 */
package com.helpshift.user;

import com.helpshift.common.exception.RootAPIException;

public interface ProfileRefresher {
    void refresh() throws RootAPIException;
}
