// Stand-in for the support SDK's core (a pair of values), which no registry serves.
package com.helpshift.util;

public class IdPair<F, S> {
    public final F first;
    public final S second;

    public IdPair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
