// Stand-in for the Amplitude SDK entry point: hands out the one in-memory client.
package com.amplitude.api;

public final class Amplitude {
  private static final AmplitudeClient INSTANCE = new AmplitudeClient();

  public static AmplitudeClient getInstance() {
    return INSTANCE;
  }
}
