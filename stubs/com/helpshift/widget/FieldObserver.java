// Stand-in for the support SDK's core (an observer of a form field), which no registry serves.
package com.helpshift.widget;

public interface FieldObserver<F> {
    void onChanged(F field);
}
