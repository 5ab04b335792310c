/*
 * Hosts a three-page registration wizard (person, vehicle, photos) with swiping turned off, and
 * sends each page's parameters to the server through RegisterInfoPresenter. Pages are built right
 * away from the driver id in the launching Intent. When that id is empty, they are built only
 * after the presenter loads saved DriveRegisterInfo and calls showInfo. Each page posts a
 * RegisterEvent, and onRegisterEvent records its step in next before calling the matching
 * presenter method. showSuccess uses that same value to either open the next page or finish. A
 * page listener keeps the progress bars and currentPosition in step, and back uses currentPosition
 * to go one page back.
 */
package com.jalvazo.logistics.component.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.adapter.ViewPageAdapter;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.bean.info.DriveRegisterInfo;
import com.jalvazo.logistics.data.event.RegisterEvent;
import com.jalvazo.logistics.utils.ToastUtils;
import com.jalvazo.logistics.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterInfoActivity extends BaseActivity implements RegisterInfoView {
    //完善信息页面

    private static final String DRIVER_ID = "id";


    /**
     * Swiping is turned off in initView, so pages change only through setCurrentItem from
     * showSuccess and back.
     */
    private CustomViewPager mVp;
    private ProgressBar mProgressPersonRight;
    private ProgressBar mProgressCarLeft;
    private ProgressBar mProgressCarRight;
    private ProgressBar mProgressPicLeft;

    private List<BaseFragment> fragments;
    private ViewPageAdapter pageAdapter;
    private String id;

    private RegisterInfoPresenter presenter;

    private DriveRegisterInfo result;

    //当前位置
    private int currentPosition = 0;


    /**
     * An empty id makes the screen load saved info instead of building pages right away.
     */
    public static void actionToRegisterInfo(Context context, String id) {
        Intent intent = new Intent(context, RegisterInfoActivity.class);
        intent.putExtra(DRIVER_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_register_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        presenter = new RegisterInfoPresenter(this);
        id = getIntent().getStringExtra(DRIVER_ID);

        fragments = new ArrayList<>();
        mProgressPersonRight = (ProgressBar) findViewById(R.id.progress_person_right);
        mProgressCarLeft = (ProgressBar) findViewById(R.id.progress_car_left);
        mProgressCarRight = (ProgressBar) findViewById(R.id.progress_car_right);
        mProgressPicLeft = (ProgressBar) findViewById(R.id.progress_pic_left);
        mVp = (CustomViewPager) findViewById(R.id.vp);
        mVp.setCanScroll(false);

        initFragments();

        //监听viewpage，改变progress的值
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            // Page 0 clears both vehicle bars, page 1 fills them and clears the photo bar, and
            // page 2 fills the photo bar. Because pages can only move one step at a time, these
            // changes keep the bars consistent in either direction.
            @Override
            public void onPageSelected(int position) {

                if (position == 0) {
                    mProgressCarLeft.setProgress(0);
                    mProgressCarRight.setProgress(0);
                }

                if (position == 1) {
                    mProgressCarLeft.setProgress(100);
                    mProgressCarRight.setProgress(100);
                    mProgressPicLeft.setProgress(0);
                }

                if (position == 2) {
                    mProgressPicLeft.setProgress(100);
                }

                currentPosition = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected View setContent() {
        return null;
    }



    private void initFragments() {

        // A missing extra gives a null id, which also takes this branch because "".equals(null) is
        // false. Only an empty string triggers loading.
        if(!"".equals(id)){
            fragments.add(RegisterPersonFragment.newInstance(id));
            fragments.add(RegisterCarFragment.newInstance(id));
            fragments.add(RegisteerPicFragment.newInstance(id));

            pageAdapter = new ViewPageAdapter(getSupportFragmentManager(), fragments);
            mVp.setAdapter(pageAdapter);
        }else{
            // The pager stays without an adapter until showInfo runs. If the load fails, showFail
            // sees pageAdapter still null and closes the screen.
            presenter.loadInfo();
        }

    }

    @Override
    public void showInfo(BaseBean<DriveRegisterInfo> response) {
        // Only the first entry of the returned list is used to prefill all three pages.
        result = response.getResult().get(0);

        fragments.add(RegisterPersonFragment.newInstance(result));
        fragments.add(RegisterCarFragment.newInstance(result));
        fragments.add(RegisteerPicFragment.newInstance(result));

        pageAdapter = new ViewPageAdapter(getSupportFragmentManager(), fragments);
        mVp.setAdapter(pageAdapter);
    }

    @Override
    public void showLoading() {
    }

    /**
     * Step number of the latest posted RegisterEvent. Steps run 1 to 3 and pages 0 to 2, so a
     * successful step n opens page n. Example: step 2 succeeds, so setCurrentItem(2) shows the
     * photo page; step 3 succeeds, 3 > 2, so the server message is toasted and the activity
     * finishes.
     */
    private int next;

    @Override
    public void showSuccess(BaseBean<String> reponse) {
        if (next > 2) {
            ToastUtils.show(reponse.getMsg());
            finish();
        } else {
            mVp.setCurrentItem(next);
        }
    }

    @Override
    public void showFail(String msg, int code) {
        toastError(code, msg);
        // The saved info did not load, so no page was built: close the empty screen.
        if (pageAdapter == null) {
            finish();
        }
    }


    /**
     * next is set before the request is sent, so the later showSuccess acts on the step that was
     * just submitted.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onRegisterEvent(RegisterEvent event) {
        next = event.getNext();

        //异步上传注册数据

        if (next == 1) {
            //注册个人信息

            presenter.registerPersonInfo(event.getParams());
        }
        if (next == 2) {
            //外部保存好参数了
            presenter.registerPersonCar(event.getParams());
        }

        if (next == 3) {

            //外部保存好参数了


            presenter.registerPersonPic(event.getParams());
        }

    }

    /**
     * From page 0 the screen closes; otherwise it moves one page back, e.g. page 2 to page 1.
     */
    @Override
    public void back(View view) {
        if (currentPosition == 0) {
            finish();
        } else {
            mVp.setCurrentItem(currentPosition - 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
