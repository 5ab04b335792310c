/*
 * Thin wrapper that parses JSON text into the given reflective Type using fastjson.
 */
package com.jalvazo.logistics.utils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

public class JSONUtils {
    // 转String为Bean
    public static <T> T GsonToBean(String gsonString,Type type){
        return JSON.parseObject(gsonString,type);
    }

}
