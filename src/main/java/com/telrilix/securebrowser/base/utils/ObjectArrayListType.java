package com.telrilix.securebrowser.base.utils;

import java.util.ArrayList;

import types.TypeTokenWrapper;

/**
 * Subclassing keeps ArrayList<Object> in the generic superclass, which reflection can read despite
 * erasure.
 */
class ObjectArrayListType extends TypeTokenWrapper<ArrayList<Object>>{
    public ObjectArrayListType() {}
}
