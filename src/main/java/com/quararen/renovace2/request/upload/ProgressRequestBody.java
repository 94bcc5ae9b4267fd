/*
 * Wraps another OkHttp request body so that its bytes pass through a counting sink as they are
 * written, and reports the running total to an upload listener. Content type and length come
 * unchanged from the wrapped body.
 */
package com.quararen.renovace2.request.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
    private RequestBody requestBody;
    private BufferedSink bufferedSink;
    private UploadListener listener;

    public ProgressRequestBody(RequestBody body, UploadListener listener) {
        this.requestBody = body;
        this.listener = listener;
    }

    /**
     * 返回ContentType
     */
    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    /**
     * 返回contentLength
     */
    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    /**
     * 写入
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each writeTo call builds a fresh counting sink, so the counters start again at zero if
        // the body is written more than once.
        bufferedSink = Okio.buffer(wrapSink(sink));
        requestBody.writeTo(bufferedSink);
        // The buffered wrapper may still hold the last bytes, so flushing pushes them, and their
        // final progress report, through to the real sink.
        bufferedSink.flush();
    }

    /**
     * 包裹写sink
     */
    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            // 当前写入字节数
            long bytesWritten = 0L;
            // 总字节长度，避免多次调用contentLength()方法
            long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is read on the first write; a length of -1 (unknown) means isDone
                // never becomes true.
                if (totalBytes == 0) {
                    // 获取content的长度
                    totalBytes = contentLength();
                }
                // 增加当前写入的字节数
                bytesWritten += byteCount;
                // For example, a 1000-byte body written as 600 then 400 bytes reports (600, 1000,
                // false) and then (1000, 1000, true).
                if (listener != null) {
                    // 回调上传进度
                    listener.onProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
                }
            }
        };
    }
}
