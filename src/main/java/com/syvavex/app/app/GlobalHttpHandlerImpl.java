/*
 * Hooks every HTTP exchange in two places. Before sending a POST with no Domain-Name header, it
 * reads the form or url-encoded body into a sorted map, adds common fields and the session token,
 * attaches an MD5 signature over the sorted fields plus the API secret, and replaces the body.
 * When a JSON response arrives with code -1, it parses the request body back into a map. If that
 * request carried the stored token, it refreshes the token through the user service and posts the
 * request again after a successful refresh; if the token differs, it posts the request again at
 * once. An exception in either hook leaves the request or response unchanged.
 */
package com.syvavex.app.app;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.common.lib.http.GlobalHttpHandler;
import com.common.lib.http.RequestInterceptor;
import com.common.lib.util.FastJsonTools;
import com.syvavex.app.api.UserService;
import com.syvavex.app.httpconfig.Constant;
import com.syvavex.app.httpconfig.UserManager;
import com.syvavex.app.model.ApiResult;
import com.syvavex.app.model.UserInfo;
import com.syvavex.app.util.MD5;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.Call;

public class GlobalHttpHandlerImpl implements GlobalHttpHandler {

    /**
     * Fallback charset when a body's content type names none.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private Context context;

    public GlobalHttpHandlerImpl(Context context) {
        this.context = context;
    }

    /**
     * Returns the response to pass on; a replay replaces only its body, so the status and headers
     * stay those of the -1 response.
     */
    @Override
    public Response onHttpResultResponse(String httpResult, okhttp3.Interceptor.Chain chain, Response response) {
        try {
            MediaType contentType = response.body().contentType();
             contentType.charset(UTF8);
            if (!TextUtils.isEmpty(httpResult) && RequestInterceptor.isJson(response.body().contentType())) {
                ApiResult<String> apiResult = JSON.parseObject(httpResult, new TypeReference<ApiResult<String>>(){});
                // Code -1 is the only case that leads to a retry; any other code, an empty string
                // or a non-JSON body passes through untouched.
                if(apiResult != null && apiResult.getCode() == -1){
                    RequestBody requestBody = chain.request().body();

                    // The sent body is written into a buffer and decoded with its declared
                    // charset, or with UTF-8 when it declares none.
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);

                    Charset charset = UTF8;
                    MediaType requestContentType = requestBody.contentType();
                    if (requestContentType != null) {
                         charset = requestContentType.charset(UTF8);
                    }
                    String requestBodyStr = buffer.readString(charset);

                    // For requests signed by onHttpRequestBefore, the body is the JSON of the
                    // signed map, so it parses back into the same sorted fields, token and sign
                    // included.
                    TreeMap<String, String> map = FastJsonTools.getBean(requestBodyStr,TreeMap.class);
                    UserInfo userInfo = UserManager.getInstance().getUserInfo();
                    // If the request carried no token, map.get returns null and this call throws;
                    // the catch below then returns the response unchanged.
                    if(map.get("token").equals(userInfo.getToken())){
                        // The refresh runs synchronously on the interceptor's thread and blocks
                        // until the server answers.
                        Call<ApiResult<UserInfo>> call = App.getInstance().getAppComponent()
                                .repositoryManager()
                                .obtainRetrofitService(UserService.class)
                                .refreshToken("getToken",UserManager.getInstance().getUserInfo().getUid());
                        retrofit2.Response<ApiResult<UserInfo>> resp = call.execute();
                        ApiResult<UserInfo> refreshResult = resp.body();
                        // On success, the stored user info gets the new token before the request
                        // is posted again.
                        if(refreshResult.isOk()){
                            String token = refreshResult.getData().getToken();
                            userInfo.setToken(token);
                            UserManager.getInstance().setUserInfo(userInfo);
                            response = parseResponse(response,chain,map);
                        }else if(!map.get("token").equals(userInfo.getToken())){
                            response = parseResponse(response,chain,map);
                        }
                    }else{
                        // When the request's token differs from the stored one, no refresh is
                        // attempted and the request is posted again at once.
                        response = parseResponse(response,chain,map);
                    }
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return response;
    }

    /**
     * Joins the map as key=value& pairs in sorted key order, with a trailing '&', posts the result
     * through the app's OkHttpClient, and puts the new body onto the old response. For {a=1, b=2}
     * the body is "a=1&b=2&".
     */
    private Response parseResponse(Response response, Interceptor.Chain chain, TreeMap<String, String> map) throws IOException {
        StringBuffer sb = new StringBuffer();
        Iterator<String> it = map.keySet().iterator();
        while(it.hasNext()){
            String key = it.next();
            sb.append(key+"="+map.get(key)+"&");
        }

        RequestBody body =  RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), sb.toString());
        Request request = chain.request().newBuilder().post(body).build();
        // Runs as a separate, synchronous call on the client, not through chain.proceed.
        okhttp3.Response newResponse = App.getInstance().getAppComponent().okHttpClient().newCall(request).execute();
        return response.newBuilder().body(newResponse.body()).build();
    }

    /**
     * Turns a Charset's string form into a plain name for URLDecoder. If the string has a '[', it
     * returns the text from after the first '[' up to the last character; otherwise it returns the
     * string as is. For "abc[UTF-8]", indexOf gives 3, so the result is substring(4, 9), which is
     * "UTF-8".
     */
    public static String convertCharset(Charset charset) {
        String s = charset.toString();
        int i = s.indexOf("[");
        if (i == -1) {
            return s;
        }
        return s.substring(i + 1, s.length() - 1);
    }

    /**
     * Requests that carry a Domain-Name header, or that use a method other than POST, pass through
     * unchanged.
     */
    @Override
    public Request onHttpRequestBefore(Interceptor.Chain chain, Request request) {
        String domainName = request.header("Domain-Name");
        String methodType = request.method();
        if(TextUtils.isEmpty(domainName)){
            if("POST".equals(methodType)){
                try {
                    RequestBody requestBody = request.body();
                    // The TreeMap keeps keys sorted, which fixes the field order used both by sign
                    // and by the serialized body.
                    TreeMap<String, String> map = new TreeMap<>();
                    if(requestBody instanceof FormBody){
                        FormBody body = (FormBody) requestBody;
                        for(int i=0; i<body.size(); i++){
                            String name = body.name(i);
                            String value = body.value(i);
                            // Empty form values are dropped, so they are neither sent nor signed.
                            if(!TextUtils.isEmpty(value)){
                                if(value.contains("&")){
                                    // A raw '&' becomes %26, and this escaped value is what gets
                                    // signed and sent.
                                    value = value.replaceAll("&","%26");
                                }
                                map.put(name,value);
                            }
                        }
                    }else{
                        // Any other body is read as url-encoded text. For "a=1&b=", only a=1
                        // survives, because empty values are skipped at the check below.
                        Buffer buffer = new Buffer();
                        requestBody.writeTo(buffer);

                        Charset charset = UTF8;
                        MediaType contentType = requestBody.contentType();
                        if (contentType != null) {
                           charset = contentType.charset(UTF8);
                        }
                        // Each pair is split at its first '=' before it is decoded, so an encoded
                        // '&' or '=' stays inside its value. For "a=b%3Dc" the value is "b=c".
                        String[] oldBody = buffer.readString(charset).split("&");
                        for(int i=0; i<oldBody.length; i++){
                            String[] keyValues = oldBody[i].split("=", 2);
                            String key = "", value = "";
                            if(keyValues.length > 0){
                                key = URLDecoder.decode(keyValues[0], convertCharset(charset));
                            }
                            if(keyValues.length > 1){
                                value = URLDecoder.decode(keyValues[1], convertCharset(charset));
                            }
                            if(!TextUtils.isEmpty(value)){
                                map.put(key,value);
                            }
                        }
                    }
                    // These common fields overwrite any fields of the same name that the caller
                    // supplied.
                    map.put("source","android");
                    map.put("version", "2.0.0");
                    map.put("channel","liqu");
                    map.put("pack",String.valueOf(2));
                    map.put("timestamp",String.valueOf(System.currentTimeMillis()/1000));
                    // The setMobile action always gets the temporary token; other actions get the
                    // user's token only when logged in, and otherwise keep whatever token the body
                    // held.
                    if("setMobile".equals(map.get("action"))){
                        map.put("token", UserManager.getInstance().getTempToken());
                    }else if(UserManager.getInstance().isLogin()){
                        map.put("token", UserManager.getInstance().getUserInfo().getToken());
                    }
                    // sign must run last, because it covers every field already in the map. The
                    // sign field itself is not part of the signed string, not even a replay's old one.
                    map.remove("sign");
                    map.put("sign", sign(map).toUpperCase());
                    // The body becomes the JSON of the signed map, which is the form that
                    // onHttpResultResponse parses back on a retry.
                    String json = FastJsonTools.serialize(map);

                    RequestBody body =  RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), json);
                    return request.newBuilder().post(body).addHeader("version",String.valueOf(1)).build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return request;
    }


    //签名算法
    private synchronized String sign(TreeMap<String, String> dynamicMap){
        // Joins every entry as key=value& in sorted key order, appends key= with the API secret,
        // and returns the MD5 encoding, which the caller upper-cases. For {a=1, b=2}, the string
        // hashed is "a=1&b=2&key=" followed by the secret.
        StringBuilder sb = new StringBuilder();
        for(Map.Entry<String, String> entry : dynamicMap.entrySet()){
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        sb.append("key="+ Constant.ApiSecret);
        return MD5.encode(sb.toString());
    }

}
