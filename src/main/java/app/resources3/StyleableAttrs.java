/*
 * Holds arrays of attribute ids, plus small integer constants for enumerated attribute values.
 */
package app.resources3;

public final class StyleableAttrs {
  /**
   * Every array here lists its ids in ascending numeric order. A position in an array identifies
   * an entry, so inserting an id shifts the positions of all later entries.
   */
  public static final int[] attrsFirst = {
      0x010101a5,
      0x0101031f,
      0x01010647,
      0x7f040032,
      0x7f04020b
  };
  public static final int[] attrsSecond = {
      0x7f0401ae,
      0x7f0401af,
      0x7f0401b0,
      0x7f0401b1,
      0x7f0401b2,
      0x7f0401b3,
      0x7f0401b4
  };
  public static final int[] attrsThird = {
      0x01010532,
      0x01010533,
      0x0101053f,
      0x0101056f,
      0x01010570,
      0x7f0401ac,
      0x7f0401b5,
      0x7f0401b6,
      0x7f0401b7,
      0x7f04040d
  };
  /**
   * Three values, 0 through 2, for one enumerated setting.
   */
  public static final int stateNone = 0x00000000;
  public static final int stateFirst = 0x00000001;
  public static final int stateSecond = 0x00000002;
  public static final int[] attrsFourth = {
      0x01010003,
      0x010100d0,
      0x010100d1
  };
  /**
   * Two values, 0 and 1, for a second enumerated setting.
   */
  public static final int modeNone = 0x00000000;
  public static final int modeFirst = 0x00000001;
  public static final int[] attrsFifth = {
      0x01010003,
      0x010100d1
  };
  public static final int[] attrsSixth = {
      0x0101019d,
      0x0101019e,
      0x010101a1,
      0x010101a2,
      0x010101a3,
      0x010101a4,
      0x01010201,
      0x0101020b,
      0x01010510,
      0x01010511,
      0x01010512,
      0x01010513
  };
  public static final int[] attrsSeventh = {
      0x010101a5,
      0x01010514
  };
}
