package codec;

/**
 * An iBeacon's major and minor, each kept to its 16 unsigned bits.
 */
public final class MajorMinor {

  public final int major;
  public final int minor;

  private MajorMinor(int major, int minor) {
    this.major = major & 0xFFFF;
    this.minor = minor & 0xFFFF;
  }

  public static MajorMinor of(int major, int minor) {
    return new MajorMinor(major, minor);
  }
}
