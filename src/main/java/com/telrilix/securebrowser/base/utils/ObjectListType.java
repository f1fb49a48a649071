package com.telrilix.securebrowser.base.utils;

import java.util.List;

import types.TypeTokenWrapper;

/**
 * Subclassing keeps List<Object> in the generic superclass, which reflection can read despite
 * erasure.
 */
class ObjectListType extends TypeTokenWrapper<List<Object>>{
    public ObjectListType() {}
}
