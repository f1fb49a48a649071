/*
 * Gson type token whose subclass keeps Map<Object, Object> generic type at runtime.
 */
package com.telrilix.securebrowser.base.utils;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

class ObjectMapType extends TypeToken<Map<Object, Object>>{
    public ObjectMapType() {}
}
