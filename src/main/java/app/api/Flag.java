/*
 * Declares an empty interface with no methods, which MessageSender implements.
 */
package app.api;

public interface Flag {
}
