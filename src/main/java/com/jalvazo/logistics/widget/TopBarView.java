/*
 * A title bar built as a LinearLayout that inflates widget_top_bar with a back icon, a title, a
 * right-hand text button and a bottom view, configured from TopBarView attributes. Visibility uses
 * this class's own codes, VISIBLE = 0 and GONE = 1, which each switch translates into View
 * constants. Clicks on the right text go to the TopBarClick set through setClick.
 */
package com.jalvazo.logistics.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvazo.logistics.R;

public class TopBarView extends LinearLayout {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRight;
    private View mBotom;
    /**
     * These shadow the inherited View.VISIBLE and View.GONE, so every bare VISIBLE or GONE in this
     * class means 0 or 1, while View.GONE itself is 8.
     */
    public static final int VISIBLE = 0;
    public static final int GONE = 1;
    private TopBarClick click;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);


    }

    public TopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);

    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_top_bar, this, true);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mBotom = findViewById(R.id.bottom);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBarView);
            String title_text = typedArray.getString(R.styleable.TopBarView_top_title_text);
            Drawable top_right_drawable = typedArray.getDrawable(R.styleable.TopBarView_top_right_drawable);
            Drawable left_back_drawable = typedArray.getDrawable(R.styleable.TopBarView_left_back_drawable);
            // Both visibilities default to 0 (shown) when the attribute is absent.
            int leftVisibility = typedArray.getInt(R.styleable.TopBarView_left_visible, VISIBLE);
            int botom_visibility = typedArray.getInt(R.styleable.TopBarView_bottom_visibility, VISIBLE);
            mTvTitle.setText(title_text);
            if (top_right_drawable != null) {
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are first set to its minimum width and height.
                top_right_drawable.setBounds(0, 0, top_right_drawable.getMinimumWidth(), top_right_drawable.getMinimumHeight());
                mTvRight.setCompoundDrawables(null, null, top_right_drawable, null);
            }
            if (left_back_drawable!=null){
                mIvBack.setImageDrawable(left_back_drawable);
            }
            // VISIBLE and GONE here are this class's attribute values, not View visibilities
            switch (leftVisibility) {
                case VISIBLE:
                    mIvBack.setVisibility(View.VISIBLE);
                    break;
                case GONE:
                    mIvBack.setVisibility(View.GONE);
                    break;
            }
            switch (botom_visibility) {
                case VISIBLE:
                    mBotom.setVisibility(View.VISIBLE);
                    break;
                case GONE:
                    mBotom.setVisibility(View.GONE);
                    break;

            }
            // All values are read before recycle(); the TypedArray must not be used after this
            // call.
            typedArray.recycle();
        }
        // Attached even without attrs; clicks before setClick is called are ignored because click
        // is still null.
        mTvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.onRightClick(v);
                }
            }
        });
    }

    public void setClick(TopBarClick click) {
        this.click = click;
    }

    public interface TopBarClick {
        void onRightClick(View view);
    }


    public void setTitle_text(String text) {
        mTvTitle.setText(text);

    }

    public void setRightText(String right) {
        mTvRight.setText(right);
    }

    public void setRightVisible(int visibility) {
        // Accepts only this class's codes 0 and 1; any other value, including View.GONE (8) or
        // View.INVISIBLE (4), leaves the right text unchanged.
        switch (visibility) {
            case VISIBLE:
                mTvRight.setVisibility(View.VISIBLE);
                break;
            case GONE:
                mTvRight.setVisibility(View.GONE);
                break;
        }
    }

}
