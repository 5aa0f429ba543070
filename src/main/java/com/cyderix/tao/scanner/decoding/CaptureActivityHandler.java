/*
 * Coordinates barcode decoding between the main thread and a "decode" HandlerThread. The
 * constructor configures the ZXing reader, starts the thread and the preview, and routes the first
 * frame straight to the worker handler. Each frame is decoded on the worker. Success posts DECODED
 * back to this main-thread handler, which passes the Result to the activity. Failure posts
 * DECODE_FAILED, which requests another frame, so frames are decoded one at a time.
 * quitSynchronously() stops the preview and the worker and drops results not yet handled.
 */
package com.cyderix.tao.scanner.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.cyderix.tao.scanner.CaptureActivity;
import com.cyderix.tao.scanner.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan: preview frames are decoded with ZXing on a worker thread until one holds a code,
 * which goes to the activity (handleDecode); a frame without one asks for the next.
 */
public final class CaptureActivityHandler extends Handler {

	/**
	 * DECODE is the what the worker receives with a frame; DECODED and DECODE_FAILED are what come
	 * back to this handler.
	 */
	private static final int DECODE = 1, DECODED = 2, DECODE_FAILED = 3;

	private final CaptureActivity activity;
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	private final MultiFormatReader reader = new MultiFormatReader();

	public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Hints are left out when no formats or charset are given, so the reader falls back to its
		// defaults.
		if (decodeFormats != null && !decodeFormats.isEmpty())
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null)
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		reader.setHints(hints);
		decodeThread.start();
		// Created only after start(), because the thread's looper exists only once the thread
		// runs.
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				decode((byte[]) msg.obj, msg.arg1, msg.arg2);
			}
		};
		CameraManager.get().startPreview();
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		activity.drawViewfinder();
	}

	private void decode(byte[] data, int width, int height) {
		try {
			// The NV21 frame's leading luminance plane is read directly over the full frame, with
			// no crop and no horizontal flip.
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
			obtainMessage(DECODED, result).sendToTarget();
		} catch (Exception e) {
			// Any exception, not only a missing code, counts as a failed frame and leads to a
			// fresh frame request.
			obtainMessage(DECODE_FAILED).sendToTarget();
		} finally {
			// Clears the state kept by decodeWithState, so every frame starts fresh.
			reader.reset();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == DECODED)
			activity.handleDecode((Result) msg.obj, null);
		else if (msg.what == DECODE_FAILED)
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
	}

	public void quitSynchronously() {
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			// Waits up to 500 ms for a decode in progress to end; if the wait is interrupted, the
			// interrupt flag is restored.
			decodeThread.join(500);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Drops results posted before or during shutdown, so handleDecode and new frame requests
		// cannot follow quitting.
		removeMessages(DECODED);
		removeMessages(DECODE_FAILED);
	}
}
