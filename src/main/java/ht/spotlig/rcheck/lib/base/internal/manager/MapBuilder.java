package ht.spotlig.rcheck.lib.base.internal.manager;

import java.util.AbstractMap;
import java.util.Map;

public final class MapBuilder {

  /**
   * The 18 arguments are read in order as nine key/value pairs: (key1, value1), (key2, value2),
   * up to (key9, value9). Each pair becomes one SimpleEntry passed to MapCompat.ofEntries.
   */
  public static  Map mapOf(Object key1, Object value1, Object key2, Object value2, Object key3, Object value3, Object key4, Object value4, Object key5, Object value5, Object key6, Object value6, Object key7, Object value7, Object key8, Object value8, Object key9, Object value9) {
    return Map.ofEntries(new Map.Entry[]{new AbstractMap.SimpleEntry<Object, Object>(key1, value1), new AbstractMap.SimpleEntry<Object, Object>(key2, value2), new AbstractMap.SimpleEntry<Object, Object>(key3, value3), new AbstractMap.SimpleEntry<Object, Object>(key4, value4), new AbstractMap.SimpleEntry<Object, Object>(key5, value5), new AbstractMap.SimpleEntry<Object, Object>(key6, value6), new AbstractMap.SimpleEntry<Object, Object>(key7, value7), new AbstractMap.SimpleEntry<Object, Object>(key8, value8), new AbstractMap.SimpleEntry<Object, Object>(key9, value9)});
  }
}
