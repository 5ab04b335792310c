/*
 * Builds a popup on an Activity's window that subclasses fill in through abstract hooks. The
 * constructor captures the activity window and screen size, then runs initView. initView inflates
 * getLayoutId, lets initPopView bind views, and sizes the popup from initWidth and initHeight.
 * Subclasses display it from onShow, usually dimming the activity with setGaryBackground; every
 * dismissal restores full window alpha and notifies the optional close listener. Because initView
 * runs inside this constructor, subclass hooks execute before the subclass's own field
 * initializers, so a field given an initializer would overwrite what initPopView stored.
 */
package com.jalvazo.logistics.widget.poupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

/**
 * Popup的基类
 */

public abstract class BasePopupWindow {
    protected Context mContext;
    protected PopupWindow mPopupWindow;
    protected Window mWindow;
    protected LayoutInflater mInflater;
    protected WindowManager manager;
    protected Display display;
    /**
     * Screen size in pixels, filled before initView so initWidth can scale from it; for example,
     * point.x 1080 at 0.7 gives 756.
     */
    protected Point point;

    protected IOnPopCloseListener mOnPopCloseListener;



    /**
     * The context must be an Activity, because it is cast to one to reach its window and window
     * manager.
     */
    public BasePopupWindow(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mWindow = ((Activity) mContext).getWindow();
        manager = ((Activity) context).getWindowManager();
        display = manager.getDefaultDisplay();  //为获取屏幕宽、高  
        point= new Point();
        display.getSize(point); //为获取屏幕大小
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the popup size comes from initWidth and initHeight
        // rather than from the root's layout params.
        View view = mInflater.inflate(getLayoutId(), null);
        initPopView(view);
        mPopupWindow = new PopupWindow(view,
                initWidth(), initHeight());
        fitPopupWindowOverStatusBar(true);
        mPopupWindow.setFocusable(true);
        // Fires on every dismissal, including outside touches, so the dimmed window is restored
        // even when onDismiss is not the caller.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mOnPopCloseListener != null) {
                    mOnPopCloseListener.onPopClose();
                }
                WindowManager.LayoutParams lp = mWindow.getAttributes();
                lp.alpha = 1f;
                mWindow.setAttributes(lp);
            }
        });
        //动画效果
        initAnimation();

        mPopupWindow.setOutsideTouchable(true);

        //PopupWindow的背景设置为透明
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.update();
    }

    /**
     * 设置灰色背景
     */
    public void setGaryBackground() {
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.alpha = 0.4f;
        mWindow.setAttributes(lp);
    }

    /**
     * 显示
     *
     * @param v popup显示的位置
     */
    public abstract void onShow(View v);

    /**
     * 隐藏PopupWindow
     */
    public void onDismiss() {
        // Guarded by isShowing, so calling this on a hidden popup does nothing; the dismiss
        // listener also restores alpha.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            //设置背景透明度
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.alpha = 1f;
            mWindow.setAttributes(lp);
        }
    }

    /**
     * 自定义PopupWindow视图,如果不初始化视图可把方法体置空
     * 在initView中调用
     */
    protected abstract void initPopView(View view);

    /**
     * PopupWindow动画效果,如果没有动画效果，可把方法体置空
     * 调用需要在showAtLocation或showAsDropDown之前
     */
    protected abstract void initAnimation();

    /**
     * 设置布局文件
     */
    protected abstract int getLayoutId();

    /**
     * 设置PopupWindow的宽度
     * 在initView中调用
     */
    protected abstract int initWidth();

    /**
     * 设置PopupWindow的高度
     * 在initView中调用
     */
    protected abstract int initHeight();

    public void setOnPopCloseListener(IOnPopCloseListener onPopCloseListener) {
        mOnPopCloseListener = onPopCloseListener;
    }

    /**
     * 动画效果（自带的动画效果）
     * 调用需要在showAtLocation或showAsDropDown之前
     */
    public void setAnimationStyle(int animationStyle) {
        mPopupWindow.setAnimationStyle(animationStyle);
    }

    /**
     * 通过反射设置mLayoutInScreen，让PopupWindow可以覆盖状态栏
     * 调用需要在showAtLocation或showAsDropDown之前
     *
     * @param needFullScreen 是否覆盖状态栏
     */
    protected void fitPopupWindowOverStatusBar(boolean needFullScreen) {
        // Below API 21 nothing is changed; if the private field is missing or inaccessible, the
        // stack trace is printed and the popup keeps its default placement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(mPopupWindow, needFullScreen);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏PopupWindow的监听
     */
    public interface IOnPopCloseListener {
        void onPopClose();
    }

}
