/*
 * Collects a feedback text and up to three pictures, then submits them. Tapping the add tile opens
 * SelectPhotoPoup, and the picked image path goes to OnlineFeedPresenter.loadImage. On success the
 * presenter calls upLoadImage, which adds the returned URL to the grid list and the returned path
 * to the sp builder. Tapping push sends the text and sp through uploadFeed, and a successful reply
 * closes the screen.
 */
package com.jalvazo.logistics.component.person;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.bean.publiv.UploadBean;
import com.jalvazo.logistics.utils.IntenUtil;
import com.jalvazo.logistics.utils.LogUtils;
import com.jalvazo.logistics.utils.PicassoUtils;
import com.jalvazo.logistics.utils.ToastUtils;
import com.jalvazo.logistics.widget.poupwindow.SelectPhotoPoup;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线反馈
 */

public class OnlineFeedActivity extends BaseActivity implements OnlineFeedView, View.OnClickListener {
    private EditText mEtFeed;
    private TextView mTvInputNum;
    private GridView mGvPhoto;
    private TextView mPush;
    /**
     * URLs of uploaded pictures shown in the grid. Its size drives both PicAdapter and the click
     * rule, and grows by one per successful upload.
     */
    private List<String> data;
    private SelectPhotoPoup photoPoup;
    private PicAdapter mAdapter;
    /**
     * Server paths of uploaded pictures, each followed by a comma, such as "a.jpg,b.jpg,". It is
     * handed to uploadFeed, which trims the last comma.
     */
    private StringBuilder sp;
    /**
     * Local path of the most recently picked image, set in onActivityResult before it is uploaded.
     */
    private String path;
    OnlineFeedPresenter presenter;

    public static void actionOnlineFeed(Context context) {
        Intent intent = new Intent(context, OnlineFeedActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_online_feed;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new OnlineFeedPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        data = new ArrayList<>();
        sp = new StringBuilder();
        mEtFeed = (EditText) findViewById(R.id.et_feed);
        mTvInputNum = (TextView) findViewById(R.id.tv_input_num);
        mGvPhoto = (GridView) findViewById(R.id.gv_photo);
        mAdapter = new PicAdapter();
        mGvPhoto.setAdapter(mAdapter);
        photoPoup = new SelectPhotoPoup(this);
        mGvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile opens the picker. It sits at position data.size() and exists
                // only while fewer than three pictures are held: with 2 pictures, tapping position
                // 2 opens the popup and positions 0 and 1 do nothing.
                if (data.size() < 3) {
                    if (position == data.size()) {
                        photoPoup.onShow(view);
                    }
                }
            }
        });
        mPush = (TextView) findViewById(R.id.push);
        mPush.setOnClickListener(this);
        mEtFeed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows how many of 200 characters remain, recomputed from the whole text on each
                // change: 15 characters show 185.
                mTvInputNum.setText("" + (200 - mEtFeed.getText().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected View setContent() {
        return null;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showSuccess(BaseBean<String> response) {
        ToastUtils.show("提交反馈成功");
        finish();
    }

    @Override
    public void showFail(String msg, int code) {
        toastError(code, msg);
    }

    @Override
    public void upLoadImage(BaseBean<UploadBean> reponse) {
        // Reads the first uploaded record. Its URL feeds the grid, and its path plus a comma goes
        // into sp for submission.
        UploadBean bean = reponse.getResult().get(0);
        data.add(bean.getUrl());
        mAdapter.notifyDataSetChanged();
        sp.append(bean.getPath());
        sp.append(",");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.push:
                // Only an exactly empty text is rejected; text made only of spaces is sent.
                if ("".equals(mEtFeed.getText().toString())) {
                    ToastUtils.show("请输入反馈内容");
                    return;
                }
                // sp is passed as the builder itself, so pictures uploaded after a failed submit
                // are appended to the same list.
                presenter.uploadFeed(mEtFeed.getText().toString(), sp);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Inside this method, data is the returned Intent, not the URL list field. Request code 1
        // takes the path from the popup, and code 2 resolves the gallery Uri to a file path; the
        // path is then uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    path = photoPoup.getImageUri();
                    break;
                case 2:
                    Uri uri = data.getData();
                    path = IntenUtil.getRealPathFromURI(this, uri);
                    break;
            }
            LogUtils.e(path);
            presenter.loadImage(path);
        }
    }

    class PicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts one extra cell for the add tile while there are fewer than three pictures: 0
            // gives 1, 1 gives 2, 2 gives 3, and 3 gives 3.
            return data.size() == 0 ? 1 : data.size() > 0 && data.size() < 3 ? data.size() + 1 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell shows either the add tile (rl) or a picture (iv); the other is hidden.
            View view = LayoutInflater.from(OnlineFeedActivity.this).inflate(R.layout.item_pic, null);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            if (data.size() == 0) {
                iv.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
            } else if (data.size() > 0 && data.size() < 3) {
                // The cell at index data.size() is the add tile; earlier cells show the picture
                // stored at that index.
                if (position == data.size()) {
                    iv.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.VISIBLE);
                    relativeLayout.setVisibility(View.GONE);
                    PicassoUtils.getsInstance(OnlineFeedActivity.this).loadImageViewHolderWithPx(
                            data.get(position),
                            iv
                    );
                }
            } else {
                // With three pictures no add tile exists, so every position maps to a list entry.
                iv.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
                PicassoUtils.getsInstance(OnlineFeedActivity.this).loadImageViewHolderWithPx(
                        data.get(position),
                        iv
                );
            }
            return view;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        photoPoup=null;
    }
}
