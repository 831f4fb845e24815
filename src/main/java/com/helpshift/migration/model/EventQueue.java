/*
 * Interface whose refresh returns a list of ProfileRecord entries, with a clear operation.
 */
package com.helpshift.migration.model;

import com.helpshift.userdb.ProfileRecord;

import java.util.List;

public interface EventQueue {
    List<ProfileRecord> refresh();
    void clear();
}
