/*
 * Requests an install position for a card from a fixed URL. On a successful reply that parses to a
 * PositionVO, it opens InstallPositionActivity with it as extra_data; any failure is reported as a
 * message to the MapCallback instead. The callback and fetcher are static and shared by all calls,
 * so each new request updates the one callback's context, card id and listener rather than
 * building a new one.
 */
package com.calratro.iot.producter.ui.comm.map;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.android.third.util.StringUtils;
import com.calratro.iot.producter.task.ResDataCallback;
import com.calratro.iot.producter.task.ResDataFetcher;
import com.calratro.iot.producter.ui.comm.map.callback.MapCallback;
import com.calratro.iot.producter.vo.PositionVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.params.PositionParams;

/**
 * 业务数据加载，这里用静态类
 */

public class PositionLoader {
    /**
     * Shared across calls; its fields reflect the latest call that was not skipped.
     */
    private static PositionCallback callback;
    private static ResDataFetcher client;

    /**
     * 请求位置信息，成功后打开安装位置页面
     */
    public static void fetchPosition(Context context, String cardId, String source, MapCallback listener) {

        // While a request is still running, this call returns without loading and without
        // touching the callback.
        if (client != null && !client.isIdle()) {
            return;
        }

        if(callback == null){
            callback = new PositionCallback(context, cardId, listener);
        }else{
            callback.setContext(context);
            callback.setCardId(cardId);
            callback.setListener(listener);
        }

        // The fetcher keeps the context from the first call.
        if (client == null) {
            client = new ResDataFetcher(context, callback);
        }

        // The request body is params.toString() carrying the source and card id.
        PositionParams params = new PositionParams();

        params.setSource(source);
        params.setCardId(cardId);

        client.load("http://api.example/mw/business_data/position", params.toString());
    }


    /**
     * Returns null for blank input or any parse failure, so callers only need a null check.
     */
    protected static <T> T parseJson(String jsonData, Class<T> clazz){
        if (StringUtils.isBlank(jsonData)) {
            return null;
        }
        try {
            T inst = JSONObject.parseObject(jsonData, clazz);
            return inst;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    static class PositionCallback implements ResDataCallback {

        Context context;
        String cardId;
        MapCallback listener;

        public void setContext(Context context) {
            this.context = context;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public void setListener(MapCallback listener) {
            this.listener = listener;
        }

        public PositionCallback(Context context, String cardId,  MapCallback listener) {
            this.context = context;
            this.cardId = cardId;
            this.listener = listener;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResult(ResData data) {

            // Any code other than 201 is a failure; -7 gets a fixed no-position message and other
            // codes pass the server message through.
            if (data.getCode() != 201) {

                if (data.getCode() == -7) {
                    listener.onResult("无位置信息！");
                }else{
                    listener.onResult(data.getMessage());
                }

            } else {

                // Data must be non-blank and contain a comma before it is parsed; otherwise the
                // no-position message is sent.
                if(StringUtils.isBlank(data.getData()) || !data.getData().contains(",")){
                    listener.onResult("无位置信息！");
                    return;
                }

                PositionVO positionVO = parseJson(data.getData(), PositionVO.class);

                if(positionVO == null){
                    listener.onResult("无位置信息！");
                    return;
                }

                // 路线规划
                Intent intent = new Intent(context, InstallPositionActivity.class);
                intent.putExtra("extra_data",positionVO);

                context.startActivity(intent);
            }
        }
    }
}
