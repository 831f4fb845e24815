// Stand-in for the support SDK's core (a field of the new-conversation form: its value, its error
// and who observes it), which no registry serves. Observers hear of each change on the main thread,
// where the form's views are.
package com.helpshift.widget;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

@SuppressWarnings({"rawtypes", "unchecked"})
public class BaseField<T> implements ReadableField<T> {
    /** A text made only of punctuation, symbols and spaces. */
    public static final Pattern SPECIAL_CHARACTERS_PATTERN = Pattern.compile("[\\p{Punct}\\p{S}\\s]+");

    public enum FieldError {
        EMPTY, ONLY_SPECIAL_CHARACTERS, LESS_THAN_MINIMUM_LENGTH, INVALID_EMAIL
    }

    volatile T value;
    volatile FieldError error;
    final List<FieldObserver> observers = new CopyOnWriteArrayList<>();

    @Override
    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
        notifyObservers();
    }

    public String getText() {
        return value == null ? "" : value.toString();
    }

    /** Whether the form may not be sent with this field empty. */
    public boolean isRequired() {
        return false;
    }

    public FieldError getError() {
        return error;
    }

    public void setError(FieldError error) {
        this.error = error;
        notifyObservers();
    }

    /** An observer of this field or of any type it is (ReadableField, AttachmentValue ...). */
    public void addObserver(FieldObserver observer) {
        observers.add(observer);
    }

    /** Its observers go: the form that observed it closed. */
    public void removeObservers() {
        observers.clear();
    }

    void notifyObservers() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (FieldObserver observer : observers) {
                    observer.onChanged(BaseField.this);
                }
            }
        });
    }
}
