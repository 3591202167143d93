/*
 * Receives an integer result code, optionally with an attached object or message.
 */
package unnamed;

/**
 * Listens the operation results
 *
 */
public interface ResultCallback {
    void onResult(int resultCode);

    void onResult(int resultCode, Object data);

    void onResult(int resultCode, String message);
}
