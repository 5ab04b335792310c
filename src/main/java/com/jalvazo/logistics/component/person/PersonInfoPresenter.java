/*
 * Presenter for the profile screen that wraps three network calls: loading the profile, uploading
 * an image file, and setting the uploaded image as the avatar. Each listener passes status 200 to
 * the matching view callback and any other status to showFail with the message and status code.
 * Only onSuccess reaches the view. The activity chains them: loadImage's success leads to
 * uploadHead.
 */
package com.jalvazo.logistics.component.person;

import com.jalvazo.logistics.base.BasePresenter;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.info.InfoBean;
import com.jalvazo.logistics.data.bean.publiv.UploadBean;
import com.jalvazo.logistics.data.factory.InfoFactory;
import com.jalvazo.logistics.data.factory.PublicFactory;

import java.io.File;

public class PersonInfoPresenter implements BasePresenter {
    private PersonInfoView view;

    public PersonInfoPresenter(PersonInfoView view) {
        this.view = view;
    }

    /**
     * type is the login type and goes to loadInfo as its second argument.
     */
    public void loadPerson(int type) {
        InfoFactory.getInstance().loadInfo(new BaseNetWorkFactory.Listener<BaseBean<InfoBean>>() {
            @Override
            public void onSuccess(BaseBean<InfoBean> response) {
                if (response.getStatus() == 200) {
                    view.showSuccess(response);
                } else {
                    view.showFail(response.getMsg(),response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e,int code) {

            }
        },type);
    }

    public void loadImage(String path){
        // The path is wrapped in a File as-is; the literal "user" is sent with it to uploadImage.
        File file = new File(path);
        PublicFactory.getInstance().uploadImage(file, "user", new BaseNetWorkFactory.Listener<BaseBean<UploadBean>>() {
            @Override
            public void onSuccess(BaseBean<UploadBean> response) {
                if (response.getStatus()==200){
                    view.upLoadImage(response);
                }else {
                    view.showFail(response.getMsg(),response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {

            }
        });
    }

    /**
     * path is the path field of the upload result, not the url shown in the image.
     */
    public void uploadHead(String path){
        // Sends the server path through InfoFactory.loadImage; a 200 status calls view.loadHead,
        // which shows the stored display URL.
        InfoFactory.getInstance().loadImage(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                if (response.getStatus()==200){
                    view.loadHead(response);
                }else {
                    view.showFail(response.getMsg(),response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {

            }
        },path);
    }

}
