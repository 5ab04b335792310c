/*
 * Loads a three-level region hierarchy from the region.json asset and answers name and id lookups
 * over it. The JSON is one object whose key "1" maps province ids to names, and each province id,
 * and each city id that has areas, is itself a top-level key mapping child ids to names.
 * getInstance builds the single instance once, and initList must run before getFromAssets because
 * parsing only appends to the lists. Parsing fills paired name and id structures in the same loop,
 * so a province, city and area sit at the same positions i, j, k in both, which getArea and
 * getCityId rely on.
 */
package com.jalvazo.logistics.utils;

import android.util.Log;

import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.data.bean.region.NewIdJsonBean;
import com.jalvazo.logistics.data.bean.region.NewJsonBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaUtils {
    private static final String JSON = "region.json";

    /**
     * Province-level id beans; entry i describes the same province as provinceNewItems entry i,
     * and its city id beans are in the same order as that bean's city name beans.
     */
    private ArrayList<NewIdJsonBean> provinceIdItems;
    private ArrayList<NewJsonBean> provinceNewItems;

    /**
     * cityIdItems.get(i) and cityItems.get(i) hold the ids and names of province i's cities, index
     * for index.
     */
    private ArrayList<ArrayList<String>> cityIdItems;
    private ArrayList<ArrayList<String>> cityItems;

    /**
     * areaIdItems.get(i).get(j) and areaItems.get(i).get(j) list the ids and names of the areas of
     * city j in province i; a city with no area entry in the JSON holds a single empty string in
     * both.
     */
    private ArrayList<ArrayList<ArrayList<String>>> areaIdItems;
    private ArrayList<ArrayList<ArrayList<String>>> areaItems;

    private static AreaUtils instance=null;

    private AreaUtils() {
    }

    public ArrayList<NewJsonBean> getProvinceNewItems() {
        return provinceNewItems;
    }

    public ArrayList<NewIdJsonBean> getProvinceIdItems() {
        return provinceIdItems;
    }

    public ArrayList<ArrayList<String>> getCityItems() {
        return cityItems;
    }

    public ArrayList<ArrayList<String>> getCityIdItems() {
        return cityIdItems;
    }

    public ArrayList<ArrayList<ArrayList<String>>> getAreaItems() {
        return areaItems;
    }

    public ArrayList<ArrayList<ArrayList<String>>> getAreaIdItems() {
        return areaIdItems;
    }

    /**
     * Synchronized so that concurrent first calls build and parse only once; the first call does
     * the asset read and the JSON parse on the calling thread.
     */
    public synchronized static AreaUtils getInstance(){
        if(instance==null){
            instance=new AreaUtils();
            instance.initList();
            instance.getFromAssets(JSON);
        }
        return instance;
    }

    /**
     * Replaces all six lists with empty ones; calling it after loading discards the parsed data,
     * so getArea then returns an empty string and getCityId returns "-1".
     */
    public void initList() {
        provinceNewItems = new ArrayList<>();
        provinceIdItems = new ArrayList<>();
        cityItems = new ArrayList<>();
        cityIdItems = new ArrayList<>();
        areaItems = new ArrayList<>();
        areaIdItems = new ArrayList<>();
    }

    /**
     * Turns numeric province, city and area ids into their names joined with no separator. Each id
     * is compared as its decimal text, so 5 matches "5" but not "05". Matching stops at the first
     * level that fails: an unknown city yields just the province name, and an unknown province
     * yields an empty string. A city stored with only the empty area placeholder never matches any
     * area.
     */
    public String getArea(int province, int city, int area) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < provinceIdItems.size(); i++) {
            NewIdJsonBean newIdJsonBean = provinceIdItems.get(i);
            if (newIdJsonBean.getId().equals("" + province)) {
                // The same index i gives the name bean for the matched id bean, because parseJson
                // appends both lists in the same step.
                NewJsonBean newJsonBean = provinceNewItems.get(i);
                sb.append(newJsonBean.getName());
                LogUtils.e("省份" + sb.toString());

                List<NewIdJsonBean.CityBean> cityIdList = newIdJsonBean.getCityList();
                List<NewJsonBean.CityBean> cityNameList = newJsonBean.getCityList();

                // 获取 CityList
                for (int j = 0; j < cityIdList.size(); j++) {
                    NewIdJsonBean.CityBean cityIdBean = cityIdList.get(j);
                    if (cityIdBean.getId().equals("" + city)) {
                        NewJsonBean.CityBean cityNameBean = cityNameList.get(j);
                        sb.append(cityNameBean.getName());
                        LogUtils.e("城市" + sb.toString());

                        // Area lists are taken at the same i and j found for the id beans, relying
                        // on the shared positions.
                        ArrayList<String> areaIdList = areaIdItems.get(i).get(j);
                        ArrayList<String> areaNameList = areaItems.get(i).get(j);

                        for (int k = 0; k < areaIdList.size(); k++) {
                            if (areaIdList.get(k).equals("" + area)) {
                                sb.append(areaNameList.get(k));
                                LogUtils.e("地区" + sb.toString());
                            }
                        }
                    }
                }
            }
        }

        return sb.toString();
    }

    //读取assets中的文本文件
    private void getFromAssets(String fileName) {
        // Lines are joined with no separator and decoded with the platform default charset;
        // dropping line breaks does not change valid JSON, where they only sit between tokens.
        String Result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(LogisticsApp.app.getResources()
                    .getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line;
            while ((line = bufReader.readLine()) != null)
                Result += line;
            bufReader.close();
        } catch (Exception e) {
            // If reading fails, the text is empty or truncated, the JSONObject constructor in
            // parseJson rejects it inside its own catch, and every list stays empty.
            e.printStackTrace();
        }
        parseJson(Result);
    }

    private void parseJson(String region) {
        try {
            JSONObject jsonObject = new JSONObject(region);
            // 读取所有省份
            JSONObject jsonObjectProvinces = jsonObject.getJSONObject("1");
            // names() gives the province ids, and each name below is read with an id from this
            // same array, so ids and names pair up.
            JSONArray jsonArrayProvinces = jsonObjectProvinces.names();
            // 获取所有省份
            for (int i = 0; i < jsonArrayProvinces.length(); i++) {
                String provinceId = jsonArrayProvinces.getString(i);
                String provinceName = jsonObjectProvinces.getString(provinceId);
                NewJsonBean jsonBean = new NewJsonBean();
                NewIdJsonBean jsonIdBean = new NewIdJsonBean();
                jsonBean.setName(provinceName);
                jsonIdBean.setId(provinceId);

                // 获取 CityList
                JSONObject jsonObjectCity = jsonObject.getJSONObject(provinceId);
                JSONArray jsonArrayCity = jsonObjectCity.names();
                ArrayList<String> cityList = new ArrayList<>(); //该省的城市列表（第二级）
                ArrayList<ArrayList<String>> areasList = new ArrayList<>(); //该省的所有地区列表（第三级）
                ArrayList<NewJsonBean.CityBean> cityBeanList = new ArrayList<>();

                ArrayList<String> cityIdList = new ArrayList<>(); //该省的城市列表（第二级）
                ArrayList<ArrayList<String>> areasIdList = new ArrayList<>(); //该省的所有地区列表（第三级）
                ArrayList<NewIdJsonBean.CityBean> cityBeanIdList = new ArrayList<>();

                // The loop bound is the object's length, which equals the size of the
                // jsonArrayCity that names() returned.
                for (int j = 0; j < jsonObjectCity.length(); j++) {
                    String CityId = jsonArrayCity.getString(j);
                    String cityName = jsonObjectCity.getString(CityId);
                    NewJsonBean.CityBean cityBean = new NewJsonBean.CityBean();
                    cityBean.setName(cityName);

                    NewIdJsonBean.CityBean cityIdBean = new NewIdJsonBean.CityBean();
                    cityIdBean.setId(CityId);

                    cityList.add(cityName);  //添加城市
                    cityIdList.add(CityId);

                    ArrayList<String> City_AreaList = new ArrayList<>();  //该城市的所有地区列表
                    ArrayList<String> City_IdAreaList = new ArrayList<>();
                    //如果无地区数据，添加空字符串，防止数组越界

                    ArrayList<String> areaList = new ArrayList<>();
                    ArrayList<String> areaListId = new ArrayList<>();

                    // Areas are optional: only a city whose id is also a top-level key gets area
                    // entries.
                    if (jsonObject.has(CityId)) {
                        JSONObject jsonObjectArea = jsonObject.getJSONObject(CityId);
                        JSONArray jsonArrayArea = jsonObjectArea.names();

                        for (int l = 0; l < jsonArrayArea.length(); l++) {
                            String areaId = jsonArrayArea.getString(l);
                            String areaName = jsonObjectArea.getString(areaId);

                            areaList.add(areaName);
                            areaListId.add(areaId);

                            City_AreaList.add(areaName);//添加该城市所有地区数据
                            City_IdAreaList.add(areaId);//添加该城市所有地区数据
                        }
                        cityIdBean.setArea(areaListId);
                        cityBean.setArea(areaList);
                    } else {
                        // Here the name lists get one empty entry while cityIdBean's list stays
                        // empty, but City_IdAreaList also gets one, so areaItems and areaIdItems
                        // keep the same shape.
                        areaList.add("");
                        City_AreaList.add("");
                        City_IdAreaList.add("");

                        cityIdBean.setArea(areaListId);
                        cityBean.setArea(areaList);
                    }

                    // Appended in the same order as cityList and cityIdList, so index j is shared
                    // by all per-province lists.
                    areasList.add(City_AreaList);
                    cityBeanList.add(cityBean);

                    areasIdList.add(City_IdAreaList);
                    cityBeanIdList.add(cityIdBean);
                }

                jsonBean.setCityList(cityBeanList);
                jsonIdBean.setCityList(cityBeanIdList);

                // All six top-level lists are appended together only after a province is complete,
                // so a JSONException partway through leaves them equal in length, holding only the
                // provinces finished so far.
                cityItems.add(cityList);
                areaItems.add(areasList);
                provinceNewItems.add(jsonBean);

                cityIdItems.add(cityIdList);
                areaIdItems.add(areasIdList);
                provinceIdItems.add(jsonIdBean);
            }
        } catch (JSONException e) {
        }

        Log.i("TAG", provinceNewItems.toString());
        Log.i("TAG", cityItems.toString());
        Log.i("TAG", areaItems.toString());
    }


    /**
     * Maps a province name and a city name to a city id. Every "省" is removed from the province
     * and every "市" from the city before an exact match against the loaded names. An unknown
     * province returns "-1". If the province matches but no city does, cityIndex stays 0 and the
     * first city's id is returned; if several cities match, the last one wins because that loop
     * does not stop.
     */
    public static String getCityId(String province, String city) {
        String provinceName = province.replace("省", "");
        String cityName = city.replace("市", "");
        List<NewJsonBean> provinceList = AreaUtils.getInstance().getProvinceNewItems();
        List<NewJsonBean.CityBean> cityList = null;
        int provinceIndex  = -1;
        int cityIndex  = 0;
        for(NewJsonBean newJsonBean : provinceList){
            if(provinceName.equals(newJsonBean.getName())){
                cityList = newJsonBean.getCityList();
                provinceIndex = provinceList.indexOf(newJsonBean);
                break;
            }
        }
        if(null !=cityList ){
            for(NewJsonBean.CityBean cityBean : cityList){
                if(cityName.equals(cityBean.getName())){
                    cityIndex = cityList.indexOf(cityBean);
                }
            }
        }
        // A matched province with no cities makes get(0) throw IndexOutOfBoundsException.
        return  provinceIndex !=-1 ? AreaUtils.getInstance().getCityIdItems().get(provinceIndex).get(cityIndex):"-1";

    }

}
