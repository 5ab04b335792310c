/*
 * Holds order status codes, image suffix strings and the endpoint URLs, all built from BASE_URL.
 * BASE_URL is fixed once at class initialisation: the system property "logistics.base_url" if it
 * is set, otherwise one of two hosts chosen by IS_ONLINE. The endpoints are static finals with
 * non-constant initialisers, so they are not inlined into callers and are computed together with
 * BASE_URL.
 */
package com.jalvazo.logistics.data;

/**
 * 网络配置的常量
 */

public class NetworkConstants {

    /**
     * Nine distinct status codes, 1 to 9. They are declared alphabetically, not by value:
     * WAIT_PENDING 1, ASSIGNED 2, WAIT_RECEIVE 3, RECEIPTED 4, WAIT_DELIVERED 5, WAIT_ARRIVE 6,
     * WAIT_CONFIRM 7, CANCELED 8, FINISHED 9.
     */
    public static final int ASSIGNED = 2;
    public static final int CANCELED = 8;
    public static final int FINISHED = 9;
    public static final int RECEIPTED = 4;
    public static final int WAIT_ARRIVE = 6;
    public static final int WAIT_CONFIRM = 7;
    public static final int WAIT_PENDING = 1;
    public static final int WAIT_RECEIVE = 3;
    public static final int WAIT_DELIVERED = 5;

    /**
     * Not final, but it is read only when BASE_URL is initialised. Changing it later does not move
     * any endpoint.
     */
    public static boolean IS_ONLINE = true; //true 代表正式版本   false 为测试版本
    /**
     * These suffixes are plain mutable statics, so assigning one anywhere changes it for every
     * later reader.
     */
    public static String IMG_SUFFIX_80PX = "!80px";
    public static String IMG_SUFFIX_120PX = "!120px";
    public static String IMG_SUFFIX_160PX = "!160px";
    public static String IMG_SUFFIX_240PX = "!240px";
    public static String IMG_SUFFIX_264PX = "!w264";
    public static String IMG_SUFFIX_360PX = "!360px";
    public static String IMG_BACKGROUND = "!w585";
    public static String IMG_DESC = "!desc";

    /**
     * If the property is set, it wins over IS_ONLINE. Without it, IS_ONLINE true selects the first
     * host and false the second.
     */
    public static final String BASE_URL = System.getProperty("logistics.base_url", IS_ONLINE ? "https://app.freight-company.example/v1" : "https://api.staging-host.example");


    /**
     * Each endpoint is BASE_URL plus a path starting with "/". With base "X", this one is
     * "X/comm/addDevice", so BASE_URL should not end with a slash.
     */
    public static final String ADD_DEVICE = BASE_URL + "/comm/addDevice";                   //提交device
    public static final String GET_CODE = BASE_URL + "/send";                               //获取验证码

    public static final String UPLOAD = BASE_URL + "/upload";
    public static final String UPDATE = BASE_URL + "/comm/checkUpgrade";                    //检测更新


    /**
     * Account endpoints sit directly under BASE_URL, with the registration steps under /register.
     */
    public static final String REGISTER = BASE_URL + "/register";                           //注册
    public static final String FORGET = BASE_URL + "/forgot";                               //忘记密码
    public static final String REGISTER_USER = BASE_URL + "/register/userStep";             //注册用户信息
    public static final String REGISTER_CAR = BASE_URL + "/register/carStep";               //注册车辆信息
    public static final String REGISTER_PIC = BASE_URL + "/register/certStep";              //注册证书图片

    public static final String CAR_TYPE = BASE_URL + "/cars";                               //车辆类型
    public static final String LOGIN = BASE_URL + "/login";                                 //登陆
    public static final String LOGIN_OFF = BASE_URL + "/logout";                            //注销登陆

    /**
     * Driver-side account, car, score, location, income and withdrawal endpoints share the /driver
     * prefix.
     */
    public static final String DRIVER_INFO = BASE_URL + "/driver";                          //司机的主页数据
    public static final String REGISTER_INFO = BASE_URL + "/register/userInfo";             //注册填写的验证
    public static final String INFO_DRIVER = BASE_URL + "/driver/account";                  //获取司机信息
    public static final String MANU_INFO = BASE_URL + "/maker/account";                     //获取货主信息

    public static final String DRIVER_CAR = BASE_URL + "/driver/car";                       //获取司机车辆信息
    public static final String ONLINE_FEED = BASE_URL + "/feedback";
    public static final String SCORE_INFO = BASE_URL + "/driver/score";                     //获取当前司机的评价内容
    public static final String UPLOAD_LOCATION = BASE_URL + "/driver/addGeo";               //上传司机位置信息
    public static final String INCOME_INFO = BASE_URL + "/driver/income";                   //司机的收益
    public static final String INCOM_LIST = BASE_URL + "/driver/incexp";                    //司机的收益列表
    public static final String CASH_TYPE_MODE = BASE_URL + "/driver/expmode";               //提现方式绑定方式列表
    public static final String BIND_ALI_PAY = BASE_URL + "/driver/bindMode";                //绑定提现方式



    public static final String UNBIND = BASE_URL + "/driver/unbindMode";                    //解绑提现方式
    /*--------------------上面都是司机内容-------------------*/

    public static final String LOAD_HEAD = BASE_URL + "/driver/portrait";                   //上传司机头像
    public static final String MANU_LOAD_HEAD = BASE_URL + "/maker/portrait";               //上传货主头像

    /**
     * Warehouse and company address endpoints, each with its own save path.
     */
    public static final String RECEIVE_ADDRESS = BASE_URL + "/warehouse";                   //获取所有的发货
    public static final String TARGET_ADDRESS = BASE_URL + "/company";                      //获取收货地址

    public static final String ADD_RECEIVE_ADDRESS = BASE_URL + "/warehouse/save";          //新增发货地址
    public static final String ADDRESS_INFO = BASE_URL + "/warehouse/find";                //根据id获取仓库信息

    /**
     * /goods paths cover listing, details, price prediction, the pay check and delivery creation.
     */
    public static final String ORDER_LIST = BASE_URL + "/goods";                            //订单列表全部部分的接口
    public static final String SEND_ORDER = BASE_URL + "/goods/details";                    //订单的详细信息

    public static final String WALLET_BALANCE = BASE_URL + "/maker/wallet";                 //获取货主的账户余额
    public static final String WALLET_CHARGE_LIST = BASE_URL + "/maker/incexp";             //获取流水列表

    public static final String FIX_PASS = BASE_URL + "/maker/savePaypwd";                   //设置/修改支付密码
    public static final String VERIFY_PASS = BASE_URL + "/maker/checkPaypwd";               //验证支付密码

    public static final String CHECK_SEND_PAY = BASE_URL + "/maker/checkSendPay";           //检测是否有支付密码

    public static final String PARK_LIST = BASE_URL + "/park";                              //获取停车列表
    public static final String ADD_TARGET_ADDRESS = BASE_URL + "/company/save";             //新增收货地址


    public static final String GENERATE_PRICE = BASE_URL + "/goods/predict";                //根据距离，同城整车等等距离匹配车辆，生成价格

    //检测支付
    public static final String CHECK_PAY = BASE_URL + "/goods/checkPay";
    public static final String PAY_ORDER = BASE_URL + "/goods/deliver";                     //生成订单



    /**
     * Shipper-side order, wallet and password endpoints use the /maker prefix.
     */
    public static final String ORDER_DETAIL = BASE_URL + "/maker/ordersDetails";            //货主服务中的详细的订单
    public static final String PAYMENT = BASE_URL + "/payment";                             //支付

    public static final String ORDER_HISTORY = BASE_URL + "/maker/orders";                  //货主历史订单

    public static final String MY_DRIVER = BASE_URL + "/maker/favorites";                   //我的司机列表

    /**
     * Order grabbing uses /compete, and driver in-service actions use /service.
     */
    public static final String GRAB_LIST = BASE_URL + "/compete";                           //司机抢单列表
    public static final String ORDER_DRIVER_DETAIL = BASE_URL + "/compete/details";         //抢单司机端获取详细订单
    public static final String GRAB_ORDER = BASE_URL + "/compete/pulls";                    //司机抢订单

    public static final String SERVICE_ORDER_LIST = BASE_URL + "/service";                  //司机的服务中订单列表
    public static final String ORDER_DRIVER_SERVICE_DETAIL = BASE_URL + "/orders/details";  //获取司机订单的详细信息
    public static final String SERVICE_LOCATION = BASE_URL + "/service/navigation";          //获取司机或者货主的开始结束地点


    /**
     * The two withdrawal endpoints, /driver/apply and /driver/expApply, are separate paths under
     * /driver.
     */
    public static final String WILL_CASH = BASE_URL + "/driver/apply";
    public static final String PUSH_CASH = BASE_URL + "/driver/expApply";                   //提交提现申请


    /*--------司机服务中-----*/
    public static final String RECEIVE_GOOD = BASE_URL + "/service/receive";
    /**
     * The receipt number and the receipt image go to different /service paths.
     */
    public static final String LOAD_ORDER_SN = BASE_URL + "/service/receiptSn";             //保存运单号
    public static final String GOOD_ARRIVAL = BASE_URL + "/service/arrival";                //司机点击送达
    public static final String LOAD_ORDER_IMAGE = BASE_URL + "/service/receipt";             //上传签收回单图片

    /*订单完结后结算确认*/
    public static final String ADD_COMMENT = BASE_URL + "/maker/addComment";                 //货主给司机提交评分
    /**
     * The rating endpoints are the /maker addComment and getComment paths.
     */
    public static final String GETCOMMENT = BASE_URL + "/maker/getComment";                  //货主的订单结算


    /**
     * Shipper cancellation is under /maker, while driver cancellation is under /compete.
     */
    public static final String ORDER_CANCEL = BASE_URL + "/maker/cancel";
    public static final String DRIVER_ORDER_CANCEL = BASE_URL + "/compete/cancel";            //司机取消订单
    public static final String DRIVER_TOTAL_HISTORY = BASE_URL + "/driver/ordersTotal";      //历史账单
    public static final String DRIVER_ORDER_HISTORY = BASE_URL + "/driver/orders";           //详细账单

    /**
     * The list of cancel reasons comes from the shared /comm prefix, the same prefix used by
     * device registration and the upgrade check.
     */
    public static final String CANCEL_REASON = BASE_URL + "/comm/canceledeReason";           //获取订单取消原因
    public static final String CONFIRM_ORDER = BASE_URL + "/maker/confirm";                  //订单完结的情况
}
