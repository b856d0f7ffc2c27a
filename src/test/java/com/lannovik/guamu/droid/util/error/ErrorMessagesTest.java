/*
 * Checks that resolveErrorMessage returns the errorMessage field of the server's JSON body when
 * there is one, and otherwise a fixed text picked by the status or by a network failure.
 */
package com.lannovik.guamu.droid.util.error;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.lannovik.guamu.droid.libs.error.NetworkError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Collections;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {

    /**
     * Builds a Retrofit HTTP error for the given status and body, with a GsonConverter to read the
     * body, and wraps it in NetworkError.
     */
    private static NetworkError httpError(int status, String body) {
        Response response = new Response("http://127.0.0.1/x", status, "reason", Collections.<Header>emptyList(),
                new TypedByteArray("application/json", body.getBytes()));
        return new NetworkError(RetrofitError.httpError("http://127.0.0.1/x", response,
                new GsonConverter(new Gson()), Object.class));
    }

    @Test
    public void takesTheServersMessageElseTheOneForTheKind() {
        assertEquals("Wrong password",
                ErrorMessages.resolveErrorMessage(httpError(400, "{\"errorCode\":\"Bad\",\"errorMessage\":\"Wrong password\"}")));
        // An empty JSON object (401) and a body that is not JSON (500) both fall back to the text
        // for their status.
        assertEquals("Your login has expired, please log in again",
                ErrorMessages.resolveErrorMessage(httpError(401, "{}")));
        assertEquals("Server error, please try again later",
                ErrorMessages.resolveErrorMessage(httpError(500, "not json")));
        assertEquals("Network error, please check your connection", ErrorMessages.resolveErrorMessage(
                new NetworkError(RetrofitError.networkError("http://127.0.0.1/x", new IOException("refused")))));
    }
}
