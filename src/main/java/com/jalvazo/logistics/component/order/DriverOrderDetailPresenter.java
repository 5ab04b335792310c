/*
 * Drives a driver's order detail screen. Each request method calls showLoading on the view, starts
 * one request through OrderFactory or PublicFactory with an anonymous listener, and sends the
 * outcome back to the same view. A response counts as success only when its status is 200. A
 * non-200 response normally goes to showFail with the server message and status, and a transport
 * failure goes to showFail with the exception message and its status; a rejected grab uses
 * showGrabFail instead. Attaching a photo takes two steps: loadOrderImage uploads the file, and
 * only if that succeeds does loadImage attach the returned path to the order.
 */
package com.jalvazo.logistics.component.order;

import com.jalvazo.logistics.base.BasePresenter;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.order.GrabOrderBean;
import com.jalvazo.logistics.data.bean.order.OrderDetailBean;
import com.jalvazo.logistics.data.bean.publiv.UploadBean;
import com.jalvazo.logistics.data.event.NotiFyGrabEvent;
import com.jalvazo.logistics.data.factory.OrderFactory;
import com.jalvazo.logistics.data.factory.PublicFactory;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DriverOrderDetailPresenter implements BasePresenter {
    /**
     * Receives every loading, success and failure callback; it is assigned once in the constructor
     * and is the presenter's only state.
     */
    private DriverOrderDetailView view;

    public DriverOrderDetailPresenter(DriverOrderDetailView view) {
        this.view = view;
    }


    /**
     * Loads the detail for order id, passing isGrabList unchanged to loadDriverDetail. On a 200
     * the whole response, not just the bean, goes to showSuccess.
     */
    public void loadDriverOrderDetail(final String id, boolean isGrabList) {
        view.showLoading();
        OrderFactory.getInstance().loadDriverDetail(new BaseNetWorkFactory.Listener<BaseBean<OrderDetailBean>>() {
            @Override
            public void onSuccess(BaseBean<OrderDetailBean> response) {
                if (200 == response.getStatus()) {
                    view.showSuccess(response);
                } else {
                    view.showFail(response.getMsg(), response.getStatus());
                }

            }

            @Override
            public void onFailure(Exception e, int status) {
                view.showFail(e.getMessage(), status);
            }
        }, id, isGrabList);
    }

    /**
     * Tries to grab order id. The position argument is used only when the server answers with a
     * non-200 status.
     */
    public void grabOrder(final String id, final int position) {
        view.showLoading();
        OrderFactory.getInstance().grabOrder(new BaseNetWorkFactory.Listener<BaseBean<GrabOrderBean>>() {
            @Override
            public void onSuccess(BaseBean<GrabOrderBean> response) {
                if (200==response.getStatus()){
                    view.showGrabOrderSuccess(response);
                }else{
                    // The event is posted to the default EventBus before showGrabFail, so
                    // subscribers elsewhere hear about the rejected grab at this position. The
                    // transport-failure path below posts no event and calls plain showFail rather
                    // than showGrabFail.
                    EventBus.getDefault().post(new NotiFyGrabEvent(position));
                    view.showGrabFail(response.getMsg(),response.getStatus());

                }
            }

            @Override
            public void onFailure(Exception e, int status) {
                view.showFail(e.getMessage(),status);

            }
        },id);
    }


    /**
     * Handled the same way as loadDriverOrderDetail, but goes through loadDriverServiceDetail and
     * has no isGrabList flag.
     */
    public void loadDriverSericeOrderDetail(final String id) {
        view.showLoading();
        OrderFactory.getInstance().loadDriverServiceDetail(new BaseNetWorkFactory.Listener<BaseBean<OrderDetailBean>>() {
            @Override
            public void onSuccess(BaseBean<OrderDetailBean> response) {
                if (200 == response.getStatus()) {
                    view.showSuccess(response);
                } else {
                    view.showFail(response.getMsg(), response.getStatus());
                }

            }

            @Override
            public void onFailure(Exception e, int status) {
                view.showFail(e.getMessage(), status);
            }
        }, id);
    }

    /**
     * recevieGood, loadOrderSn, goodArrival and cancelOrder each expect a String payload that is
     * never read. A 200 only triggers refreshGoodState so the view can update the order's state.
     */
    public void recevieGood(final String id) {
        view.showLoading();
        OrderFactory.getInstance().receiveGood(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                if (200 == response.getStatus()) {
                    view.refreshGoodState();
                } else {
                    view.showFail(response.getMsg(), response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int status) {
                view.showFail(e.getMessage(), status);
            }
        }, id);
    }

    /**
     * Submits orderSn for order id, forwarding both in that order. Like recevieGood, it answers a
     * 200 with refreshGoodState.
     */
    public void loadOrderSn(final String id, String orderSn) {
        view.showLoading();
        OrderFactory.getInstance().loadOrderSn(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                if (200 == response.getStatus()) {
                    view.refreshGoodState();
                } else {
                    view.showFail(response.getMsg(), response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int status) {
                view.showFail(e.getMessage(), status);
            }
        }, id, orderSn);
    }


    public void goodArrival(final String id) {
        view.showLoading();
        OrderFactory.getInstance().goodArrival(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                if (200 == response.getStatus()) {
                    view.refreshGoodState();
                } else {
                    view.showFail(response.getMsg(), response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int status) {
                view.showFail(e.getMessage(), status);
            }
        }, id);
    }

    /**
     * The path is wrapped in a File and uploaded under the "details" label before the order is
     * changed. showLoading is called here and not again in loadImage, so one loading state spans
     * both requests.
     */
    public void loadOrderImage(final String id, String path) {

        view.showLoading();
        PublicFactory.getInstance().uploadImage(new File(path), "details", new BaseNetWorkFactory.Listener<BaseBean<UploadBean>>() {
            @Override
            public void onSuccess(BaseBean<UploadBean> response) {
                if (200 == response.getStatus()) {
                    // Takes the server-side path of the first uploaded entry and attaches it to
                    // order id in a second request. The upload response itself never reaches the
                    // view.
                    loadImage(id, response.getResult().get(0).getPath());
                } else {
                    view.showFail(response.getMsg(), response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int status) {
                view.showFail(e.getMessage(), status);

            }
        });
    }

    /**
     * Second step of loadOrderImage. It assumes loading is already shown and that the path came
     * back from the upload.
     */
    private void loadImage(String id, String path) {
        OrderFactory.getInstance().loadOrderImage(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                if (200 == response.getStatus()) {
                    view.refreshGoodState();
                } else {
                    view.showFail(response.getMsg(), response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int status) {
                view.showFail(e.getMessage(), status);
            }
        }, id, path);
    }

    /**
     * Cancels order id through cancelDriverOrder. On success it refreshes the order state like the
     * other status actions.
     */
    public void cancelOrder(final String id) {
        view.showLoading();
        OrderFactory.getInstance().cancelDriverOrder(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                if (200 == response.getStatus()) {
                    view.refreshGoodState();
                } else {
                    view.showFail(response.getMsg(), response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int status) {
                view.showFail(e.getMessage(), status);
            }
        }, id);
    }
}
