/*
 * Sends form POST requests through xUtils3 and hands the string response or the error text to an
 * XCallBack. Both request kinds build their RequestParams in params. params first rewrites the URL
 * prefix through website, then adds every map entry as a body field. StringCallback adapts the
 * xUtils callback to XCallBack: success and error are forwarded, while cancel and finish reach the
 * caller as nothing.
 */
package com.altebex.utils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * 网络请求类，基于 xUtils3。
 * 系统属性 altebex.website 设置时，用它替换 Constant.WEBSITE 前缀。
 */
public class Xutils {
    private static Xutils instance;

    private Xutils() {
    }

    /**
     * Creates the single instance on first use; synchronized so two threads cannot each create
     * one.
     */
    public static synchronized Xutils getInstance() {
        if (instance == null) {
            instance = new Xutils();
        }
        return instance;
    }

    /**
     * 普通 post 请求
     */
    public void post(String url, Map<String, String> maps, XCallBack callback) {
        x.http().post(params(url, maps), new StringCallback(callback));
    }

    /**
     * 上传文件
     */
    public void upLoadFile(String url, Map<String, String> maps, Map<String, File> files, XCallBack callback) {
        RequestParams params = params(url, maps);
        // Multipart lets the File values be sent as file parts alongside the text fields from
        // maps.
        params.setMultipart(true);
        for (Map.Entry<String, File> entry : files.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        x.http().post(params, new StringCallback(callback));
    }

    private static RequestParams params(String url, Map<String, String> maps) {
        RequestParams params = new RequestParams(website(url));
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        return params;
    }

    private static String website(String url) {
        String website = System.getProperty("altebex.website");
        // Only URLs that start with Constant.WEBSITE are rewritten; other URLs pass through
        // unchanged, as do all URLs when the property is unset.
        if (website != null && url.startsWith(Constant.WEBSITE)) {
            return website + url.substring(Constant.WEBSITE.length());
        }
        return url;
    }

    private static class StringCallback implements Callback.CommonCallback<String> {
        private final XCallBack callback;

        StringCallback(XCallBack callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String result) {
            callback.onResponse(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Only the Throwable's toString text reaches the caller, not the exception itself.
            callback.onXError(ex.toString());
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }

    public interface XCallBack {
        void onResponse(String result);

        void onXError(String result);
    }
}
