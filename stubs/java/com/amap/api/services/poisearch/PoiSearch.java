/*
 * Stand-in for AMap's SDK (com.amap.api.services), which is not served: its POI search needs
 * AMap's servers. Here a keyword search is answered by computed places (see Gazetteer): the
 * first page (page number 0 or 1) holds up to a page size of items titled "<keyword>",
 * "<keyword>(东门)" and "<keyword>停车场", each at a point offset by a hash of its title from the
 * centre of the query's city (or the simulated location when the city is blank or unknown), with
 * the point's address as snippet; there is one page, and later pages are empty. A blank keyword
 * finds nothing (no pages). The category is kept only. The listener hears the result later on
 * the main looper with code 1000; the result's query is a copy of the query as it was searched,
 * equal to it while it is not changed. A search without a query hears a null result and code
 * 1901.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Gazetteer;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageNum;
        private int pageSize = 20;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        Query copy() {
            Query q = new Query(queryString, category, city);
            q.pageNum = pageNum;
            q.pageSize = pageSize;
            return q;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }

        /** At least 1. */
        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }

        public int getPageSize() {
            return pageSize;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Query)) {
                return false;
            }
            Query q = (Query) o;
            return same(queryString, q.queryString) && same(category, q.category) && same(city, q.city)
                    && pageNum == q.pageNum && pageSize == q.pageSize;
        }

        @Override
        public int hashCode() {
            return ((String.valueOf(queryString).hashCode() * 31 + String.valueOf(category).hashCode()) * 31
                    + String.valueOf(city).hashCode()) * 31 + pageNum * 97 + pageSize;
        }

        private static boolean same(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query searched = query == null ? null : query.copy();
        final PoiResult result = searched == null ? null : answer(searched);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, searched == null
                            ? AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER : AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static PoiResult answer(Query q) {
        List<String> names = Gazetteer.namesFor(q.getQueryString());
        ArrayList<PoiItem> items = new ArrayList<>();
        if (q.getPageNum() <= 1) {
            LatLonPoint centre = Gazetteer.centreFor(q.getCity());
            for (String name : names) {
                if (items.size() >= q.getPageSize()) {
                    break;
                }
                LatLonPoint p = Gazetteer.pointFor(name, centre);
                items.add(new PoiItem(p, name, Gazetteer.addressOf(p.getLatitude(), p.getLongitude())));
            }
        }
        return new PoiResult(q, items);
    }
}
