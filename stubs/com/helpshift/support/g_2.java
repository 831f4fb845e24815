// Stand-in for the support SDK's core (the FAQ tag filter, shrunk name g_2), which no registry
// serves: an operator and the tags it joins.
package com.helpshift.support;

public class g_2 {
    public final String operator;
    public final String[] tags;

    public g_2(String operator, String[] tags) {
        this.operator = operator;
        this.tags = tags;
    }
}
