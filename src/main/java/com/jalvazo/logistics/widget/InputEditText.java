/*
 * Wraps an EditText with a clear icon, an underline and a clickable tip text, all inflated from
 * widget_edittext and set up from InputEditText attributes. Each text change toggles the clear
 * icon, reports the length to OnTextChangeListener and, in phone mode, rewrites the text with
 * spaces into a 3-4-4 grouping; focus changes recolor the underline. startCountTime() turns the
 * tip into a 60-second countdown driven by mHandler. judgePhone() checks the spaceless text
 * against a mobile-number pattern and shows a toast when it fails.
 */
package com.jalvazo.logistics.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputEditText extends RelativeLayout implements View.OnClickListener {

    /**
     * Values of the type attribute, which defaults to PHONE_TYPE; PASS_TYPE keeps the inflated
     * EditText's input type.
     */
    private static final int PASS_TYPE = 0;
    private static final int PHONE_TYPE = 1;
    private static final int TEXT_TYPE = 2;
    private static final int NUM_TYPE = 3;
    private int COUNT_DOWN = 1;
    private EditText mEtPass;
    private ImageView mIvClose;
    private View mLine;
    private int time;
    private TextView mTipText;
    private boolean isShowLine;
    private int type;
    private OnTextChangeListener textChangeListener;

    public InputEditText(Context context) {
        this(context, null);
    }

    public InputEditText(Context context,
                         AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputEditText(Context context,
                         AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);

    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_edittext, this, true);
        mEtPass = (EditText) findViewById(R.id.et_pass);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mLine = findViewById(R.id.line);
        mTipText = (TextView) findViewById(R.id.tip_text);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputEditText);
            // Attributes are read by index, so 0 show line, 1 hint, 2 type, 3 max length and 4 tip
            // text must match the styleable's attribute order.
            String hint = typedArray.getString(1);
            String tipText = typedArray.getString(4);
            int type = typedArray.getInt(2, 1);
            isShowLine = typedArray.getBoolean(0, true);
            this.type = type;
            // Defaults to 20 characters; in phone mode the inserted spaces count toward this
            // limit.
            int maxLength = typedArray.getInteger(3, 20);
            mEtPass.setHint(hint);
            mEtPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            if ("".equals(tipText) || tipText == null) {
                mTipText.setVisibility(GONE);
            }
            mLine.setVisibility(isShowLine ? VISIBLE : GONE);
            mTipText.setText(tipText);
            switch (type) {
                case PHONE_TYPE:
                case NUM_TYPE:
                    mEtPass.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case TEXT_TYPE:
                    mEtPass.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
            }
            typedArray.recycle();
        }
        // Attached even without attrs, in which case type stays 0 and no phone formatting happens.
        mEtPass.addTextChangedListener(watcher);
        mEtPass.setOnFocusChangeListener(focusChangeListener);
        mIvClose.setOnClickListener(this);
        // Tapping anywhere on the container moves focus into the EditText.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtPass.requestFocus();
            }
        });
        mTipText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textChangeListener != null) {
                    textChangeListener.onTipClick(v);
                }
            }
        });
    }

    /**
     * After startCountTime(), each tick reschedules itself one second later and shows time before
     * decrementing, so the label counts from 60 down to 1. The tick that finds time at 0
     * re-enables the tip, restores its color and text, and drops pending ticks.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == COUNT_DOWN && time != 0) {
                mHandler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                mTipText.setText("获取验证码(" + time-- + "s)");
            } else if (time <= 0) {
                mTipText.setEnabled(true);
                mTipText.setTextColor(getResources().getColor(R.color.main_color));
                mTipText.setText("获取验证码");
                mHandler.removeMessages(COUNT_DOWN);
            }
        }
    };

    public void startCountTime() {
        time = 60;
        mHandler.sendEmptyMessage(COUNT_DOWN);
        // Disabling the tip blocks further clicks until the countdown ends.
        mTipText.setEnabled(false);
        mTipText.setTextColor(getResources().getColor(R.color.low_color));
    }

    @Override
    public void onClick(View view) {
        mEtPass.setText("");
    }

    public String getInputText() {
        // Strips every space, so the formatted "138 0013 8000" returns "13800138000".
        return mEtPass.getText().toString().replace(" ", "");
    }

    private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The clear icon appears on focus only if there is text, and it hides on blur even
            // when text remains.
            if (hasFocus) {
                mEtPass.setFocusable(true);
                mEtPass.setFocusableInTouchMode(true);
                mLine.setBackgroundResource(R.color.main_color);
                if (mEtPass.getText().length() > 0) {
                    mIvClose.setVisibility(VISIBLE);
                }
            } else {
                mEtPass.clearFocus();
                mLine.setBackgroundResource(R.color.line);
                mIvClose.setVisibility(GONE);
            }
        }
    };
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int length) {
            // Also fires for the setText inside setPhoneType; that nested pass sees already
            // formatted text and changes nothing, which ends the recursion.
            setTextChange(charSequence);
            setPhoneType(charSequence, start, before, length);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    public void setTextChangeListener(OnTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setText(String word) {
        mEtPass.setText(word);
    }

    public interface OnTextChangeListener {
        void onHasText(int length);

        void onTipClick(View v);
    }

    private void setTextChange(CharSequence s) {
        if (s.length() > 0) {
            mIvClose.setVisibility(VISIBLE);
        } else {
            mIvClose.setVisibility(GONE);
        }
        if (textChangeListener != null) {
            // Reports the length including formatting spaces.
            textChangeListener.onHasText(s.length());
        }
    }

    /**
     * 格式化手机号码
     */
    private void setPhoneType(CharSequence s, int start, int before, int count) {
        if (type == PHONE_TYPE && s != null && s.length() != 0) {
            StringBuilder builder = new StringBuilder();
            // Keeps the characters at indexes 3 and 8 and every non-space, inserting a space
            // before the last character when the builder reaches length 4 or 9, so "13800138"
            // becomes "138 0013 8".
            for (int i = 0; i < s.length(); i++) {
                if ((i == 3 || i == 8) || s.charAt(i) != ' ') {
                    builder.append(s.charAt(i));
                    if ((builder.length() == 4 || builder.length() == 9) && builder.charAt(builder.length() - 1) != ' ') {
                        builder.insert(builder.length() - 1, ' ');
                    }
                }
            }

            if (!builder.toString().equals(s.toString())) {
                // The cursor goes after the edit. If a space now sits at start, it skips forward
                // on insert (before 0) or back on delete, and deleting a non-space also steps
                // back. Typing "0" at start 3 to make "1380" yields "138 0" with index 5.
                int index = start + 1;
                if (builder.charAt(start) == ' ') {
                    if (before == 0) {
                        index++;
                    } else {
                        index--;
                    }
                } else {
                    if (before == 1) {
                        index--;
                    }
                }
                mEtPass.setText(builder.toString());
                mEtPass.setSelection(index);
            }
        }
    }

    /**
     * 判断是否为有效手机号
     */
    public boolean judgePhone() {
        boolean isTelPhone=false;
        if (!TextUtils.isEmpty(getInputText())) {
            // Eleven characters: a leading 1, one character from the bracketed class, then nine
            // digits; matches() requires the whole input to fit.
            Pattern p = Pattern.compile("^1[3|4|5|7|8]{1}[0-9]{9}");
            Matcher m = p.matcher(getInputText());
            if (m.matches()) {
                isTelPhone = true;
            } else {
                // Both failures show a toast, so callers only act on the boolean result.
                ToastUtils.show("手机号格式错误");
            }
        } else {
            ToastUtils.show("请输入手机号");
        }
        return isTelPhone;
    }
}
