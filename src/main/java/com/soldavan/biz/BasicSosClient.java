package com.soldavan.biz;

import com.soldavan.request.BasicRequest;
import com.soldavan.response.BasicResponse;
import com.soldavan.response.DescribeSensorResponse;
import com.soldavan.response.InsertObservationResponse;
import com.soldavan.response.getCapabilitiesResponse;
import com.soldavan.response.getObservationResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 所有sos客户端的基类：子类实现五个操作，并通过sendToSOS / sendToSOSj 发送请求
 */
public abstract class BasicSosClient {

    /**
     * The URL requests are posted to; each subclass sets it, with its binding's suffix.
     */
    protected String SOSurl;

    public abstract getCapabilitiesResponse getCapabilities() throws Exception;

    public abstract <T extends BasicRequest> getObservationResponse getObservation(T request);

    public abstract <T extends BasicRequest, A extends BasicResponse> A RegisterSensor(T request);

    public abstract <T extends BasicRequest> InsertObservationResponse InsertObservation(T request);

    public abstract <T extends BasicRequest> DescribeSensorResponse DescribeSensor(T request);

    //POST 一个xml请求体，返回回复文本
    public String sendToSOS(String body, String url) throws Exception {
        return post(body, url, "application/xml");
    }

    //POST 一个json请求体，返回回复文本
    public String sendToSOSj(String body, String url) throws Exception {
        return post(body, url, "application/json");
    }

    /**
     * Posts the body in UTF-8 and returns the reply's text, an error reply's (such as an
     * ows:ExceptionReport) as well; throws when the server can't be reached.
     */
    private String post(String body, String url, String contentType) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType + ";charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            reply.write(buffer, 0, n);
        }
        in.close();
        return reply.toString("UTF-8");
    }
}
