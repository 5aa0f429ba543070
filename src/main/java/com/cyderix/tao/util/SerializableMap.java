/*
 * Serializable holder for a map, usable wherever a Serializable is required; serializing succeeds
 * only if the map and its entries are serializable.
 */
package com.cyderix.tao.util;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap<K, V> implements Serializable {

	private static final long serialVersionUID = -3814784036589604699L;

	private Map<K, V> map;

    public SerializableMap(Map<K, V> map){
        this.map = map;
    }

    public Map<K, V> getMap() {
        return map;
    }

    public void setMap(Map<K, V> map) {
        this.map = map;
    }


}
