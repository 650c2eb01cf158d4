package app.lib.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JSON for request parameters and stored configs. build() keeps the parameters in the order they were given
 * (a TreeMap gives them sorted), so the same parameters always give the same text.
 */
public class ParamsBuilder {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public ParamsBuilder withParams(Map<String, ?> newParams) {
        params.clear();
        params.putAll(newParams);
        return this;
    }

    public JSONObject build() {
        return new JSONObject(new LinkedHashMap<>(params));
    }

    public String toJson(Object value) {
        return JSON.toJSONString(value);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }
}
