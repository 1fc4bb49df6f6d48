package com.landario.laobanmeng.services.net;

import android.util.Base64;

import com.google.gson.Gson;
import com.landario.laobanmeng.services.utils.Md5Util;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Packs request parameters the way the server reads them: the values, as strings in key order, are
 * sent as Base64 JSON under "data", with the MD5 of that text under "sign".
 */
public class RequestSigner {

    /**
     * Null values are dropped. The result holds only String values, so it serves both as a
     * Map&lt;String, String&gt; query map and as a Map&lt;String, Object&gt;.
     */
    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> sign(Map<String, ?> params) {
        Map<String, String> values = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    values.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        String data = Base64.encodeToString(new Gson().toJson(values).getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        Map<String, String> result = new HashMap<>();
        result.put("data", data);
        result.put("sign", Md5Util.md5(data));
        result.put("req_from", "mj-app");
        return (Map<String, T>) result;
    }

    /**
     * Signs the members of a JSON object; JSON null members are dropped.
     */
    public static <T> Map<String, T> sign(JSONObject json) {
        Map<String, Object> params = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value != null && value != JSONObject.NULL) {
                params.put(key, value);
            }
        }
        return sign(params);
    }

    public static Map<String, Object> buildPageParams(int page) {
        return buildPageParams(page, 20);
    }

    /**
     * Page is 1-based; rows is the page size.
     */
    public static Map<String, Object> buildPageParams(int page, int rows) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("rows", rows);
        return params;
    }
}
