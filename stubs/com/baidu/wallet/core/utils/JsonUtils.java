/*
 * Stand-in for the Baidu wallet's JSON helper: hands on to fastjson.
 */
package com.baidu.wallet.core.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
