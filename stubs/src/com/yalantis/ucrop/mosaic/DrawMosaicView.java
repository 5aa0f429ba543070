// Stand-in for a class of the uCrop fork the app was built with (not in uCrop 2.2.0): shows a picture, paints a mosaic where the finger goes, rotates it and saves it as JPEG.
package com.yalantis.ucrop.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.task.d;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The picture is drawn centred and fitted into the view. Strokes are kept in picture
 * coordinates, so undo and revert redraw from the loaded picture.
 */
public class DrawMosaicView extends View {

    /** a: picture loaded; b: loading failed; e: whether an undo step is available. */
    public interface a_2 {
        void a(Bitmap bitmap);

        void b(Exception e);

        void e(boolean undoAvailable);
    }

    private static final int MAX_SIDE = 2048;

    private final List<Path> strokes = new ArrayList<>();
    private final List<Float> strokeWidths = new ArrayList<>();
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint mosaicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap picture;
    private Bitmap mosaic;
    private Uri outputUri;
    private a_2 callback;
    private boolean mosaicEnabled;
    private int brushWidth = 15;

    public DrawMosaicView(Context context) {
        this(context, null);
    }

    public DrawMosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mosaicPaint.setStyle(Paint.Style.STROKE);
        mosaicPaint.setStrokeCap(Paint.Cap.ROUND);
        mosaicPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Brush width in dp. */
    public void setMosaicBrushWidth(int width) {
        brushWidth = width;
    }

    public void setLoadFinishCallback(a_2 callback) {
        this.callback = callback;
    }

    public void setEnableMaSaiKe(boolean enabled) {
        mosaicEnabled = enabled;
    }

    /** Loads the picture at source off the main thread; a later save writes to output. */
    public void a(final Uri source, Uri output) {
        outputUri = output;
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    return decode(source);
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof Bitmap) {
                    setPicture((Bitmap) result);
                    if (callback != null) {
                        callback.a(picture);
                    }
                } else if (callback != null) {
                    callback.b((Exception) result);
                }
            }
        }.execute();
    }

    private Bitmap decode(Uri source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeStream(source, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decodeStream(source, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        return bitmap;
    }

    private Bitmap decodeStream(Uri source, BitmapFactory.Options options) throws IOException {
        if (source.getScheme() == null || "file".equals(source.getScheme())) {
            return BitmapFactory.decodeFile(source.getPath(), options);
        }
        try (InputStream in = getContext().getContentResolver().openInputStream(source)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** Takes bitmap as the new picture: strokes are dropped and the mosaic is rebuilt from it. */
    private void setPicture(Bitmap bitmap) {
        picture = bitmap;
        int cell = Math.max(4, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 60);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / cell),
                Math.max(1, bitmap.getHeight() / cell), false);
        mosaic = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), false);
        mosaicPaint.setShader(new BitmapShader(mosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        clearStrokes();
    }

    private void clearStrokes() {
        strokes.clear();
        strokeWidths.clear();
        invalidate();
        if (callback != null) {
            callback.e(false);
        }
    }

    /** Turns the picture, with the mosaic painted so far, by angle degrees clockwise. */
    public void a(int angle, String sourcePath) {
        if (picture == null) {
            return;
        }
        Matrix rotation = new Matrix();
        rotation.postRotate(angle);
        Bitmap current = compose();
        setPicture(Bitmap.createBitmap(current, 0, 0, current.getWidth(), current.getHeight(), rotation, true));
    }

    /** Writes the picture with its mosaic as JPEG to the output given at loading. */
    public void a(String sourcePath, int quality, BitmapCropCallback cropCallback) {
        if (picture == null || outputUri == null) {
            cropCallback.onCropFailure(new IllegalStateException("no picture loaded"));
            return;
        }
        new d(compose(), outputUri.getPath(), quality, cropCallback, true).execute();
    }

    /** Reverts all mosaic strokes. */
    public void b() {
        clearStrokes();
    }

    /** Undoes the last mosaic stroke. */
    public void c() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            strokeWidths.remove(strokeWidths.size() - 1);
            invalidate();
        }
        if (callback != null) {
            callback.e(!strokes.isEmpty());
        }
    }

    /** Releases the picture. */
    public void d() {
        picture = null;
        mosaic = null;
        mosaicPaint.setShader(null);
        strokes.clear();
        strokeWidths.clear();
    }

    private Bitmap compose() {
        Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
        drawStrokes(new Canvas(result));
        return result;
    }

    private void drawStrokes(Canvas canvas) {
        for (int i = 0; i < strokes.size(); i++) {
            mosaicPaint.setStrokeWidth(strokeWidths.get(i));
            canvas.drawPath(strokes.get(i), mosaicPaint);
        }
    }

    private void updateMatrix() {
        float scale = Math.min((float) getWidth() / picture.getWidth(), (float) getHeight() / picture.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - picture.getWidth() * scale) / 2, (getHeight() - picture.getHeight() * scale) / 2);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (picture == null) {
            return;
        }
        updateMatrix();
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(picture, 0, 0, null);
        drawStrokes(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mosaicEnabled || picture == null) {
            return super.onTouchEvent(event);
        }
        updateMatrix();
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Path path = new Path();
                path.moveTo(point[0], point[1]);
                path.lineTo(point[0], point[1]);
                strokes.add(path);
                strokeWidths.add(inverse.mapRadius(brushWidth * getResources().getDisplayMetrics().density));
                break;
            case MotionEvent.ACTION_MOVE:
                strokes.get(strokes.size() - 1).lineTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (callback != null) {
                    callback.e(true);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
