/*
 * Holds the scanner's camera for the whole process. init() creates the single instance and
 * openDriver() opens the default camera onto a preview surface. startPreview() and stopPreview()
 * toggle preview, and requestPreviewFrame() delivers exactly one frame to a handler. The
 * previewing flag stops a double start or stop, and closeDriver() resets it together with the
 * camera.
 */
package com.cyderix.tao.scanner.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The scanner's camera: opens it on the preview surface and hands single preview frames (NV21
 * bytes with their size) to a handler.
 */
public class CameraManager {

	private static CameraManager cameraManager;

	private Camera camera;
	private boolean previewing;

	private CameraManager() {
	}

	/**
	 * init must run before get(), which otherwise returns null.
	 */
	public static void init(Context context) {
		if (cameraManager == null)
			cameraManager = new CameraManager();
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open() yields null on a device without a back camera, and that case is turned
			// into an IOException here.
			camera = Camera.open();
			if (camera == null)
				throw new IOException("no camera");
			camera.setPreviewDisplay(holder);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Clears any pending one-shot callback, so no frame is delivered after preview stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** The next preview frame goes to handler as message what (arg1 width, arg2 height, obj bytes). */
	public void requestPreviewFrame(final Handler handler, final int what) {
		// Without an open, previewing camera the request is dropped silently, and the handler then
		// never gets a message.
		if (camera == null || !previewing)
			return;
		camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				// The size is read from the current parameters for each frame, so width and height
				// match the bytes delivered.
				Camera.Size size = camera.getParameters().getPreviewSize();
				handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
			}
		});
	}
}
