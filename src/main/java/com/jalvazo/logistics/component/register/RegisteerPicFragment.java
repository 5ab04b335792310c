/*
 * Collects five certificate photos for a registration. Each grid cell is a label; tapping one
 * opens the camera, and the saved photo is uploaded and tied to that label. Two TreeMaps hold the
 * shared state: imgList maps label to display URL for the grid, and pathList maps server field
 * names to uploaded paths for submission. When the fragment is built with a DriveRegisterInfo,
 * both maps start filled from it. The confirm button adds the driver id to pathList and posts the
 * map in a RegisterEvent built with 3.
 */
package com.jalvazo.logistics.component.register;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.NetworkConstants;
import com.jalvazo.logistics.data.bean.info.DriveRegisterInfo;
import com.jalvazo.logistics.data.bean.publiv.UploadBean;
import com.jalvazo.logistics.data.event.RegisterEvent;
import com.jalvazo.logistics.data.factory.PublicFactory;
import com.jalvazo.logistics.utils.PicassoUtils;
import com.jalvazo.logistics.utils.SystemUtils;
import com.jalvazo.logistics.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class RegisteerPicFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Argument key for the driver id, and also the key under which that id is added to pathList on
     * confirm.
     */
    public static final String ID = "id";
    /**
     * 司机注册信息
     */
    private GridView mGvPic;
    private TextView mTvConfirm;
    /**
     * Labels in display order; their positions are the grid positions.
     */
    private List<String> picStrings;
    /**
     * Keyed by label text, so two labels with identical text would share one entry.
     */
    private TreeMap<String, String> imgList;
    /**
     * Keyed by the server field names card_img, people_carded_img, drivers_license,
     * driving_license and car_img, plus id on confirm; this map is what the RegisterEvent carries.
     */
    private TreeMap<String, String> pathList;
    private PicAdapter picAdapter;
    private String driverId;
    /**
     * Set only when the DriveRegisterInfo factory built this fragment; otherwise it is null and
     * initData leaves both maps as seeded.
     */
    private DriveRegisterInfo result;
    //调用相机的请求码
    private static int REQUEST_CAMERA = 1;
    private static final String DATA = "data";
    /**
     * The label of the tapped cell. uploadPic reads it when the upload starts.
     */
    private String tappedLabel;
    private int i;
    /**
     * File path of the photo being taken; it is set before the camera starts and read back in
     * onActivityResult.
     */
    private String picPath;


    public static RegisteerPicFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(ID, id);
        RegisteerPicFragment fragment = new RegisteerPicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Prefilled variant: no ID argument is set, so driverId is empty here.
     */
    public static BaseFragment newInstance(DriveRegisterInfo result) {
        Bundle args = new Bundle();
        args.putSerializable(DATA, result);
        RegisteerPicFragment fragment = new RegisteerPicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_register_pic;
    }


    @Override
    protected void initView(View view) {
        mGvPic = (GridView) view.findViewById(R.id.gv_pic);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);
        picStrings = new ArrayList<>();
        imgList = new TreeMap<>();
        pathList = new TreeMap<>();
        // Each label is both appended to picStrings and seeded in imgList with an empty value,
        // which getView treats as no image.
        picStrings.add(getResources().getString(R.string.pic_id));
        imgList.put(getResources().getString(R.string.pic_id), "");
        picStrings.add(getResources().getString(R.string.pic_pick_id));
        imgList.put(getResources().getString(R.string.pic_pick_id), "");
        picStrings.add(getResources().getString(R.string.pic_drive_id));
        imgList.put(getResources().getString(R.string.pic_drive_id), "");
        picStrings.add(getResources().getString(R.string.pic_pick_drive_id));
        imgList.put(getResources().getString(R.string.pic_pick_drive_id), "");
        picStrings.add(getResources().getString(R.string.pic_car_angel));
        imgList.put(getResources().getString(R.string.pic_car_angel), "");
        picAdapter = new PicAdapter();
        mGvPic.setAdapter(picAdapter);
        mGvPic.setOnItemClickListener(this);
    }

    @Override
    protected View initContentView() {
        return null;
    }

    @Override
    protected void initLoadData() {
        // Either argument may be absent, depending on which newInstance built this fragment. A
        // missing id reads as empty, and an empty value is not sent.
        driverId = getArguments().getString(ID, "");
        // Null when the id-only factory built this fragment.
        result = (DriveRegisterInfo) getArguments().getSerializable(DATA);
        initData();
    }

    private void initData() {
        if (result != null) {
            // These field names have to match the ones uploadPic writes; each saved photo gives
            // its path to pathList and its URL to imgList under the matching label.
            pathList.put("card_img", result.getCard_img().getPath());
            pathList.put("people_carded_img", result.getPeople_carded_img().getPath());
            pathList.put("drivers_license", result.getDrivers_license().getPath());
            pathList.put("driving_license", result.getDriving_license().getPath());
            pathList.put("car_img", result.getCar_img().getPath());

            imgList.put(getResources().getString(R.string.pic_id), result.getCard_img().getUrl());
            imgList.put(getResources().getString(R.string.pic_pick_id), result.getPeople_carded_img().getUrl());
            imgList.put(getResources().getString(R.string.pic_drive_id), result.getDrivers_license().getUrl());
            imgList.put(getResources().getString(R.string.pic_pick_drive_id), result.getDriving_license().getUrl());
            imgList.put(getResources().getString(R.string.pic_car_angel), result.getCar_img().getUrl());
            // Needed because initView already bound the adapter while the entries were still
            // empty.
            picAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                RegisterEvent event = new RegisterEvent(3);
                // The id goes into the same map as the paths, so the event carries up to five path
                // fields plus id.
                pathList.put(ID, driverId);
                event.setParams(pathList);
                EventBus.getDefault().post(event);
                break;
        }
    }

    class PicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Always five cells, one per label added in initView.
            return picStrings.size();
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
            // A fresh row is inflated on every call and convertView is not reused, so each cell is
            // built from scratch.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_register_pic, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_text);
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv);
            textView.setText(picStrings.get(position));
            // A missing map entry reads the same as an empty one; the image view is hidden unless
            // a URL is stored.
            String imgPath = imgList.get(picStrings.get(position)) == null ? "" : imgList.get(picStrings.get(position));
            if (!"".equals(imgPath)) {
                imageView.setVisibility(View.VISIBLE);
                PicassoUtils.getsInstance(parent.getContext()).loadImageViewHolder(imgPath + NetworkConstants.IMG_SUFFIX_120PX, imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
            return view;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        tappedLabel = picStrings.get(position);
        // A new file path is made per tap, and the camera writes the photo there through
        // EXTRA_OUTPUT.
        picPath = SystemUtils.createImgPath();
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(getContext(), "com.jalvazo.logistics.provider", new File(picPath));
        } else {
            imageUri = Uri.fromFile(new File(picPath));
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent,REQUEST_CAMERA);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures are ignored and leave the cell as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                uploadPic(new File(picPath));
            }
        }
    }

    private void uploadPic(File file) {
        final String label = tappedLabel;
        // Uploads under the "cert" category; only the first entry of the result list supplies the
        // URL and path.
        PublicFactory.getInstance().uploadImage(file, "cert", new BaseNetWorkFactory.Listener<BaseBean<UploadBean>>() {
            @Override
            public void onSuccess(BaseBean<UploadBean> response) {
                if (response.getStatus() == 200) {
                    // The label-to-field mapping below must match the field names used in
                    // initData. The label tapped for this photo gets the result, even if another
                    // cell was tapped meanwhile.
                    imgList.put(label, response.getResult().get(0).getUrl());

                    // The label is compared against all five label strings; a label matching none
                    // of them updates imgList but sets no path field.
                    if (label.equals(getResources().getString(R.string.pic_id))) {
                        pathList.put("card_img", response.getResult().get(0).getPath());
                    }
                    if (label.equals(getResources().getString(R.string.pic_pick_id))) {
                        pathList.put("people_carded_img", response.getResult().get(0).getPath());
                    }
                    if (label.equals(getResources().getString(R.string.pic_drive_id))) {
                        pathList.put("drivers_license", response.getResult().get(0).getPath());
                    }
                    if (label.equals(getResources().getString(R.string.pic_pick_drive_id))) {
                        pathList.put("driving_license", response.getResult().get(0).getPath());
                    }
                    if (label.equals(getResources().getString(R.string.pic_car_angel))) {
                        pathList.put("car_img", response.getResult().get(0).getPath());
                    }

                    // Redraws the grid so the tapped cell shows the new thumbnail.
                    picAdapter.notifyDataSetChanged();
                } else {
                    // On a non-200 reply the server message is shown, and the cell keeps its
                    // previous image and path.
                    ToastUtils.show(response.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {

            }
        });
    }
}
