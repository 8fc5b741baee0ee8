/*
 * Stand-in for AMap's SDK (com.amap.api.services), which is not served: its input tips need
 * AMap's servers. Here the tips for typed words are computed when asked (see Gazetteer): three,
 * named "<words>", "<words>(东门)" and "<words>停车场", each at a point offset by a hash of its
 * name from the centre of the query's city (or the simulated location when the city is blank or
 * unknown), with the district text of that point. The listener hears them later on the main
 * looper with code 1000; blank words get an empty list.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Gazetteer;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        if (query != null) {
            LatLonPoint centre = Gazetteer.centreFor(query.getCity());
            for (String name : Gazetteer.namesFor(query.getKeyword())) {
                LatLonPoint p = Gazetteer.pointFor(name, centre);
                tips.add(new Tip(name, Gazetteer.placeOf(p.getLatitude(), p.getLongitude()).area(), p));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
