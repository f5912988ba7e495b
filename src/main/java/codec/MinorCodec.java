package codec;

/**
 * The store-facing number of an iBeacon minor: the minor's 16 unsigned bits.
 */
public final class MinorCodec {

  private MinorCodec() {
  }

  public static int decode(int minor) {
    return minor & 0xFFFF;
  }
}
