// Stand-in for Fast Android Networking's ANRequest (not the real library): runs the request with one
// shared OkHttpClient on a background thread and delivers the result on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class ANRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Builder<?> b;

    private ANRequest(Builder<?> b) {
        this.b = b;
    }

    public void getAsJSONObject(JSONObjectRequestListener l) {
        send(r -> new JSONObject(r.body().string()), l::onResponse, l::onError);
    }

    public void getAsString(StringRequestListener l) {
        send(r -> r.body().string(), l::onResponse, l::onError);
    }

    public void getAsOkHttpResponse(OkHttpResponseListener l) {
        send(r -> r.newBuilder().body(ResponseBody.create(r.body().contentType(), r.body().bytes())).build(),
                l::onResponse, l::onError);
    }

    private interface Reader<T> {
        T read(Response r) throws Exception;
    }

    private <T> void send(Reader<T> reader, Consumer<T> ok, Consumer<ANError> err) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (Response r = CLIENT.newCall(request()).execute()) {
                if (!r.isSuccessful()) {
                    // A non-2xx reply gives an ANError with only a message, without the error code
                    // and body the library's ANError exposes.
                    throw new ANError("HTTP " + r.code() + " " + r.request().url());
                }
                T result = reader.read(r);
                main.post(() -> ok.accept(result));
            } catch (Exception e) {
                ANError error = e instanceof ANError ? (ANError) e : new ANError(e.toString());
                main.post(() -> err.accept(error));
            }
        }).start();
    }

    private Request request() throws Exception {
        HttpUrl.Builder url = HttpUrl.get(b.url).newBuilder();
        for (Map.Entry<String, String> e : b.query.entrySet()) {
            url.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder req = new Request.Builder().url(url.build());
        for (Map.Entry<String, String> e : b.headers.entrySet()) {
            if (e.getValue() != null) {
                req.addHeader(e.getKey(), e.getValue());
            }
        }
        if (b instanceof PostRequestBuilder) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : b.body.entrySet()) {
                if (e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            RequestBody body = form.build();
            if (b.contentType != null) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                body = RequestBody.create(MediaType.get(b.contentType), buffer.readByteString());
            }
            req.post(body);
        }
        return req.build();
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<B>> {
        final String url;
        final Map<String, String> headers = new LinkedHashMap<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> body = new LinkedHashMap<>();
        String contentType;

        Builder(String url) {
            this.url = url;
        }

        public B addHeaders(String key, String value) {
            headers.put(key, value);
            return (B) this;
        }

        /**
         * The priority is ignored here, unlike Fast Android Networking, which uses it to order its
         * request queue.
         */
        public B setPriority(Priority priority) {
            return (B) this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super(url);
        }

        public GetRequestBuilder addQueryParameter(String key, String value) {
            query.put(key, value);
            return this;
        }

        public GetRequestBuilder setUserAgent(String userAgent) {
            return addHeaders("User-Agent", userAgent);
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        public PostRequestBuilder(String url) {
            super(url);
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            body.put(key, value);
            return this;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }
    }
}
