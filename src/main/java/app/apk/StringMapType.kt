package app.apk

import app.json.TypeTokenWrapper

/**
 * Subclassing records the Map<String, String> type argument in the superclass signature.
 */
class StringMapType : TypeTokenWrapper<Map<String, String>>() {

}
