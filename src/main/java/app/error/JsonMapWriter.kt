/*
 * Aliases only; they behave exactly like the org.json types.
 */
package app.error

// The JSON object, tokener and array types of the app's JSON code: org.json's.
typealias JsonMapWriter = org.json.JSONObject

typealias JsonTokener = org.json.JSONTokener

typealias IndexedList = org.json.JSONArray
