/*
 * Sends order requests to the server: order and grab lists, shipping, pricing, payment checks and
 * payment, top-up, driver detail, receipts, arrival, cancellation and confirmation. Every request
 * method follows one path: a fresh TreeMap is filled by the inherited generateParam,
 * request-specific keys are added, the map is posted to a single NetworkConstants endpoint with
 * NetWorkUtil.postParam, and the response text goes to deliverResult. Each task owns its own map,
 * so requests share no state except the lazily created singleton. Only loadDriverDetail chooses
 * between two endpoints, based on a flag.
 */
package com.jalvazo.logistics.data.factory;

import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.NetWorkUtil;
import com.jalvazo.logistics.data.NetworkConstants;
import com.jalvazo.logistics.data.bean.order.CheckBean;
import com.jalvazo.logistics.data.bean.order.GrabListBean;
import com.jalvazo.logistics.data.bean.order.OrderDetailBean;
import com.jalvazo.logistics.data.bean.order.OrderHistoryListBean;
import com.jalvazo.logistics.data.bean.order.PayInfoBean;
import com.jalvazo.logistics.data.bean.order.ReasonBean;
import com.jalvazo.logistics.data.bean.order.SendOrderDetailBean;
import com.jalvazo.logistics.utils.CommonThreadPool;

import java.util.Set;
import java.util.TreeMap;

/**
 * Order requests. Each public method returns at once. The request is built and posted inside a
 * CommonThreadPool task, and the outcome reaches the listener through deliverResult. Arguments are
 * final because the anonymous Runnable captures them.
 */
public class OrderFactory extends BaseNetWorkFactory {

    /**
     * The single shared instance, created by the first getInstance call and never reset in this
     * class.
     */
    private static OrderFactory instance;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private OrderFactory() {
    }

    public static OrderFactory getInstance() {
        // Lazy creation: the first caller builds the object and later callers get the same one.
        if (instance == null) {
            instance = new OrderFactory();
        }
        return instance;
    }

    /**
     * Requests one page of the order list. page is sent as decimal text, so 2 becomes "2".
     */
    public void loadGoodOrder(final int page, final Listener listener) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                // generateParam runs before the request-specific puts. If it ever sets a key such
                // as page, the later put replaces that value, because TreeMap.put overwrites.
                generateParam(params);
                params.put("page", page + "");
                Object response = NetWorkUtil.postParam(NetworkConstants.ORDER_LIST, params);
                deliverResult(listener, response.toString());
            }
        });
    }

    /**
     * Ships the orders whose ids are in selectIndexs, sent as one comma-separated ids value. The
     * set must hold at least one id. With an empty set the builder stays empty, deleteCharAt(-1)
     * throws inside the task, and deliverResult is never reached.
     */
    public void sendGoods(final Listener listener, final Set<Integer> selectIndexs) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                StringBuilder sp = new StringBuilder();
                // Ids are joined in the set's own iteration order. For ids 3 and 7 the builder
                // reads "3,7," before trimming.
                for (Integer selectIndex : selectIndexs) {
                    sp.append(selectIndex + ",");
                }
                // Removes the trailing comma, so "3,7," becomes "3,7".
                sp.deleteCharAt(sp.length() - 1);
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("ids", sp.toString());
                Object response = NetWorkUtil.postParam(NetworkConstants.SEND_ORDER, params);
                deliverResult(listener, response.toString());
            }
        });
    }

    /**
     * Asks the server to price a shipment. receiveId is sent as warehouse and targetId as company,
     * the same keys pay uses for addressId and targetId. volume and weight are passed through as
     * given, without parsing.
     */
    public void getExpectedMoney(final Listener listener, final String receiveId, final String targetId, final String volume, final String weight) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("warehouse", receiveId);
                params.put("company", targetId);
                params.put("volume", volume);
                params.put("weight", weight);
                Object response = NetWorkUtil.postParam(NetworkConstants.GENERATE_PRICE, params);
                deliverResult(listener, response.toString());
            }
        });
    }

    /**
     * Checks a payment before pay is called. Because price is already text, price + "" only
     * changes a null, which becomes the text "null". tipPrice is sent under service in Java's
     * double format, so 5 becomes "5.0" and 12.5 stays "12.5".
     */
    public void checkPay(final Listener<BaseBean<CheckBean>> listener, final String price, final double tipPrice) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("price", price + "");
                params.put("service", tipPrice + "");
                Object response = NetWorkUtil.postParam(NetworkConstants.CHECK_PAY, params);
                deliverResult(listener, response.toString());
            }
        });
    }

    /**
     * Pays for the orders listed by data.getIds() through PAY_ORDER. price and tipPrice are sent
     * as in checkPay, and password and checkPay are sent as given under their own keys.
     */
    public void pay(final Listener listener, final SendOrderDetailBean data,
                    final String addressId, final String targetId, final long selectCarTime, final long arriveTime,
                    final String remark, final String price, final double tipPrice, final String password, final String checkPay) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                StringBuilder ids = new StringBuilder();
                // Same comma join as sendGoods. getIds() must yield at least one id, or the
                // deleteCharAt below throws.
                for (String s : data.getIds()) {
                    ids.append(s + ",");
                }
                ids.deleteCharAt(ids.length() - 1);
                params.put("ids", ids.toString());
                params.put("warehouse", addressId);
                params.put("company", targetId);
                // Times arrive in milliseconds and are sent as whole seconds by integer division.
                // 90500 becomes "90", so the fraction is dropped rather than rounded.
                params.put("sdate", selectCarTime / 1000 + "");
                // The arrival time gets the same millisecond-to-second truncation.
                params.put("edate", arriveTime / 1000 + "");
                params.put("remark", remark);
                params.put("price", price);
                params.put("service", tipPrice + "");
                params.put("checkPay", checkPay);
                params.put("password", password);
                Object response = NetWorkUtil.postParam(NetworkConstants.PAY_ORDER, params);
                deliverResult(listener, response.toString());
            }
        });
    }

    /**
     * Loads one order by id from ORDER_DETAIL. The listener here is raw, unlike the
     * OrderDetailBean-typed listeners of the driver detail methods.
     */
    public void loadDetail(final Listener listener, final String id) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("id", id);
                Object response = NetWorkUtil.postParam(NetworkConstants.ORDER_DETAIL, params);
                deliverResult(listener, response.toString());
            }
        });
    }

    /**
     * Posts an amount to PAYMENT. money is sent as given, payType goes out as decimal text under
     * type, and the reply is read as PayInfoBean data.
     */
    public void charge(final Listener<BaseBean<PayInfoBean>> listener, final String money, final int payType) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("money", money);
                params.put("type", payType + "");
                Object response = NetWorkUtil.postParam(NetworkConstants.PAYMENT, params);
                deliverResult(listener, response.toString());
            }
        });
    }

    /**
     * Pages order history from ORDER_HISTORY. The state filter is sent under status, whereas
     * getServiceOrderList uses the key state and getHistoryOrder uses tab.
     */
    public void loadOrderHistory(final Listener<BaseBean<OrderHistoryListBean>> listener, final int state, final int page) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("status", state + "");
                params.put("page", page + "");
                Object response = NetWorkUtil.postParam(NetworkConstants.ORDER_HISTORY, params);
                deliverResult(listener, response.toString());
            }
        });
    }

    /**
     * Pages the grab list from GRAB_LIST. grabOrder then posts a single id to GRAB_ORDER.
     */
    public void getGrabList(final int page, final Listener<BaseBean<GrabListBean>> listener) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("page", page + "");
                Object response = NetWorkUtil.postParam(NetworkConstants.GRAB_LIST, params);
                deliverResult(listener, response.toString());
            }
        });
    }

    /**
     * Sends only the order id on top of the base parameters.
     */
    public void grabOrder(final Listener listener, final String id) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("id", id);
                Object response = NetWorkUtil.postParam(NetworkConstants.GRAB_ORDER, params);
                deliverResult(listener, response.toString());
            }
        });
    }

    /**
     * Loads OrderDetailBean data from one of two endpoints. With fromGrabList true it uses
     * ORDER_DRIVER_DETAIL. With false it uses ORDER_DRIVER_SERVICE_DETAIL, which makes the request
     * the same as loadDriverServiceDetail with the same id.
     */
    public void loadDriverDetail(final Listener<BaseBean<OrderDetailBean>> listener, final String id, final boolean fromGrabList) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("id", id);
                Object response;
                if (fromGrabList) {
                    response = NetWorkUtil.postParam(NetworkConstants.ORDER_DRIVER_DETAIL, params);
                } else {
                    response = NetWorkUtil.postParam(NetworkConstants.ORDER_DRIVER_SERVICE_DETAIL, params);
                }
                deliverResult(listener, response.toString());
            }
        });
    }

    /**
     * state is text here and is put as given. A null state is stored as a null map value, which
     * TreeMap allows.
     */
    public void getServiceOrderList(final int page, final Listener listener, final String state) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("state", state);
                params.put("page", page + "");
                Object response = NetWorkUtil.postParam(NetworkConstants.SERVICE_ORDER_LIST, params);
                deliverResult(listener, response.toString());
            }
        });
    }

    /**
     * The same request as loadDriverDetail with fromGrabList false.
     */
    public void loadDriverServiceDetail(final Listener<BaseBean<OrderDetailBean>> listener, final String id) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("id", id);
                Object response = NetWorkUtil.postParam(NetworkConstants.ORDER_DRIVER_SERVICE_DETAIL, params);
                deliverResult(listener, response.toString());
            }
        });
    }

    /**
     * Posts the order id to RECEIVE_GOOD, and the reply payload is read as a String.
     */
    public void receiveGood(final Listener<BaseBean<String>> listener, final String id) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("id", id);
                Object response = NetWorkUtil.postParam(NetworkConstants.RECEIVE_GOOD, params);
                deliverResult(listener, response.toString());
            }
        });
    }


    /**
     * Attaches a receipt number to order id. orderSn is sent under the key receiptSn.
     */
    public void loadOrderSn(final Listener<BaseBean<String>> listener, final String id, final String orderSn) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("id", id);
                params.put("receiptSn", orderSn);
                Object response = NetWorkUtil.postParam(NetworkConstants.LOAD_ORDER_SN, params);
                deliverResult(listener, response.toString());
            }
        });
    }

    /**
     * Marks order id as arrived through GOOD_ARRIVAL, with only the id as an extra key.
     */
    public void goodArrival(final Listener<BaseBean<String>> listener, final String id) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("id", id);
                Object response = NetWorkUtil.postParam(NetworkConstants.GOOD_ARRIVAL, params);
                deliverResult(listener, response.toString());
            }
        });
    }

    /**
     * Links an image to order id. Only the path text is sent, under receipt, and no file bytes go
     * with this request.
     */
    public void loadOrderImage(final Listener<BaseBean<String>> listener, final String id, final String path) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("id", id);
                params.put("receipt", path);
                Object response = NetWorkUtil.postParam(NetworkConstants.LOAD_ORDER_IMAGE, params);
                deliverResult(listener, response.toString());
            }
        });
    }

    /**
     * Cancels order id. title is sent under the key reason, and getCancelReason reads ReasonBean
     * data from CANCEL_REASON.
     */
    public void cancelOrder(final Listener<BaseBean<String>> listener, final String id, final String title) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("id", id);
                params.put("reason", title);
                Object response = NetWorkUtil.postParam(NetworkConstants.ORDER_CANCEL, params);
                deliverResult(listener, response.toString());
            }
        });
    }

    /**
     * Driver-side cancel. It posts only the id to DRIVER_ORDER_CANCEL, with no reason key, unlike
     * cancelOrder.
     */
    public void cancelDriverOrder(final Listener<BaseBean<String>> listener, final String id) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("id", id);
                Object response = NetWorkUtil.postParam(NetworkConstants.DRIVER_ORDER_CANCEL, params);
                deliverResult(listener, response.toString());
            }
        });
    }

    /**
     * Sends only the base parameters from generateParam, with no request-specific keys.
     */
    public void getDriverHistoryTotal(final Listener listener) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                Object response = NetWorkUtil.postParam(NetworkConstants.DRIVER_TOTAL_HISTORY, params);
                deliverResult(listener, response.toString());
            }
        });
    }

    /**
     * Pages driver order history. state goes out under tab, and page is sent as decimal text.
     */
    public void getHistoryOrder(final String state, final Listener listener, final int page) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("tab", state);
                params.put("page", page + "");
                Object response = NetWorkUtil.postParam(NetworkConstants.DRIVER_ORDER_HISTORY, params);
                deliverResult(listener, response.toString());
            }
        });
    }


    /**
     * Like getDriverHistoryTotal, this carries only the base parameters.
     */
    public void getCancelReason(final Listener<BaseBean<ReasonBean>> listener) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                Object response = NetWorkUtil.postParam(NetworkConstants.CANCEL_REASON, params);
                deliverResult(listener, response.toString());
            }
        });
    }


    /**
     * Posts the order id to CONFIRM_ORDER, and the reply payload is read as a String.
     */
    public void confirmOrder(final Listener<BaseBean<String>>  listener, final String id) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("id", id);
                Object response = NetWorkUtil.postParam(NetworkConstants.CONFIRM_ORDER, params);
                deliverResult(listener, response.toString());
            }
        });
    }

}
