// Stand-in for the support SDK's core (a test an item passes or not, which the message filters
// implement), which no registry serves.
package com.helpshift.util;

public interface Filter<T> {
    boolean matches(T item);
}
