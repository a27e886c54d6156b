/*
 * STAND-IN for AMap's keyword place search (com.amap.api.services.poisearch), which only talks to
 * AMap's web service. It answers from the places file (see Places): the places whose title or
 * address holds the keyword, in the file's order, limited to the query's city when one is given,
 * one page at a time (pages count from 0). Categories are not kept in the file and are not used.
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PoiSearch {

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String ctgr, String city) {
            this.keyword = query == null ? "" : query.toLowerCase(Locale.ROOT);
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        List<PoiItem> found = new ArrayList<>();
        Set<String> otherCities = new LinkedHashSet<>();
        for (PoiItem place : Places.all()) {
            if ((place.getTitle() + "\n" + place.getSnippet()).toLowerCase(Locale.ROOT).contains(query.keyword)) {
                if (place.getCityName().contains(query.city)) {
                    found.add(place);
                } else {
                    otherCities.add(place.getCityName());
                }
            }
        }
        int from = Math.min(query.pageNum * query.pageSize, found.size());
        int to = Math.min(from + query.pageSize, found.size());
        final PoiResult result = new PoiResult(query, new ArrayList<>(found.subList(from, to)),
                found.isEmpty() ? new ArrayList<>(otherCities) : new ArrayList<String>());
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, Places.OK);
                }
            }
        });
    }
}
