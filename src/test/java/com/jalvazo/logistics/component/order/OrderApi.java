package com.jalvazo.logistics.component.order;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.data.NetworkConstants;

import com.alibaba.fastjson.JSONArray;
import com.jalvazo.logistics.utils.MD5Util;

import java.io.IOException;

import stubserver.StubServer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;

/**
 * Talks to the stub server as another client does (signed form posts): the seeded shipper sends
 * goods, which become orders waiting in the driver's hall.
 */
public final class OrderApi {
    private final StubServer server;
    private String shipperToken;

    public OrderApi(StubServer server) {
        this.server = server;
    }

    /** The seeded shipper pays in ¥120 and sends one of his waiting goods (101-112) for it; returns the order id. */
    public String send(int goods) {
        server.credit(AppTestBase.SHIPPER, 120);
        if (shipperToken == null) {
            shipperToken = post("/login", "mobile", AppTestBase.SHIPPER, "password", AppTestBase.PASSWORD, "type", "2").getString("token");
        }
        JSONObject details = post("/goods/details", "token", shipperToken, "ids", "" + goods);
        long now = System.currentTimeMillis() / 1000;
        String check = post("/goods/checkPay", "token", shipperToken, "price", "100", "service", "20").getString("checkPay");
        return post("/goods/deliver", "token", shipperToken, "ids", "" + goods, "warehouse", details.getJSONObject("warehouse").getString("id"),
                "company", details.getJSONObject("company").getString("id"), "sdate", "" + (now + 3600), "edate", "" + (now + 5 * 3600),
                "remark", "", "price", "100", "service", "20", "checkPay", check, "password", AppTestBase.PASSWORD).getString("id");
    }

    /** The shipper cancels his order (first cancel reason). */
    public void cancel(String order) {
        post("/maker/cancel", "token", shipperToken, "id", order, "reason", "1");
    }

    /** A signed form post as the app sends it; asserts status 200 and returns the first result item (empty if none). */
    public static JSONObject post(String path, String... fields) {
        String time = "" + System.currentTimeMillis() / 1000;
        FormBody.Builder form = new FormBody.Builder().add("client", "1").add("device", "test").add("version", "1.0")
                .add("time", time).add("sign", MD5Util.md5("device=test&version=1.0&time=" + time));
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url(NetworkConstants.BASE_URL + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject reply = JSON.parseObject(response.body().string());
            assertEquals(path + ": " + reply.getString("msg"), 200, reply.getIntValue("status"));
            JSONArray result = reply.getJSONArray("result");
            return result.isEmpty() ? new JSONObject() : result.getJSONObject(0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
