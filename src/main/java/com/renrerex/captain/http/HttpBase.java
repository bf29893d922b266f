/*
 * Wraps Volley for the app's HTTP calls. Each public method builds a JSON or string request and
 * logs its URL (POSTs log their params too). It then gives the request a one-retry
 * DefaultRetryPolicy using HttpUtils.TimeOut and adds it to the shared ReqUtils queue under a tag.
 * GET variants append params to the URL through getParams. POST variants send params as a JSON
 * object, as Volley's default form body, or as a hand-built form body that expands string lists
 * into key[] pairs. All variants except httpGetRequest send a User-agent built from
 * Util.systemInfoBean, the device and the locale, and decode responses as UTF-8.
 */
package com.renrerex.captain.http;

import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.http.util.ReqUtils;
import com.renrerex.captain.utils.L;
import com.renrerex.captain.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class HttpBase {
    /**
     * Static and shared by all instances. It is null until the first HttpBase is constructed, and
     * each later constructor call replaces it with a new ReqUtils that every instance then uses.
     */
    private static ReqUtils reqUtils;

    public HttpBase() {
        reqUtils = new ReqUtils();
    }


    /**
     * Json get请求
     *
     * @param url
     * @param tag           请求标志,用作取消队列
     * @param params
     * @param jsonListener
     * @param errorListener
     */
    public void httpGetRequest(String url, String tag, HashMap<?, ?> params, Response.Listener<JSONObject> jsonListener, Response.ErrorListener errorListener) {
        // Adds the query string: null params add nothing, and an empty map adds a lone '?'.
        // Otherwise the pairs end with a trailing '&'.
        url = url + getParams(params);
        // A null body makes JsonObjectRequest use GET. There is no getHeaders or parse override
        // here, so no custom User-agent is sent, and a non-JSON body reaches errorListener as a
        // ParseError.
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(url, null, jsonListener, errorListener);
        L.i("HttpHandler", url);
        //设置超时时间
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(HttpUtils.TimeOut, 1, 1.0f));
        //请求添加到请求队列
        reqUtils.addToRequestQueue(jsonObjRequest, tag);
    }

    /**
     * Json post请求
     *
     * @param jsonListener
     * @param errorListener
     */
    public void httpPostRequest(final RequestBean requestBean, Response.Listener<JSONObject> jsonListener, Response.ErrorListener errorListener) {
        // new JSONObject(Map) turns the params map into the JSON body; null params give a POST
        // with no body.
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, requestBean.getUrl(), requestBean.getParams() == null ? null : new JSONObject(requestBean.getParams()), jsonListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Language and country of the default locale, e.g. "zh-CN"; a locale without a
                // country gives "zh-".
                String LC = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
                // Yields e.g. "<appCode> <versionName> (<MANUFACTURER> <model>; Android OS
                // <osVersion>; zh-CN; Scale/<density>)". Volley calls getHeaders when it performs
                // the request, so Util.systemInfoBean must be non-null at that point.
                String userAgent = Util.systemInfoBean.getAppCode() + " " + Util.systemInfoBean.getVersionName() + " (" + Build.MANUFACTURER + " " + Util.systemInfoBean.getModel() + ";" + " Android OS " + Util.systemInfoBean.getOsVersion() + ";" + " " + LC + ";" + " Scale/" + Util.systemInfoBean.getDensity() + ")";
                headers.put("User-agent", userAgent);
                return headers;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Always UTF-8, whatever charset the response headers declare.
                    String jsonString = new String(response.data, "UTF-8");
                    JSONObject resultJson = null;
                    // A body that fails to parse leaves resultJson null, and that null is still
                    // delivered to jsonListener as a success. Listeners must therefore handle null
                    // rather than expect a call to errorListener.
                    try {
                        resultJson = new JSONObject(jsonString);
                    } catch (Exception e) {

                    }
                    // parseCacheHeaders keeps Volley's caching driven by the response headers.
                    return Response.success(resultJson, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // Java requires every platform to support UTF-8, so this branch is not
                    // expected; if reached, it goes to errorListener.
                    return Response.error(new ParseError(e));
                }
            }

        };
        L.i("HttpHandler", requestBean.getUrl());
        L.i("HttpHandler", requestBean.getParams() == null ? "" : requestBean.getParams().toString());
        // Allows one retry after a failed first attempt. The 1.0 backoff multiplier doubles the
        // timeout for that retry, e.g. 2500 ms, then 5000 ms.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(HttpUtils.TimeOut, 1, 1.0f));
        //请求添加到请求队列
        reqUtils.addToRequestQueue(jsonObjRequest, requestBean.getTag());
    }

    /**
     * Html get请求
     *
     * @param requestBean
     * @param stringListener
     * @param errorListener
     */
    public void httpGetString(final RequestBean requestBean, Response.Listener<String> stringListener, Response.ErrorListener errorListener) {
        // Uses the same query builder as httpGetRequest, so non-null values must be String,
        // Integer or ArrayList<String>.
        String requestUrl = requestBean.getUrl() + getParams(requestBean.getParams());
        // Without a method argument, StringRequest issues a GET.
        StringRequest stringRequest = new StringRequest(requestUrl, stringListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                String LC = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
                String userAgent = Util.systemInfoBean.getAppCode() + " " + Util.systemInfoBean.getVersionName() + " (" + Build.MANUFACTURER + " " + Util.systemInfoBean.getModel() + ";" + " Android OS " + Util.systemInfoBean.getOsVersion() + ";" + " " + LC + ";" + " Scale/" + Util.systemInfoBean.getDensity() + ")";
                headers.put("User-agent", userAgent);
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // Forces UTF-8, where StringRequest's own parsing would take the charset from
                    // the headers.
                    parsed = new String(response.data, "UTF-8");
                    return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        L.i("HttpHandler", requestUrl);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(HttpUtils.TimeOut, 1, 1.0f));
        reqUtils.addToRequestQueue(stringRequest, requestBean.getTag());
    }

    /**
     * Html post请求
     *
     * @param requestBean
     * @param stringListener
     * @param errorListener
     */
    public void httpPostString(final RequestBean requestBean, Response.Listener<String> stringListener, Response.ErrorListener errorListener) {
        // getBody is not overridden, so Volley form-encodes the map from getParams into an
        // application/x-www-form-urlencoded body; a null map sends no body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestBean.getUrl(), stringListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Unchecked cast: Volley reads each value as a String while encoding, so every
                // value must be a String here. Use httpPostStingAndStringArray for list values.
                return (Map<String, String>) requestBean.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                String LC = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
                String userAgent = Util.systemInfoBean.getAppCode() + " " + Util.systemInfoBean.getVersionName() + " (" + Build.MANUFACTURER + " " + Util.systemInfoBean.getModel() + ";" + " Android OS " + Util.systemInfoBean.getOsVersion() + ";" + " " + LC + ";" + " Scale/" + Util.systemInfoBean.getDensity() + ")";
                headers.put("User-agent", userAgent);
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, "UTF-8");
                    return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        L.i("HttpHandler", requestBean.getUrl());
        L.i("HttpHandler", requestBean.getParams() == null ? "" : requestBean.getParams().toString());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(HttpUtils.TimeOut, 1, 1.0f));
        reqUtils.addToRequestQueue(stringRequest, requestBean.getTag());
    }

    /**
     * Html post请求，参数值可为字符串或字符串数组
     *
     * @param requestBean
     * @param stringListener
     * @param errorListener
     */
    public void httpPostStingAndStringArray(final RequestBean requestBean, Response.Listener<String> stringListener, Response.ErrorListener errorListener) {
        // The getBody override below replaces Volley's getParams encoding, so list values can be
        // expanded.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestBean.getUrl(), stringListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                String LC = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
                String userAgent = Util.systemInfoBean.getAppCode() + " " + Util.systemInfoBean.getVersionName() + " (" + Build.MANUFACTURER + " " + Util.systemInfoBean.getModel() + ";" + " Android OS " + Util.systemInfoBean.getOsVersion() + ";" + " " + LC + ";" + " Scale/" + Util.systemInfoBean.getDensity() + ")";
                headers.put("User-agent", userAgent);
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                StringBuilder encodedParams = new StringBuilder();

                // Values must be String or ArrayList<String>. Any other value, including null or
                // an Integer, throws at the list cast or loop below. Unlike getParams, this does
                // not skip nulls.
                Map<String, Object> paramsEncoding = (Map<String, Object>) requestBean.getParams();
                byte[] body = null;
                // Null or empty params give a null body, so the POST carries no content.
                if (paramsEncoding != null && paramsEncoding.size() > 0) {
                    try {
                        // Example: {"name":"a b","ids":["3","4"]} encodes to
                        // name=a+b&ids%5B%5D=3&ids%5B%5D=4& in HashMap iteration order. The
                        // brackets are percent-encoded and the trailing '&' is kept.
                        for (Map.Entry<String, Object> entry : paramsEncoding.entrySet()) {
                            // 先获取value
                            if (entry.getValue() instanceof String) {
                                String value = (String) entry.getValue();
                                // getParamsEncoding is Volley's request encoding, UTF-8 unless
                                // overridden. It is also used for the final byte conversion.
                                encodedParams.append(URLEncoder.encode(entry.getKey(), getParamsEncoding()));
                                encodedParams.append('=');
                                encodedParams.append(URLEncoder.encode(value, getParamsEncoding()));
                                encodedParams.append('&');
                            } else {
                                // Each element becomes its own key[]=element pair. An empty list
                                // adds nothing, so the key is then absent from the body.
                                ArrayList<String> valueArray = (ArrayList<String>) entry.getValue();
                                for (String value : valueArray) {
                                    StringBuffer sBuf = new StringBuffer();
                                    sBuf.append(entry.getKey());
                                    sBuf.append("[]");
                                    encodedParams.append(URLEncoder.encode(sBuf.toString(), getParamsEncoding()));
                                    encodedParams.append('=');
                                    encodedParams.append(URLEncoder.encode(value, getParamsEncoding()));
                                    encodedParams.append('&');
                                }
                            }

                        }
                        body = encodedParams.toString().getBytes(getParamsEncoding());
                    } catch (UnsupportedEncodingException uee) {
                        // Wrapped as unchecked because getBody may only declare AuthFailureError.
                        throw new RuntimeException("Encoding not supported: " + getParamsEncoding(), uee);
                    }
                }
                return body;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, "UTF-8");
                    return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        L.i("HttpHandler", requestBean.getUrl());
        L.i("HttpHandler", requestBean.getParams() == null ? "" : requestBean.getParams().toString());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(HttpUtils.TimeOut, 1, 1.0f));
        reqUtils.addToRequestQueue(stringRequest, requestBean.getTag());
    }


    /**
     * Builds the GET query string with its leading '?'. Null params return "", so the URL is
     * unchanged, and an empty map returns just "?". Otherwise every non-null entry adds key=value&
     * encoded as UTF-8, e.g. {"page":2,"q":"x y"} gives "?page=2&q=x+y&" in HashMap iteration
     * order.
     */
    private String getParams(HashMap<?, ?> params) {
        if (params == null) {
            return "";
        }
        StringBuilder encodedParams = new StringBuilder();
        encodedParams.append("?");
        if (params.size() > 0) {
            try {
                // Entries with null values are skipped, and their key is left out as well.
                for (Map.Entry<?, ?> entry : params.entrySet()) {
                    // 先获取value

                    if (entry.getValue() != null) {
                        if (entry.getValue() instanceof String) {
                            String value = (String) entry.getValue();
                            // Keys are cast to String, so any other key type throws
                            // ClassCastException.
                            encodedParams.append(URLEncoder.encode((String) entry.getKey(), "utf-8"));
                            encodedParams.append('=');
                            encodedParams.append(URLEncoder.encode(value, "utf-8"));
                            encodedParams.append('&');
                        } else if (entry.getValue() instanceof Integer) {
                            Integer value = (Integer) entry.getValue();
                            encodedParams.append(URLEncoder.encode((String) entry.getKey(), "utf-8"));
                            encodedParams.append('=');
                            // Integers are written as decimal text, e.g. 15 becomes "15".
                            encodedParams.append(URLEncoder.encode("" + value, "utf-8"));
                            encodedParams.append('&');
                        } else {
                            // Any other value is cast to ArrayList<String> and expanded into
                            // repeated key[]=element pairs, as in the POST body builder. A value
                            // that is not an ArrayList throws ClassCastException.
                            ArrayList<String> valueArray = (ArrayList<String>) entry.getValue();
                            for (String value : valueArray) {
                                StringBuffer sBuf = new StringBuffer();
                                sBuf.append(entry.getKey());
                                sBuf.append("[]");
                                encodedParams.append(URLEncoder.encode(sBuf.toString(), "utf-8"));
                                encodedParams.append('=');
                                encodedParams.append(URLEncoder.encode(value, "utf-8"));
                                encodedParams.append('&');
                            }
                        }
                    }
                }
                return encodedParams.toString();
            } catch (UnsupportedEncodingException uee) {
                // Rethrown unchecked because this method declares no checked exceptions.
                throw new RuntimeException("Encoding not supported: utf-8", uee);
            }
        } else {
            return encodedParams.toString();
        }
    }
}
