// Stand-in for the AVOS Cloud push SDK: the conditions that choose a push's receivers.
package com.avos.avoscloud;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the equality conditions it is given; nothing is queried.
 */
public class AVQuery<T> {

    private final Map<String, Object> conditions = new LinkedHashMap<>();

    public AVQuery<T> whereEqualTo(String key, Object value) {
        conditions.put(key, value);
        return this;
    }

    public Map<String, Object> getConditions() {
        return conditions;
    }
}
