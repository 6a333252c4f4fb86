/*
 * Runs the account phone-binding calls of ForumApi. Each method builds a parameter map, wraps it
 * in a Volley request with a response listener and an error listener, and queues it on the shared
 * VolleyManager instance, then returns before any answer arrives. Every listener treats status 1
 * as success and any other status as failure carrying the server response. A null parsed response
 * fails with a new HttpResponse of status -1004, and a Volley error fails with one of status
 * -10003. On success, changePhone, verifyBindPhone and verifyUnbindPhone also parse the result as
 * JSON and write it into the user record held by UserInfoApi before calling onSuccess.
 */
package com.app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrolix.net.Callback;
import com.garrolix.net.ForumApi;
import com.app.request.ChangePhoneField;
import com.app.request.ChangePhoneRequest;
import com.app.request.ChangePhoneVerifyField;
import com.app.request.ChangePhoneVerifyRequest;
import com.app.request.FetchConfigRequest;
import com.app.request.KeyField;
import com.app.request.KeyParam;
import com.app.request.KeyRequest;
import com.app.request.PhoneCodeRequest;
import com.app.request.PhoneField;
import com.app.request.TokenRequest;
import com.garrolix.network.VolleyManager;
import com.garrolix.util.JsonUtil;
import com.garrolix.model.HttpResponse;
import com.garrolix.model.PlaceInfo;
import com.garrolix.net2.UserInfoApi;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so separate calls share nothing here except the queue and the stored user. The
 * callback may be null in every method, and each listener checks it before reporting.
 */
public class AccountRepository implements ForumApi {

    /**
     * Starts a phone change: the map carries the app id under regfrom and the new number under
     * newphone. The response is passed to the caller without being parsed, so any data the server
     * returns has to be read from the HttpResponse by the callback.
     */
    @Override
    public void requestPhoneChange(String phone, final Callback<HttpResponse> callback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(ChangePhoneField.regfrom.toString(), "YOUR_APP_ID");
        hashMap.put(ChangePhoneField.newphone.toString(), phone);
        ChangePhoneRequest changePhoneRequest = new ChangePhoneRequest(hashMap,
                new Response.Listener<HttpResponse>() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // Checked first so that a null parsed result reaches the caller as a
                        // failure instead of throwing on getStatusCode. After that, only status 1
                        // counts as success: a server status of 0, for example, goes to onFailure
                        // with that same response object.
                        if (null != response) {

                            // 数据返回成功
                            if (response.getStatusCode() == 1) {
                                if (null != callback) {
                                    callback.onSuccess(response);
                                }
                            } else {

                                // 数据交互失败或后台返回错误
                                if (null != callback) {
                                    callback.onFailure(response);
                                }
                            }
                        } else {

                            // 响应为空
                            if (null != callback) {
                                HttpResponse httpResponse = new HttpResponse();
                                // -1004 marks the no-response case, so callers can tell it apart
                                // from the transport error below, which uses -10003.
                                httpResponse.setStatusCode(-1004);
                                callback.onFailure(httpResponse);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (null != callback) {
                    HttpResponse httpResponse = new HttpResponse();
                    // The VolleyError itself is dropped, so the caller sees only status -10003 and
                    // no result body.
                    httpResponse.setStatusCode(-10003);
                    callback.onFailure(httpResponse);
                }
            }
        });
        // Queues the request and returns at once; the listeners above run later, when Volley
        // delivers the answer or the error.
        VolleyManager.getInstance().addRequest(changePhoneRequest);
    }

    /**
     * Finishes the phone change by sending the new number with the verification codes for the old
     * and the new number. On status 1 the result is stored into the user record before onSuccess,
     * so a callback that reads UserInfoApi already sees the new values.
     */
    @Override
    public void changePhone(String phone, String oldCode, String newCode, final Callback<HttpResponse> callback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(ChangePhoneVerifyField.newphone.toString(), phone);
        hashMap.put(ChangePhoneVerifyField.oldphonevcode.toString(), oldCode);
        hashMap.put(ChangePhoneVerifyField.newphonevcode.toString(), newCode);
        ChangePhoneVerifyRequest changePhoneVerifyRequest = new ChangePhoneVerifyRequest(hashMap,
                new Response.Listener<HttpResponse>() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (null != response) {

                            // 数据返回成功
                            if (response.getStatusCode() == 1) {

                                try {
                                    // getResult must hold a JSON object; if it is not one, the
                                    // constructor throws JSONException and control jumps to the
                                    // catch, which skips the save.
                                    JSONObject jsonObject = new JSONObject(response.getResult());
                                    String token = JsonUtil.getString(jsonObject, "token");
                                    String uid = JsonUtil.getString(jsonObject, "uid");

                                    UserInfoApi userInfoApi = new UserInfoApi();
                                    // Edits the PlaceInfo returned by getUser instead of building
                                    // a new one. The JSON keys map as uid to name, name to
                                    // country, photo to placeId, phone to political, identity to
                                    // type and token to location.
                                    PlaceInfo placeInfo = userInfoApi.getUser();
                                    placeInfo.setName(uid);
                                    placeInfo.setCountry(JsonUtil.getString(jsonObject, "name"));
                                    placeInfo.setPlaceId(JsonUtil.getString(jsonObject, "photo"));
                                    placeInfo.setPolitical(JsonUtil.getString(jsonObject, "phone"));
                                    // identity is the only field read with getInt; every other
                                    // field is read as a string.
                                    placeInfo.setType(JsonUtil.getInt(jsonObject, "identity"));
                                    placeInfo.setLocation(token);

                                    // Saved before the callback runs, so an onSuccess handler can
                                    // rely on the stored user already holding the returned fields.
                                    userInfoApi.saveUser(placeInfo);

                                    if (null != callback) {
                                        callback.onSuccess(response);
                                    }
                                } catch (JSONException e) {
                                    // A parse failure still calls onFailure with the original
                                    // status-1 response. A caller therefore cannot use the status
                                    // code alone to tell this case from a successful call.
                                    e.printStackTrace();

                                    if (null != callback) {
                                        callback.onFailure(response);
                                    }
                                }
                            } else {

                                // 数据交互失败或后台返回错误
                                if (null != callback) {
                                    callback.onFailure(response);
                                }
                            }
                        } else {

                            // 响应为空
                            if (null != callback) {
                                HttpResponse httpResponse = new HttpResponse();
                                // Same -1004 status for a null result as in requestPhoneChange.
                                httpResponse.setStatusCode(-1004);
                                callback.onFailure(httpResponse);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (null != callback) {
                    HttpResponse httpResponse = new HttpResponse();
                    // Transport errors report -10003 with no result, as in the other methods.
                    httpResponse.setStatusCode(-10003);
                    callback.onFailure(httpResponse);
                }
            }

        });
        // Queued on the same shared VolleyManager instance as every other call in this class.
        VolleyManager.getInstance().addRequest(changePhoneVerifyRequest);
    }

    /**
     * Asks the server to send a verification code to the given number, sent under the phone key.
     * Like requestPhoneChange, it passes the response through without parsing it.
     */
    @Override
    public void sendPhoneCode(String phone, final Callback<HttpResponse> callback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(PhoneField.phone.toString(), phone);
        PhoneCodeRequest phoneCodeRequest = new PhoneCodeRequest(hashMap,
                new Response.Listener<HttpResponse>() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (null != response) {

                            // 数据返回成功
                            if (response.getStatusCode() == 1) {
                                if (null != callback) {
                                    callback.onSuccess(response);
                                }
                            } else {

                                // 数据交互失败或后台返回错误
                                if (null != callback) {
                                    callback.onFailure(response);
                                }
                            }
                        } else {

                            // 响应为空
                            if (null != callback) {
                                // A null parsed result fails with -1004, the same as elsewhere in
                                // this class.
                                HttpResponse httpResponse = new HttpResponse();
                                httpResponse.setStatusCode(-1004);
                                callback.onFailure(httpResponse);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (null != callback) {
                    HttpResponse httpResponse = new HttpResponse();
                    httpResponse.setStatusCode(-10003);
                    callback.onFailure(httpResponse);
                }
            }
        });
        VolleyManager.getInstance().addRequest(phoneCodeRequest);
    }

    /**
     * Sends the key under KeyField.key in a FetchConfigRequest. On status 1 it updates the stored
     * user from the result in the same way changePhone does.
     */
    @Override
    public void verifyBindPhone(String key, final Callback<HttpResponse> callback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(KeyField.key.toString(), key);
        FetchConfigRequest fetchConfigRequest = new FetchConfigRequest(hashMap,
                new Response.Listener<HttpResponse>() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (null != response) {

                            // 数据返回成功
                            if (response.getStatusCode() == 1) {
                                // The whole parse and save sits in one try block. A JSONException
                                // thrown before saveUser therefore leaves the stored user
                                // unchanged and ends in onFailure.
                                try {
                                    JSONObject jsonObject = new JSONObject(response.getResult());
                                    String token = JsonUtil.getString(jsonObject, "token");
                                    String uid = JsonUtil.getString(jsonObject, "uid");

                                    UserInfoApi userInfoApi = new UserInfoApi();
                                    // This field mapping must match changePhone and verifyUnbindPhone,
                                    // so change all three together.
                                    PlaceInfo placeInfo = userInfoApi.getUser();
                                    placeInfo.setName(uid);
                                    placeInfo.setCountry(JsonUtil.getString(jsonObject, "name"));
                                    placeInfo.setPlaceId(JsonUtil.getString(jsonObject, "photo"));
                                    placeInfo.setPolitical(JsonUtil.getString(jsonObject, "phone"));
                                    placeInfo.setType(JsonUtil.getInt(jsonObject, "identity"));
                                    placeInfo.setLocation(token);

                                    // The save happens only after all six fields are set, so the
                                    // record is never written half-updated from this path.
                                    userInfoApi.saveUser(placeInfo);

                                    if (null != callback) {
                                        callback.onSuccess(response);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();

                                    if (null != callback) {
                                        callback.onFailure(response);
                                    }
                                }
                            } else {

                                // 数据交互失败或后台返回错误
                                if (null != callback) {
                                    callback.onFailure(response);
                                }
                            }
                        } else {

                            // 响应为空
                            if (null != callback) {
                                HttpResponse httpResponse = new HttpResponse();
                                httpResponse.setStatusCode(-1004);
                                callback.onFailure(httpResponse);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (null != callback) {
                    HttpResponse httpResponse = new HttpResponse();
                    httpResponse.setStatusCode(-10003);
                    callback.onFailure(httpResponse);
                }
            }
        });
        // The request is queued, and the method returns before either listener runs.
        VolleyManager.getInstance().addRequest(fetchConfigRequest);
    }

    /**
     * Starts an unbind with a TokenRequest built without a parameter map, so anything sent with it
     * is decided inside TokenRequest. The response is passed through without parsing, as in
     * sendPhoneCode.
     */
    @Override
    public void requestUnbindPhone(final Callback<HttpResponse> callback) {
        TokenRequest tokenRequest = new TokenRequest(new Response.Listener<HttpResponse>() {

            @Override
            public void onResponse(HttpResponse response) {
                if (null != response) {

                    // 数据返回成功
                    if (response.getStatusCode() == 1) {
                        if (null != callback) {
                            callback.onSuccess(response);
                        }
                    } else {

                        // 数据交互失败或后台返回错误
                        if (null != callback) {
                            callback.onFailure(response);
                        }
                    }
                } else {

                    // 响应为空
                    if (null != callback) {
                        // The variable is named errorResponse here but is built the same way:
                        // status -1004 for a null result.
                        HttpResponse errorResponse = new HttpResponse();
                        errorResponse.setStatusCode(-1004);
                        callback.onFailure(errorResponse);
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (null != callback) {
                    HttpResponse errorResponse = new HttpResponse();
                    errorResponse.setStatusCode(-10003);
                    // Status -10003 on a Volley error, matching the other methods.
                    callback.onFailure(errorResponse);
                }
            }
        });
        VolleyManager.getInstance().addRequest(tokenRequest);
    }

    /**
     * Confirms the unbind with the given key. On status 1 it stores the returned user fields with
     * the same mapping as changePhone and verifyBindPhone.
     */
    @Override
    public void verifyUnbindPhone(String key, final Callback<HttpResponse> callback) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The key name comes from KeyParam here, while verifyBindPhone uses KeyField.
        hashMap.put(KeyParam.key.toString(), key);
        KeyRequest keyRequest = new KeyRequest(hashMap,
                new Response.Listener<HttpResponse>() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (null != response) {

                            // 数据返回成功
                            if (response.getStatusCode() == 1) {

                                try {
                                    // This is the same parse-and-save as verifyBindPhone. A
                                    // JSONException reports failure with the status-1 response and
                                    // saves nothing.
                                    JSONObject jsonObject = new JSONObject(response.getResult());

                                    String token = JsonUtil.getString(jsonObject, "token");
                                    String uid = JsonUtil.getString(jsonObject, "uid");

                                    // Each response creates its own UserInfoApi; the stored user
                                    // it reads and saves is the state shared with changePhone and
                                    // verifyBindPhone.
                                    UserInfoApi userInfoApi = new UserInfoApi();
                                    PlaceInfo placeInfo = userInfoApi.getUser();
                                    placeInfo.setName(uid);
                                    placeInfo.setCountry(JsonUtil.getString(jsonObject, "name"));
                                    placeInfo.setPlaceId(JsonUtil.getString(jsonObject, "photo"));
                                    placeInfo.setPolitical(JsonUtil.getString(jsonObject, "phone"));
                                    placeInfo.setType(JsonUtil.getInt(jsonObject, "identity"));
                                    placeInfo.setLocation(token);

                                    // Written before onSuccess, the same order the other two
                                    // storing methods use.
                                    userInfoApi.saveUser(placeInfo);

                                    if (null != callback) {
                                        callback.onSuccess(response);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();

                                    if (null != callback) {
                                        callback.onFailure(response);
                                    }
                                }
                            } else {

                                // 数据交互失败或后台返回错误
                                if (null != callback) {
                                    callback.onFailure(response);
                                }
                            }
                        } else {

                            // 响应为空
                            if (null != callback) {
                                HttpResponse httpResponse = new HttpResponse();
                                httpResponse.setStatusCode(-1004);
                                callback.onFailure(httpResponse);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (null != callback) {
                    HttpResponse httpResponse = new HttpResponse();
                    httpResponse.setStatusCode(-10003);
                    callback.onFailure(httpResponse);
                }
            }
        });
        // The KeyRequest is queued, and the result arrives only through the listeners above.
        VolleyManager.getInstance().addRequest(keyRequest);
    }

}
