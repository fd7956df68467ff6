/*
 * Reports whether a string parses as a JSON object with fastjson, returning false when the parse
 * throws.
 */
package com.dratevio.meetsdk.util;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    public static boolean isJsonString(String json) {
        try {
            JSON.parseObject(json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
