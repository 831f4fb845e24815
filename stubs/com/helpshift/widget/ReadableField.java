// Stand-in for the support SDK's core (a form field the view reads), which no registry serves.
package com.helpshift.widget;

public interface ReadableField<T> {
    T getValue();
}
