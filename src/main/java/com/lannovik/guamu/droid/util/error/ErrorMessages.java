/*
 * Turns a NetworkError into a message the user can read. The server's own error text in the body
 * comes first. If that is missing or empty, a localized string is picked by error kind.
 */
package com.lannovik.guamu.droid.util.error;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.rest.model.RestError;

public class ErrorMessages {
    public static String resolveErrorMessage(NetworkError networkError) {
        String networkErrorMessage = null;
        try {
            RestError restError = null;
            if (networkError != null) {
                // Reading the body may throw. The catch below logs the exception and leaves the
                // message null, so the kind-based fallback still runs.
                restError = (RestError) networkError.getBodyAs(RestError.class);
                if (restError != null) {
                    networkErrorMessage = restError.getErrorMessage();
                }
            }

        } catch (final Exception e) {
            e.printStackTrace();
        }
        // The fallback runs only for a real error. A null networkError skips the switch, so the
        // method returns null.
        if ((networkErrorMessage == null || StringUtils
                .isNullOrEmpty(networkErrorMessage)) && networkError != null) {
            switch (networkError.getKind()) {
                case HTTP:
                    // An HTTP 401 gets the authorization message. Any other status, such as 404 or
                    // 500, gets the general HTTP message.
                    if (networkError.getResponse().getStatus() == 401) {
                        networkErrorMessage = AppContext.getInstance().getString(
                                R.string.error_authorization);
                    } else {
                        networkErrorMessage = AppContext.getInstance().getString(
                                R.string.error_http);
                    }
                    break;
                case NETWORK:
                    networkErrorMessage = AppContext.getInstance().getString(
                            R.string.error_network);
                    break;
                // Any kind other than HTTP or NETWORK gets the general connection message.
                default:
                    networkErrorMessage = AppContext.getInstance().getString(
                            R.string.error_connection_general);
                    break;
            }
        }
        return networkErrorMessage;
    }
}
