// Stand-in for the support SDK's core (what hears the result of a piece of work), which no
// registry serves.
package com.helpshift.common;

public interface Callback<T> {
    void onResult(T result);
}
