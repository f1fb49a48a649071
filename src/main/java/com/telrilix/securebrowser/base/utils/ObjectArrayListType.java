/*
 * Gson type token whose subclass keeps ArrayList<Object> generic type at runtime.
 */
package com.telrilix.securebrowser.base.utils;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

class ObjectArrayListType extends TypeToken<ArrayList<Object>>{
    public ObjectArrayListType() {}
}
