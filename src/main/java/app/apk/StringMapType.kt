/*
 * Gson type token for Map<String, String>, keeping the generic types for deserialization.
 */
package app.apk

import com.google.gson.reflect.TypeToken

class StringMapType : TypeToken<Map<String, String>>() {

}
