package com.cyderix.tao.uploadimage.request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import com.cyderix.tao.uploadimage.progress.callback.UploadItem;

import java.io.IOException;

/**
 * 说明：自定义上传RequestBody
 * <p>
 * 分批写入流
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody delegate; // 实际的待包装请求体
    private final UploadItem uploadTask; //上传文件任务监听
    private BufferedSink sink;

    /**
     * 构造函数赋值
     *
     * @param delegate 待包装的请求体
     * @param task     回调
     */
    public ProgressRequestBody(RequestBody delegate, UploadItem task) {
        this.delegate = delegate;
        this.uploadTask = task;
    }

    /**
     * 重写调用实际的请求体的contentType
     *
     * @return mediaType
     */
    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    /**
     * 重写调用实际的请求体的contentLength
     *
     * @return byte
     * @throws IOException 异常
     */
    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    /**
     * 重写进行写入
     *
     * @param sink buffer
     * @throws IOException 异常
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The wrapping sink is created for each call, so every write goes through the sink passed in.
        this.sink = Okio.buffer(wrapSink(sink));
        try {
            // Exceptions and errors during writing propagate to the caller.
            delegate.writeTo(this.sink); //写入
            this.sink.flush();
        } catch (Exception | Error e) {
            throw e;
        }
    }

    /**
     * 包装完成流的上传
     *
     * @param sink buffer
     * @return 封装了进度的sink
     */
    private Sink wrapSink(final Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0; // 已写入的字节数
            long contentLength = 0;//按照不断写入sink来计算进度

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are passed on before counting, so progress only reflects data the wrapped
                // sink has accepted.
                super.write(source, byteCount); // 首先写
                // The length is fetched lazily on the first chunk; if the delegate reports 0 it is
                // asked again on every chunk.
                if (contentLength == 0) {
                    contentLength = ProgressRequestBody.this.contentLength(); //调用原RequestBody的contentLength
                }
                // The count is cumulative across writes of one body; each call to writeTo starts
                // again from zero.
                bytesWritten += byteCount;
                if (uploadTask.getUploadProgress() != null) {
                    uploadTask.getUploadProgress().updateProgress(bytesWritten, contentLength);
                }
            }
        };
    }

}
