/*
 * Gson type token whose subclass keeps List<Object> generic type at runtime.
 */
package com.telrilix.securebrowser.base.utils;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class ObjectListType extends TypeToken<List<Object>>{
    public ObjectListType() {}
}
