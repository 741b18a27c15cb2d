/*
 * Holds four sets of CNC code tables: G and M codes, each for mill and for lathe. Each set is
 * three arrays of equal length, read through plain getters: the code as shown, its title, and a
 * lowercase, space-separated string of search keys. Index i in one array of a set matches index i
 * in the other two, so a screen pairs a code, its title and its keys only by position. Adding or
 * removing a code therefore means changing all three arrays of that set at the same index.
 */
package com.mitezo.machinist.utils;

import android.content.Context;

/**
 * The G and M codes of lathes and mills shown by the code screens: for each set the codes, their
 * titles and the space-separated codes a search finds each code under (the code itself, its short
 * form and the codes that go with it). The descriptions are the string arrays
 * R.array.hash_{g,m}_code_{mill,lathe}, in the same order.
 */
public class CodesAndCalculationData {

    private Context context;

    /**
     * The 12 mill G codes, matched by position to hashGCodeMillTitle and hashDependentGCodeMill,
     * which also have 12 entries each.
     */
    private final String[] hashGCodeMill = {"G00", "G01", "G02", "G03", "G04", "G17", "G28", "G40", "G41", "G43", "G81", "G90"};
    private final String[] hashGCodeMillTitle = {
            "Rapid Motion Positioning",
            "Linear Interpolation Motion",
            "Circular Interpolation Motion CW",
            "Circular Interpolation Motion CCW",
            "Dwell",
            "XY Plane Selection",
            "Return to Machine Zero Point",
            "Cutter Compensation Cancel",
            "2D Cutter Compensation Left",
            "Tool Length Compensation +",
            "Drill Canned Cycle",
            "Absolute Position Command"};
    /**
     * Each entry starts with the code in lowercase, then its short form without the leading zero
     * where it has one, then related codes. For example, index 2 is "g02 g2 g03 g17 g18 g19", so
     * G02 is listed under the plane codes as well. Index 5, "g17 g18 g19 g02 g03", has no short
     * form.
     */
    private final String[] hashDependentGCodeMill = {
            "g00 g0",
            "g01 g1",
            "g02 g2 g03 g17 g18 g19",
            "g03 g3 g02 g17 g18 g19",
            "g04 g4",
            "g17 g18 g19 g02 g03",
            "g28 g91",
            "g40 g41 g42",
            "g41 g40 g42",
            "g43 g49",
            "g81 g80 g98 g99",
            "g90 g91"};
    /**
     * 11 mill M codes. This list has M06 and the lathe list does not, so the two M tables hold the
     * same code at the same index only up to M05.
     */
    private final String[] hashMCodeMill = {"M00", "M01", "M03", "M04", "M05", "M06", "M08", "M09", "M30", "M98", "M99"};
    private final String[] hashMCodeMillTitle = {
            "Program Stop",
            "Optional Program Stop",
            "Spindle On Forward",
            "Spindle On Reverse",
            "Spindle Stop",
            "Tool Change",
            "Coolant On",
            "Coolant Off",
            "Program End and Reset",
            "Subprogram Call",
            "Subprogram Return or Loop"};
    /**
     * Keys for the mill M codes, in the same order as the codes. "m30" is the only entry with a
     * single key.
     */
    private final String[] hashDependetMCodeMill = {
            "m00 m0 m01",
            "m01 m1 m00",
            "m03 m3 m04 m05",
            "m04 m4 m03 m05",
            "m05 m5 m03 m04",
            "m06 m6",
            "m08 m8 m09",
            "m09 m9 m08",
            "m30",
            "m98 m99",
            "m99 m98"};
    /**
     * 13 lathe G codes. The two G tables hold the same code at the same index only from G00 to
     * G04; from index 5 on, the lathe list has G28, G50 and its cycles where the mill list has
     * G17, G28, G40 and the rest.
     */
    private final String[] hashGCodeLathe = {"G00", "G01", "G02", "G03", "G04", "G28", "G50", "G70", "G71", "G76", "G96", "G97", "G99"};
    private final String[] hashGCodeLatheTitle = {
            "Rapid Motion Positioning",
            "Linear Interpolation Motion",
            "Circular Interpolation Motion CW",
            "Circular Interpolation Motion CCW",
            "Dwell",
            "Return to Machine Zero Point",
            "Spindle Speed Clamp",
            "Finishing Cycle",
            "O.D./I.D. Stock Removal Cycle",
            "Threading Cycle, Multiple Pass",
            "Constant Surface Speed On",
            "Constant Surface Speed Off",
            "Feed Per Revolution"};
    /**
     * Index 1 ties G01 to G99 (feed per revolution), and index 6 ties G50 to G96. Index 5, "g28",
     * has no short form and no related code.
     */
    private final String[] hashDependentGCodeLathe = {
            "g00 g0",
            "g01 g1 g99",
            "g02 g2 g03",
            "g03 g3 g02",
            "g04 g4",
            "g28",
            "g50 g96",
            "g70 g71",
            "g71 g70",
            "g76 g32",
            "g96 g97 g50",
            "g97 g96",
            "g99 g98"};
    /**
     * 10 lathe M codes: the mill list without M06, with titles and keys at the same positions.
     */
    private final String[] hashMCodeLathe = {"M00", "M01", "M03", "M04", "M05", "M08", "M09", "M30", "M98", "M99"};
    private final String[] hashMCodeLatheTitle = {
            "Program Stop",
            "Optional Program Stop",
            "Spindle Forward",
            "Spindle Reverse",
            "Spindle Stop",
            "Coolant On",
            "Coolant Off",
            "Program End and Reset",
            "Subprogram Call",
            "Subprogram Return or Loop"};
    private final String[] hashDepedentMCodeLathe = {
            "m00 m0 m01",
            "m01 m1 m00",
            "m03 m3 m04 m05",
            "m04 m4 m03 m05",
            "m05 m5 m03 m04",
            "m08 m8 m09",
            "m09 m9 m08",
            "m30",
            "m98 m99",
            "m99 m98"};

    /**
     * Only stores the context. Every getter returns its field's own array, not a copy, so a caller
     * that writes into a returned array changes it for every later caller of the same instance.
     */
    public CodesAndCalculationData(Context context) {
        this.context = context;
    }

    public String[] getHashGCodeMill() {
        return hashGCodeMill;
    }

    public String[] getHashGCodeMillTitle() {
        return hashGCodeMillTitle;
    }

    public String[] getHashDependentGCodeMill() {
        return hashDependentGCodeMill;
    }

    public String[] getHashMCodeMill() {
        return hashMCodeMill;
    }

    public String[] getHashMCodeMillTitle() {
        return hashMCodeMillTitle;
    }

    public String[] getHashDependetMCodeMill() {
        return hashDependetMCodeMill;
    }

    public String[] getHashGCodeLathe() {
        return hashGCodeLathe;
    }

    public String[] getHashGCodeLatheTitle() {
        return hashGCodeLatheTitle;
    }

    public String[] getHashDependentGCodeLathe() {
        return hashDependentGCodeLathe;
    }

    public String[] getHashMCodeLathe() {
        return hashMCodeLathe;
    }

    public String[] getHashMCodeLatheTitle() {
        return hashMCodeLatheTitle;
    }

    public String[] getHashDepedentMCodeLathe() {
        return hashDepedentMCodeLathe;
    }
}
