/*
 * Builds a multipart form POST from text fields and files and reports upload progress while it is
 * sent. Callers chain setUrl, addParam and addFile, then call execute2, enqueue or asObservable.
 * Each of these builds the body and runs it on a client whose interceptor wraps the outgoing body
 * in ProgressRequestBody bound to progressListener. That relay forwards events to the listener
 * stored by the latest execute2 or enqueue call, so one instance serves one listener at a time.
 */
package com.quararen.renovace2.request.upload;

import androidx.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.config.Config;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadRequest {

    private OkHttpClient client;
    private String url;
    private Map<String, String> params;
    private Set<FileInput> files;
    private UploadListener listener;
    /**
     * A fixed relay handed to every progress body. It reads listener when each event fires, so
     * replacing listener also redirects events from an upload already in flight, and a null
     * listener drops them.
     */
    private UploadListener progressListener = new UploadListener() {
        @Override
        public void onStart() {
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public void onProgress(long written, long total, boolean isDone) {
            if (listener != null) {
                listener.onProgress(written, total, isDone);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (listener != null) {
                listener.onError(e);
            }
        }

        @Override
        public void onSuccess(Response response) {
            if (listener != null) {
                listener.onSuccess(response);
            }
        }
    };


    /**
     * Copies the client registered for the config class and adds the progress interceptor and a
     * 5-second connect timeout. If no client is found, client stays null and buildClient creates a
     * default one.
     */
    public UploadRequest(Class<? extends Config> clientClass) {
        client = Renovace.getOkHttpClient(clientClass);
        if (null != client) {
            // The interceptor keeps the request method and swaps in a measured copy of whatever
            // body the call carries.
            client = client.newBuilder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request originRequest = chain.request();
                    return chain.proceed(originRequest.newBuilder()
                            .method(originRequest.method(), new ProgressRequestBody(originRequest.body(), progressListener)).build());
                }
            }).connectTimeout(5000, TimeUnit.MILLISECONDS).build();
        }
    }

    public UploadRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public UploadRequest addParam(String key, String value) {
        // Params are kept in a HashMap, so a repeated key replaces the earlier value and field
        // order follows map iteration, not call order.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        return this;
    }

    public UploadRequest addFile(FileInput fileInput) {
        if (files == null) {
            // FileInput does not override equals, so only the very same instance is deduplicated.
            files = new HashSet<>();
        }
        files.add(fileInput);
        return this;
    }

    private OkHttpClient buildClient() {
        if (null != client) {
            return client;
        } else {
            // The fallback client is built again on each call and also retries on connection
            // failure.
            return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request originRequest = chain.request();
                    return chain.proceed(originRequest.newBuilder()
                            .method(originRequest.method(), new ProgressRequestBody(originRequest.body(), progressListener)).build());
                }
            })
                    .retryOnConnectionFailure(true)
                    .connectTimeout(5000, TimeUnit.MILLISECONDS)
                    .build();
        }
    }

    private Call buildCall() {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        // 设置请求体类型
        builder.setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
                builder.addFormDataPart(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
        }

        if (files != null) {
            for (FileInput fileInput : files) {
                File file = null;
                // A File takes precedence over filePath. An input is skipped without notice if
                // neither gives an existing file or if formName is empty.
                if (null != fileInput.file) {
                    file = fileInput.file;
                } else if (!TextUtils.isEmpty(fileInput.filePath)) {
                    file = new File(fileInput.filePath);
                }
                if (file != null && file.exists() && !TextUtils.isEmpty(fileInput.formName)) {
                    // The part's filename is the file's base name: for example, path
                    // "/sdcard/a/b.jpg" is sent as "b.jpg".
                    builder.addFormDataPart(fileInput.formName, file.getName(), RequestBody.create(fileInput.mediaType, file));
                }
            }
        }

        MultipartBody body = builder.build();
        Request.Builder setBuilder = new Request.Builder()
                .url(this.url)
                .post(body);
        Request request = setBuilder.build();
        OkHttpClient exclusiveClient = buildClient();
        return exclusiveClient.newCall(request);
    }

    @WorkerThread
    public Response execute2(UploadListener listener) throws IOException {
        this.listener = listener;
        if (this.progressListener != null) {
            this.progressListener.onStart();
        }

        return buildCall().execute();
    }

    public void enqueue(UploadListener listener) {
        this.listener = listener;
        if (this.progressListener != null) {
            this.progressListener.onStart();
        }
        // OkHttp delivers these callbacks, and the progress writes, on its own dispatcher threads.
        buildCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (progressListener != null) {
                    progressListener.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any completed exchange counts as success here, even one with an error status.
                progressListener.onSuccess(response);
            }
        });
    }


    public Observable<Pair<Long, Long>> asObservable() {
        // Each subscription starts its own enqueue. It emits one (written, total) pair per
        // progress write and completes only on a successful status.
        return Observable.create(new ObservableOnSubscribe<Pair<Long, Long>>() {
            @Override
            public void subscribe(final ObservableEmitter<Pair<Long, Long>> emitter) throws Exception {
                enqueue(new UploadListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(long written, long total, boolean isDone) {
                        if (emitter != null) {
                            emitter.onNext(new Pair<>(written, total));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (emitter != null) {
                            emitter.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccessful()) {
                            emitter.onComplete();
                        } else {
                            // For example, status 404 becomes an IOException with the message
                            // "Unexpected code 404".
                            emitter.onError(new IOException("Unexpected code " + response.code()));
                        }
                    }
                });
            }
        });
    }


    /**
     * Describes one file part. Both constructors assign mediaType, so the value passed in always
     * replaces the field's initial value.
     */
    public static class FileInput {
        File file;
        MediaType mediaType = MediaType.parse("multipart/form-data");
        String filePath;
        String formName;

        public FileInput(File file, String formName, MediaType mediaType) {
            this.file = file;
            this.formName = formName;
            this.mediaType = mediaType;
        }

        public FileInput(String filePath, String formName, MediaType mediaType) {
            this.filePath = filePath;
            this.formName = formName;
            this.mediaType = mediaType;
        }
    }
}
