/*
 * Receives one result of type T through a single accept call.
 */
package app.media.download;

public interface ResultCallback<T>{
    void accept(T result);
}
