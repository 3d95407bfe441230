/*
 * Fetches one GlideUrl with OkHttp and gives Glide the response body as an InputStream. loadData
 * runs the call synchronously and reports through the callback. cancel may arrive from another
 * thread while the call is running. cleanup must run afterwards to close the stream and body that
 * loadData keeps in fields.
 */
package com.pingan.common.ui.imgload.impl.glide.okhttp;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {

    private final Call.Factory client;
    private final GlideUrl url;
    private InputStream stream;
    private ResponseBody responseBody;
    /**
     * volatile so that cancel, called from another thread, sees the Call created in loadData.
     */
    private volatile Call call;

    public OkHttpStreamFetcher(Call.Factory client, GlideUrl url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        try {
            // Any exception, including the IOException raised for a non-success status, goes to
            // onLoadFailed instead of propagating.
            callback.onDataReady(loadData(priority));
        } catch (Exception e) {
            callback.onLoadFailed(e);
        }
    }

    private InputStream loadData(Priority priority) throws Exception {
        Request.Builder requestBuilder = new Request.Builder().url(url.toURL());

        // Headers attached to the GlideUrl are copied onto the OkHttp request.
        for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        call = client.newCall(request);
        // execute() blocks the calling thread until the response headers arrive or the call fails
        // or is cancelled.
        Response response = call.execute();
        // Stored before the status check so cleanup still closes the body when the status is an
        // error.
        responseBody = response.body();
        if (response.isSuccessful()) {
            long contentLength = responseBody.contentLength();
            // Wraps the body stream together with the content length the response reports.
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        } else {
            throw new IOException("Request failed with code: " + response.code());
        }

        return stream;
    }

    @Override
    public void cleanup() {
        // A failure while closing the stream is swallowed so the body below is still closed.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    public String getId() {
        return url.toStringUrl();
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // REMOTE tells Glide the bytes came from the network; its disk cache strategy uses this to
        // decide what to store.
        return DataSource.REMOTE;
    }

    @Override
    public void cancel() {
        // The field is read once so the null check and the cancel act on the same Call; a cancel
        // that comes before loadData sets the call does nothing.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }
}
