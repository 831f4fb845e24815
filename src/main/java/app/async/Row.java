/*
 * Items a row adapter can show, each naming its layout and comparing itself with other rows for
 * diffing.
 */
package app.async;

public abstract interface Row {
    public abstract boolean isSameContent(Row row);

    public abstract boolean isSameItem(Row row);

    public abstract int getLayoutId();
}
