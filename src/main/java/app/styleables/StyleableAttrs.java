/*
 * Holds 26 static int arrays of attribute ids written as raw literals, 9 of which are empty. It is
 * abstract and has no methods, so it is used only through its fields. Every non-empty array lists
 * its ids in ascending order, and any id added to an array should keep that order. A few ids
 * appear in more than one array, for example 16843126 in both ATTRS_S and ATTRS_U, and 16842960 in
 * both ATTRS_P and ATTRS_Z.
 */
package app.styleables;

public abstract class StyleableAttrs {
    /**
     * A zero-length array; EMPTY_ATTRS_E, I, J, N, Q, R, V and W are likewise empty.
     */
    public static final int[] EMPTY_ATTRS_A = {};
    public static final int[] ATTRS_B = {
            16842931
    };

    public static final int[] ATTRS_C = {
            16843071
    };

    /**
     * Six ids are held here, making this one of the longest arrays alongside ATTRS_P, though
     * ATTRS_H holds seven.
     */
    public static final int[] ATTRS_D = {
            2130968650,
            2130968657,
            2130968811,
            2130969137,
            2130969637,
            2130969788
    };

    public static final int[] EMPTY_ATTRS_E = {};
    public static final int[] ATTRS_F = {
            16843033,
            2130969602,
            2130969771,
            2130969772
    };

    public static final int[] ATTRS_G = {
            16843074,
            2130969765,
            2130969766,
            2130969767
    };

    /**
     * Seven ids, the longest array in the class.
     */
    public static final int[] ATTRS_H = {
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
    };

    public static final int[] EMPTY_ATTRS_I = {};
    public static final int[] EMPTY_ATTRS_J = {};
    public static final int[] ATTRS_K = {
            2130968624
    };

    public static final int[] ATTRS_L = {
            16843016,
            2130968755,
            2130968756,
            2130968757
    };

    public static final int[] ATTRS_M = {
            16843015,
            2130968722,
            2130968732,
            2130968733
    };

    public static final int[] EMPTY_ATTRS_N = {};
    public static final int[] ATTRS_O = {
            16843436,
            16843437
    };

    public static final int[] ATTRS_P = {
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };

    public static final int[] EMPTY_ATTRS_Q = {};
    public static final int[] EMPTY_ATTRS_R = {};
    public static final int[] ATTRS_S = {
            16843126,
            16843465,
            2130969470
    };

    public static final int[] ATTRS_T = {
            2130969472,
            2130969479
    };

    /**
     * Shares 16843126 with ATTRS_S, at index 1 here but index 0 there, so a position valid in one
     * array does not carry over to the other.
     */
    public static final int[] ATTRS_U = {
            16842930,
            16843126,
            16843131,
            16843362,
            2130969504
    };

    public static final int[] EMPTY_ATTRS_V = {};
    public static final int[] EMPTY_ATTRS_W = {};
    public static final int[] ATTRS_X = {
            16842752,
            16842970,
            2130969474,
            2130969477,
            2130969745
    };

    public static final int[] ATTRS_Y = {
            16842964,
            2130968659,
            2130968660
    };

    public static final int[] ATTRS_Z = {
            16842960,
            16842994,
            16842995
    };

}
