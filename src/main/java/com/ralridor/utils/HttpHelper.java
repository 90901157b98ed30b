/*
 * Sends HTTP and HTTPS requests through HttpURLConnection: plain and TLS GETs, and POSTs whose
 * multipart body comes from a MultipartEntityBuilder. Each request method opens a connection, sets
 * method, timeouts and caller headers, and writes the body if there is one. It then reads the
 * response as UTF-8 text through readStream, except httpsPostMultipartStream, which hands back the
 * open response stream. The HTTPS methods build a TLS SSLContext with default key and trust
 * managers and a hostname verifier that defers to the platform default. Calls share no state apart
 * from the timeout constant.
 */
package com.ralridor.utils;

import android.app.Activity;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class HttpHelper {

    /**
     * Used as both connect and read timeout by httpGet, httpsGet and httpsPostMultipart;
     * httpsPostMultipartStream uses 40 seconds instead.
     */
    private static final int TIMEOUT_MILLIS = 25000;

    /**
     * Converts InputStream to a string.
     */
    public static String readStream(InputStream is) throws Exception {
        InputStreamReader inputStreamReader = new InputStreamReader(is, Charset.forName("UTF-8"));
        BufferedReader br = new BufferedReader(inputStreamReader);
        StringBuilder responseStrBuilder = new StringBuilder();
        String inputStr;
        // readLine strips each line ending, whether \n, \r or \r\n, and one '\n' is appended back,
        // so "a\r\nb" becomes "a\nb\n": every ending becomes \n and a final newline is always
        // added. An empty stream gives the empty string. The stream is not closed here; callers
        // close it.
        while ((inputStr = br.readLine()) != null)
            responseStrBuilder.append(inputStr + '\n');

        return responseStrBuilder.toString();
    }

    /**
     * Converts InputStream to a string, dropping newline characters.
     */
    public static String readStreamWithoutNewlines(InputStream is) throws Exception {
        InputStreamReader inputStreamReader = new InputStreamReader(is, Charset.forName("UTF-8"));
        BufferedReader br = new BufferedReader(inputStreamReader);
        StringBuilder responseStrBuilder = new StringBuilder();
        String inputStr;
        // Reads the same way as readStream but appends nothing between lines, so "a\r\nb" becomes
        // "ab" and text on adjacent lines runs together.
        while ((inputStr = br.readLine()) != null)
            responseStrBuilder.append(inputStr);

        return responseStrBuilder.toString();
    }

    /**
     * Makes an HTTP GET call to specified url with headers.
     */
    public static String httpGet(Activity activity,
            String url,
            HashMap<String, String> headers)
    throws Exception {
        InputStream is = null;
        String response = null;

        // The cast needs an http or https URL; any other scheme gives a connection that is not an
        // HttpURLConnection, and the cast throws ClassCastException.
        URL urlObject = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) urlObject.openConnection();

        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setRequestMethod("GET");
        connection.setDoInput(true);

        // A null map sends no extra headers; setRequestProperty replaces any earlier value for the
        // same key.
        if (headers != null) {
            for (Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, String> header = it.next();
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }

        // An HTTP error status makes getInputStream throw an IOException, so the caller gets an
        // exception rather than the error body; response stays null only if no stream comes back.
        connection.connect();
        is = connection.getInputStream();

        if (is != null) {
            try {
                response = readStream(is);
            } finally {
                is.close();
            }
        }

        return response;
    }

    /**
     * Makes an HttpS GET call to specified url with headers.
     */
    public static String httpsGet(Activity activity,
            String url,
            HashMap<String, String> headers,
            final boolean allowHostsByPassingSecurity, boolean readsHeaders)
    throws Exception {

        InputStream is = null;
        String response = null;

        // The platform's trusted certificates and host check apply; allowHostsByPassingSecurity
        // bypasses neither.
        SSLContext sc = null;
        try { sc = SSLContext.getInstance("TLS"); } catch (NoSuchAlgorithmException e) {}
        try { sc.init( null, null, null ); } catch (KeyManagementException e) {}

        // Fetches the default verifier on each call and returns its answer unchanged, so hosts are
        // accepted exactly as the default would accept them.
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                return defaultVerifier.verify( hostname, session );
            }
        };

        URL urlObject = new URL(url);
        // The cast needs an https URL; an http URL yields a plain HttpURLConnection and the cast
        // throws ClassCastException.
        HttpsURLConnection connection = (HttpsURLConnection) urlObject.openConnection();
        // The custom socket factory and verifier are installed only when readsHeaders is true;
        // otherwise the connection keeps the HttpsURLConnection defaults.
        if( readsHeaders ) {
            connection.setSSLSocketFactory(sc.getSocketFactory());
            connection.setHostnameVerifier(hostnameVerifier);
        }

        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setRequestMethod("GET");
        connection.setDoInput(true);

        if (headers != null) {
            for (Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, String> header = it.next();
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }

        // As in httpGet, an error status makes getInputStream throw.
        connection.connect();
        is = connection.getInputStream();

        if(is != null)
        {
            response = readStream(is);
            is.close();
        }

        return response;
    }

    /**
     * Makes an Http POST call to specified url with MultipartEntityBuilder.
     */
    public static String httpPostMultipart(String url,
            HashMap<String, String> httpHeaders,
            MultipartEntityBuilder builder)
    throws Exception {
        URL urlObject = new URL(url);
        HttpURLConnection urlConnection = (HttpURLConnection) urlObject.openConnection();

        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);
        urlConnection.setUseCaches(false);
        urlConnection.setRequestMethod("POST");
        urlConnection.setRequestProperty("Connection", "Keep-Alive");

        // Applied after the Keep-Alive default, so a caller's own Connection header overrides it;
        // the raw Map.Entry needs toString on key and value.
        if(httpHeaders != null && httpHeaders.size() > 0) {
            for( Map.Entry header : httpHeaders.entrySet() )
                urlConnection.setRequestProperty(header.getKey().toString(), header.getValue().toString());
        }

        String inputLine = null;

        // With a null builder nothing is written, and the request goes out when getInputStream
        // opens the connection.
        if(builder != null) {
            HttpEntity httpEntity = builder.build();
            // Content-length is taken from the length of the entity that is built here.
            urlConnection.setRequestProperty("Content-length", httpEntity.getContentLength() + "");
            // The entity's Content-Type carries the multipart boundary that separates the parts,
            // so it must come from the same entity that is written below.
            urlConnection.setRequestProperty(httpEntity.getContentType().getName(), httpEntity.getContentType().getValue());

            // All headers must be set before getOutputStream opens the connection, because
            // setRequestProperty throws IllegalStateException once connected.
            OutputStream outputStream = urlConnection.getOutputStream();
            httpEntity.writeTo(urlConnection.getOutputStream());
            outputStream.close();
            urlConnection.connect();
        }

        // Reading the response completes the exchange; the stream is closed in finally even if
        // reading fails.
        InputStream is = urlConnection.getInputStream();
        try {
            inputLine = readStream(is);
        } finally {
            is.close();
        }

        return inputLine;
    }

    /**
     * Sends the same multipart POST as httpPostMultipart but over TLS. The custom socket factory
     * and delegating verifier are always installed, whatever readsHeaders is, and both timeouts
     * are set to TIMEOUT_MILLIS.
     */
    public static String httpsPostMultipart (String url,
            HashMap<String, String> httpHeaders,
            MultipartEntityBuilder multipartEntityBuilder,
            final boolean allowHostsByPassingSecurity,
            boolean readsHeaders)
    throws Exception {

        // Null trust managers: the platform's trusted certificates decide.
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {}
        try {
            sc.init( null, null, null );
        } catch (KeyManagementException e) {}

        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                return defaultVerifier.verify(hostname, session);
            }
        };

        URL urlObject = new URL(url);
        HttpsURLConnection urlConnection = (HttpsURLConnection) urlObject.openConnection();
        urlConnection.setSSLSocketFactory(sc.getSocketFactory());
        urlConnection.setHostnameVerifier(hostnameVerifier);

        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);
        urlConnection.setUseCaches(false);
        urlConnection.setReadTimeout(TIMEOUT_MILLIS);
        urlConnection.setConnectTimeout(TIMEOUT_MILLIS);

        urlConnection.setRequestMethod("POST");
        urlConnection.setRequestProperty("Connection", "Keep-Alive");

        if(httpHeaders != null && httpHeaders.size() > 0) {
            for( Map.Entry header : httpHeaders.entrySet() )
                urlConnection.setRequestProperty(header.getKey().toString(), header.getValue().toString());
        }

        // Body handling matches httpPostMultipart: the length and Content-Type headers come from
        // the built entity first, and then the entity is written.
        if(multipartEntityBuilder != null) {
            HttpEntity httpEntity = multipartEntityBuilder.build();
            urlConnection.setRequestProperty("Content-length", httpEntity.getContentLength() + "");
            urlConnection.setRequestProperty(httpEntity.getContentType().getName(),
                    httpEntity.getContentType().getValue());

            OutputStream outputStream = urlConnection.getOutputStream();
            httpEntity.writeTo(urlConnection.getOutputStream());
            outputStream.close();
            urlConnection.connect();
        }

        // An error status throws from getInputStream; otherwise the whole body is read as text and
        // the stream is closed.
        InputStream is = urlConnection.getInputStream();
        String inputLine;
        try {
            inputLine = readStream(is);
        } finally {
            is.close();
        }

        return inputLine;
    }

    /**
     * Makes an Http POST call to specified url with MultipartEntityBuilder and
     * returns InputStream.
     */
    public static InputStream httpsPostMultipartStream(String url,
            HashMap<String, String> httpHeaders,
            MultipartEntityBuilder builder,
            final boolean allowHostsByPassingSecurity,
            boolean readsHeaders)
    throws Exception {

        // Null trust managers: the platform's trusted certificates decide.
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
        }
        try {
            sc.init( null, null, null );
        } catch (KeyManagementException e) {
        }

        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                HostnameVerifier defaultVerifier =
                        HttpsURLConnection.getDefaultHostnameVerifier();
                return defaultVerifier.verify(hostname, session);
            }
        };

        URL urlObject = new URL(url);
        HttpsURLConnection urlConnection = (HttpsURLConnection) urlObject.openConnection();
        urlConnection.setSSLSocketFactory(sc.getSocketFactory());
        urlConnection.setHostnameVerifier(hostnameVerifier);

        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);
        urlConnection.setUseCaches(false);
        // Waits up to 40 seconds each to connect and to read, longer than the 25 seconds of
        // TIMEOUT_MILLIS.
        urlConnection.setReadTimeout(40000);
        urlConnection.setConnectTimeout(40000);

        urlConnection.setRequestMethod("POST");
        urlConnection.setRequestProperty("Connection", "Keep-Alive");

        if(httpHeaders != null && httpHeaders.size() > 0) {
            for( Map.Entry header : httpHeaders.entrySet() )
                urlConnection.setRequestProperty(header.getKey().toString(), header.getValue().toString());
        }

        if(builder != null) {
            HttpEntity httpEntity = builder.build();
            urlConnection.setRequestProperty("Content-length", httpEntity.getContentLength() + "");
            urlConnection.setRequestProperty(httpEntity.getContentType().getName(), httpEntity.getContentType().getValue());

            OutputStream outputStream = urlConnection.getOutputStream();
            httpEntity.writeTo(urlConnection.getOutputStream());
            outputStream.close();
            urlConnection.connect();
        }

        // The response stream is returned unread and open; the caller must read and close it, and
        // the 40-second read timeout keeps applying while it does.
        InputStream is = urlConnection.getInputStream();

        return is;
    }

}
