/*
 * Sends three account requests through the shared Volley queue and turns each reply into a
 * Callback call. Each public method builds a string map of form fields, wraps it in a request
 * object together with a response listener and an error listener that both hold the caller's
 * callback, and queues it on VolleyManager's singleton, returning at once. On success, the
 * resetPassword listener parses the reply JSON, encrypts the password and saves the user through
 * UserInfoApi. The changePassword listener writes the encrypted password and token straight into
 * LevelDbStore. The listener pairs report failure differently: the resetPassword pair uses
 * onSuccess with a negative status, the others use onFailure.
 */
package com.app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrolix.net.Callback;
import com.garrolix.net.MessageApi;
import com.app.request.LoginField;
import com.app.request.LoginRequest2;
import com.app.request.PasswordKey;
import com.app.request.PasswordRequest;
import com.app.request.RegisterKey2;
import com.app.request.RegisterRequest2;
import com.garrolix.network.VolleyManager;
import com.garrolix.util.CryptoUtil;
import com.garrolix.util.FormUtils;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.LevelDbStore;
import com.garrolix.model.HttpResponse;
import com.garrolix.model.PlaceInfo;
import com.garrolix.net2.UserInfoApi;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountApi implements MessageApi {

    /**
     * Handles replies to requestPasswordReset. The loading indicator is hidden before the result
     * is inspected, so it is dismissed on success, on rejection and on a null reply alike.
     */
    private class AccountApiResponseListener1 implements Response.Listener {

        final Callback callback;
        AccountApiResponseListener1( Callback callback) {

            this.callback = callback;
        }

        @Override
        public void onResponse(Object response) {
            // The cast assumes the request delivers an HttpResponse; any other type throws
            // ClassCastException here.
            deliverResult((HttpResponse)response);
        }

        /**
         * Only status 1 counts as success. Any other status is overwritten with -1005 on the same
         * response object before onFailure, so the caller keeps the body but loses the server's
         * own code. For example, a reply with status 0 reaches onFailure carrying -1005. A null
         * reply produces a fresh HttpResponse with status -1004.
         */
        public void deliverResult(HttpResponse result) {
            FormUtils.hideLoading();
            if (result != null) {
                if (result.getStatusCode() == 1)
                    callback.onSuccess( result);
                else {
                    result.setStatusCode(-1005);
                    callback.onFailure(result);
                }
            }
            else
            {
                HttpResponse responses=new HttpResponse();
                responses.setStatusCode(-1004);
                callback.onFailure(responses);
            }
        }



    }

    /**
     * Transport errors: the VolleyError is discarded, and the caller gets a new HttpResponse with
     * status -10003 through onFailure.
     */
    private class AccountApiErrorListener2 implements Response.ErrorListener {
        final Callback callback;
        AccountApiErrorListener2(Callback callback) {
            this.callback = callback;
        }
        @Override
        public void onErrorResponse(VolleyError error) {
            HttpResponse httpResponse=new HttpResponse();
            httpResponse.setStatusCode(-10003);
            callback.onFailure(httpResponse);
        }


    }

    @Override
    public void requestPasswordReset(String phone, String regfrom, Callback<HttpResponse> callback) {
        HashMap<String,String> param=new HashMap<>();
        param.put(RegisterKey2.phone.toString(),phone);
        param.put(RegisterKey2.regfrom.toString(),regfrom);
        RegisterRequest2 request = new RegisterRequest2(param, new AccountApiResponseListener1(callback), new AccountApiErrorListener2(callback));
        VolleyManager.getInstance().addRequest(request);
    }

    // Errors are reported through onSuccess with a negative status code
    private class AccountApiResponseListener3 implements Response.Listener {
       final Callback callback;
        /**
         * The password is kept here so that it can be encrypted and stored only after the server
         * answers with status 1.
         */
        final String password;

        AccountApiResponseListener3(String password, Callback callback) {
            this.password=password;
            this.callback = callback;
        }

        @Override
        public void onResponse(Object response) {
            deliverResult((HttpResponse)response);
        }

        /**
         * On status 1 the body is parsed and mapped onto PlaceInfo: uid goes to name, name to
         * country, photo to placeId, the encrypted password to city, phone to political and token
         * to location. Any other status reports -14, and a null reply reports -1004. Unlike
         * listener 1, each path checks the callback for null.
         */
        public void deliverResult(HttpResponse result) {
            if(result!=null) {
                if(result.getStatusCode()==1) {
                    try {
                        JSONObject data = new JSONObject(result.getResult());
                        String token=JsonUtil.getString(data,"token");
                        String uid = JsonUtil.getString(data, "uid");
                        UserInfoApi userInfoApi = new UserInfoApi();
                        PlaceInfo placeInfo = new PlaceInfo();
                        placeInfo.setName(uid);
                        placeInfo.setCountry(JsonUtil.getString(data, "name"));
                        placeInfo.setPlaceId(JsonUtil.getString(data, "photo"));
                        // The value stored in city is the CryptoUtil output, not the raw password.
                        // UserSession reads it back under "userpassword".
                        placeInfo.setCity(CryptoUtil.encrypt(password,"ENCRYPT_KEY_PLACEHOLDER"));
                        placeInfo.setPolitical(JsonUtil.getString(data, "phone"));
                        placeInfo.setPolitical(JsonUtil.getString(data, "phone"));
                        placeInfo.setLocation(token);
                        // saveUser runs before the callback fires. If it throws, control lands in
                        // the catch below and -1006 is reported instead of success.
                        userInfoApi.saveUser(placeInfo);
                        if (callback != null) {

                            callback.onSuccess(result);

                        }
                    }catch (Exception e)
                    {
                        // The server response is dropped here. The caller receives only a new
                        // HttpResponse carrying -1006.
                        e.printStackTrace();
                        if (callback != null) {
                            HttpResponse httpResponse = new HttpResponse();
                            httpResponse.setStatusCode(-1006);
                            callback.onSuccess(httpResponse);

                        }
                    }
                }
                else {

                    if (callback != null) {
                        HttpResponse httpResponse = new HttpResponse();
                        httpResponse.setStatusCode(-14);
                        callback.onSuccess(httpResponse);
                    }

                }


            }else

            {
                if (callback != null) {
                    HttpResponse httpResponse = new HttpResponse();
                    httpResponse.setStatusCode(-1004);
                    callback.onSuccess(httpResponse);
                }

            }

        }



    }

    /**
     * Reports network errors as status -10003, through onSuccess like the other failures of this
     * pair.
     */
    private class AccountApiErrorListener4 implements Response.ErrorListener {

        final Callback callback;

        AccountApiErrorListener4(Callback callback) {

            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (callback != null) {

                HttpResponse httpResponse=new HttpResponse();
                httpResponse.setStatusCode(-10003);
                callback.onSuccess(httpResponse);
            }

        }
    }

    @Override
    public void resetPassword(String password, String forgetonlyidandcode, Callback<HttpResponse> callback) {

        HashMap<String,String> param=new HashMap<>();
        param.put(LoginField.password.toString(),password);
        param.put(LoginField.forgetonlyidandcode.toString(),forgetonlyidandcode);

        LoginRequest2 request = new LoginRequest2(param, new AccountApiResponseListener3(password, callback), new AccountApiErrorListener4(callback));
        VolleyManager.getInstance().addRequest(request);

    }


    /**
     * Handles replies to changePassword. Only the new password is captured; the old one is not
     * needed after sending.
     */
    private class AccountApiResponseListener5 implements Response.Listener {
        final String password;
        final Callback callback;
        AccountApiResponseListener5(String password,Callback callback) {
            this.password=password;
            this.callback = callback;
        }
        @Override
        public void onResponse(Object response) {
            deliverResult((HttpResponse)response);
        }

        /**
         * The body is parsed before the status is checked, so a body that is not JSON raises
         * JSONException and ends in onFailure(null) whatever the status. The callback is not
         * null-checked here, so callers must pass one.
         */
        public void deliverResult(HttpResponse result) {
            try {
                JSONObject data = new JSONObject(result.getResult());

                if (result.getStatusCode() == 1) {

                    String encryptedPassword=CryptoUtil.encrypt(password, "ENCRYPT_KEY_PLACEHOLDER");
                    // The keys "userpassword" and "userToken" are the ones UserSession.loadUser
                    // reads, so the next loadUser returns the new encrypted password and token.
                    LevelDbStore.putStringValue("userpassword",encryptedPassword);


                    LevelDbStore.putStringValue("userToken", JsonUtil.getString(data, "token"));

                    // Success and failure both pass null, so the caller receives no body.
                    callback.onSuccess(null);
                } else
                    callback.onFailure(null);
            } catch (JSONException e) {
                e.printStackTrace();

                callback.onFailure(null);
            }
        }



    }

    private class AccountApiErrorListener6 implements Response.ErrorListener {
        final Callback callback;
        AccountApiErrorListener6(Callback callback) {
            this.callback = callback;
        }
        @Override
        public void onErrorResponse(VolleyError error) {


            // The error details are dropped, and the caller sees the same onFailure(null) as for a
            // rejected change.
            callback.onFailure(null);
        }
    }

    @Override
    public void changePassword(String oldpassword, String password, Callback callback) {
        HashMap<String,String> param=new HashMap<>();
        param.put(PasswordKey.oldpassword.toString(),oldpassword);
        param.put(PasswordKey.password.toString(),password);

        PasswordRequest request = new PasswordRequest(param, new AccountApiResponseListener5(password, callback), new AccountApiErrorListener6(callback));
        VolleyManager.getInstance().addRequest(request);
    }



}
