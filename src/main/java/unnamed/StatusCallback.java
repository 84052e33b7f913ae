/*
 * Receives status messages and status changes, each with a rejected flag; updates also carry a
 * status code.
 */
package unnamed;

public interface StatusCallback {
    void onMessage(StatusMessage message, StatusInfo status, boolean rejected);

    void onStatusUpdated(StatusInfo status, boolean rejected, int statusCode);

    void onStatusRefreshed(StatusInfo status, boolean rejected);
}
