/*
 * An EditText limited to six digits that draws its own look: a rounded outline split into six
 * equal cells, with one filled dot per typed character and never the text itself. Every text
 * change redraws, and reaching six characters passes the whole text to the OnFinishListener.
 */
package com.jalvazo.logistics.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 六位数字支付密码输入框: 画六个格子, 每输入一位画一个圆点, 输满六位通知 OnFinishListener
 */
public class PasswordInputView extends EditText {
    private static final int PASSWORD_LENGTH = 6;

    private Paint borderPaint;
    private Paint dotPaint;
    private RectF rect = new RectF();
    private float density;
    private OnFinishListener listener;

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // density converts the fixed dp sizes used in drawing: a 1 dp stroke, 4 dp corners and a 5
        // dp dot radius.
        density = context.getResources().getDisplayMetrics().density;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(0xFFCCCCCC);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(0xFF333333);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter keeps the text to at most six characters, so the dot loop in onDraw
        // never goes past the sixth cell.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(0xFFFFFFFF);
    }

    /**
     * 不画文字, 只画格子和圆点
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float half = density / 2;
        // The outline is inset by half the stroke width so the whole stroke stays inside the view.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(rect, 4 * density, 4 * density, borderPaint);
        // For example, a 300 px wide view gives 50 px cells, dividers at 50, 100 and so on up to
        // 250, and dot centres at 25, 75 and so on.
        float cellWidth = (float) getWidth() / PASSWORD_LENGTH;
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(cellWidth * i, 0, cellWidth * i, getHeight(), borderPaint);
        }
        int length = getText().length();
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(cellWidth * i + cellWidth / 2, getHeight() / 2f, 5 * density, dotPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // Fires on any text change that leaves six characters, e.g. after the sixth digit, and
        // again if one is deleted and retyped; the null check also covers calls before a listener
        // is set.
        if (text.length() == PASSWORD_LENGTH && listener != null) {
            listener.setOnPasswordFinished(text.toString());
        }
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {
        void setOnPasswordFinished(String pass);
    }
}
