/*
 * Mutable pair of strings; the no-argument constructor leaves both key and value null.
 */
package com.renvatec.model.deal;

public class KeyValuePair {
    public KeyValuePair() {}
    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
    public String key;
    public String value;
}
