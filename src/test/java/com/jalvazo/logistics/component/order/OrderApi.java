package com.jalvazo.logistics.component.order;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvazo.logistics.AppTestBase;
import com.jalvazo.logistics.data.NetworkConstants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;

/**
 * Talks to the stub server as another client does (signed form posts): the seeded shipper sends
 * goods, which become orders waiting in the driver's hall.
 */
public final class OrderApi {
    private String shipperToken;

    /** The seeded shipper sends one of his waiting goods (101-112) and pays; returns the order id. */
    public String send(int goods) throws Exception {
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
    public void cancel(String order) throws Exception {
        post("/maker/cancel", "token", shipperToken, "id", order, "reason", "1");
    }

    /** Posts signed form fields; asserts status 200 and returns the first result (or null). */
    public static JSONObject post(String path, String... fields) throws Exception {
        String time = "" + System.currentTimeMillis() / 1000;
        StringBuilder body = new StringBuilder("device=test&version=1&time=" + time + "&sign=" + md5("device=test&version=1&time=" + time));
        for (int i = 0; i < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(NetworkConstants.BASE_URL + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) answer.write(buf, 0, n);
        }
        JSONObject reply = JSON.parseObject(answer.toString("UTF-8"));
        assertEquals(reply.getString("msg"), 200, reply.getIntValue("status"));
        return reply.getJSONArray("result").isEmpty() ? null : reply.getJSONArray("result").getJSONObject(0);
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
