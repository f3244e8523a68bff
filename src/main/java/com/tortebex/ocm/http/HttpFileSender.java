/*
 * Uploads a call recording to the server's /api/postRecording endpoint as a multipart/form-data
 * POST over HTTPS, with three parts: tenant, callId and the file. The form head and tail are built
 * as text first and turned into bytes, so the exact body length is known before the connection is
 * opened for fixed-length streaming. The file is then streamed between them. A failure to build
 * the URL, a failure to write, or a non-2xx status ends in an OcmException.
 */
package com.tortebex.ocm.http;

import android.content.Context;

import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.util.OcmException;
import com.tortebex.ocm.util.OcmLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * Util class for getting all necessary data for sending files via http API
 */
public class HttpFileSender {
    private static final String LOG_TAG = HttpFileSender.class.getSimpleName();

    /**
     * Send file to the server
     * @param file - recording file to send
     * @param tenant - server name
     * @param callId - id taken from call log
     * @param context - context
     * @throws OcmException
     */
    public static void sendMessage(File file, String tenant, String callId, Context context) throws OcmException {
        URL url;
        HttpsURLConnection connection;
        // The millisecond time serves as the boundary; the same value must appear in every part
        // delimiter, in the closing delimiter and in the Content-Type header.
        String boundary = String.valueOf(System.currentTimeMillis());

        try {
            url = getUrl(context);
        } catch (OcmException e) {
            throw new OcmException("Cannot create new URL for sending file: " + file.getName() + ", to: " + tenant, e);
        }

        OcmLog.d(LOG_TAG, "Sending file to %s:\n%s", url.toString(), file.getName());

        URLConnection request;
        try {
            request = url.openConnection();
        } catch (IOException e) {
            throw new OcmException("Cannot create new URL connection", e);
        }
        connection  = (HttpsURLConnection) request;
        connection.setDoOutput(true);
        try {

            StringWriter formStart = new StringWriter();
            StringWriter formEnd = new StringWriter();
            String name;

            // ---------------- Part 1 - tenant -------------------
            formStart.append("--" + boundary).append("\r\n");
            formStart.append("Content-Disposition: form-data; name=\"tenant\"").append("\r\n");
            formStart.append("Content-Type: text/plain").append("\r\n");
            formStart.append("\r\n");
            // Each part is a delimiter line, its headers, a blank line and then the value; a null
            // tenant or callId is written as the text "null".
            formStart.append(tenant).append("\r\n");
            formStart.flush();

            // ---------------- Part 2 - callId -------------------
            formStart.append("--" + boundary).append("\r\n");
            formStart.append("Content-Disposition: form-data; name=\"callId\"").append("\r\n");
            formStart.append("Content-Type: text/plain").append("\r\n");
            formStart.append("\r\n");
            formStart.append(callId).append("\r\n");
            formStart.flush();


            // ---------------- Part 3 - recording file ------------
            name = file.getName();
            formStart.append("--" + boundary).append("\r\n");
            formStart.append("Content-Disposition: form-data; name=\"recording\"; filename=\"" + name + "\"").append("\r\n");
            // For a file name with an unknown extension the guess is null, and the header reads
            // "Content-Type: null".
            formStart.append("Content-Type: " + URLConnection.guessContentTypeFromName(name)).append("\r\n");
            formStart.append("Content-Transfer-Encoding: binary").append("\r\n");
            formStart.append("\r\n");
            formStart.flush();
            // ----------------------------------------------------

            byte[] formStartBytes = formStart.toString().getBytes();
            OcmLog.d(LOG_TAG, "Form: %s", formStart.toString());

            formEnd.append("\r\n");
            // The file bytes are followed by two line breaks, then by the closing delimiter with
            // its trailing "--".
            formEnd.append("\r\n").flush();

            formEnd.append("--" + boundary + "--").append("\r\n");
            formEnd.flush();

            byte[] formEndBytes = formEnd.toString().getBytes();

            // Lengths are taken from encoded bytes, not characters. With a 13-digit boundary the
            // tail is 4 + 17 + 2 = 23 bytes, so a 400-byte head and a 1,000,000-byte file give
            // 1,000,423. The file length is cast to int, so the sum only fits files under about 2
            // GiB.
            int contentLength = formStartBytes.length + formEndBytes.length + (int) file.length();

            ((HttpURLConnection) request).setFixedLengthStreamingMode(contentLength);
            request.setUseCaches(false);
            request.setDoInput(true);
            request.setDoOutput(true);
            request.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            // Fixed-length mode and the headers must be set before the output stream is opened;
            // after that, exactly contentLength bytes have to be written.
            OutputStream os = request.getOutputStream();
            os.write(formStartBytes, 0, formStartBytes.length);

            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int bytes;
            // Copies the file in 4 KB chunks, so the recording is never held in memory whole.
            while ((bytes = fis.read(buffer)) != -1) {
                os.write(buffer, 0, bytes);
            }
            os.flush();
            // End of the recording, closing boundary
            os.write(formEndBytes, 0, formEndBytes.length);
            fis.close();
        } catch (IOException e) {
            // A missing file also ends up here, since FileNotFoundException is an IOException.
            throw new OcmException("Cannot write outgoing message", e);
        }

        int responseCode;
        try {
            responseCode = ((HttpURLConnection) request).getResponseCode();
            // getResponseCode completes the request; any status outside 200–299 is treated as a
            // failure.
            if (responseCode < 200 || responseCode >= 300) {
                OcmLog.e(LOG_TAG, "Error occurred in processing message: %s", ((HttpURLConnection) request).getResponseMessage());
                throw new OcmException("Error occurred while sending file to server. Response code: " + responseCode);
            }

        } catch (IOException e) {
            throw new OcmException("Connection to CMA server fails", e);
        }
        OcmLog.d(LOG_TAG, "File %s sent to server. Response code: %d", file.getName(), responseCode);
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
        urlString += "/api/postRecording";
        URL url;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            throw new OcmException("Cannot get server URL.", e);
        }
        return url;
    }
}
