/*
 * Two-way callback: onResult delivers a typed value, and onError delivers message text.
 */
package app.api;

public interface ResultCallback<T> {
    public abstract void onResult(T result);

    public abstract void onError(String errorMessage);
}
