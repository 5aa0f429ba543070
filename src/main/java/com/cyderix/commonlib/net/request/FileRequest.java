/*
 * Downloads a URL and saves the whole response body to a local file path. The body is written
 * under a lock shared by all instances, then the resulting File is handed to the response
 * listener. Progress callbacks passed to notifyProgress are re-posted to the main thread through a
 * handler created in the constructor.
 */
package com.cyderix.commonlib.net.request;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.net.volley.NetworkError;
import com.cyderix.commonlib.net.volley.Request;
import com.cyderix.commonlib.net.volley.Response;
import com.cyderix.commonlib.net.core.ResponseTooLargeError;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileRequest extends Request {
	private static final String TAG = FileRequest.class.getSimpleName();
	/**
	 * Static, so only one FileRequest in the process writes a response body to disk at a time.
	 */
	private static final Object LOCK = new Object();
	private Response.ProgressListener progressListener;
	private String filePath;
	private final Response.Listener<File> responseListener;
	private Handler mainHandler;

	
	@Override
	protected void deliverResponse(Object response) {
		// The cast holds for success results, because parseNetworkResponse2 builds them with the
		// written File.
		deliverFile((File)response);
	}

	/**
	 * Makes a GET request and saves the response body to a local file.
	 * 
	 * @param url
	 *            URL of the request to make
	 * @param filePath
	 *            文件本地保存地址
	 */
	public FileRequest(String url, String filePath, Response.ProgressListener progressListener,
			Response.Listener<File> responseListener, Response.ErrorListener errorListener) {
		super(0, url, errorListener);
		this.progressListener = progressListener;
		this.filePath = filePath;
		
		this.responseListener = responseListener;
		
		// Bound to the main looper, so progress callbacks run on the UI thread whatever thread
		// calls notifyProgress.
		mainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	protected Response<File> parseNetworkResponse2(NetworkResponse response) {
		synchronized (LOCK) {
			Response result;
			try {
				byte[] data = response.data;
				
				ToastUtil.log(TAG, "parseNetworkResponse() -->> data.length = " + data.length + " filePath = " + filePath);
				File file = new File(filePath);
				// Any existing file at filePath is replaced; createNewFile throws IOException if
				// the parent directory is missing, which becomes a NetworkError below.
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				
				OutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
				try {
					bos.write(data);
				} finally {
					bos.close();
				}
				
				result = Response.success(file, HttpHeaderParser.parseCacheHeaders(response));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				result = Response.error(new NetworkError(e));
			} catch (IOException e) {
				e.printStackTrace();
				result = Response.error(new NetworkError(e));
			} catch (OutOfMemoryError e) {
				// The full body is already held in memory as response.data, so a large download
				// can exhaust memory; this is reported as ResponseTooLargeError instead of
				// crashing.
				e.printStackTrace();
				VolleyLog.e("Caught OOM for %d byte image, url=%s", response.data.length, getUrl());
				result = Response.error(new ResponseTooLargeError(e));
			}
			return result;
		}
	}

	/** Called when a response is received. */
	protected void deliverFile(File file) {
		responseListener.onResponse(file);
	}
	
	public void notifyProgress(final long transferred, final long total) {
		mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				progressListener.onProgress(transferred, total);
			}
		});
	}
}
