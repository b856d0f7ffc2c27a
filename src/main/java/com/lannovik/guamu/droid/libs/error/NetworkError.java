package com.lannovik.guamu.droid.libs.error;

import java.lang.reflect.Type;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Wraps a {@link RetrofitError} raised by retrofit.
 */
public class NetworkError extends BaseThrowable {
    private static final long serialVersionUID = 4115410513112594064L;
    /**
     * Null when built with the no-argument constructor.
     */
    private RetrofitError error;

    /**
     * Wraps no error. Every accessor returns null, and getKind returns UNEXPECTED.
     */
    public NetworkError() {
        super();
    }

    public NetworkError(RetrofitError error) {
        super(error);
        this.error = error;
    }

    public NetworkError(String detailMessage, RetrofitError error) {
        super(detailMessage, error);
        this.error = error;
    }

    public RetrofitError getActualError() {
        return this.error;
    }

    /**
     * The body of the response, or null when no error is wrapped.
     */
    public Object getBody() {
        return this.error != null ? this.error.getBody() : null;
    }

    /**
     * The response body converted to the given type, or null when no error is wrapped.
     */
    public Object getBodyAs(Type type) {
        return this.error != null ? error.getBodyAs(type) : null;
    }

    /**
     * The request URL that produced the error.
     */
    public String getUrl() {
        return this.error != null ? this.error.getUrl() : null;
    }

    /**
     * The HTTP response, if available.
     */
    public Response getResponse() {
        return this.error != null ? this.error.getResponse() : null;
    }

    /**
     * The event kind which triggered this error.
     */
    public NetworkErrorType getKind() {
        // Translates retrofit's kind into this class's own enum. A missing error or a null kind
        // gives UNEXPECTED.
        if (this.error != null && this.error.getKind() != null) {
            NetworkErrorType kind = NetworkErrorType.UNEXPECTED;

            switch (this.error.getKind()) {
            case CONVERSION:
                kind = NetworkErrorType.CONVERSION;
                break;
            case HTTP:
                kind = NetworkErrorType.HTTP;
                break;
            case NETWORK:
                kind = NetworkErrorType.NETWORK;
                break;
            case UNEXPECTED:
                kind = NetworkErrorType.UNEXPECTED;
                break;
            // Any kind not listed above is reported as UNEXPECTED.
            default:
                kind = NetworkErrorType.UNEXPECTED;
                break;
            }

            return kind;
        } else {
            return NetworkErrorType.UNEXPECTED;
        }
    }

    /** Mirrors the kinds of {@link RetrofitError}. */
    public enum NetworkErrorType {
        CONVERSION,

        HTTP,

        NETWORK,

        UNEXPECTED
    }
}
