/*
 * Brightens or darkens the editor's current photo as the seek bar moves, adding the same shift to
 * the red, green and blue channels through a color matrix. Each change draws from
 * page.currentBitmap into a new ARGB_8888 bitmap. That bitmap becomes page.lightBitmap and is
 * shown in the editor's image view.
 */
package com.cyderix.tao.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.widget.SeekBar;

/**
 * The brightness bar: the photo shows brighter or darker (the middle keeps it as it is); the
 * result is kept as the light edit until confirmed.
 */
class LightSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final TcImageEditorPage page;

    LightSeekBarListener(TcImageEditorPage page) {
        this.page = page;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The shift runs from -127.5 at 0 to +127.5 at max. Example: with max 100 and progress 75,
        // (75 - 50) * 255 / 100 = 63.75 is added to each color channel.
        float shift = (progress - seekBar.getMax() / 2f) * 255f / seekBar.getMax();
        // In the 4x5 row-major matrix, the fifth column is added to each channel; alpha keeps its
        // value.
        ColorMatrix matrix = new ColorMatrix(new float[] { 1, 0, 0, 0, shift, 0, 1, 0, 0, shift, 0, 0, 1, 0, shift,
                0, 0, 0, 1, 0 });
        // Drawing from currentBitmap every time means moves of the bar replace each other rather
        // than add up.
        Bitmap source = page.currentBitmap;
        Bitmap light = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(light).drawBitmap(source, 0, 0, paint);
        page.lightBitmap = light;
        page.mImageView.setImageBitmap(light);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
