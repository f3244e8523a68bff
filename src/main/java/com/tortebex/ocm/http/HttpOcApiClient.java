/*
 * Posts a JSON command message to the server's /api/command endpoint over HTTPS and hands the
 * status code and body to the message's own response object, then returns the same message. Known
 * connection failures first record a negative code in that response object and then throw
 * OcmException. A caller that catches the exception can still read getResponse() to tell an SSL,
 * timeout, host or connect problem apart. Non-2xx statuses are not thrown; they are logged and
 * passed on like any other response.
 */
package com.tortebex.ocm.http;

import android.content.Context;

import com.tortebex.ocm.BuildConfig;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.util.OcmException;
import com.tortebex.ocm.util.OcmLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

/**
 * OC server communicator
 */
public class HttpOcApiClient {
    private static final String LOG_TAG = HttpOcApiClient.class.getSimpleName();

    /**
     * These codes are negative so they cannot clash with HTTP status codes; they are stored as the
     * response code.
     */
    public static final int SSL_ERROR = -1;
    public static final int TIMEOUT_ERROR = -2;
    public static final int UNKNOWN_HOST = -3;
    public static final int CONNECT_EXCEPTION = -4;

    /**
     * Milliseconds; applied only as the connect timeout, so the read timeout stays at its default.
     */
    private static final int TIMEOUT = 10000;

    /**
     * Sends messages to the OC server
     * @param message - message that we want to send, we can create different messages e.g Register, CallEnded, etc
     * @param context - context
     * @return - message response
     * @throws OcmException
     */
    public static HttpOcApiMessage sendMessage(HttpOcApiMessage message, Context context) throws OcmException {
        URL url;
        try {
            url = getUrl(context);
            // check if user provide correct server name
            if (url == null) {
                message.getResponse().processResponse(UNKNOWN_HOST, "Unknown host");
                throw new OcmException("DNS error");
            }
        } catch (OcmException e) {
            // Any URL failure, the DNS case included, is rethrown with the message's toString
            // added for context.
            throw new OcmException("Cannot create new URL for message: " + message.toString(), e);
        }

        // Release builds log the message with the PIN and the registration token replaced by
        // "*****"; debug builds log it in full.
        if (BuildConfig.DEBUG) {
            OcmLog.d(LOG_TAG, "Sending message to %s:\n%s", url.toString(), message.getMessage());
        } else {
            OcmLog.i(LOG_TAG, "Sending message to %s:\n%s", url.toString(), message.getMessageWithoutPin());
        }

        URLConnection request;
        try {
            request = url.openConnection();
        } catch (IOException e) {
            throw new OcmException("Cannot create new URL connection", e);
        }
        HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) request;
        try {
            httpsUrlConnection.setRequestMethod("POST");
            httpsUrlConnection.setConnectTimeout(TIMEOUT);
        } catch (ProtocolException e) {
            throw new OcmException("Cannot set POST method for HTTPS connection", e);
        }
        request.setUseCaches(false);
        request.setDoInput(true);
        String messageString = message.getMessage();
        String messageStringWithoutPin;
        // This text is used only in the error log written after a non-2xx status.
        if (!BuildConfig.DEBUG) {
            messageStringWithoutPin = message.getMessageWithoutPin();
        } else {
            messageStringWithoutPin = messageString;
        }

        // When the message text is null, no body and no content headers are sent.
        if (messageString != null) {
            request.setDoOutput(true);
            request.setRequestProperty("Content-Type", "application/json");
            // The length is counted in bytes of the default charset, the same charset
            // OutputStreamWriter uses below, so a non-ASCII character such as "ä" counts as 2
            // under UTF-8.
            request.setRequestProperty("Content-length", String.valueOf(messageString.getBytes().length));
            try {
                // Opening the output stream makes the connection, so connect, SSL and DNS errors
                // surface here and are mapped to the codes above.
                OutputStreamWriter post = new OutputStreamWriter(request.getOutputStream());
                post.write(messageString);
                post.flush();
                post.close();
            } catch (SocketTimeoutException e) {
                OcmLog.e(e, LOG_TAG, "SocketTimeout - request");
                message.getResponse().processResponse(TIMEOUT_ERROR, "Timeout 10s");
                throw new OcmException("Timeout 10s", e);
            } catch (ConnectException e) {
                OcmLog.e(e, LOG_TAG, "Network unreachable");
                message.getResponse().processResponse(CONNECT_EXCEPTION, "Network unreachable");
                throw new OcmException("Network unreachable", e);
            } catch (SSLException e) {
                OcmLog.e(e, LOG_TAG, "SSLException error - request");
                message.getResponse().processResponse(SSL_ERROR, "SSL certificate error - request");
                throw new OcmException("SSL certificate error - request", e);
            } catch (UnknownHostException | NoRouteToHostException e) {
                OcmLog.e(e, LOG_TAG, "Unknown host - request");
                message.getResponse().processResponse(UNKNOWN_HOST, "Unknown host");
                throw new OcmException("Unknown host", e);
            } catch (IOException e) {
                // Any other I/O error is thrown without recording a code in the response object.
                OcmLog.e(e, LOG_TAG, "IOException occurred - request");
                throw new OcmException("Cannot write outgoing message", e);
            }
        }

        int responseCode;
        try {
            // When no body was written, this call makes the connection, so a handshake failure can
            // surface here instead.
            responseCode = ((HttpURLConnection) request).getResponseCode();
            if (responseCode < 200 || responseCode >= 300) {
                OcmLog.e(LOG_TAG, "Error \"%d %s\" occurred in processing request: %s", ((HttpURLConnection) request).getResponseCode(), ((HttpURLConnection) request).getResponseMessage(), messageStringWithoutPin);
            }
        } catch (SSLHandshakeException e) {
            message.getResponse().processResponse(SSL_ERROR, "SSL certificate error - response");
            OcmLog.e(e, LOG_TAG, "SSLHandshake error - response");
            throw new OcmException("SSL certificate error - response", e);
        } catch (IOException e) {
            OcmLog.e(e, LOG_TAG, "IOException occurred - response");
            throw new OcmException("Connection to CMA server fails", e);
        }

        String outputString = "";
        try {
            InputStream inputStream;
            // Only a 200 status reads the normal stream; any other code, other 2xx statuses
            // included, reads the error stream.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = request.getInputStream();
            } else {
                inputStream = ((HttpURLConnection) request).getErrorStream();
            }

            // The error stream is null when the server sent no body
            if (inputStream != null) {
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                String inputLine;

                // readLine drops line breaks, so a multi-line body is joined without separators:
                // the lines "{", " "a": 1" and "}" become "{ "a": 1}", which still parses as JSON.
                while ((inputLine = in.readLine()) != null) {
                    outputString += inputLine;
                }
                in.close();
            }
        } catch (IOException e) {
            throw new OcmException("Cannot read incoming message", e);
        }

        // For a 200 status with a non-empty body, the response object parses the JSON and calls
        // the subclass's processResponseData, throwing OcmException if parsing fails. Otherwise it
        // keeps any "reason" and "name" found in a JSON body.
        message.getResponse().processResponse(responseCode, outputString);
        return message;
    }

    /**
     * Generates URL to the server
     * @param context - context
     * @return URL
     * @throws OcmException
     */
    private static URL getUrl(Context context) throws OcmException {
        String urlString = "https://" + Preferences.getPreferenceAsStr("server_preference", context);
        String port = Preferences.getPreferenceAsStr("port_preference", context);
        if(port != null && !port.isEmpty()){
            urlString += ":" + port;
        }
        urlString += "/api/command";
        URL url;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            throw new OcmException("Cannot get server URL.", e);
        }
        return url;
    }
}
