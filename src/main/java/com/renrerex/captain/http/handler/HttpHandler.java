/*
 * Sends HTTP requests through a shared HttpBase and turns the JSON envelope of each reply
 * (resultCode, message, data) into a BaseResult passed to a Callback. A reply whose resultCode
 * equals HttpUtils.ResultOk is unpacked into beans and handed to onSuccess. A reply with any other
 * resultCode has its message mapped through HttpErrorMsg before it goes to onFail. A transport
 * error goes to onFail as text from VolleyErrorHelper. A handful of endpoints have their own
 * hand-written parsers that dispatch on a numeric type field, while the basic* methods share one
 * generic parser. The CheckLogin variants first look for a session-timeout code and broadcast a
 * relogin action instead of answering the callback; saveImage separately drives a blocking
 * resumable upload.
 */
package com.renrerex.captain.http.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrerex.captain.bean.customer.ConfigTypeBean;
import com.renrerex.captain.bean.customer.CustomerFilterConfig;
import com.renrerex.captain.bean.customer.CustomerSortConfig;
import com.renrerex.captain.bean.main.MainMiddleTab;
import com.renrerex.captain.bean.main.MainOperate;
import com.renrerex.captain.bean.main.MainSearchBean;
import com.renrerex.captain.bean.main.MainTag;
import com.renrerex.captain.bean.main.MainTypeBean;
import com.renrerex.captain.bean.order.Order;
import com.renrerex.captain.bean.reservation.CampaignReservation;
import com.renrerex.captain.bean.reservation.OfferingReservation;
import com.renrerex.captain.bean.reservation.Reservation;
import com.renrerex.captain.bean.reservation.ReserveStatus;
import com.renrerex.captain.bean.reservation.SingleProductionReservation;
import com.renrerex.captain.bean.weal.Campaign;
import com.renrerex.captain.bean.weal.Latest;
import com.renrerex.captain.bean.weal.WealBean;
import com.renrerex.captain.bean.weal.WelfareOrder;
import com.renrerex.captain.http.HttpBase;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpErrorMsg;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.http.util.VolleyErrorHelper;
import com.renrerex.captain.utils.FileUtils;
import com.renrerex.captain.utils.L;
import com.renrerex.captain.utils.OssUtil;
import com.renrerex.captain.utils.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance carries a context, a request sender and an error-message mapper, which every
 * listener created by its methods reads when a reply arrives.
 */
public class HttpHandler {
    protected final String TAG = HttpHandler.class.getSimpleName();
    /**
     * Used to turn Volley errors into text and, in preCheck, to send the relogin broadcast.
     */
    Context context;
    /**
     * Every request method dispatches through this sender, so no request method may be called once
     * clear has set it to null.
     */
    HttpBase httpBase = new HttpBase();
    HttpErrorMsg httpErrorMsg = null;

    /**
     * Each handler builds its own HttpErrorMsg, since the field starts out null before the
     * constructor body runs.
     */
    public HttpHandler(Context context) {
        this.context = context;

        if (httpErrorMsg == null)
            httpErrorMsg = new HttpErrorMsg();
    }

    /**
     * Drops the references to the sender, context and mapper; after this the handler cannot issue
     * requests, because each request method dereferences httpBase.
     */
    public void clear() {
        httpBase = null;
        context = null;
        httpErrorMsg = null;
    }

    /**
     * Loads one page of a mixed order list in which each entry is a {type, data} pair, and returns
     * a raw List whose elements have different classes, so callers must check each element with
     * instanceof.
     */
    public void getMyOrderList(RequestBean request, final Callback callback) {
        httpBase.httpGetString(request, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Only the OK code is unpacked; any other code goes to the shared
                    // message-mapping branch below.
                    if (jsonObject.getInt("resultCode") == HttpUtils.ResultOk) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = dataObj.getJSONArray("list");
                        Gson gson = new Gson();
                        List list = new ArrayList();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = (JSONObject) jsonArray.get(i);
                            int type = item.getInt("type");
                            JSONObject obj = item.getJSONObject("data");
                            // Type 7 becomes WelfareOrder, types 1 and 3 become Order, and the
                            // remaining codes fall into the reservation branch.
                            if (type == 7) {
                                WelfareOrder welfareOrder = gson.fromJson(obj.toString(), new TypeToken<WelfareOrder>(){}.getType());
                                list.add(welfareOrder);
                            } else if (type == 1 || type == 3) {
                                Order order = gson.fromJson(obj.toString(), new TypeToken<Order>() {
                                }.getType());
                                list.add(order);
                            } else {
                                Reservation reservation = null;
                                // Types 0 and 5 share one reservation class; any code not matched
                                // here leaves reservation null, and that entry is dropped instead
                                // of being added as null.
                                if (type == 0 || type == 5) {
                                    reservation = gson.fromJson(obj.toString(), SingleProductionReservation.class);
                                } else if (type == 2) {
                                    reservation = gson.fromJson(obj.toString(), CampaignReservation.class);
                                } else if (type == 4) {
                                    reservation = gson.fromJson(obj.toString(), OfferingReservation.class);
                                }
                                if(reservation != null) list.add(reservation);
                            }
                        }

                        BaseResult result = new BaseResult();
                        result.setData(list);
                        // The next page cursor travels as a string in value, for example
                        // next_start 20 becomes "20", and the caller sends it back to fetch the
                        // following page.
                        result.setValue(jsonObject.getJSONObject("data").getInt("next_start") + "");
                        result.setMessage(jsonObject.getString("message"));
                        result.setResultCode(jsonObject.getInt("resultCode"));
                        result.setHasMore(dataObj.getBoolean("has_more"));
                        callback.onSuccess(result);
                    } else {
                        // If HttpErrorMsg has no mapping for the server message, the raw message
                        // is shown; otherwise the mapped text is shown. For example, an unknown
                        // message "x" reaches onFail as "x".
                        if (TextUtils.isEmpty(httpErrorMsg.getErrorMsg(jsonObject.getString("message")))) {
                            callback.onFail(jsonObject.getString("message"));
                        } else {
                            callback.onFail(httpErrorMsg.getErrorMsg(jsonObject.getString("message")));
                        }

                    }

                } catch (JSONException e) {
                    L.e(e.toString());
                    callback.onFail(e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFail(VolleyErrorHelper.getMessage(error, context));
            }
        });
    }

    /**
     * Loads the welfare feed, where each entry wraps either a Latest or a Campaign, and returns
     * List<WealBean> with a cursor and has_more for paging.
     */
    public void wealCampaignList(RequestBean request, final Callback callback) {
        httpBase.httpGetString(request, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getInt("resultCode") == HttpUtils.ResultOk) {
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                        Gson gson = new Gson();
                        List<WealBean> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = (JSONObject) jsonArray.get(i);
                            WealBean wealBean = new WealBean();

                            int type = item.getInt("type");
                            wealBean.setType(type);
                            JSONObject obj = item.getJSONObject("data");
                            // Exactly one of latest or campaign is filled and the other is
                            // explicitly null, so consumers branch on the stored type rather than
                            // on which field is set.
                            if (type == 0) {
                                Latest latest = gson.fromJson(obj.toString(), new TypeToken<Latest>(){}.getType());
                                wealBean.setLatest(latest);
                                wealBean.setCampaign(null);
                            } else if (type == 1) {
                                Campaign campaign = gson.fromJson(obj.toString(), Campaign.class);
                                wealBean.setCampaign(campaign);
                                wealBean.setLatest(null);
                            } else {
                                // Unknown types skip list.add, so the returned list can be shorter
                                // than the server array.
                                continue;
                            }
                            list.add(wealBean);
                        }

                        BaseResult result = new BaseResult();

                        result.setData(list);
                        result.setValue(jsonObject.getJSONObject("data").getInt("next_start") + "");
                        result.setHasMore(jsonObject.getJSONObject("data").getBoolean("has_more"));
                        result.setMessage(jsonObject.getString("message"));
                        result.setResultCode(jsonObject.getInt("resultCode"));
                        callback.onSuccess(result);

                    } else {
                        if (TextUtils.isEmpty(httpErrorMsg.getErrorMsg(jsonObject.getString("message")))) {
                            callback.onFail(jsonObject.getString("message"));
                        } else {
                            callback.onFail(httpErrorMsg.getErrorMsg(jsonObject.getString("message")));
                        }

                    }

                } catch (JSONException e) {
                    L.e(e.toString());
                    callback.onFail(e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFail(VolleyErrorHelper.getMessage(error, context));
            }
        });
    }

    /**
     * Fetches a single reservation state object instead of a list, so value is set to empty and
     * has_more is not set.
     */
    public void reserveStatus(RequestBean request, final Callback callback) {
        httpBase.httpGetString(request, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getInt("resultCode") == HttpUtils.ResultOk) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");

                        ReserveStatus reserveStatus = new ReserveStatus();
                        reserveStatus.setStatus(dataObj.getInt("reservation_status"));
                        reserveStatus.setIsFollowed(dataObj.getBoolean("is_followed"));
                        // The server field review_rest is stored through setReviewFlag.
                        reserveStatus.setReviewFlag(dataObj.getInt("review_rest"));

                        // The nested reservation object is read only when reservation_status is 1,
                        // and it is parsed as the base Reservation class rather than a subtype;
                        // for other statuses getReservation is left unset.
                        if (dataObj.getInt("reservation_status") == 1) {
                            Gson gson=new Gson();
                            Reservation reservation = gson.fromJson(dataObj.getJSONObject("reservation").toString(),Reservation.class);
                            reserveStatus.setReservation(reservation);
                        }


                        BaseResult result = new BaseResult();

                        result.setData(reserveStatus);
                        result.setValue("");
                        result.setMessage(jsonObject.getString("message"));
                        result.setResultCode(jsonObject.getInt("resultCode"));
                        callback.onSuccess(result);

                    } else {
                        if (TextUtils.isEmpty(httpErrorMsg.getErrorMsg(jsonObject.getString("message")))) {
                            callback.onFail(jsonObject.getString("message"));
                        } else {
                            callback.onFail(httpErrorMsg.getErrorMsg(jsonObject.getString("message")));
                        }

                    }

                } catch (JSONException e) {
                    // Unlike the other parsers, this one prints the stack trace instead of logging
                    // through L.
                    e.printStackTrace();
                    callback.onFail(e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFail(VolleyErrorHelper.getMessage(error, context));
            }
        });
    }

    /**
     * Fetches one reservation detail and chooses its subclass from post_type. Here 4 and 7 both
     * map to OfferingReservation, whereas in getMyOrderList type 7 means a welfare order.
     */
    public void reservationDetailP(RequestBean request, final Callback callback) {
        httpBase.httpGetString(request, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getInt("resultCode") == HttpUtils.ResultOk) {
                        BaseResult result = new BaseResult();
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        int type = dataObj.getInt("post_type");
                        Gson gson = new Gson();
                        Reservation reservation = null;
                        if (type == 0 || type == 5) {
                            reservation = gson.fromJson(dataObj.toString(), SingleProductionReservation.class);
                        } else if (type == 2) {
                            reservation = gson.fromJson(dataObj.toString(), CampaignReservation.class);
                        } else if (type == 4 || type == 7) {
                            reservation = gson.fromJson(dataObj.toString(), OfferingReservation.class);
                        }

                        // An unrecognised post_type reports a fixed error through onFail, so
                        // onSuccess is only called with a non-null reservation.
                        if(reservation == null) {
                            callback.onFail("数据解析错误");
                        } else {
                            result.setData(reservation);
                            result.setValue("");
                            result.setMessage(jsonObject.getString("message"));
                            result.setResultCode(jsonObject.getInt("resultCode"));
                            callback.onSuccess(result);
                        }

                    } else {
                        if (TextUtils.isEmpty(httpErrorMsg.getErrorMsg(jsonObject.getString("message")))) {
                            callback.onFail(jsonObject.getString("message"));
                        } else {
                            callback.onFail(httpErrorMsg.getErrorMsg(jsonObject.getString("message")));
                        }
                    }

                } catch (JSONException e) {
                    L.e(e.toString());
                    callback.onFail(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFail(VolleyErrorHelper.getMessage(error, context));
            }
        });
    }

    /**
     * Sends a POST for the home screen layout, whose data is an array of sections; each section
     * becomes a MainTypeBean holding its type and the decoded items list.
     */
    public void getNavigationConfig(RequestBean request, final Callback callback) {
        httpBase.httpPostString(request, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("resultCode") == HttpUtils.ResultOk) {
                        BaseResult result = new BaseResult();
                        JSONArray ja = jsonObject.getJSONArray("data");

                        Gson gson = new Gson();
                        List<MainTypeBean> list = new ArrayList<>();

                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jb = ja.getJSONObject(i);
                            MainTypeBean mainTypeBean = new MainTypeBean();

                            int type = jb.getInt("type");
                            mainTypeBean.setType(type);

                            //搜索类型
                            if (type == 0) {
                                Type listType = new TypeToken<List<MainSearchBean>>() {
                                }.getType();
                                List<MainSearchBean> mainSearchBeen = gson.fromJson(jb.getJSONArray("items").toString(), listType);
                                mainTypeBean.setObject(mainSearchBeen);
                            } else if (type == 1) {
                                Type listType = new TypeToken<List<MainMiddleTab>>() {
                                }.getType();
                                List<MainMiddleTab> mainMiddleTabs = gson.fromJson(jb.getJSONArray("items").toString(), listType);
                                mainTypeBean.setObject(mainMiddleTabs);
                            } else if (type == 2) {
                                Type listType = new TypeToken<List<MainOperate>>() {
                                }.getType();
                                List<MainOperate> mainOperates = gson.fromJson(jb.getJSONArray("items").toString(), listType);
                                mainTypeBean.setObject(mainOperates);
                            } else if (type == 3) {
                                Type listType = new TypeToken<List<MainTag>>() {
                                }.getType();
                                List<MainTag> mainTags = gson.fromJson(jb.getJSONArray("items").toString(), listType);
                                mainTypeBean.setObject(mainTags);
                            }
                            // A section with a type outside 0 to 3 is still added, carrying only
                            // its type and no object, unlike the other parsers that skip unknown
                            // entries.
                            list.add(mainTypeBean);
                        }

                        result.setData(list);
                        result.setValue("");
                        result.setMessage(jsonObject.getString("message"));
                        result.setResultCode(jsonObject.getInt("resultCode"));
                        callback.onSuccess(result);

                    } else {
                        if (TextUtils.isEmpty(httpErrorMsg.getErrorMsg(jsonObject.getString("message")))) {
                            callback.onFail(jsonObject.getString("message"));
                        } else {
                            callback.onFail(httpErrorMsg.getErrorMsg(jsonObject.getString("message")));
                        }
                    }

                } catch (JSONException e) {
                    L.e(e.toString());
                    callback.onFail(e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFail(VolleyErrorHelper.getMessage(error, context));
            }
        });
    }

    /**
     * Loads the customer list configuration, where type 1 entries hold sort options and type 2
     * entries hold filter options; any other type is ignored.
     */
    public void getCrmFilterConfig(RequestBean requestBean, final Callback callback) {
        httpBase.httpGetString(requestBean, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    List<ConfigTypeBean> mConfigTypeBeanList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    Gson gson = new Gson();
                    // Logs the full raw response at error level on every call.
                    L.e("config responce =" + response);
                    if (jsonObject.getInt("resultCode") == HttpUtils.ResultOk) {
                        BaseResult result = new BaseResult();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataobject = jsonArray.getJSONObject(i);
                            int type = dataobject.getInt("type");
                            if (1 == type) {
                                ConfigTypeBean configTypeBean = new ConfigTypeBean();
                                // The whole entry object, including its type field, is handed to
                                // Gson, not a nested items array as in getNavigationConfig.
                                CustomerSortConfig customerSortConfig = gson.fromJson(dataobject.toString(),CustomerSortConfig.class);
                                L.e("dataobject 1= "+dataobject.toString());
                                configTypeBean.setObject(customerSortConfig);
                                configTypeBean.setType(type);
                                mConfigTypeBeanList.add(configTypeBean);
                            }else if(2 == type){
                                ConfigTypeBean configTypeBean = new ConfigTypeBean();
                                CustomerFilterConfig customerFilterConfig = gson.fromJson(dataobject.toString(), CustomerFilterConfig.class);
                                L.e("dataobject 2= "+dataobject.toString());
                                configTypeBean.setObject(customerFilterConfig);
                                configTypeBean.setType(type);
                                mConfigTypeBeanList.add(configTypeBean);
                            }
                        }
                        result.setValue("");
                        result.setData(mConfigTypeBeanList);
                        result.setMessage(jsonObject.getString("message"));
                        result.setResultCode(jsonObject.getInt("resultCode"));
                        callback.onSuccess(result);
                    } else {
                        if (TextUtils.isEmpty(httpErrorMsg.getErrorMsg(jsonObject.getString("message")))) {
                            callback.onFail(jsonObject.getString("message"));
                        } else {
                            callback.onFail(httpErrorMsg.getErrorMsg(jsonObject.getString("message")));
                        }
                    }
                } catch (JSONException e) {
                    callback.onFail(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFail(VolleyErrorHelper.getMessage(error, context));
            }
        });
    }

    /**
     * Generic GET: the caller passes the Gson Type of the expected payload, and responseHandler
     * decides which part of data to decode.
     */
    public void basicGetString(RequestBean request, final Type type, final Callback callback) {
        httpBase.httpGetString(request, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                responseHandler(response, type, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFail(VolleyErrorHelper.getMessage(error, context));
            }
        });
    }

    /**
     * Generic POST built on httpPostStingAndStringArray; the reply is decoded the same way as in
     * basicGetString.
     */
    public void basicPostString(RequestBean request, final Type type, final Callback callback) {
        httpBase.httpPostStingAndStringArray(request, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                responseHandler(response, type, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFail(VolleyErrorHelper.getMessage(error, context));
            }
        });
    }

    /**
     * Same as basicGetString, but a session-timeout reply triggers a relogin broadcast, and in
     * that case the callback gets neither onSuccess nor onFail.
     */
    public void basicGetStringCheckLogin(RequestBean request, final Type type, final Callback callback) {
        httpBase.httpGetString(request, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    // This parse exists only for preCheck; if it fails, jsonObject stays null,
                    // preCheck returns false, and responseHandler parses again and reports the
                    // JSONException through onFail.
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!preCheck(jsonObject))
                    responseHandler(response, type, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFail(VolleyErrorHelper.getMessage(error, context));
            }
        });
    }

    /**
     * POST twin of basicGetStringCheckLogin, with the same silent handling of a session timeout.
     */
    public void basicPostStringCheckLogin(RequestBean request, final Type type, final Callback callback) {
        httpBase.httpPostStingAndStringArray(request, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!preCheck(jsonObject))
                    responseHandler(response, type, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFail(VolleyErrorHelper.getMessage(error, context));
            }
        });
    }

    /**
     * Shared decoder for the basic* methods: on the OK code it picks a JSON fragment from data by
     * its shape and deserialises it with Gson into the requested Type.
     */
    private void responseHandler(String response, Type type, Callback callback) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.getInt("resultCode") == HttpUtils.ResultOk) {
                BaseResult result = new BaseResult();
                Object targetObject = null;

                // With a null type, the call still succeeds with data null, carrying only the
                // message and resultCode.
                if (type == null) {

                } else {
                    GsonBuilder builder = new GsonBuilder();
                    // Only fields annotated with @Expose are filled, so target beans must mark
                    // every field they expect from this path.
                    builder.excludeFieldsWithoutExposeAnnotation();
                    Gson gson = builder.create();

                    // A missing data key throws JSONException here and ends in onFail; a data
                    // value that is neither array nor object text, such as a number, leaves
                    // targetObject null.
                    String oStr = jsonObject.get("data").toString();
                    if(TextUtils.isEmpty(oStr)) {

                    } else if (oStr.startsWith("[")) {
                        // When data is a bare array, value and hasMore are not set by this method.
                        targetObject = gson.fromJson(jsonObject.getJSONArray("data").toString(), type);
                    } else if (oStr.startsWith("{")) {

                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        // These keys are checked first, so an object holding, say, both
                        // total_count and list is decoded whole; only otherwise is a list array
                        // decoded alone into the given type.
                        if(dataObj.has("money_to_withdraw") || dataObj.has("total_count") || dataObj.has("notice")) {
                            targetObject = gson.fromJson(dataObj.toString(), type);
                        } else if(dataObj.has("list")) {
                            targetObject = gson.fromJson(dataObj.getJSONArray("list").toString(), type);
                        } else {
                            targetObject = gson.fromJson(dataObj.toString(), type);
                        }

                        // Example: data {"list":[...],"next_start":20,"has_more":true} yields the
                        // decoded list, value "20" and hasMore true; without those keys the result
                        // has value "" and hasMore false.
                        result.setValue(dataObj.has("next_start") ? dataObj.getInt("next_start") + "" : "");
                        result.setHasMore(dataObj.has("has_more") ? dataObj.getBoolean("has_more") : false);
                    }

                }
                result.setData(targetObject);
                result.setMessage(jsonObject.getString("message"));
                result.setResultCode(jsonObject.getInt("resultCode"));
                callback.onSuccess(result);

            } else {
                if (TextUtils.isEmpty(httpErrorMsg.getErrorMsg(jsonObject.getString("message")))) {
                    callback.onFail(jsonObject.getString("message"));
                } else {
                    callback.onFail(httpErrorMsg.getErrorMsg(jsonObject.getString("message")));
                }
            }

        } catch (JSONException e) {
            callback.onFail(e.toString());
        }
    }

    /**
     * Uploads a local file with the OSS resumable API into bucketStr, under a key formed by
     * concatenating path directly with FileUtils.getFileName(filePath), so path must carry its own
     * trailing separator if one is wanted.
     */
    public void saveImage(final String filePath, final String bucketStr, final String path, OSSProgressCallback ossProgressCallback,
                          OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> ossCompletedCallback) {
        ResumableUploadRequest request = new ResumableUploadRequest(bucketStr, path + FileUtils.getFileName(filePath), filePath);
        request.setProgressCallback(ossProgressCallback);
        // Relies on the static client OssUtil.oss already being set, and progress and completion
        // are reported only through the two callbacks passed in.
        OSSAsyncTask<ResumableUploadResult> resumableTask = OssUtil.oss.asyncResumableUpload(request, ossCompletedCallback);
        // Blocks the calling thread until the upload task ends, so this method should only be
        // called from a worker thread.
        resumableTask.waitUntilFinished();
    }

    /**
     * Returns true only when resultCode is 3 and the app code matches one of the two known codes,
     * after broadcasting that code's relogin action; every other case returns false so the reply
     * falls through to responseHandler.
     */
    private boolean preCheck(JSONObject jsonObject) {
        boolean sessionTimeout = false;
        // unparsable response: let responseHandler report the error
        if (jsonObject == null) {
            return sessionTimeout;
        }
        try {
            // A reply without resultCode throws JSONException, which is caught below and treated
            // as no timeout.
            if (jsonObject.getInt("resultCode") == 3) {
                Intent intent = new Intent();
                // Util.systemInfoBean must be set before any CheckLogin reply arrives, because it
                // is dereferenced without a check.
                if (Util.systemInfoBean.getAppCode().equals("catwoman")) {
                    intent.setAction("com.renrerex.catwoman.RELOGIN");
                } else if (Util.systemInfoBean.getAppCode().equals("batman")) {
                    intent.setAction("com.renrerex.batman.RELOGIN");
                } else {
                    // For any other app code nothing is broadcast, and code 3 is handled by
                    // responseHandler like any other non-OK result.
                    return sessionTimeout;
                }
                // The broadcast goes out before sessionTimeout is set, so the receiver can start
                // the relogin flow while the caller's callback is skipped.
                context.sendBroadcast(intent);
                sessionTimeout = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sessionTimeout;
    }
}
