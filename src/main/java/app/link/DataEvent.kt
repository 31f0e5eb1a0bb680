/*
 * Carries a source name and a map of string-keyed values.
 */
package app.link

class DataEvent(var fromObj: String, var dataMap: HashMap<String, Any>)
