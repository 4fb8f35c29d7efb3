/*
 * Static wrappers over fastjson for writing JSON and reading one bean, a list, or a generic type.
 */
package com.common.lib.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

/** fastjson helpers; a parse failure gives null. */
public class FastJsonTools {
    /**
     * Not wrapped in try, so errors propagate.
     */
    public static String serialize(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> T getBean(String json, Class<T> cls) {
        try {
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> getBeans(String json, Class<T> cls) {
        try {
            return JSON.parseArray(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * TypeReference keeps generic arguments, e.g. new TypeReference<Map<String, List<Item>>>(){}.
     */
    public static <T> T deserializeAny(String json, TypeReference<T> type) {
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
