/*
 * Holds three integer resource ids as constants for lookup elsewhere.
 */
package app.resources3;

public final class ResourceIds {
  public static final int firstId = 0x7f090108;
  public static final int secondId = 0x7f090247;
  public static final int thirdId = 0x7f090319;
}
