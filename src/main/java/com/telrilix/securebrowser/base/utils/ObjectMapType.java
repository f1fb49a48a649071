package com.telrilix.securebrowser.base.utils;

import java.util.Map;

import types.TypeTokenWrapper;

/**
 * Subclassing keeps Map<Object, Object> in the generic superclass, which reflection can read
 * despite erasure.
 */
class ObjectMapType extends TypeTokenWrapper<Map<Object, Object>>{
    public ObjectMapType() {}
}
