/*
 * Sends each wizard step's parameter map to the server through RegisterFactory, and loads saved
 * registration info, passing every reply to a RegisterInfoView. A status of 200 counts as success
 * and calls showSuccess or showInfo. Any other status calls showFail with the server message and
 * status code. The three register methods handle replies the same way, so the view knows which
 * step succeeded only from its own state. loadInfo also sends transport failures to showFail.
 */
package com.jalvazo.logistics.component.register;

import com.jalvazo.logistics.base.BasePresenter;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.info.DriveRegisterInfo;
import com.jalvazo.logistics.data.factory.RegisterFactory;

import java.util.TreeMap;

public class RegisterInfoPresenter implements BasePresenter {
    /**
     * Receives every callback and is held for the presenter's lifetime.
     */
    private RegisterInfoView view;

    public RegisterInfoPresenter(RegisterInfoView view){
        this.view = view;
    }


    /**
     * 提交司机个人信息
     * @param params
     */
    public void registerPersonInfo(TreeMap<String,String> params){
        // Step 1 request, carrying the map built by RegisterPersonFragment.
        RegisterFactory.getInstance().registerUserInfo(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                if(response.getStatus() == 200){
                    view.showSuccess(response);
                }else{
                    view.showFail(response.getMsg(),response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {

            }
        },params);
    }


    /**
     * 提交司机的车辆信息
     * @param params
     */
    public void registerPersonCar(TreeMap<String,String> params){
        // Step 2 request, carrying the vehicle map from RegisterCarFragment.
        RegisterFactory.getInstance().registerCar(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                if(response.getStatus() == 200){
                    view.showSuccess(response);
                }else{
                    view.showFail(response.getMsg(),response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {

            }
        },params);
    }

    /**
     * 提交司机的照片信息
     * @param params
     */
    public void registerPersonPic(TreeMap<String,String> params){
        // Step 3 request, carrying the map posted by RegisteerPicFragment.
        RegisterFactory.getInstance().registerPic(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                if(response.getStatus() == 200){
                    view.showSuccess(response);
                }else{
                    view.showFail(response.getMsg(),response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {

            }
        },params);
    }

    public void loadInfo(){
        // Takes only a listener; no id or parameters are passed for this lookup.
        RegisterFactory.getInstance().loadInfo(new BaseNetWorkFactory.Listener<BaseBean<DriveRegisterInfo>>() {
            @Override
            public void onSuccess(BaseBean<DriveRegisterInfo> response) {
                if(response.getStatus() == 200){
                    view.showInfo(response);
                }else{
                    view.showFail(response.getMsg(),response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {
                // Passes the exception message along; in RegisterInfoActivity this closes the
                // screen when no pages were built.
                view.showFail(e.getMessage(), code);
            }
        });
    }

}
