// Stand-in for Amplitude's user-property builder: collects the set operations.
package com.amplitude.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class Identify {
  final Map<String, Object> properties = new LinkedHashMap<>();

  public Identify set(String property, String value) {
    properties.put(property, value);
    return this;
  }
}
