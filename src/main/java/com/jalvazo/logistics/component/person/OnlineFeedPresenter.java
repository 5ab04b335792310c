/*
 * Runs the two network calls of the feedback screen and reports to OnlineFeedView. loadImage
 * uploads one picture file with the tag "feed" through PublicFactory and passes a status-200 reply
 * to upLoadImage. uploadFeed sends the text and comma-joined image paths through InfoFactory and
 * passes a status-200 reply to showSuccess. Any other status goes to showFail with the response
 * message.
 */
package com.jalvazo.logistics.component.person;

import com.jalvazo.logistics.base.BasePresenter;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.publiv.UploadBean;
import com.jalvazo.logistics.data.factory.InfoFactory;
import com.jalvazo.logistics.data.factory.PublicFactory;

import java.io.File;

public class OnlineFeedPresenter implements BasePresenter {
    OnlineFeedView view;

    public OnlineFeedPresenter(OnlineFeedView view) {
        this.view = view;
    }

    public void loadImage(String path) {
        // The path comes from onActivityResult; the File only wraps it for the factory.
        File file = new File(path);
        PublicFactory.getInstance().uploadImage(file, "feed", new BaseNetWorkFactory.Listener<BaseBean<UploadBean>>() {
            @Override
            public void onSuccess(BaseBean<UploadBean> response) {
                if (response.getStatus() == 200) {
                    view.upLoadImage(response);
                } else {
                    view.showFail(response.getMsg(), response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {

            }
        });
    }

    public void uploadFeed(String content, StringBuilder sp) {
        // drop the trailing comma without changing the caller's builder, so a retry keeps the paths intact
        String imgs = sp.toString();
        // A builder holding "a.jpg,b.jpg," yields "a.jpg,b.jpg", and an empty builder yields an
        // empty image list.
        if (imgs.endsWith(",")) {
            imgs = imgs.substring(0, imgs.length() - 1);
        }
        InfoFactory.getInstance().uploadFeed(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                if (response.getStatus() == 200) {
                    view.showSuccess(response);
                } else {
                    view.showFail(response.getMsg(), response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {

            }
        }, content, imgs);
    }
}
