/*
 * Vertical A–Z index strip. The letters are drawn in equal-height rows, and a touch anywhere in
 * the strip maps its y position to a letter. Each time the touched letter changes, the listener is
 * notified, the optional overlay TextView shows that letter and the row is highlighted. Lifting
 * the finger clears the highlight and hides the overlay.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyderix.tao.R;

public class SideBar extends View {

    /**
     * Static and public, so changing it affects every SideBar. Both the row height and the touch
     * mapping use its length.
     */
    public static String[] letters = new String[] { "A", "B", "C",
            "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
    private int selectedIndex = -1;// 为-1表示没有选定
    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint();
    private TextView letterTextView;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView mTextDialog) {
        this.letterTextView = mTextDialog;
    }

    /**
     * 绘制字母索引
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer row height: with height 520, each of the 26 rows is 20 px, and any remainder is
        // left empty at the bottom.
        int singleHeight = height / letters.length;

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(getResources().getColor(R.color.gray_1));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(30);
            if (i == selectedIndex) {
                paint.setColor(getResources().getColor(R.color.gray));
                paint.setFakeBoldText(true);
            }

            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // The baseline is at the bottom of the row, so for 20 px rows letter i sits at y =
            // 20·(i+1).
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // The paint is reset after each letter. That is why colour, typeface and size are set
            // again at the top of the loop, and why the highlight affects only the selected row.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // Row from the touch position: y 130 on a 520 px strip gives 130/520·26 = 6.5, truncated
        // to 6, the letter G. The cast truncates toward zero, so a touch slightly above the top
        // also maps to row 0.
        final int c = (int) (y / getHeight() * letters.length);

        switch (action) {
            // Releasing clears the selection. Every other action, including down and move, falls
            // to the default branch.
            case MotionEvent.ACTION_UP:
                selectedIndex = -1;
                invalidate();
                if (letterTextView != null) {
                    letterTextView.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                // The listener fires only when the row changes, not on each move within a row.
                // Out-of-range rows are ignored and keep the previous selection.
                if (oldChoose != c) {
                    if (c >= 0 && c < letters.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(letters[c]);
                        }
                        if (letterTextView != null) {
                            letterTextView.setText(letters[c]);
                            letterTextView.setVisibility(View.VISIBLE);
                        }

                        selectedIndex = c;
                        invalidate();
                    }
                }

                break;
        }
        // Returning true consumes every event, so the strip keeps receiving the move and up events
        // of a gesture.
        return true;
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

}
