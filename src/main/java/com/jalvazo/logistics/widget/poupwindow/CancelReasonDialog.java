/*
 * A dialog that lists cancel reasons as a single-choice list. setmData stores the reason beans,
 * and each show() rebuilds the list of titles from them. Confirm looks up the bean at the checked
 * position, hands it to the OnSelectListener and closes; Cancel just closes. Views are found in
 * onCreate, which Dialog runs on the first show, so show() calls super.show() before touching
 * mLvReason.
 */
package com.jalvazo.logistics.widget.poupwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.data.bean.order.ReasonBean;
import com.jalvazo.logistics.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 取消订单原因弹框: 选一个原因再确定
 */

public class CancelReasonDialog extends Dialog implements View.OnClickListener {
    private ListView mLvReason;
    private TextView mTvTip;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private List<ReasonBean> mData = new ArrayList<>();
    private OnSelectListener listener;

    public CancelReasonDialog(@NonNull Context context) {
        super(context, R.style.ShareDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_reason);
        // Fixes the width at 300 dp, e.g. 600 px at density 2, with the height following the
        // content; this must come after setContentView.
        getWindow().setLayout(SystemUtils.dp2px(getContext(), 300), WindowManager.LayoutParams.WRAP_CONTENT);
        mLvReason = (ListView) findViewById(R.id.lv_reason);
        mLvReason.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * Each showing lists the current reasons with none chosen.
     */
    @Override
    public void show() {
        super.show();
        List<String> titles = new ArrayList<>();
        for (ReasonBean bean : mData) {
            titles.add(bean.getTitle());
        }
        // Titles follow mData order, so the position from getCheckedItemPosition maps directly to
        // the bean at that index.
        mLvReason.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, titles));
        // clearChoices drops a choice left over from an earlier showing.
        mLvReason.clearChoices();
        mTvTip.setText("");
    }

    /**
     * Confirm without a chosen reason shows a prompt and keeps the dialog open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                int position = mLvReason.getCheckedItemPosition();
                if (position == ListView.INVALID_POSITION) {
                    mTvTip.setText("请选择取消原因");
                    return;
                }
                if (listener != null) {
                    listener.onSelect(mData.get(position));
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * The list is kept by reference, not copied, and is read at the next show() and on confirm.
     */
    public void setmData(List<ReasonBean> mData) {
        this.mData = mData;
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSelect(ReasonBean bean);
    }
}
