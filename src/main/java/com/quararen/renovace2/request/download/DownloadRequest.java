package com.quararen.renovace2.request.download;

import android.util.Pair;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：发出 (已下载字节, 总字节) 进度，下载完成时二者相等
 */
public class DownloadRequest {

    private static final long PROGRESS_STEP = 64 * 1024;

    private final String url;
    private final String path;

    public DownloadRequest(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public Observable<Pair<Long, Long>> download() {
        return Observable.create(new ObservableOnSubscribe<Pair<Long, Long>>() {
            @Override
            public void subscribe(ObservableEmitter<Pair<Long, Long>> emitter) throws Exception {
                Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    throw new IOException("download failed: " + response.code() + " " + url);
                }
                File file = new File(path);
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                long total = body.contentLength();
                long written = 0;
                long lastNotified = 0;
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        out.write(buffer, 0, read);
                        written += read;
                        if (total > 0 && written < total && written - lastNotified >= PROGRESS_STEP) {
                            lastNotified = written;
                            emitter.onNext(new Pair<>(written, total));
                        }
                    }
                    out.flush();
                } finally {
                    out.close();
                    response.close();
                }
                emitter.onNext(new Pair<>(written, total > 0 ? total : written));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }
}
