/*
 * Runs file downloads on a request queue while limiting how many run at once. add wraps the
 * caller's listener in a TaskListener and a DownloadRequest, appends the request to mTasks, then
 * calls schedule. schedule starts waiting tasks in the order they were added until the limit is
 * reached. When a download succeeds or fails, its TaskListener calls done, which removes the task
 * and schedules again, so the next waiting task starts. Each DownloadRequest streams the body into
 * its file and parses to the File itself. All list access is synchronized on the FileDownloader.
 */
package cn.welretec.zcore.http.util;

import cn.welretec.zcore.http.RequestQueue;
import cn.welretec.zcore.http.base.Listener;
import cn.welretec.zcore.http.base.ResponseDelivery;
import cn.welretec.zcore.http.error.VolleyError;
import cn.welretec.zcore.http.request.Request;
import cn.welretec.zcore.http.response.NetworkResponse;
import cn.welretec.zcore.http.response.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Downloads files through a request queue into the given paths (their folders must exist),
 * reporting progress; at most the given number of downloads run at once, the others wait their
 * turn.
 */
public class FileDownloader {

    private final RequestQueue mQueue;
    private final int mParallelTaskCount;
    /**
     * Holds running and waiting tasks together, in the order they were added; a task stays here
     * until done or clearAll removes it.
     */
    private final List<DownloadRequest> mTasks = new ArrayList<DownloadRequest>();

    public FileDownloader(RequestQueue queue, int parallelTaskCount) {
        mQueue = queue;
        mParallelTaskCount = parallelTaskCount;
    }

    /** Downloads url into storeFilePath; the listener gets the stored file. */
    public synchronized void add(String storeFilePath, String url, Listener<File> listener) {
        mTasks.add(new DownloadRequest(new File(storeFilePath), url, new TaskListener(listener)));
        schedule();
    }

    /** Cancels every download, running or waiting. */
    public synchronized void clearAll() {
        for (DownloadRequest task : mTasks)
            task.cancel();
        mTasks.clear();
    }

    /**
     * Counts the started tasks, then starts waiting ones front to back while fewer than
     * mParallelTaskCount are running. With a limit of 2 and five tasks added, the first two start;
     * when one finishes, done removes it and the third starts. A limit of zero or less starts
     * nothing.
     */
    private synchronized void schedule() {
        int running = 0;
        for (DownloadRequest task : mTasks) {
            if (task.started)
                running++;
        }
        for (DownloadRequest task : mTasks) {
            if (running >= mParallelTaskCount)
                return;
            if (!task.started) {
                task.started = true;
                running++;
                mQueue.add(task);
            }
        }
    }

    private synchronized void done(DownloadRequest task) {
        mTasks.remove(task);
        schedule();
    }

    /** Hands the events on to the caller's listener, ending the task first. */
    private class TaskListener extends Listener<File> {
        final Listener<File> listener;
        DownloadRequest task;

        TaskListener(Listener<File> listener) {
            this.listener = listener;
        }

        @Override
        public void onPreExecute() {
            listener.onPreExecute();
        }

        @Override
        public void onProgressChange(long fileSize, long downloadedSize) {
            listener.onProgressChange(fileSize, downloadedSize);
        }

        @Override
        public void onSuccess(File response) {
            // done runs first, so the next waiting task is already queued before the caller's
            // listener runs.
            done(task);
            listener.onSuccess(response);
        }

        @Override
        public void onError(VolleyError error) {
            done(task);
            listener.onError(error);
        }
    }

    private class DownloadRequest extends Request<File> {
        final File file;
        boolean started;

        DownloadRequest(File file, String url, TaskListener listener) {
            super(GET, url, listener);
            this.file = file;
            // The listener is built before this request, so it receives its task here; done needs
            // this link to remove the right entry.
            listener.task = this;
            setForceUpdate(true);
        }

        @Override
        public byte[] handleResponse(HttpResponse response, ResponseDelivery delivery) throws IOException {
            HttpEntity entity = response.getEntity();
            // getContentLength is negative when the length is unknown, and that value is passed to
            // the progress callbacks unchanged.
            long total = entity.getContentLength(), current = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = entity.getContent(); OutputStream out = new FileOutputStream(file)) {
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    current += count;
                    delivery.postProgress(this, total, current);
                }
            }
            // The body is already in the file, so no bytes are returned; parseNetworkResponse
            // answers with the file.
            return new byte[0];
        }

        @Override
        public Response<File> parseNetworkResponse(NetworkResponse response) {
            return Response.success(file);
        }
    }
}
