/*
 * Holds a lazily created singleton with a forward map and a reverse map for code/value pairs.
 * init(json) only parses the JSON and logs it. The private helpers turn an array of objects with
 * "code" and "value" keys into entries of both maps.
 */
package com.sydetia.project_android.health.common.config;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppDictionary {
    private Map<String, String> partyMemberType = new HashMap<>();
    private Map<String, String> partyMemberTypeReverse = new HashMap<>();

    private static AppDictionary instance;
    /**
     * The method is synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized AppDictionary getInstance() {
        if (instance == null) {
            instance = new AppDictionary();
        }
        return instance;
    }

    /**
     * A malformed string makes JSON.parseObject throw before the log line runs.
     */
    public void init(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        Log.d("AppDictionary dict data:", jsonObject.toJSONString());
    }

    private void putJSONArrayIntoMap(JSONArray jsonArray, Map<String, String> map, Map<String, String> reverseMap) {
        for (Object item : jsonArray) {
            JSONObject jsonObject = (JSONObject) item;
            putCodeAndValueIntoMap(jsonObject.entrySet(), map, reverseMap);
        }
    }

    /**
     * A missing "code" or "value" key leaves that side as the empty string. A non-string value
     * makes the cast throw ClassCastException.
     */
    private void putCodeAndValueIntoMap(Set<Map.Entry<String, Object>> entrySet, Map<String, String> map, Map<String, String> reverseMap) {
        String code = "";
        String value = "";
        for (Map.Entry<String, Object> entry : entrySet) {
            if (entry.getKey().equals("code")) {
                code = (String) entry.getValue();
            } else if (entry.getKey().equals("value")) {
                value = (String) entry.getValue();
            }
        }
        map.put(code, value);
        // The reverse map swaps key and value. Duplicate values keep the code that was put last,
        // so both maps can differ in size.
        reverseMap.put(value, code);
    }

    public Map<String, String> getPartyMemberType() {
        return partyMemberType;
    }

    public Map<String, String> getPartyMemberTypeReverse() {
        return partyMemberTypeReverse;
    }

}
