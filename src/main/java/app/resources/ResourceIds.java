/*
 * Holds fixed tables of int values in numbered arrays, plus int index constants that name
 * positions inside some of those arrays; there is no logic, only data read by code elsewhere. A
 * caller picks an array and reads one entry with the matching STYLEABLE_n_i constant, so
 * STYLEABLE_11[STYLEABLE_11_3] yields 2130968932. Each index constant equals its own suffix and
 * lies inside its array's bounds, so the pair stays consistent only while the array's order is
 * left as it is. The arrays are built once when the class is initialized, while the int constants
 * are compile-time constants that Java copies into each class that reads them.
 */
package app.resources;

/**
 * Styleable attribute arrays. Each STYLEABLE_n array is followed by the index
 * constants STYLEABLE_n_i, which give the position of an attribute within that array.
 */
public final class ResourceIds {
    /**
     * Twenty-nine values, all in the upper numeric band and in strictly ascending order, as is
     * every array here with two or more entries. No STYLEABLE_1_i constants exist, so any reader
     * must index it by literal position, and inserting a value anywhere would move every later
     * value one position along.
     */
    public static final int[] STYLEABLE_1 = new int[]{2130968645, 2130968652, 2130968653, 2130968828, 2130968829,
            2130968830, 2130968831, 2130968832, 2130968833, 2130968874, 2130968901, 2130968902, 2130968932,
            2130969025, 2130969032, 2130969038, 2130969039, 2130969042, 2130969056, 2130969078, 2130969212,
            2130969298, 2130969351, 2130969368, 2130969369, 2130969473, 2130969476, 2130969573, 2130969583};
    /**
     * A single-entry array whose value also opens STYLEABLE_40 and STYLEABLE_62. Values fall in
     * two bands, one near 16.84 million and one near 2.13 billion; where an array mixes them, the
     * smaller band comes first because of the ascending order.
     */
    public static final int[] STYLEABLE_2 = new int[]{16842931};
    public static final int[] STYLEABLE_3 = new int[]{16843071};
    /**
     * Zero-length array: it has no valid position, so no index constant can exist for it, reading
     * any element, even [0], throws ArrayIndexOutOfBoundsException, and a loop over it runs no
     * times.
     */
    public static final int[] STYLEABLE_4 = new int[0];
    /**
     * Its first two values equal the first two of STYLEABLE_1, so a value can appear in many
     * arrays; an index constant fixes a position in one array, not a value, and the same value can
     * sit at different positions elsewhere.
     */
    public static final int[] STYLEABLE_5 = new int[]{2130968645, 2130968652, 2130968780, 2130969025, 2130969476,
            2130969583};
    public static final int[] STYLEABLE_6 = new int[]{2130968956, 2130969063};
    public static final int[] STYLEABLE_7 = new int[]{16842994, 2130968699, 2130968700, 2130969200, 2130969201,
            2130969294, 2130969434, 2130969436};
    /**
     * STYLEABLE_8 and STYLEABLE_109 hold the same six values in the same order but are two
     * separate array objects, so == between them is false while Arrays.equals is true, and writing
     * into one leaves the other unchanged.
     */
    public static final int[] STYLEABLE_8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] STYLEABLE_9 = new int[]{16842960, 16843161};
    /**
     * Its first value is the only entry of STYLEABLE_110 and also the second entry of STYLEABLE_9.
     */
    public static final int[] STYLEABLE_10 = new int[]{16843161, 16843849, 16843850, 16843851};
    /**
     * The first array with index constants; all eight positions, 0 through 7, are named. Example:
     * STYLEABLE_11_3 reads position 3, the first upper-band value 2130968932, because positions 0
     * to 2 hold the three lower-band values.
     */
    public static final int[] STYLEABLE_11 = new int[]{16842964, 16843919, 16844096, 2130968932, 2130968957,
            2130969190, 2130969191, 2130969466};
    /**
     * These are static final ints set from literals, so Java copies the number into each class
     * that reads them when that class is compiled; changing a value here reaches a caller only
     * after the caller is recompiled, whereas a changed array is seen at the next class load.
     */
    public static final int STYLEABLE_11_0 = 0;
    public static final int STYLEABLE_11_1 = 1;
    public static final int STYLEABLE_11_2 = 2;
    public static final int STYLEABLE_11_3 = 3;
    public static final int STYLEABLE_11_4 = 4;
    public static final int STYLEABLE_11_5 = 5;
    public static final int STYLEABLE_11_6 = 6;
    public static final int STYLEABLE_11_7 = 7;
    /**
     * No constants follow this array, so code reading it must use literal positions 0 to 3.
     */
    public static final int[] STYLEABLE_12 = new int[]{2130969460, 2130969461, 2130969463, 2130969464};
    /**
     * Two values with both positions named; STYLEABLE_13_1 is the last valid index, and any index
     * of 2 or more is out of bounds.
     */
    public static final int[] STYLEABLE_13 = new int[]{2130969187, 2130969188};
    public static final int STYLEABLE_13_0 = 0;
    public static final int STYLEABLE_13_1 = 1;
    public static final int[] STYLEABLE_14 = new int[]{16843033, 2130969451, 2130969571, 2130969572};
    public static final int[] STYLEABLE_15 = new int[]{16843074, 2130969567, 2130969568, 2130969569};
    public static final int[] STYLEABLE_16 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
            16843667};
    /**
     * Twenty-two values without constants; it begins with 16842804, the same value that opens
     * STYLEABLE_16, STYLEABLE_26, STYLEABLE_77, STYLEABLE_119 and STYLEABLE_121.
     */
    public static final int[] STYLEABLE_17 = new int[]{16842804, 2130968639, 2130968640, 2130968641, 2130968642,
            2130968643, 2130968914, 2130968915, 2130968916, 2130968917, 2130968919, 2130968920, 2130968921,
            2130968922, 2130968935, 2130968981, 2130969005, 2130969014, 2130969103, 2130969193, 2130969523,
            2130969551};
    /**
     * A long array without constants: two lower-band values, then a long upper-band run stored
     * number by number. The gaps inside the runs, such as the absent 2130968589 between 2130968588
     * and 2130968590, are part of the data, so the contents cannot be rebuilt from ranges.
     */
    public static final int[] STYLEABLE_18 = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578,
            2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586,
            2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595,
            2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603,
            2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968612, 2130968614, 2130968615,
            2130968616, 2130968617, 2130968638, 2130968675, 2130968692, 2130968693, 2130968694, 2130968695,
            2130968696, 2130968702, 2130968703, 2130968726, 2130968735, 2130968788, 2130968789, 2130968790,
            2130968791, 2130968792, 2130968793, 2130968794, 2130968802, 2130968803, 2130968817, 2130968844,
            2130968892, 2130968897, 2130968898, 2130968906, 2130968908, 2130968924, 2130968925, 2130968928,
            2130968929, 2130968931, 2130969038, 2130969054, 2130969196, 2130969197, 2130969198, 2130969199,
            2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209,
            2130969210, 2130969325, 2130969326, 2130969327, 2130969350, 2130969352, 2130969373, 2130969375,
            2130969376, 2130969377, 2130969400, 2130969408, 2130969410, 2130969411, 2130969448, 2130969449,
            2130969488, 2130969534, 2130969536, 2130969537, 2130969538, 2130969540, 2130969541, 2130969542,
            2130969543, 2130969546, 2130969547, 2130969586, 2130969587, 2130969588, 2130969589, 2130969635,
            2130969645, 2130969646, 2130969647, 2130969648, 2130969649, 2130969650, 2130969651, 2130969652,
            2130969653, 2130969654};
    /**
     * Seven values, all named by STYLEABLE_19_0 to STYLEABLE_19_6, so the constants cover the
     * whole array; STYLEABLE_19_3 selects 2130969040, the value after 2130968658.
     */
    public static final int[] STYLEABLE_19 = new int[]{2130968646, 2130968656, 2130968658, 2130969040, 2130969264,
            2130969305, 2130969634};
    public static final int STYLEABLE_19_0 = 0;
    public static final int STYLEABLE_19_1 = 1;
    public static final int STYLEABLE_19_2 = 2;
    public static final int STYLEABLE_19_3 = 3;
    public static final int STYLEABLE_19_4 = 4;
    public static final int STYLEABLE_19_5 = 5;
    public static final int STYLEABLE_19_6 = 6;
    /**
     * Nine values without constants; only position 0 is lower-band.
     */
    public static final int[] STYLEABLE_20 = new int[]{16843065, 2130969030, 2130969058, 2130969275, 2130969423,
            2130969425, 2130969596, 2130969599, 2130969601};
    /**
     * Eleven values named 0 to 10. Its last three values, 2130969319, 2130969321 and 2130969322,
     * are exactly the contents of STYLEABLE_54, so STYLEABLE_21_8 to STYLEABLE_21_10 reach the
     * same numbers as STYLEABLE_54_0 to STYLEABLE_54_2, offset by 8.
     */
    public static final int[] STYLEABLE_21 = new int[]{2130968654, 2130968932, 2130968968, 2130968969, 2130968970,
            2130968971, 2130968972, 2130969033, 2130969319, 2130969321, 2130969322};
    public static final int STYLEABLE_21_0 = 0;
    public static final int STYLEABLE_21_1 = 1;
    public static final int STYLEABLE_21_2 = 2;
    public static final int STYLEABLE_21_3 = 3;
    public static final int STYLEABLE_21_4 = 4;
    public static final int STYLEABLE_21_5 = 5;
    public static final int STYLEABLE_21_6 = 6;
    public static final int STYLEABLE_21_7 = 7;
    public static final int STYLEABLE_21_8 = 8;
    public static final int STYLEABLE_21_9 = 9;
    public static final int STYLEABLE_21_10 = 10;
    /**
     * Twelve values named 0 to 11. Positions 0 and 1 match those of STYLEABLE_21 (2130968654 and
     * 2130968932), so STYLEABLE_21_1 and STYLEABLE_22_1 select equal values, but from position 2
     * on the two arrays differ.
     */
    public static final int[] STYLEABLE_22 = new int[]{2130968654, 2130968932, 2130969070, 2130969073, 2130969075,
            2130969076, 2130969079, 2130969091, 2130969092, 2130969093, 2130969102, 2130969272};
    public static final int STYLEABLE_22_0 = 0;
    public static final int STYLEABLE_22_1 = 1;
    public static final int STYLEABLE_22_2 = 2;
    public static final int STYLEABLE_22_3 = 3;
    public static final int STYLEABLE_22_4 = 4;
    public static final int STYLEABLE_22_5 = 5;
    public static final int STYLEABLE_22_6 = 6;
    public static final int STYLEABLE_22_7 = 7;
    public static final int STYLEABLE_22_8 = 8;
    public static final int STYLEABLE_22_9 = 9;
    public static final int STYLEABLE_22_10 = 10;
    public static final int STYLEABLE_22_11 = 11;
    /**
     * Thirteen values but constants only for positions 0 to 11; the last position, 12, holding
     * 2130969419, has no name and can be reached only by the literal 12 or by STYLEABLE_23.length
     * - 1.
     */
    public static final int[] STYLEABLE_23 = new int[]{16843840, 2130968654, 2130968665, 2130968666, 2130968667,
            2130968668, 2130968669, 2130968671, 2130968672, 2130968673, 2130969020, 2130969416, 2130969419};
    /**
     * Example: STYLEABLE_23_0 selects 16843840, the array's only lower-band value, and
     * STYLEABLE_23_10 selects 2130969020.
     */
    public static final int STYLEABLE_23_0 = 0;
    public static final int STYLEABLE_23_1 = 1;
    public static final int STYLEABLE_23_2 = 2;
    public static final int STYLEABLE_23_3 = 3;
    public static final int STYLEABLE_23_4 = 4;
    public static final int STYLEABLE_23_5 = 5;
    public static final int STYLEABLE_23_6 = 6;
    public static final int STYLEABLE_23_7 = 7;
    public static final int STYLEABLE_23_8 = 8;
    public static final int STYLEABLE_23_9 = 9;
    public static final int STYLEABLE_23_10 = 10;
    public static final int STYLEABLE_23_11 = 11;
    /**
     * One-entry array without constants; index 0 is its only valid position.
     */
    public static final int[] STYLEABLE_24 = new int[]{2130968625};
    /**
     * Thirteen values, yet only one constant is defined for this array.
     */
    public static final int[] STYLEABLE_25 = new int[]{16843071, 16843072, 2130968713, 2130968714, 2130968715,
            2130968717, 2130968718, 2130968719, 2130968834, 2130968835, 2130968837, 2130968838, 2130968840};
    /**
     * Names position 3 alone, which holds 2130968714; the other twelve positions stay unnamed, so
     * a change among the first four entries would change what this constant selects without any
     * error.
     */
    public static final int STYLEABLE_25_3 = 3;
    /**
     * Forty-two values at positions 0 to 41. Constants name every position except 2 (value
     * 16842904) and 38 (value 2130969419).
     */
    public static final int[] STYLEABLE_26 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
            16843237, 2130968729, 2130968730, 2130968733, 2130968734, 2130968736, 2130968737, 2130968738,
            2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968751,
            2130968752, 2130968753, 2130968755, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777,
            2130968778, 2130968779, 2130968946, 2130969031, 2130969043, 2130969048, 2130969384, 2130969416,
            2130969419, 2130969430, 2130969548, 2130969552};
    /**
     * Example: STYLEABLE_26_7 selects 2130968729, the first upper-band value, because positions 0
     * to 6 are the seven lower-band entries.
     */
    public static final int STYLEABLE_26_0 = 0;
    public static final int STYLEABLE_26_1 = 1;
    /**
     * The constant for position 2 is absent, so the sequence jumps from 1 to 3.
     */
    public static final int STYLEABLE_26_3 = 3;
    public static final int STYLEABLE_26_4 = 4;
    public static final int STYLEABLE_26_5 = 5;
    public static final int STYLEABLE_26_6 = 6;
    public static final int STYLEABLE_26_7 = 7;
    public static final int STYLEABLE_26_8 = 8;
    public static final int STYLEABLE_26_9 = 9;
    public static final int STYLEABLE_26_10 = 10;
    public static final int STYLEABLE_26_11 = 11;
    public static final int STYLEABLE_26_12 = 12;
    public static final int STYLEABLE_26_13 = 13;
    public static final int STYLEABLE_26_14 = 14;
    public static final int STYLEABLE_26_15 = 15;
    public static final int STYLEABLE_26_16 = 16;
    public static final int STYLEABLE_26_17 = 17;
    public static final int STYLEABLE_26_18 = 18;
    public static final int STYLEABLE_26_19 = 19;
    public static final int STYLEABLE_26_20 = 20;
    public static final int STYLEABLE_26_21 = 21;
    public static final int STYLEABLE_26_22 = 22;
    public static final int STYLEABLE_26_23 = 23;
    public static final int STYLEABLE_26_24 = 24;
    public static final int STYLEABLE_26_25 = 25;
    public static final int STYLEABLE_26_26 = 26;
    public static final int STYLEABLE_26_27 = 27;
    public static final int STYLEABLE_26_28 = 28;
    public static final int STYLEABLE_26_29 = 29;
    public static final int STYLEABLE_26_30 = 30;
    public static final int STYLEABLE_26_31 = 31;
    public static final int STYLEABLE_26_32 = 32;
    public static final int STYLEABLE_26_33 = 33;
    public static final int STYLEABLE_26_34 = 34;
    public static final int STYLEABLE_26_35 = 35;
    public static final int STYLEABLE_26_36 = 36;
    public static final int STYLEABLE_26_37 = 37;
    /**
     * Position 38 has no constant, so the sequence jumps from 37 to 39; STYLEABLE_26_37 selects
     * 2130969416 and STYLEABLE_26_39 selects 2130969430.
     */
    public static final int STYLEABLE_26_39 = 39;
    public static final int STYLEABLE_26_40 = 40;
    public static final int STYLEABLE_26_41 = 41;
    /**
     * Seven values fully named 0 to 6; STYLEABLE_27_4 and STYLEABLE_27_6 select 2130969412 and
     * 2130969439, the same numbers that STYLEABLE_69_1 and STYLEABLE_69_2 select in their own
     * array.
     */
    public static final int[] STYLEABLE_27 = new int[]{2130968728, 2130968747, 2130968748, 2130968749, 2130969412,
            2130969437, 2130969439};
    public static final int STYLEABLE_27_0 = 0;
    public static final int STYLEABLE_27_1 = 1;
    public static final int STYLEABLE_27_2 = 2;
    public static final int STYLEABLE_27_3 = 3;
    public static final int STYLEABLE_27_4 = 4;
    public static final int STYLEABLE_27_5 = 5;
    public static final int STYLEABLE_27_6 = 6;
    public static final int[] STYLEABLE_28 = new int[]{2130969059, 2130969061, 2130969062};
    public static final int[] STYLEABLE_29 = new int[]{2130968769, 2130968772};
    public static final int STYLEABLE_29_0 = 0;
    public static final int STYLEABLE_29_1 = 1;
    /**
     * Three values named 0 to 2; STYLEABLE_30_1 selects 2130969256, which is also the only entry
     * of STYLEABLE_95.
     */
    public static final int[] STYLEABLE_30 = new int[]{2130968770, 2130969256, 2130969413};
    public static final int STYLEABLE_30_0 = 0;
    public static final int STYLEABLE_30_1 = 1;
    public static final int STYLEABLE_30_2 = 2;
    /**
     * Seventeen values fully named 0 to 16. The consecutive run 2130968959 to 2130968965 fills
     * positions 3 to 9, so for i from 3 to 9 STYLEABLE_31_i selects 2130968956 + i.
     */
    public static final int[] STYLEABLE_31 = new int[]{2130968784, 2130968785, 2130968842, 2130968959, 2130968960,
            2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130969268, 2130969393, 2130969395,
            2130969467, 2130969573, 2130969574, 2130969585};
    public static final int STYLEABLE_31_0 = 0;
    public static final int STYLEABLE_31_1 = 1;
    public static final int STYLEABLE_31_2 = 2;
    public static final int STYLEABLE_31_3 = 3;
    public static final int STYLEABLE_31_4 = 4;
    public static final int STYLEABLE_31_5 = 5;
    public static final int STYLEABLE_31_6 = 6;
    public static final int STYLEABLE_31_7 = 7;
    public static final int STYLEABLE_31_8 = 8;
    public static final int STYLEABLE_31_9 = 9;
    public static final int STYLEABLE_31_10 = 10;
    public static final int STYLEABLE_31_11 = 11;
    public static final int STYLEABLE_31_12 = 12;
    public static final int STYLEABLE_31_13 = 13;
    public static final int STYLEABLE_31_14 = 14;
    public static final int STYLEABLE_31_15 = 15;
    public static final int STYLEABLE_31_16 = 16;
    public static final int[] STYLEABLE_32 = new int[]{2130969116, 2130969117};
    public static final int STYLEABLE_32_0 = 0;
    public static final int STYLEABLE_32_1 = 1;
    /**
     * Five values without constants, three lower-band followed by two upper-band.
     */
    public static final int[] STYLEABLE_33 = new int[]{16843173, 16843551, 16844359, 2130968626, 2130969099};
    public static final int[] STYLEABLE_34 = new int[]{16843015, 2130968697, 2130968704, 2130968705};
    /**
     * A long array without constants. STYLEABLE_35, STYLEABLE_36, STYLEABLE_38 and STYLEABLE_60
     * all contain a long upper-band run beginning at 2130969121, but their earlier entries differ
     * in number, so that run starts at a different position in each and a position valid in one
     * cannot be reused in another.
     */
    public static final int[] STYLEABLE_35 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
            16843840, 2130968630, 2130968660, 2130968661, 2130968662, 2130968721, 2130968824, 2130968913,
            2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992,
            2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968999, 2130969000, 2130969001,
            2130969002, 2130969003, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126,
            2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134,
            2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142,
            2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150,
            2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158,
            2130969159, 2130969160, 2130969161, 2130969162, 2130969164, 2130969165, 2130969169, 2130969170,
            2130969171, 2130969172, 2130969173, 2130969174, 2130969288, 2130969289, 2130969335, 2130969344,
            2130969605, 2130969607, 2130969636};
    /**
     * Shares much of STYLEABLE_35's content but has its own lower-band entries and ends with
     * 2130969182 instead of the values that close STYLEABLE_35.
     */
    public static final int[] STYLEABLE_36 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
            16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968660, 2130968661,
            2130968662, 2130968721, 2130968821, 2130968824, 2130968985, 2130968986, 2130968987, 2130968988,
            2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996,
            2130968997, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969109, 2130969121,
            2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129,
            2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137,
            2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145,
            2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153,
            2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161,
            2130969162, 2130969164, 2130969165, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173,
            2130969174, 2130969182};
    public static final int[] STYLEABLE_37 = new int[]{2130968826, 2130969348};
    /**
     * Close to STYLEABLE_35 but with extra entries such as 16843189, 16843190 and 2130968891, each
     * of which pushes every later value one position along, and without the final 2130969636; code
     * indexing both arrays needs separate literal positions.
     */
    public static final int[] STYLEABLE_38 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551,
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
            16843702, 16843770, 16843840, 2130968630, 2130968660, 2130968661, 2130968662, 2130968721, 2130968824,
            2130968891, 2130968913, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990,
            2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968999,
            2130969000, 2130969001, 2130969002, 2130969003, 2130969121, 2130969122, 2130969123, 2130969124,
            2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132,
            2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140,
            2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148,
            2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156,
            2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969164, 2130969165,
            2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969288, 2130969289,
            2130969335, 2130969344, 2130969605, 2130969607};
    public static final int[] STYLEABLE_39 = new int[]{2130969098, 2130969465};
    /**
     * Seven values without constants; its first value is the only entry of STYLEABLE_2.
     */
    public static final int[] STYLEABLE_40 = new int[]{16842931, 2130969113, 2130969114, 2130969115, 2130969163,
            2130969176, 2130969177};
    public static final int[] STYLEABLE_41 = new int[]{2130968637, 2130968868, 2130968869, 2130968870, 2130968871,
            2130968872, 2130968873, 2130968875, 2130968876};
    public static final int[] STYLEABLE_42 = new int[]{2130968635, 2130968636, 2130968659, 2130968787, 2130968918,
            2130969019, 2130969447, 2130969555};
    public static final int[] STYLEABLE_43 = new int[]{2130968783, 2130968932, 2130968966, 2130969031, 2130969430,
            2130969435};
    /**
     * Two values, both named; 2130968663 at position 0 is also the only content of STYLEABLE_46,
     * where STYLEABLE_46_0 reaches it.
     */
    public static final int[] STYLEABLE_44 = new int[]{2130968663, 2130968664};
    public static final int STYLEABLE_44_0 = 0;
    public static final int STYLEABLE_44_1 = 1;
    /**
     * Seventeen values; constants exist for positions 0 to 12, 15 and 16 only.
     */
    public static final int[] STYLEABLE_45 = new int[]{16842766, 2130968654, 2130968655, 2130968674, 2130968932,
            2130968946, 2130968973, 2130968974, 2130969031, 2130969041, 2130969266, 2130969367, 2130969384,
            2130969416, 2130969419, 2130969430, 2130969625};
    /**
     * Example: STYLEABLE_45_0 selects 16842766, the only lower-band value, and STYLEABLE_45_4
     * selects 2130968932.
     */
    public static final int STYLEABLE_45_0 = 0;
    public static final int STYLEABLE_45_1 = 1;
    public static final int STYLEABLE_45_2 = 2;
    public static final int STYLEABLE_45_3 = 3;
    public static final int STYLEABLE_45_4 = 4;
    public static final int STYLEABLE_45_5 = 5;
    public static final int STYLEABLE_45_6 = 6;
    public static final int STYLEABLE_45_7 = 7;
    public static final int STYLEABLE_45_8 = 8;
    public static final int STYLEABLE_45_9 = 9;
    public static final int STYLEABLE_45_10 = 10;
    public static final int STYLEABLE_45_11 = 11;
    public static final int STYLEABLE_45_12 = 12;
    /**
     * The sequence jumps from 12 to 15: positions 13 and 14, holding 2130969416 and 2130969419,
     * have no constants. The same pair is left unnamed in STYLEABLE_68 at positions 17 and 18 and
     * in STYLEABLE_118 at positions 53 and 54.
     */
    public static final int STYLEABLE_45_15 = 15;
    public static final int STYLEABLE_45_16 = 16;
    public static final int[] STYLEABLE_46 = new int[]{2130968663};
    public static final int STYLEABLE_46_0 = 0;
    public static final int[] STYLEABLE_47 = new int[]{2130969087, 2130969194};
    public static final int STYLEABLE_47_0 = 0;
    public static final int STYLEABLE_47_1 = 1;
    public static final int[] STYLEABLE_48 = new int[]{2130969006, 2130969007, 2130969008, 2130969009, 2130969010,
            2130969011, 2130969012};
    public static final int[] STYLEABLE_49 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969004,
            2130969013, 2130969014, 2130969015, 2130969613};
    /**
     * Three values named 0 to 2; two lower-band values precede the single upper-band value at
     * position 2.
     */
    public static final int[] STYLEABLE_50 = new int[]{16843017, 16843264, 2130969016};
    public static final int STYLEABLE_50_0 = 0;
    public static final int STYLEABLE_50_1 = 1;
    public static final int STYLEABLE_50_2 = 2;
    public static final int[] STYLEABLE_51 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
            16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] STYLEABLE_52 = new int[]{16843173, 16844052};
    public static final int[] STYLEABLE_53 = new int[]{2130968628, 2130968691, 2130968843, 2130968865, 2130969317,
            2130969385, 2130969386, 2130969389, 2130969638};
    /**
     * The same three values as the tail of STYLEABLE_21, but here they start at position 0.
     */
    public static final int[] STYLEABLE_54 = new int[]{2130969319, 2130969321, 2130969322};
    public static final int STYLEABLE_54_0 = 0;
    public static final int STYLEABLE_54_1 = 1;
    public static final int STYLEABLE_54_2 = 2;
    /**
     * Eighteen values without constants; it includes 16843552 and 16843553, which STYLEABLE_56
     * leaves out, so the values both arrays share sit two positions further along here.
     */
    public static final int[] STYLEABLE_55 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968867, 2130969018, 2130969288,
            2130969290, 2130969605, 2130969607};
    /**
     * STYLEABLE_56 and STYLEABLE_58 share their first sixteen values and then differ: this one
     * ends with 2130969640 to 2130969643, STYLEABLE_58 with 2130969639 to 2130969642, so each of
     * the last four positions holds values one apart between the two.
     */
    public static final int[] STYLEABLE_56 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968867, 2130969018, 2130969288, 2130969290, 2130969605,
            2130969607, 2130969640, 2130969641, 2130969642, 2130969643};
    public static final int[] STYLEABLE_57 = new int[]{2130968867, 2130968913, 2130969018, 2130969096, 2130969290,
            2130969335, 2130969338, 2130969339, 2130969340, 2130969341, 2130969440, 2130969605};
    public static final int[] STYLEABLE_58 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968867, 2130969018, 2130969288, 2130969290, 2130969605,
            2130969607, 2130969639, 2130969640, 2130969641, 2130969642};
    public static final int[] STYLEABLE_59 = new int[]{2130969018, 2130969290, 2130969291, 2130969292, 2130969307,
            2130969309, 2130969310, 2130969609, 2130969610, 2130969611};
    /**
     * A long array without constants; its last four values, 2130969265, 2130969270, 2130969274 and
     * 2130969278, do not appear in STYLEABLE_35 even though much of the rest matches.
     */
    public static final int[] STYLEABLE_60 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843701, 16843702, 2130968660, 2130968661, 2130968662, 2130968721, 2130968824, 2130969121,
            2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129,
            2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137,
            2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145,
            2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969153, 2130969154,
            2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162,
            2130969164, 2130969165, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174,
            2130969265, 2130969270, 2130969274, 2130969278};
    public static final int[] STYLEABLE_61 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968902,
            2130968907, 2130969271, 2130969429};
    public static final int[] STYLEABLE_62 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] STYLEABLE_63 = new int[]{2130969055, 2130969060};
    public static final int[] STYLEABLE_64 = new int[]{16843436, 16843437};
    public static final int[] STYLEABLE_65 = new int[]{2130968647, 2130968648, 2130968649, 2130968650};
    /**
     * Four values fully named 0 to 3; they are the consecutive numbers 2130968647 to 2130968650,
     * so STYLEABLE_65_i selects 2130968647 + i.
     */
    public static final int STYLEABLE_65_0 = 0;
    public static final int STYLEABLE_65_1 = 1;
    public static final int STYLEABLE_65_2 = 2;
    public static final int STYLEABLE_65_3 = 3;
    public static final int[] STYLEABLE_66 = new int[]{2130969230, 2130969231, 2130969232, 2130969233, 2130969234};
    public static final int[] STYLEABLE_67 = new int[]{16843296};
    public static final int STYLEABLE_67_0 = 0;
    /**
     * Twenty-one values; constants name 0 to 16, 19 and 20.
     */
    public static final int[] STYLEABLE_68 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
            2130968654, 2130968655, 2130968851, 2130968932, 2130969042, 2130969044, 2130969045, 2130969046,
            2130969049, 2130969050, 2130969384, 2130969416, 2130969419, 2130969468, 2130969469};
    public static final int STYLEABLE_68_0 = 0;
    public static final int STYLEABLE_68_1 = 1;
    public static final int STYLEABLE_68_2 = 2;
    public static final int STYLEABLE_68_3 = 3;
    public static final int STYLEABLE_68_4 = 4;
    public static final int STYLEABLE_68_5 = 5;
    public static final int STYLEABLE_68_6 = 6;
    public static final int STYLEABLE_68_7 = 7;
    public static final int STYLEABLE_68_8 = 8;
    public static final int STYLEABLE_68_9 = 9;
    public static final int STYLEABLE_68_10 = 10;
    public static final int STYLEABLE_68_11 = 11;
    public static final int STYLEABLE_68_12 = 12;
    public static final int STYLEABLE_68_13 = 13;
    public static final int STYLEABLE_68_14 = 14;
    public static final int STYLEABLE_68_15 = 15;
    public static final int STYLEABLE_68_16 = 16;
    /**
     * The sequence jumps from 16 to 19: positions 17 and 18 hold 2130969416 and 2130969419 and are
     * unnamed, while STYLEABLE_68_19 and STYLEABLE_68_20 select the final 2130969468 and
     * 2130969469.
     */
    public static final int STYLEABLE_68_19 = 19;
    public static final int STYLEABLE_68_20 = 20;
    public static final int[] STYLEABLE_69 = new int[]{2130968727, 2130969412, 2130969439};
    public static final int STYLEABLE_69_0 = 0;
    public static final int STYLEABLE_69_1 = 1;
    public static final int STYLEABLE_69_2 = 2;
    /**
     * Ten values; constants cover 1 to 4 and 6 to 9, leaving position 0 (16843277, the only
     * lower-band value) and position 5 (2130969303) unnamed.
     */
    public static final int[] STYLEABLE_70 = new int[]{16843277, 2130968877, 2130968878, 2130968879, 2130968880,
            2130969303, 2130969374, 2130969655, 2130969656, 2130969657};
    /**
     * Positions 1 to 4 hold the consecutive run 2130968877 to 2130968880, so for i from 1 to 4
     * STYLEABLE_70_i selects 2130968876 + i.
     */
    public static final int STYLEABLE_70_1 = 1;
    public static final int STYLEABLE_70_2 = 2;
    public static final int STYLEABLE_70_3 = 3;
    public static final int STYLEABLE_70_4 = 4;
    /**
     * Position 5 is skipped; positions 6 to 9 hold 2130969374 and the run 2130969655 to
     * 2130969657.
     */
    public static final int STYLEABLE_70_6 = 6;
    public static final int STYLEABLE_70_7 = 7;
    public static final int STYLEABLE_70_8 = 8;
    public static final int STYLEABLE_70_9 = 9;
    /**
     * Ten values fully named 0 to 9; positions 0 to 3 are the lower-band run 16843191 to 16843194,
     * which also fills positions 1 to 4 of STYLEABLE_68.
     */
    public static final int[] STYLEABLE_71 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969071, 2130969080,
            2130969081, 2130969088, 2130969089, 2130969093};
    public static final int STYLEABLE_71_0 = 0;
    public static final int STYLEABLE_71_1 = 1;
    public static final int STYLEABLE_71_2 = 2;
    public static final int STYLEABLE_71_3 = 3;
    public static final int STYLEABLE_71_4 = 4;
    public static final int STYLEABLE_71_5 = 5;
    public static final int STYLEABLE_71_6 = 6;
    public static final int STYLEABLE_71_7 = 7;
    public static final int STYLEABLE_71_8 = 8;
    public static final int STYLEABLE_71_9 = 9;
    /**
     * Twelve values; constants cover 0 to 6, 10 and 11.
     */
    public static final int[] STYLEABLE_72 = new int[]{16843237, 2130968716, 2130968729, 2130968731, 2130968732,
            2130968733, 2130969384, 2130969416, 2130969419, 2130969462, 2130969468, 2130969469};
    public static final int STYLEABLE_72_0 = 0;
    public static final int STYLEABLE_72_1 = 1;
    public static final int STYLEABLE_72_2 = 2;
    public static final int STYLEABLE_72_3 = 3;
    public static final int STYLEABLE_72_4 = 4;
    public static final int STYLEABLE_72_5 = 5;
    public static final int STYLEABLE_72_6 = 6;
    /**
     * Positions 7, 8 and 9, holding 2130969416, 2130969419 and 2130969462, have no constants, so
     * the sequence jumps from 6 to 10.
     */
    public static final int STYLEABLE_72_10 = 10;
    public static final int STYLEABLE_72_11 = 11;
    /**
     * STYLEABLE_73 and STYLEABLE_74 have identical contents and identical constant sets, yet are
     * distinct arrays, so changing an entry of one does not change the other and each caller must
     * name the one it reads.
     */
    public static final int[] STYLEABLE_73 = new int[]{2130968704, 2130969627};
    public static final int STYLEABLE_73_0 = 0;
    public static final int STYLEABLE_73_1 = 1;
    public static final int[] STYLEABLE_74 = new int[]{2130968704, 2130969627};
    public static final int STYLEABLE_74_0 = 0;
    public static final int STYLEABLE_74_1 = 1;
    /**
     * The pair 2130969416 and 2130969419 also sits inside many longer arrays here, for instance
     * STYLEABLE_23 at positions 11 and 12 and at the end of STYLEABLE_89; STYLEABLE_75_0 and
     * STYLEABLE_75_1 index only this two-entry array.
     */
    public static final int[] STYLEABLE_75 = new int[]{2130969416, 2130969419};
    public static final int STYLEABLE_75_0 = 0;
    public static final int STYLEABLE_75_1 = 1;
    /**
     * STYLEABLE_76 and STYLEABLE_77 differ only at position 0; positions 1 and 2 hold 16844159 and
     * 2130969193 in both, so the _1 and _2 constants of either select equal values.
     */
    public static final int[] STYLEABLE_76 = new int[]{16843958, 16844159, 2130969193};
    public static final int STYLEABLE_76_0 = 0;
    public static final int STYLEABLE_76_1 = 1;
    public static final int STYLEABLE_76_2 = 2;
    public static final int[] STYLEABLE_77 = new int[]{16842804, 16844159, 2130969193};
    public static final int STYLEABLE_77_0 = 0;
    public static final int STYLEABLE_77_1 = 1;
    public static final int STYLEABLE_77_2 = 2;
    public static final int[] STYLEABLE_78 = new int[]{2130968771, 2130969097};
    public static final int[] STYLEABLE_79 = new int[]{2130969297};
    public static final int[] STYLEABLE_80 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Twenty-three values without constants; it contains five of STYLEABLE_80's six values but not
     * 16843232, and each at a later position, for example 16842766 sits at 0 in STYLEABLE_80 and
     * at 1 here.
     */
    public static final int[] STYLEABLE_81 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
            16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609,
            2130968611, 2130968627, 2130968827, 2130969049, 2130969050, 2130969306, 2130969424, 2130969591};
    public static final int[] STYLEABLE_82 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
            16843057, 2130969366, 2130969470};
    public static final int[] STYLEABLE_83 = new int[]{2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
            2130969284};
    public static final int[] STYLEABLE_84 = new int[]{2130968630, 2130968913, 2130969287, 2130969289, 2130969335,
            2130969605};
    public static final int[] STYLEABLE_85 = new int[]{2130969308, 2130969311};
    public static final int[] STYLEABLE_86 = new int[]{2130968633, 2130968866, 2130969109, 2130969285, 2130969288,
            2130969431};
    public static final int[] STYLEABLE_87 = new int[]{2130968881, 2130969110};
    public static final int[] STYLEABLE_88 = new int[]{2130969520, 2130969521, 2130969522};
    public static final int[] STYLEABLE_89 = new int[]{16842964, 16842973, 16843039, 2130968932, 2130969024,
            2130969070, 2130969072, 2130969074, 2130969075, 2130969076, 2130969077, 2130969080, 2130969081,
            2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969090, 2130969093, 2130969272,
            2130969416, 2130969419};
    public static final int[] STYLEABLE_90 = new int[]{2130968768, 2130969519};
    public static final int[] STYLEABLE_91 = new int[]{2130968910, 2130968911, 2130968912, 2130969192, 2130969261,
            2130969269, 2130969293, 2130969301, 2130969312, 2130969592, 2130969593, 2130969594};
    public static final int[] STYLEABLE_92 = new int[]{16843126, 16843465, 2130969316};
    public static final int[] STYLEABLE_93 = new int[]{2130969459};
    public static final int[] STYLEABLE_94 = new int[]{16842972, 16843551, 2130969152, 2130969288, 2130969636};
    /**
     * One value, named by STYLEABLE_95_0; reading it gives the same number as STYLEABLE_30 at
     * position 1, though the two are separate arrays.
     */
    public static final int[] STYLEABLE_95 = new int[]{2130969256};
    public static final int STYLEABLE_95_0 = 0;
    public static final int[] STYLEABLE_96 = new int[]{2130969276, 2130969633};
    public static final int[] STYLEABLE_97 = new int[]{2130969318, 2130969324};
    public static final int[] STYLEABLE_98 = new int[]{16842948, 16842987, 16842993, 2130968975, 2130968976,
            2130968977, 2130968978, 2130968979, 2130969111, 2130969383, 2130969446, 2130969452};
    public static final int[] STYLEABLE_99 = new int[]{2130969066};
    /**
     * One value, named by STYLEABLE_100_0, the only valid index.
     */
    public static final int[] STYLEABLE_100 = new int[]{2130968670};
    public static final int STYLEABLE_100_0 = 0;
    public static final int[] STYLEABLE_101 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968773,
            2130968820, 2130968885, 2130969021, 2130969051, 2130969108, 2130969370, 2130969371, 2130969397,
            2130969398, 2130969471, 2130969480, 2130969637};
    /**
     * Ten values fully named 0 to 9. The numbers skip 2130968851, so positions 0 to 4 hold
     * 2130968846 to 2130968850 and positions 5 to 9 hold 2130968852 to 2130968856; STYLEABLE_102_5
     * selects 2130968852, not 2130968851.
     */
    public static final int[] STYLEABLE_102 = new int[]{2130968846, 2130968847, 2130968848, 2130968849, 2130968850,
            2130968852, 2130968853, 2130968854, 2130968855, 2130968856};
    public static final int STYLEABLE_102_0 = 0;
    public static final int STYLEABLE_102_1 = 1;
    public static final int STYLEABLE_102_2 = 2;
    public static final int STYLEABLE_102_3 = 3;
    public static final int STYLEABLE_102_4 = 4;
    public static final int STYLEABLE_102_5 = 5;
    public static final int STYLEABLE_102_6 = 6;
    public static final int STYLEABLE_102_7 = 7;
    public static final int STYLEABLE_102_8 = 8;
    public static final int STYLEABLE_102_9 = 9;
    /**
     * Eleven values without constants; it contains every number from 2130968834 to 2130968840,
     * while STYLEABLE_25 holds only five of them.
     */
    public static final int[] STYLEABLE_103 = new int[]{2130968834, 2130968835, 2130968836, 2130968837, 2130968838,
            2130968839, 2130968840, 2130969416, 2130969419, 2130969468, 2130969469};
    public static final int[] STYLEABLE_104 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969022,
            2130969023, 2130969100, 2130969101, 2130969556, 2130969557, 2130969558, 2130969559, 2130969560,
            2130969564, 2130969565, 2130969566, 2130969570, 2130969596, 2130969597, 2130969598, 2130969600};
    public static final int[] STYLEABLE_105 = new int[]{2130969442, 2130969443, 2130969444};
    /**
     * Eight values fully named 0 to 7; STYLEABLE_106_0 selects 16843039, the only lower-band
     * value, and STYLEABLE_106_7 selects 2130969262.
     */
    public static final int[] STYLEABLE_106 = new int[]{16843039, 2130968610, 2130968631, 2130968651, 2130968654,
            2130968655, 2130968932, 2130969262};
    public static final int STYLEABLE_106_0 = 0;
    public static final int STYLEABLE_106_1 = 1;
    public static final int STYLEABLE_106_2 = 2;
    public static final int STYLEABLE_106_3 = 3;
    public static final int STYLEABLE_106_4 = 4;
    public static final int STYLEABLE_106_5 = 5;
    public static final int STYLEABLE_106_6 = 6;
    public static final int STYLEABLE_106_7 = 7;
    public static final int[] STYLEABLE_107 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969351};
    public static final int[] STYLEABLE_108 = new int[]{16842960, 2130968825};
    /**
     * The same six values in the same order as STYLEABLE_8, held in a second array object.
     */
    public static final int[] STYLEABLE_109 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] STYLEABLE_110 = new int[]{16843161};
    public static final int[] STYLEABLE_111 = new int[]{2130968886};
    public static final int[] STYLEABLE_112 = new int[]{16843044, 16843045, 16843074, 2130969433, 2130969450,
            2130969484, 2130969485, 2130969489, 2130969561, 2130969562, 2130969563, 2130969595, 2130969602,
            2130969603};
    public static final int[] STYLEABLE_113 = new int[]{2130969627};
    public static final int[] STYLEABLE_114 = new int[]{16842754, 16842994, 16843087};
    /**
     * Twenty-six values fully named 0 to 25. The numbers run from 2130969492 to 2130969518 but
     * skip 2130969515, so for i up to 22 STYLEABLE_115_i selects 2130969492 + i, and for i from 23
     * to 25 it selects 2130969493 + i; STYLEABLE_115_23 therefore selects 2130969516.
     */
    public static final int[] STYLEABLE_115 = new int[]{2130969492, 2130969493, 2130969494, 2130969495, 2130969496,
            2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504,
            2130969505, 2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512,
            2130969513, 2130969514, 2130969516, 2130969517, 2130969518};
    public static final int STYLEABLE_115_0 = 0;
    public static final int STYLEABLE_115_1 = 1;
    public static final int STYLEABLE_115_2 = 2;
    public static final int STYLEABLE_115_3 = 3;
    public static final int STYLEABLE_115_4 = 4;
    public static final int STYLEABLE_115_5 = 5;
    public static final int STYLEABLE_115_6 = 6;
    public static final int STYLEABLE_115_7 = 7;
    public static final int STYLEABLE_115_8 = 8;
    public static final int STYLEABLE_115_9 = 9;
    public static final int STYLEABLE_115_10 = 10;
    public static final int STYLEABLE_115_11 = 11;
    public static final int STYLEABLE_115_12 = 12;
    public static final int STYLEABLE_115_13 = 13;
    public static final int STYLEABLE_115_14 = 14;
    public static final int STYLEABLE_115_15 = 15;
    public static final int STYLEABLE_115_16 = 16;
    public static final int STYLEABLE_115_17 = 17;
    public static final int STYLEABLE_115_18 = 18;
    public static final int STYLEABLE_115_19 = 19;
    public static final int STYLEABLE_115_20 = 20;
    public static final int STYLEABLE_115_21 = 21;
    public static final int STYLEABLE_115_22 = 22;
    public static final int STYLEABLE_115_23 = 23;
    public static final int STYLEABLE_115_24 = 24;
    public static final int STYLEABLE_115_25 = 25;
    /**
     * Sixteen values; constants name 0 to 10, 12 and 14, leaving 11 (16844165), 13 (2130969014)
     * and 15 (2130969551) unnamed.
     */
    public static final int[] STYLEABLE_116 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
            16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969005, 2130969014, 2130969523,
            2130969551};
    public static final int STYLEABLE_116_0 = 0;
    public static final int STYLEABLE_116_1 = 1;
    public static final int STYLEABLE_116_2 = 2;
    public static final int STYLEABLE_116_3 = 3;
    public static final int STYLEABLE_116_4 = 4;
    public static final int STYLEABLE_116_5 = 5;
    public static final int STYLEABLE_116_6 = 6;
    public static final int STYLEABLE_116_7 = 7;
    public static final int STYLEABLE_116_8 = 8;
    public static final int STYLEABLE_116_9 = 9;
    public static final int STYLEABLE_116_10 = 10;
    /**
     * The sequence skips 11 and 13; STYLEABLE_116_12 selects 2130969005 and STYLEABLE_116_14
     * selects 2130969523.
     */
    public static final int STYLEABLE_116_12 = 12;
    public static final int STYLEABLE_116_14 = 14;
    /**
     * One value, named by STYLEABLE_117_0.
     */
    public static final int[] STYLEABLE_117 = new int[]{2130969549};
    public static final int STYLEABLE_117_0 = 0;
    /**
     * Sixty-three values at positions 0 to 62; constants name every position except 53 and 54.
     * Example: STYLEABLE_118_3 selects 2130968680, and positions 3 to 13 are the run 2130968680 to
     * 2130968690, so STYLEABLE_118_13 selects 2130968690.
     */
    public static final int[] STYLEABLE_118 = new int[]{16842766, 16842906, 16843088, 2130968680, 2130968681,
            2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689,
            2130968690, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130968938,
            2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968949, 2130968950, 2130968951,
            2130968952, 2130968953, 2130968954, 2130968955, 2130968958, 2130969026, 2130969027, 2130969028,
            2130969029, 2130969034, 2130969035, 2130969036, 2130969037, 2130969330, 2130969331, 2130969332,
            2130969333, 2130969334, 2130969345, 2130969346, 2130969347, 2130969363, 2130969364, 2130969365,
            2130969416, 2130969419, 2130969454, 2130969455, 2130969456, 2130969457, 2130969458, 2130969477,
            2130969478, 2130969479};
    public static final int STYLEABLE_118_0 = 0;
    public static final int STYLEABLE_118_1 = 1;
    public static final int STYLEABLE_118_2 = 2;
    public static final int STYLEABLE_118_3 = 3;
    public static final int STYLEABLE_118_4 = 4;
    public static final int STYLEABLE_118_5 = 5;
    public static final int STYLEABLE_118_6 = 6;
    public static final int STYLEABLE_118_7 = 7;
    public static final int STYLEABLE_118_8 = 8;
    public static final int STYLEABLE_118_9 = 9;
    public static final int STYLEABLE_118_10 = 10;
    public static final int STYLEABLE_118_11 = 11;
    public static final int STYLEABLE_118_12 = 12;
    public static final int STYLEABLE_118_13 = 13;
    public static final int STYLEABLE_118_14 = 14;
    public static final int STYLEABLE_118_15 = 15;
    public static final int STYLEABLE_118_16 = 16;
    public static final int STYLEABLE_118_17 = 17;
    public static final int STYLEABLE_118_18 = 18;
    public static final int STYLEABLE_118_19 = 19;
    public static final int STYLEABLE_118_20 = 20;
    public static final int STYLEABLE_118_21 = 21;
    public static final int STYLEABLE_118_22 = 22;
    public static final int STYLEABLE_118_23 = 23;
    public static final int STYLEABLE_118_24 = 24;
    public static final int STYLEABLE_118_25 = 25;
    public static final int STYLEABLE_118_26 = 26;
    public static final int STYLEABLE_118_27 = 27;
    public static final int STYLEABLE_118_28 = 28;
    public static final int STYLEABLE_118_29 = 29;
    public static final int STYLEABLE_118_30 = 30;
    public static final int STYLEABLE_118_31 = 31;
    public static final int STYLEABLE_118_32 = 32;
    public static final int STYLEABLE_118_33 = 33;
    public static final int STYLEABLE_118_34 = 34;
    public static final int STYLEABLE_118_35 = 35;
    public static final int STYLEABLE_118_36 = 36;
    public static final int STYLEABLE_118_37 = 37;
    public static final int STYLEABLE_118_38 = 38;
    public static final int STYLEABLE_118_39 = 39;
    public static final int STYLEABLE_118_40 = 40;
    public static final int STYLEABLE_118_41 = 41;
    public static final int STYLEABLE_118_42 = 42;
    public static final int STYLEABLE_118_43 = 43;
    public static final int STYLEABLE_118_44 = 44;
    public static final int STYLEABLE_118_45 = 45;
    public static final int STYLEABLE_118_46 = 46;
    public static final int STYLEABLE_118_47 = 47;
    public static final int STYLEABLE_118_48 = 48;
    public static final int STYLEABLE_118_49 = 49;
    public static final int STYLEABLE_118_50 = 50;
    public static final int STYLEABLE_118_51 = 51;
    public static final int STYLEABLE_118_52 = 52;
    /**
     * The sequence jumps from 52 to 55; STYLEABLE_118_55 selects 2130969454, the start of the run
     * 2130969454 to 2130969458 at positions 55 to 59.
     */
    public static final int STYLEABLE_118_55 = 55;
    public static final int STYLEABLE_118_56 = 56;
    public static final int STYLEABLE_118_57 = 57;
    public static final int STYLEABLE_118_58 = 58;
    public static final int STYLEABLE_118_59 = 59;
    public static final int STYLEABLE_118_60 = 60;
    public static final int STYLEABLE_118_61 = 61;
    public static final int STYLEABLE_118_62 = 62;
    /**
     * Three values fully named 0 to 2; STYLEABLE_119_0 selects 16842804.
     */
    public static final int[] STYLEABLE_119 = new int[]{16842804, 2130968944, 2130968945};
    public static final int STYLEABLE_119_0 = 0;
    public static final int STYLEABLE_119_1 = 1;
    public static final int STYLEABLE_119_2 = 2;
    /**
     * Thirty values without constants; positions 5 to 10 hold the run 2130968828 to 2130968833,
     * which fills positions 3 to 8 of STYLEABLE_1.
     */
    public static final int[] STYLEABLE_120 = new int[]{16842927, 16843072, 2130968698, 2130968781, 2130968782,
            2130968828, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130969212, 2130969213,
            2130969263, 2130969272, 2130969295, 2130969296, 2130969351, 2130969473, 2130969474, 2130969475,
            2130969573, 2130969575, 2130969576, 2130969577, 2130969578, 2130969579, 2130969580, 2130969581,
            2130969582};
    /**
     * Seven values without constants; the last, 2130968654, is the value at position 0 of
     * STYLEABLE_21 and STYLEABLE_22 and is reached here only by the literal index 6.
     */
    public static final int[] STYLEABLE_121 = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087,
            2130968654};
    /**
     * Eleven lower-band values, all without constants.
     */
    public static final int[] STYLEABLE_122 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
            16843558, 16843559, 16843560, 16843770, 16843840};
    public static final int[] STYLEABLE_123 = new int[]{16842960, 2130968644, 2130968822, 2130968823, 2130968927,
            2130969110, 2130969286, 2130969335, 2130969453, 2130969604, 2130969606};
    /**
     * Its first value, 2130968825, is also position 1 of STYLEABLE_108.
     */
    public static final int[] STYLEABLE_124 = new int[]{2130968825, 2130969379, 2130969380, 2130969381, 2130969382};
    public static final int[] STYLEABLE_125 = new int[]{16842752, 16842970, 2130969320, 2130969323, 2130969553};
    public static final int[] STYLEABLE_126 = new int[]{16842964, 2130968654, 2130968655};
    /**
     * One value, the same number that opens STYLEABLE_35, STYLEABLE_36, STYLEABLE_38, STYLEABLE_60
     * and STYLEABLE_98.
     */
    public static final int[] STYLEABLE_127 = new int[]{16842948};
    /**
     * Like most arrays here it has no index constants, so callers index it by literal position,
     * and adding an entry at the front would move every existing value.
     */
    public static final int[] STYLEABLE_128 = new int[]{16842960, 16842994, 16842995};
}
