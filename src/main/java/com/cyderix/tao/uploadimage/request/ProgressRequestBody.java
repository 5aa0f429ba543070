package com.cyderix.tao.uploadimage.request;

import a.ac;
import a.w;

import b.c;
import b.d;
import b.h;
import b.p;

import com.cyderix.tao.uploadimage.progress.callback.UploadTask;

import java.io.IOException;

/**
 * 说明：自定义上传RequestBody
 * <p>
 * 分批写入流
 */
public class ProgressRequestBody extends ac {
    private final ac delegate; // 实际的待包装请求体
    private final UploadTask uploadTask; //上传文件任务监听
    private d sink;

    /**
     * 构造函数赋值
     *
     * @param delegate 待包装的请求体
     * @param task     回调
     */
    public ProgressRequestBody(ac delegate, UploadTask task) {
        this.delegate = delegate;
        this.uploadTask = task;
    }

    /**
     * 重写调用实际的请求体的contentType
     *
     * @return mediaType
     */
    @Override
    public w a() {
        return delegate.a();
    }

    /**
     * 重写调用实际的请求体的contentLength
     *
     * @return byte
     * @throws IOException 异常
     */
    @Override
    public long b() throws IOException {
        return delegate.b();
    }

    /**
     * 重写进行写入
     *
     * @param sink buffer
     * @throws IOException 异常
     */
    @Override
    public void a(d sink) throws IOException {
        if (this.sink == null) {
            // The wrapping sink is created once and reused; a later call with a different sink
            // still writes through the first one.
            this.sink = p.a(wrapSink((b.w) sink));
        }
        try {
            // Exceptions and errors during writing are swallowed, so a failed body write does not
            // propagate to the caller.
            delegate.a(this.sink); //写入
            this.sink.flush();
        } catch (Exception | Error e) {
        }
    }

    /**
     * 包装完成流的上传
     *
     * @param sink buffer
     * @return 封装了进度的sink
     */
    private b.w wrapSink(final b.w sink) {
        return new h(sink) {
            long bytesWritten = 0; // 已写入的字节数
            long contentLength = 0;//按照不断写入sink来计算进度

            @Override
            public void a_(c source, long byteCount) throws IOException {
                // Bytes are passed on before counting, so progress only reflects data the wrapped
                // sink has accepted.
                super.a_(source, byteCount); // 首先写
                // The length is fetched lazily on the first chunk; if the delegate reports 0 it is
                // asked again on every chunk.
                if (contentLength == 0) {
                    contentLength = ProgressRequestBody.this.b(); //调用原RequestBody的contentLength
                }
                // The count is cumulative across writes; since the sink is reused, a second write
                // of the body keeps adding to it.
                bytesWritten += byteCount;
                if (uploadTask.getUploadProgress() != null) {
                    uploadTask.getUploadProgress().updateProgress(bytesWritten, contentLength);
                }
            }
        };
    }

}
