package ht.spotlig.rcheck.lib.base.internal.manager;

import java.util.AbstractMap;
import java.util.Map;

public final class MapBuilder {

  /**
   * The 18 arguments are read in order as nine key/value pairs: (aValue, bValue), (cValue,
   * dValue), up to (yValue, zValue). Each pair becomes one SimpleEntry passed to
   * MapCompat.ofEntries.
   */
  public static  Map mapOf(Object aValue, Object bValue, Object cValue, Object dValue, Object eValue, Object fValue, Object iValue, Object jValue, Object lValue, Object mValue, Object oValue, Object rValue, Object sValue, Object tValue, Object uValue, Object vValue, Object yValue, Object zValue) {
    return Map.ofEntries(new Map.Entry[]{new AbstractMap.SimpleEntry<Object, Object>(aValue, bValue), new AbstractMap.SimpleEntry<Object, Object>(cValue, dValue), new AbstractMap.SimpleEntry<Object, Object>(eValue, fValue), new AbstractMap.SimpleEntry<Object, Object>(iValue, jValue), new AbstractMap.SimpleEntry<Object, Object>(lValue, mValue), new AbstractMap.SimpleEntry<Object, Object>(oValue, rValue), new AbstractMap.SimpleEntry<Object, Object>(sValue, tValue), new AbstractMap.SimpleEntry<Object, Object>(uValue, vValue), new AbstractMap.SimpleEntry<Object, Object>(yValue, zValue)});
  }
}
