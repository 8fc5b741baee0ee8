/*
 * Sends signed HTTP requests through one shared OkHttp client and turns the JSON replies into
 * ResData objects. Each signed method reads the stored account name and password from PreferUtil.
 * It builds a one-time randVal from the device UUID plus five random characters and hashes the
 * password twice, first alone and then joined with randVal. These values go into a parameter map,
 * with the caller's data URL-encoded. GET sends the map as a query string and can cache the reply
 * body; POST, PUT and DELETE send it as a form body; PATCH sends it as JSON. The response paths
 * share one mapping: -9 for request failures, -7 for blank or unparseable bodies, and a server
 * code of 200 rewritten to 201.
 */
package com.calratro.iot.producter.util.http;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.alibaba.fastjson.JSONObject;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.DebugUtil;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;
import com.calratro.iot.producter.util.AppHelper;
import com.calratro.iot.producter.util.CryptoUtil;
import com.calratro.iot.producter.util.DeviceIdentifier;
import com.calratro.iot.producter.util.RandomUtil;
import com.calratro.iot.producter.vo.ResData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpHelper {
    private static final String TAG = "k_okhttp";
    private static final String CHARSET_UTF8 = "UTF-8";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FORM_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * This single client serves every request made here, so all calls share its connection pool
     * and its 30 s connect and 20 s read timeouts. No write timeout is set, so OkHttp's default
     * applies.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient().newBuilder()
        // 设置超时时间
        // 连接超时
        .connectTimeout(30, TimeUnit.SECONDS)
        // 读取数据超时（等待服务器返回数据）
        .readTimeout(20, TimeUnit.SECONDS)
        .build();

    /**
     * 同步请求
     * @param request
     * @return
     * @throws IOException
     */
    public static Response execute(Request request) throws IOException {
        // Blocks the calling thread until the reply arrives. Every signed method ends up here, so
        // they must run off the Android main thread, where network I/O is rejected.
        return CLIENT.newCall(request).execute();
    }

    /**
     * 异步请求
     * @param request
     * @param responseCallback
     */
    public static void enqueue(Request request, Callback responseCallback) {
        // OkHttp runs the call on its dispatcher threads and invokes the callback there, not on
        // the caller's thread.
        Call call = CLIENT.newCall(request);
        call.enqueue(responseCallback);
    }

    /**
     * 异步请求，忽略结果
     * @param request
     */
    public static void enqueueQuietly(Request request) {
        Call call = CLIENT.newCall(request);
        // Both callbacks are empty, so the outcome of the call, success or failure, is discarded.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
            }
        });
    }

    /**
     * 通过URL简单请求
     *
     * @param url
     * @return
     * @throws IOException
     */
    private static String httpGet(String url) throws IOException {
        // A bare GET: unlike the form, PATCH and DELETE paths, it does not add the headers from
        // defaultRequestBuilder.
        Request request = new Request.Builder().url(url).build();
        Response response = execute(request);
        // A non-2xx status becomes an IOException, which fetchCached turns into code -9.
        if (!response.isSuccessful()) {
            throw new IOException("Unexpected code " + response);
        }
        return response.body().string();
    }

    /**
     * 构造GET查询参数
     * @param datas
     * @return
     */
    private static String buildQuery(Map<String, String> datas) {
        // Stays "" for a null or empty map, so buildUrl then returns the URL unchanged.
        String s = "";
        StringBuffer queryBuffer = null;
        if (datas != null) {
            Iterator<String> it = datas.keySet().iterator();
            while(it.hasNext()) {
                String key = it.next();
                String value = datas.get(key);
                // The first pair is prefixed with "?" and later ones with "&". For example, {a=1,
                // b=2} gives "?a=1&b=2", with pair order set by the map's iteration. Values are
                // appended without encoding here, so callers encode the data themselves.
                if (null == queryBuffer) {
                    queryBuffer = new StringBuffer();
                    queryBuffer.append("?");
                } else {
                    queryBuffer.append("&");
                }
                queryBuffer.append(key).append("=").append(value);
            }
            if (null != queryBuffer) {
                s = new String(queryBuffer);
            }
        }
        return s;
    }

    /**
     * A "?" is put before the first pair, so the given url is expected to carry no query string of
     * its own.
     */
    public static String buildUrl(String url, Map<String, String> datas) {
        return url + buildQuery(datas);
    }
    /**
     * Appends a single pair with no encoding of data.
     */
    public static String buildUrlWithParam(String url, String param, String data) {
        return url + "?" + param + "=" + data;
    }

    /**
     * 数据签名GET请求(不使用缓存)
     *
     * @param context 上下文
     * @param url 请求地址
     * @return ResData
     * @link {@link #getSigned(Context, String, String)}
     */
    public static ResData getSigned(Context context, String url) {
        // Passes null params, so the query carries no "params" entry.
        return getSigned(context, url, null);
    }

    /**
     * 数据签名GET请求
     *
     * @param context 上下文
     * @param url 请求地址
     * @param params 请求参数
     * @return ResData
     * @link {@link #getSignedCached(Context, String, String, int)}
     */
    public static ResData getSigned(Context context, String url, String params) {
        // A cacheSeconds of 0 makes fetchCached skip the cache in both directions.
        return getSignedCached(context, url, params, 0);
    }

    /**
     * 数据签名GET请求(缓存)
     *
     * @param context 上下文
     * @param url 请求地址
     * @param cacheSeconds 缓存时长(秒)
     * @return ResData
     * @link {@link #getSignedCached(Context, String, String, int)}
     */
    public static ResData getSignedCached(Context context, String url, int cacheSeconds) {
        return getSignedCached(context, url, null, cacheSeconds);
    }

    /**
     * 数据签名GET请求(缓存)
     *
     * @param context 上下文
     * @param url 请求地址
     * @param params 请求参数
     * @param cacheSeconds 缓存时长(秒)
     * @return ResData
     * @link {@link AppHelper#get(String)}
     * @link {@link AppHelper#put(String, String, int)}
     */
    public static ResData getSignedCached(Context context, String url, String params, int cacheSeconds) {
        // The credentials come from preferences. Blank values for either one stop the request
        // before any network work and return 10007.
        PreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
        final String accName = preferUtil.getString("accName", "");
        final String accPassword = preferUtil.getString("accPassword", "");

        // 是否已登录
        if(StringUtils.isBlank(accName) || StringUtils.isBlank(accPassword)) {
            Logger.e("<==>您还未登录！");
            return new ResData(10007, "您还未登录！");
        }

        // 构造非重复字串和摘要
        DeviceIdentifier deviceIdentifier = new DeviceIdentifier(context);
        // randVal differs on each call through its random suffix, so the second hash and the query
        // change on every request.
        String randVal = deviceIdentifier.getDeviceUuid().toString() + RandomUtil.randomString(5);
        // A blank result from either hashing step returns 10004 without sending anything.
        String pwdHash = CryptoUtil.hashPassword(accPassword);
        if(StringUtils.isBlank(pwdHash)) {
            Logger.e("<==>数据加密异常！");
            return new ResData(10004, "数据加密异常！");
        }
        // The second hash covers the first hash concatenated with randVal. Both values travel in
        // the request as pwdHash and randVal.
        pwdHash = CryptoUtil.hash(pwdHash + randVal);
        if(StringUtils.isBlank(pwdHash)) {
            Logger.e("<==>数据加密异常！");
            return new ResData(10004, "数据加密异常！");
        }

        Logger.d((Object) (""+params));

        // 构造参数键值对
        Map<String, String> params2 = new HashMap<>();
        params2.put("loginName", accName);
        params2.put("appCode", "manufacturerApp");
        params2.put("pwdHash", pwdHash);
        params2.put("randVal", randVal);
        if(StringUtils.isNotBlank(params)) {
            try {
                // The caller's data is encoded because it becomes one query value. If UTF-8
                // encoding throws, the raw string is sent instead.
                params2.put("params", URLEncoder.encode(params, CHARSET_UTF8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                params2.put("params", params);
            }
        }

        // The key is built from the unsigned url, the account and the raw params, because the
        // signed URL changes on every call through randVal. For example, url "u", account "a" and
        // null params give "u#a#null".
        String cacheKey = url + "#" + accName + "#" + params;
        // The url is reassigned to the full signed URL only after cacheKey is formed from the
        // original.
        url = HttpHelper.buildUrl(url, params2);
        return fetchCached(url, cacheKey, cacheSeconds);
    }

    /**
     * 服务器数据获取(支持缓存)
     *
     * @param url 请求地址
     * @param cacheKey 缓存键
     * @param cacheSeconds 缓存时长(秒)
     * @return ResData
     * @link {@link AppHelper#get(String)}
     * @link {@link AppHelper#put(String, String, int)}
     */
    private static ResData fetchCached(String url, String cacheKey, int cacheSeconds) {
        final AppHelper appHelper = BFactoryHelper.getBFactory().getBean(AppHelper.class);
        String json;
        try {
            // With cacheSeconds above 0, a stored body is used if present, and a fetched body is
            // stored only when it is non-blank. With 0 or less, the network is used every time.
            if(cacheSeconds > 0) {
                json = appHelper.get(cacheKey);
                if(StringUtils.isBlank(json)) {
                    json = httpGet(url); /* 数据由服务器获得 */
                    if(StringUtils.isNotBlank(json)) {
                        // The raw body is stored before parsing. Any non-blank reply, including
                        // one carrying a server error code, is therefore reused until it expires.
                        appHelper.put(cacheKey, json, cacheSeconds);
                    }
                }
            } else {
                json = httpGet(url);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(e.getMessage() + "<==>" + url);
            return new ResData(-9, "服务数据异常，请稍后重试！");
        }

        if(StringUtils.isBlank(json)) {
            Logger.d((Object) ("空<==>"+url));
            return new ResData(-7, "抱歉，服务器开小差了~");
        }

        Logger.d((Object) ("<==>"+url));
        Logger.json(json);

        ResData info = null;
        try {
            // Both a parse exception and a null parse result leave info null, which becomes code
            // -7.
            info = JSONObject.parseObject(json, ResData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(info == null) {
            info = new ResData(-7, "抱歉，服务器开小差了~");
        } else {
            // Callers test for 201 alone as success, since a 200 from the server is folded into
            // it.
            if (info.getCode() == 200) { // 200统一为201
                info.setCode(201);
            }
            // A failure code with no message gets a generic message with the code appended. For
            // example, 500 gives "抱歉，服务器开小差了~[500]".
            if (info.getCode() != 201 && StringUtils.isBlank(info.getMessage())) {
                info.setMessage("抱歉，服务器开小差了~[" + info.getCode() + "]");
            }
        }

        return info;
    }

    /**
     * 数据签名POST请求
     *
     * @param context 上下文
     * @param url 请求地址
     * @param params json形式的请求数据
     * @return ResData
     */
    public static ResData postSigned(Context context, String url, String params) {
        // Passes post=true to the shared builder.
        return sendSignedCommitData(context, url, params, true);
    }

    /**
     * 数据签名PUT请求
     *
     * @param context 上下文
     * @param url 请求地址
     * @param params json形式的请求数据
     * @return ResData
     */
    public static ResData putSigned(Context context, String url, String params) {
        // Same as postSigned, except that post=false makes sendFormRequest issue a PUT.
        return sendSignedCommitData(context, url, params, false);
    }

    /**
     * 数据签名POST/PUT请求
     *
     * @param context 上下文
     * @param url 请求地址
     * @param params json形式的请求数据
     * @param post 是否POST，否则PUT
     * @return
     */
    private static ResData sendSignedCommitData(Context context, String url, String params, boolean post) {
        // Uses the same login check and hashing as getSignedCached. Here the caller's data goes
        // under "commitData" and travels in a form body instead of the query string.
        PreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
        final String accName = preferUtil.getString("accName", "");
        final String accPassword = preferUtil.getString("accPassword", "");

        // 是否已登录
        if(StringUtils.isBlank(accName) || StringUtils.isBlank(accPassword)) {
            Logger.e("<==>您还未登录！");
            return new ResData(10007, "您还未登录！");
        }

        // 构造非重复字串和摘要
        DeviceIdentifier deviceIdentifier = new DeviceIdentifier(context);
        String randVal = deviceIdentifier.getDeviceUuid().toString() + RandomUtil.randomString(5);
        String pwdHash = CryptoUtil.hashPassword(accPassword);
        if(StringUtils.isBlank(pwdHash)) {
            Logger.e("<==>数据加密异常！");
            return new ResData(10004, "数据加密异常！");
        }
        pwdHash = CryptoUtil.hash(pwdHash + randVal);
        if(StringUtils.isBlank(pwdHash)) {
            Logger.e("<==>数据加密异常！");
            return new ResData(10004, "数据加密异常！");
        }

        Logger.d((Object) (""+params));

        // 构造参数键值对
        Map<String, String> params2 = new HashMap<>();
        params2.put("loginName", accName);
        params2.put("appCode", "manufacturerApp");
        params2.put("pwdHash", pwdHash);
        params2.put("randVal", randVal);
        if(StringUtils.isNotBlank(params)) {
            try {
                // It is URL-encoded because the form body is assembled by plain concatenation in
                // sendFormRequest.
                params2.put("commitData", URLEncoder.encode(params, CHARSET_UTF8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                params2.put("commitData", params);
            }
        }

        // Nothing is cached on this path.
        return sendForm(url, params2, post);
    }

    /**
     * 数据签名POST/PUT请求
     *
     * @param context 上下文
     * @param url 请求地址
     * @param params 请求参数
     * @param post 请求方式(POST/PUT)
     * @return ResData
     */
    public static ResData sendSigned(Context context, String url, String params, boolean post) {
        // Uses the same signing steps as sendSignedCommitData. In the normal case the caller's
        // data goes under "params" rather than "commitData".
        PreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
        final String accName = preferUtil.getString("accName", "");
        final String accPassword = preferUtil.getString("accPassword", "");

        // 是否已登录
        if(StringUtils.isBlank(accName) || StringUtils.isBlank(accPassword)) {
            Logger.e("<==>您还未登录！");
            return new ResData(10007, "您还未登录！");
        }

        // 构造非重复字串和摘要
        DeviceIdentifier deviceIdentifier = new DeviceIdentifier(context);
        String randVal = deviceIdentifier.getDeviceUuid().toString() + RandomUtil.randomString(5);
        String pwdHash = CryptoUtil.hashPassword(accPassword);
        if(StringUtils.isBlank(pwdHash)) {
            Logger.e("<==>数据加密异常！");
            return new ResData(10004, "数据加密异常！");
        }
        pwdHash = CryptoUtil.hash(pwdHash + randVal);
        if(StringUtils.isBlank(pwdHash)) {
            Logger.e("<==>数据加密异常！");
            return new ResData(10004, "数据加密异常！");
        }

        Logger.d((Object) (""+params));

        // 构造参数键值对
        Map<String, String> params2 = new HashMap<>();
        params2.put("loginName", accName);
        params2.put("appCode", "manufacturerApp");
        params2.put("pwdHash", pwdHash);
        params2.put("randVal", randVal);
        if(StringUtils.isNotBlank(params)) {
            try {
                // On successful encoding the key is "params"; on the encoding-failure branch the
                // raw string is stored under "commitData".
                params2.put("params", URLEncoder.encode(params, CHARSET_UTF8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                params2.put("commitData", params);
            }
        }

        return sendForm(url, params2, post);
    }

    /**
     * 表单数据POST请求
     *
     * @param url 请求地址
     * @param params 键值对作参数
     * @return ResData
     */
    public static ResData postForm(String url, Map<String, String> params) {
        // Unsigned: the caller's map is sent as given, with no credentials added.
        return sendForm(url, params, true);
    }

    /**
     * 表单数据请求(POST/PUT)
     *
     * @param url 请求地址
     * @param params 键值对作参数
     * @param post 是否post
     * @return ResData
     */
    private static ResData sendForm(String url, Map<String, String> params, boolean post) {
        // Converts the raw reply for both POST and PUT, using the same code mapping as
        // fetchCached.
        String json;
        try {
            // sendFormRequest rewraps every exception as IOException, so this catch covers any
            // request failure and returns -9.
            json = sendFormRequest(url, params, post);
        } catch (IOException e) {
            e.printStackTrace();
            return new ResData(-9, "服务数据异常，请稍后重试！");
        }
        // A blank body is treated the same as unparseable JSON: code -7.
        if(StringUtils.isBlank(json)) {
            return new ResData(-7, "抱歉，服务器开小差了~");
        }
        Logger.d((Object) ("<==>"+url));
        Logger.json(json);

        ResData info = null;
        try {
            info = JSONObject.parseObject(json, ResData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(info == null) {
            info = new ResData(-7, "抱歉，服务器开小差了~");
        } else {
            if (info.getCode() == 200) { // 200统一为201
                info.setCode(201);
            }
            if (info.getCode() != 201 && StringUtils.isBlank(info.getMessage())) {
                info.setMessage("抱歉，服务器开小差了~[" + info.getCode() + "]");
            }
        }

        return info;
    }

    /**
     * 请求构造
     * @return
     */
    private static Request.Builder defaultRequestBuilder() {
        // Headers that describe the platform, device model, OS release and app version, added to
        // form, PATCH and DELETE requests.
        String os = "2"; // android
        String phoneModel = Build.MODEL; // 手机型号
        String systemVersion = Build.VERSION.RELEASE; // 系统版本
        String appVersion = "3.2.0"; // APP版本
        return new Request.Builder()
            .addHeader("Connection", "keep-alive")
            .addHeader("platform", os)
            .addHeader("phoneModel", phoneModel)
            .addHeader("systemVersion", systemVersion)
            .addHeader("appVersion", appVersion);
    }

    /**
     * 表单数据请求(POST/PUT)
     *
     * @param url 请求地址
     * @param params 键值对作参数
     * @param post 是否post
     * @return String
     */
    private static String sendFormRequest(String url, Map<String, String> params, boolean post) throws IOException {
        try {
            // Pairs are joined as key=value followed by "&", which leaves a trailing "&". For
            // example, {a=1, b=2} gives "a=1&b=2&". Values are not encoded here.
            StringBuffer sb = new StringBuffer();
            Iterator it = params.keySet().iterator();
            while (it.hasNext())
            {
                String key = (String) it.next();
                String value = params.get(key);
                sb.append(key).append("=").append(value).append("&");
            }

            Logger.d((Object) (url+"<==>"+sb.toString()));

            RequestBody body = RequestBody.create(FORM_TYPE,
                    sb.toString());

            // The post flag selects POST when true and PUT otherwise. Both use the same form body
            // and headers.
            Request request = post ? defaultRequestBuilder().url(url).post(body).build() : defaultRequestBuilder().url(url).put(body).build();

            Response response = execute(request);

            // A non-2xx status throws here and is caught just below, then rewrapped.
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }

            return response.body().string();

        } catch (Exception e) {
            Log.e("requestForm", e.toString());
            throw new IOException(e.toString());
        }
    }

    /**
     * 数据签名Patch请求
     *
     * @param context 上下文
     * @param url 请求地址
     * @return ResData
     * @link {@link #patchSigned(Context, String, String)}
     */
    public static ResData patchSigned(Context context, String url) {
        // Passes null params, so no "commitData" entry is added.
        return patchSigned(context, url, null);
    }

    /**
     * 数据签名Patch请求
     *
     * @param context 上下文
     * @param url 请求地址
     * @param params json形式的请求数据
     * @return ResData
     */
    public static ResData patchSigned(Context context, String url, String params) {
        // Uses the same login check and hashing as the other signed methods. The data goes under
        // "commitData" and is sent as JSON through patchJson.
        PreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
        final String accName = preferUtil.getString("accName", "");
        final String accPassword = preferUtil.getString("accPassword", "");

        // 是否已登录
        if(StringUtils.isBlank(accName) || StringUtils.isBlank(accPassword)) {
            Logger.e("<==>您还未登录！");
            return new ResData(10007, "您还未登录！");
        }

        // 构造非重复字串和摘要
        DeviceIdentifier deviceIdentifier = new DeviceIdentifier(context);
        String randVal = deviceIdentifier.getDeviceUuid().toString() + RandomUtil.randomString(5);
        String pwdHash = CryptoUtil.hashPassword(accPassword);
        if(StringUtils.isBlank(pwdHash)) {
            Logger.e("<==>数据加密异常！");
            return new ResData(10004, "数据加密异常！");
        }
        pwdHash = CryptoUtil.hash(pwdHash + randVal);
        if(StringUtils.isBlank(pwdHash)) {
            Logger.e("<==>数据加密异常！");
            return new ResData(10004, "数据加密异常！");
        }

        Logger.d((Object) (""+params));

        // 构造参数键值对
        Map<String, String> params2 = new HashMap<>();
        params2.put("loginName", accName);
        params2.put("appCode", "manufacturerApp");
        params2.put("pwdHash", pwdHash);
        params2.put("randVal", randVal);
        if(StringUtils.isNotBlank(params)) {
            try {
                // The value is URL-encoded even though it ends up inside a JSON body, so it
                // reaches the server percent-encoded.
                params2.put("commitData", URLEncoder.encode(params, CHARSET_UTF8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                params2.put("commitData", params);
            }
        }

        // Nothing is cached on this path.
        return patchResponse(url, params2);
    }
    /**
     * PATCH请求
     *
     * @param url 请求地址
     * @param params 键值对作参数
     * @return ResData
     */
    private static ResData patchResponse(String url, Map<String, String> params) {
        String json;
        try {
            // patchJson rewraps all exceptions as IOException, so any failure maps to -9 here.
            json = patchJson(url, params);
        } catch (IOException e) {
            e.printStackTrace();
            return new ResData(-9, "服务数据异常，请稍后重试！");
        }
        if(StringUtils.isBlank(json)) {
            return new ResData(-7, "抱歉，服务器开小差了~");
        }
        Logger.d((Object) url);
        Logger.json(json);

        ResData info = null;
        try {
            info = JSONObject.parseObject(json, ResData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(info == null) {
            info = new ResData(-7, "抱歉，服务器开小差了~");
        } else {
            if (info.getCode() == 200) { // 200统一为201
                info.setCode(201);
            }
            if (info.getCode() != 201 && StringUtils.isBlank(info.getMessage())) {
                info.setMessage("抱歉，服务器开小差了~[" + info.getCode() + "]");
            }
        }

        return info;
    }
    /**
     * JSON格式数据PATCH请求
     *
     * @param url 请求地址
     * @param params 键值对作参数
     * @return String
     */
    private static String patchJson(String url, Map<String, String> params) throws IOException {
        try {
            // The whole map is serialized as one flat JSON object. For example, it gives
            // {"loginName":"a","appCode":"manufacturerApp",...}.
            RequestBody body = RequestBody.create(JSON_TYPE,
                    JSONObject.toJSONString(params));
            Request request = defaultRequestBuilder().url(url).patch(body).build();
            Response response = execute(request);
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            return response.body().string();
        } catch (Exception e) {
            // Logs through Logger with the tag "requestForm" rather than android.util.Log. The
            // rethrow below still keeps only toString().
            Logger.t("requestForm").e(e.toString());
            throw new IOException(e.toString());
        }
    }

    /**
     * 数据签名Delete请求(不使用缓存)
     *
     * @param context 上下文
     * @param url 请求地址
     * @return ResData
     * @link {@link #deleteSigned(Context, String, String)}
     */
    public static ResData deleteSigned(Context context, String url) {
        // Passes null params, so no "params" entry is added.
        return deleteSigned(context, url, null);
    }

    /**
     * 数据签名Delete请求
     *
     * @param context 上下文
     * @param url 请求地址
     * @param params 请求参数
     * @return ResData
     */
    public static ResData deleteSigned(Context context, String url, String params) {
        // Uses the same login check and hashing as getSignedCached. The data goes under "params"
        // and is sent as a form body on a DELETE.
        PreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
        final String accName = preferUtil.getString("accName", "");
        final String accPassword = preferUtil.getString("accPassword", "");

        // 是否已登录
        if(StringUtils.isBlank(accName) || StringUtils.isBlank(accPassword)) {
            Logger.e("<==>您还未登录！");
            return new ResData(10007, "您还未登录！");
        }

        // 构造非重复字串和摘要
        DeviceIdentifier deviceIdentifier = new DeviceIdentifier(context);
        String randVal = deviceIdentifier.getDeviceUuid().toString() + RandomUtil.randomString(5);
        String pwdHash = CryptoUtil.hashPassword(accPassword);
        if(StringUtils.isBlank(pwdHash)) {
            Logger.e("<==>数据加密异常！");
            return new ResData(10004, "数据加密异常！");
        }
        pwdHash = CryptoUtil.hash(pwdHash + randVal);
        if(StringUtils.isBlank(pwdHash)) {
            Logger.e("<==>数据加密异常！");
            return new ResData(10004, "数据加密异常！");
        }

        Logger.d((Object) ("params：" + params));

        // 构造参数键值对
        Map<String, String> params2 = new HashMap<>();
        params2.put("loginName", accName);
        params2.put("appCode", "manufacturerApp");
        params2.put("pwdHash", pwdHash);
        params2.put("randVal", randVal);
        if(StringUtils.isNotBlank(params)) {
            try {
                // The value is encoded because the form body is plain concatenation. If encoding
                // throws, the raw string is kept under the same key.
                params2.put("params", URLEncoder.encode(params, CHARSET_UTF8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                params2.put("params", params);
            }
        }

        return deleteResponse(url, params2);
    }

    /**
     * 表单数据Delete请求
     *
     * @param url 请求地址
     * @param params 键值对作参数
     * @return ResData
     */
    private static ResData deleteResponse(String url, Map<String, String> params) {
        String json;
        try {
            // deleteForm rewraps all exceptions as IOException, so any failure maps to -9.
            json = deleteForm(url, params);
        } catch (IOException e) {
            e.printStackTrace();
            return new ResData(-9, "服务数据异常，请稍后重试！");
        }
        if(StringUtils.isBlank(json)) {
            return new ResData(-7, "抱歉，服务器开小差了~");
        }
        Logger.d((Object) url);
        Logger.json(json);

        ResData info = null;
        try {
            info = JSONObject.parseObject(json, ResData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(info == null) {
            info = new ResData(-7, "抱歉，服务器开小差了~");
        } else {
            if (info.getCode() == 200) { // 200统一为201
                info.setCode(201);
            }
            if (info.getCode() != 201 && StringUtils.isBlank(info.getMessage())) {
                info.setMessage("抱歉，服务器开小差了~[" + info.getCode() + "]");
            }
        }

        return info;
    }

    /**
     * 表单数据Delete请求
     *
     * @param url 请求地址
     * @param params 键值对作参数
     * @return String
     */
    private static String deleteForm(String url, Map<String, String> params) throws IOException {
        try {
            StringBuffer sb = new StringBuffer();
            Iterator it = params.keySet().iterator();
            while (it.hasNext())
            {
                String key = (String) it.next();
                String value = params.get(key);
                // Builds the same trailing-"&" form string as sendFormRequest, with no encoding of
                // values.
                sb.append(key).append("=").append(value).append("&");
            }

            Logger.d((Object) (url+"<==>"+sb.toString()));

            RequestBody body = RequestBody.create(FORM_TYPE, sb.toString());
            // OkHttp accepts a request body on DELETE, so the signed fields travel in the body
            // rather than the URL.
            Request request = defaultRequestBuilder().url(url).delete(body).build();
            Response response = execute(request);
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            return response.body().string();
        } catch (Exception e) {
            Logger.t("requestForm").e(e.toString());
            throw new IOException(e.toString());
        }
    }

    /**
     * 日志类异常
     * @param tag
     * @param e
     */
    public static void logCrash(String tag, Throwable e) {
        // A null throwable or blank crash text ends the call without logging anything.
        if(e == null) {
            return;
        }
        String s = DebugUtil.getCrashInfo(e);
        if(StringUtils.isBlank(s)) {
            return;
        }
        // logMessage has an empty body, so this call produces no output.
        logMessage(tag, s);
    }

    /**
     * 日志内容记录（空实现）
     * @param tag
     * @param s
     */
    public static void logMessage(String tag, String s) {
    }

}
