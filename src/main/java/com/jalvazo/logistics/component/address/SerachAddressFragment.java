/*
 * Shows address suggestions in a list and reports the one the user picks. Once a location is
 * known, the fragment prepares a nearby search within 1000 metres of it, and canLoadData starts
 * that search. Typing sends AMap input-tip queries limited to the current city, with the canSearch
 * flag keeping at most one request in flight. Input-tip results replace the shared tipList, nearby
 * POI results are appended to it, and each update rebuilds the adapter that reads it. Tapping a
 * suggestion that has a position posts an AddAddressevent carrying that Tip on the default
 * EventBus.
 */
package com.jalvazo.logistics.component.address;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseFragment;
import com.jalvazo.logistics.data.event.AddAddressevent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 地址搜索
 */
public class SerachAddressFragment extends BaseFragment implements TextWatcher {
    /**
     * Shared by both search listeners, the adapter and the click handler, which all index it by
     * list position.
     */
    public List<Tip> tipList = new ArrayList<>();
    private EditText mEtSearch;
    private ListView mLv;
    private PoiSearch.Query query;
    private PoiSearch search;
    /**
     * Stays empty unless a location is known; used as the input-tip city, and setCityLimit(true)
     * keeps tips inside it.
     */
    private String city = "";
    /**
     * Allows one input-tip request at a time: text changes made while a request is pending start
     * no new request, and the flag reopens only when tips arrive; the text is then queried again
     * if it changed meanwhile.
     */
    private boolean canSearch = true;
    /**
     * Text sent with the pending input-tip request; when tips arrive it is compared with the
     * current text.
     */
    private String searchText;
    /**
     * Example: typing "ab" sends a request for "ab"; typing "c" while it is pending sends nothing,
     * and when tips for "ab" arrive the text "abc" no longer matches, so afterTextChanged queries
     * "abc".
     */
    private Inputtips.InputtipsListener listener = new Inputtips.InputtipsListener() {
        @Override
        public void onGetInputtips(List<Tip> list, int i) {
            tipList = list;
            mLv.setAdapter(new AddressAdapter());
            canSearch = true;
            if (!mEtSearch.getText().toString().equals(searchText)) {
                afterTextChanged(mEtSearch.getText());
            }
        }
    };
    /**
     * Turns each nearby POI into a Tip with its position, title as name and snippet as address, so
     * the same adapter and click handler serve both sources.
     */
    private PoiSearch.OnPoiSearchListener poiListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int i) {
            for (PoiItem item : poiResult.getPois()) {
                Tip tip = new Tip();
                tip.setPostion(item.getLatLonPoint());
                tip.setName(item.getTitle());
                tip.setAddress(item.getSnippet());
                tipList.add(tip);
            }
            mLv.setAdapter(new AddressAdapter());
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {
            Log.i("TAG", "----->"+poiItem.getTitle());
        }
    };

    public static SerachAddressFragment newInstance() {
        Bundle args = new Bundle();
        SerachAddressFragment fragment = new SerachAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_search_address;
    }

    @Override
    protected void initView(View view) {
        mEtSearch = view.findViewById(R.id.et_search);
        mLv = view.findViewById(R.id.lv);
        mEtSearch.addTextChangedListener(this);
        if (LogisticsApp.getLocationBean() != null) {
            // Without a location, city stays empty and setLocationSearch builds no search.
            city = LogisticsApp.getLocationBean().getCity();
        }
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A category or transit line tip carries no position to pick.
                if (tipList.get(position).getPoint() == null) {
                    return;
                }
                // Event code 0 carries the chosen Tip to whichever subscriber handles address
                // selection.
                AddAddressevent event = new AddAddressevent(0);
                event.setTip(tipList.get(position));
                EventBus.getDefault().post(event);
            }
        });
        // Only builds the search; the request itself is sent from canLoadData.
        setLocationSearch();
    }

    /**
     * 定位地址搜索
     */
    private void setLocationSearch() {
        if (LogisticsApp.getLocationBean() != null) {
            double lat = LogisticsApp.getLocationBean().getLat();
            double lng = LogisticsApp.getLocationBean().getLg();
            // No keyword, category or city is given, so the circular bound alone selects results,
            // 10 per page, first page.
            query = new PoiSearch.Query("", "", "");
            query.setPageSize(10);
            query.setPageNum(1);
            search = new PoiSearch(getContext(), query);
            // Radius of 1000 metres around the stored latitude and longitude.
            search.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), 1000));
            search.setOnPoiSearchListener(poiListener);

        }
    }

    @Override
    public void canLoadData() {
        super.canLoadData();
        // search is only created when a location is known
        if (search != null) {
            search.searchPOIAsyn();
        }
    }

    @Override
    protected View initContentView() {
        return null;
    }

    @Override
    protected void initLoadData() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (canSearch) {
            // Runs for every edit and for the re-query from the tip listener; while a request is
            // pending the edit is dropped here and caught up when tips arrive.
            searchText = mEtSearch.getText().toString();
            InputtipsQuery inputquery = new InputtipsQuery(searchText, city);
            // Restricts tips to the city read in initView.
            inputquery.setCityLimit(true);
            Inputtips inputTips = new Inputtips(getContext(), inputquery);
            inputTips.setInputtipsListener(listener);
            inputTips.requestInputtipsAsyn();
            // Reopened only by the tip listener, so a request that never answers blocks later
            // queries.
            canSearch = false;
        }
    }

    /**
     * Reads tipList directly on each call, so a new adapter is set whenever the list is replaced
     * or grown.
     */
    class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // getCount guards a null list by reporting no rows.
            return tipList != null ? tipList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns no item and id 0; callers look up rows in tipList by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row shows the tip name above its address.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_search_address, null);
            TextView mTvAddress = view.findViewById(R.id.tv_address);
            TextView mTvDetails = view.findViewById(R.id.tv_details);
            mTvAddress.setText(tipList.get(position).getName());
            mTvDetails.setText(tipList.get(position).getAddress());
            return view;
        }

    }
}
