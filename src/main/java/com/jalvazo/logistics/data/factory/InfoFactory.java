/*
 * Wraps a set of server posts behind one shared factory, which is created on the first getInstance
 * call. Each public method submits a Runnable to CommonThreadPool. The task creates a fresh
 * TreeMap, fills it with generateParam before adding its own keys, posts it through
 * NetWorkUtil.postParam to one NetworkConstants endpoint, and passes result.toString() to
 * deliverResult with the listener given. loadInfo, loadImage and loadAddress each choose between
 * two endpoints. addReceiveAddress and addTargetAddress leave the id out only when it is empty.
 * Apart from the instance, no fields are kept between calls.
 */
package com.jalvazo.logistics.data.factory;

import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.NetWorkUtil;
import com.jalvazo.logistics.data.NetworkConstants;
import com.jalvazo.logistics.data.bean.info.AddressListBean;
import com.jalvazo.logistics.data.bean.info.CardInfoBean;
import com.jalvazo.logistics.data.bean.info.DriverInfo;
import com.jalvazo.logistics.data.bean.info.IncomInfoBean;
import com.jalvazo.logistics.data.bean.info.InfoBean;
import com.jalvazo.logistics.data.bean.info.MyDriverListBean;
import com.jalvazo.logistics.data.bean.info.ParkListBean;
import com.jalvazo.logistics.data.bean.info.ScoreInfoBean;
import com.jalvazo.logistics.data.event.AddAddressevent;
import com.jalvazo.logistics.utils.CommonThreadPool;

import java.util.TreeMap;

public class InfoFactory extends BaseNetWorkFactory {

    private static InfoFactory instance;

    public static InfoFactory getInstance() {
        // Made lazily; the constructor is private, so every caller shares this one object.
        if (instance == null) {
            instance = new InfoFactory();
        }
        return instance;
    }

    private InfoFactory() {
        super();
    }

    /**
     * Every load method here returns at once. The post and deliverResult run on a CommonThreadPool
     * thread.
     */
    public void loadDriverInfo(final Listener<BaseBean<DriverInfo>> listener) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Each task builds its own map, so concurrent calls never share parameters.
                TreeMap<String, String> params = new TreeMap<>();
                // generateParam fills the fresh map before posting, and this request adds nothing
                // else.
                generateParam(params);
                Object result = NetWorkUtil.postParam(NetworkConstants.DRIVER_INFO, params);
                deliverResult(listener, result.toString());
            }
        });
    }

    /**
     * type DRIVER asks INFO_DRIVER. Any other value, for example 1 or -1, asks MANU_INFO.
     */
    public void loadInfo(final Listener<BaseBean<InfoBean>> listener, final int type) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                generateParam(params);
                Object result;
                // type is the value captured when loadInfo was called, unlike loadImage, which
                // reads the login type while its task runs.
                if (type == LogisticsApp.DRIVER) {
                    result = NetWorkUtil.postParam(NetworkConstants.INFO_DRIVER, params);
                } else {
                    result = NetWorkUtil.postParam(NetworkConstants.MANU_INFO, params);
                }
                deliverResult(listener, result.toString());
            }
        });
    }

    /**
     * Posts only the generated params to DRIVER_CAR and reports through a listener typed for
     * CardInfoBean.
     */
    public void loadCarInfo(final Listener<BaseBean<CardInfoBean>> listener) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                generateParam(params);
                Object result;
                result = NetWorkUtil.postParam(NetworkConstants.DRIVER_CAR, params);
                deliverResult(listener, result.toString());
            }
        });
    }

    /**
     * content and imgs are sent as given, under keys of the same names. imgs is a single string,
     * so the caller decides its format.
     */
    public void uploadFeed(final Listener<BaseBean<String>> listener, final String content, final String imgs) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                generateParam(params);
                params.put("content", content);
                params.put("imgs", imgs);
                Object result = NetWorkUtil.postParam(NetworkConstants.ONLINE_FEED, params);
                deliverResult(listener, result.toString());
            }
        });
    }

    /**
     * Only the generated params go to SCORE_INFO, and the listener expects a ScoreInfoBean.
     */
    public void loadScore(final Listener<BaseBean<ScoreInfoBean>> listener) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                generateParam(params);
                Object result = NetWorkUtil.postParam(NetworkConstants.SCORE_INFO, params);
                deliverResult(listener, result.toString());
            }
        });
    }

    /**
     * The two double arguments go out under the short keys lng and lat.
     */
    public void uploadLocationInfo(final Listener<BaseBean<String>> listener, final double longitude, final double latitude) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                generateParam(params);
                // Doubles become text by concatenation: 116.39 gives "116.39", while very small
                // values use exponent form, so 0.00001 gives "1.0E-5".
                params.put("lng", "" + longitude);
                params.put("lat", "" + latitude);
                Object result = NetWorkUtil.postParam(NetworkConstants.UPLOAD_LOCATION, params);
                deliverResult(listener, result.toString());
            }
        });
    }

    /**
     * Sends only the generated params to INCOME_INFO, and the listener expects an IncomInfoBean.
     */
    public void loadIncomeInfo(final Listener<BaseBean<IncomInfoBean>> listener) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {

                TreeMap<String, String> params = new TreeMap<>();
                generateParam(params);

                Object result = NetWorkUtil.postParam(NetworkConstants.INCOME_INFO, params);

                deliverResult(listener, result.toString());
            }
        });
    }

    /**
     * url is sent under the key portrait, whichever endpoint the login type selects below.
     */
    public void loadImage(final Listener<BaseBean<String>> listener, final String url) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                generateParam(params);
                params.put("portrait", url);
                Object result;
                // The login type is read when the task runs, not when loadImage was called. DRIVER
                // means LOAD_HEAD; anything else means MANU_LOAD_HEAD.
                if (LogisticsApp.getLoginType() == LogisticsApp.DRIVER) {
                    result = NetWorkUtil.postParam(NetworkConstants.LOAD_HEAD, params);
                } else {
                    result = NetWorkUtil.postParam(NetworkConstants.MANU_LOAD_HEAD, params);
                }
                deliverResult(listener, result.toString());
            }
        });
    }

    /**
     * The endpoint depends only on isLoad, and both branches report the same AddressListBean type.
     */
    public void loadAddress(final Listener<BaseBean<AddressListBean>> listener, final boolean isLoad) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {

                TreeMap<String, String> params = new TreeMap<>();
                generateParam(params);
                Object result;
                // true posts to RECEIVE_ADDRESS and false to TARGET_ADDRESS. Both send only the
                // generated params.
                if (isLoad) {
                    result = NetWorkUtil.postParam(NetworkConstants.RECEIVE_ADDRESS, params);
                } else {
                    result = NetWorkUtil.postParam(NetworkConstants.TARGET_ADDRESS, params);
                }
                deliverResult(listener, result.toString());
            }
        });
    }

    /**
     * Every value is read from event when the task runs, so changes made to event after this call
     * but before the task starts can still be sent.
     */
    public void addReceiveAddress(final Listener listener, final AddAddressevent event) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                generateParam(params);
                // Only an empty id leaves the key out; any other value, including null, is put.
                // For example, id "" sends no id, while id "7" sends id=7.
                if (!"".equals(event.getId()))
                    params.put("id", event.getId());
                // location takes the tip's name and title takes getLinkMan(). getTip() and its
                // getPoint() must not be null, or the task throws before posting.
                params.put("location", event.getTip().getName());
                params.put("title", event.getLinkMan());
                params.put("address", event.getAddress());
                params.put("lng", "" + event.getTip().getPoint().getLongitude());
                params.put("lat", "" + event.getTip().getPoint().getLatitude());
                params.put("phone", event.getPhone());
                Object result = NetWorkUtil.postParam(NetworkConstants.ADD_RECEIVE_ADDRESS, params);
                deliverResult(listener, result.toString());
            }
        });
    }

    /**
     * Sends the city string as given, under the key city, to PARK_LIST.
     */
    public void getParkList(final Listener<BaseBean<ParkListBean>> listener, final String city) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                generateParam(params);
                params.put("city", city);
                Object result = NetWorkUtil.postParam(NetworkConstants.PARK_LIST, params);
                deliverResult(listener, result.toString());
            }
        });
    }

    /**
     * Sends title, address, phone and park_id as given strings; unlike addReceiveAddress, it sends
     * no lng or lat.
     */
    public void addTargetAddress(final Listener listener, final String id, final String title, final String address
            , final String phone, final String parkId) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                generateParam(params);
                // Same rule as addReceiveAddress: only an empty id is dropped, so a null id is
                // still put.
                if (!"".equals(id))
                    params.put("id", id);
                params.put("title", title);
                params.put("address", address);
                params.put("phone", phone);
                params.put("park_id", parkId);
                Object result = NetWorkUtil.postParam(NetworkConstants.ADD_TARGET_ADDRESS, params);
                deliverResult(listener, result.toString());
            }
        });
    }

    /**
     * Sends the id to ADDRESS_INFO and expects an AddressListBean, the same type loadAddress
     * reports.
     */
    public void getReceiveAddressDetail(final Listener<BaseBean<AddressListBean>> listener, final String id) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {

                TreeMap<String, String> params = new TreeMap<>();
                generateParam(params);
                params.put("id", id);
                Object result = NetWorkUtil.postParam(NetworkConstants.ADDRESS_INFO, params);
                deliverResult(listener, result.toString());
            }
        });
    }

    /**
     * Sends only the generated params to MY_DRIVER.
     */
    public void loadMyDriverList(final Listener<BaseBean<MyDriverListBean>> listener) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {

                TreeMap<String, String> params = new TreeMap<>();
                generateParam(params);

                Object result = NetWorkUtil.postParam(NetworkConstants.MY_DRIVER, params);

                deliverResult(listener, result.toString());
            }
        });
    }

    /**
     * Takes a raw Listener and sends one id to SERVICE_LOCATION.
     */
    public void getServiceLocation(final Listener listener, final String id) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                generateParam(params);
                params.put("id", id);
                Object result = NetWorkUtil.postParam(NetworkConstants.SERVICE_LOCATION, params);
                deliverResult(listener, result.toString());
            }
        });
    }

    /**
     * Unlike most methods in this factory, the listener comes last here. starCount is sent as text
     * under the key score, so 4 becomes "4", with no range check.
     */
    public void pushScore(final String id, final int starCount, final String content, final Listener<BaseBean<String>> listener) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                generateParam(params);
                params.put("id", id);
                params.put("score", starCount + "");
                params.put("content", content);
                Object result = NetWorkUtil.postParam(NetworkConstants.ADD_COMMENT, params);
                deliverResult(listener, result.toString());
            }
        });
    }

    /**
     * Like pushScore, it takes the listener last, here as a raw Listener, and sends one id to
     * GETCOMMENT.
     */
    public void getComment(final String id, final Listener listener) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                generateParam(params);
                params.put("id", id);
                Object result = NetWorkUtil.postParam(NetworkConstants.GETCOMMENT, params);
                deliverResult(listener, result.toString());
            }
        });
    }
}
