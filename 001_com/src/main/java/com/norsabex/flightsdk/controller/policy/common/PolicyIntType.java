/*
 * Plain int copies of the PolicyType subState codes; each constant here equals the subState of the
 * matching enum value.
 */
package com.norsabex.flightsdk.controller.policy.common;

public class PolicyIntType {

    public static final int PolicyTypeCANCEL = 1;

    public static final int PolicyTypeCAROUSELCHANGE = 11;

    public static final int PolicyTypeARRIVE = 21;

    public static final int PolicyTypeINFLIGHT = 31;

    public static final int PolicyTypeBOARDED = 41;

    public static final int PolicyTypeBOARDEND = 51;

    public static final int PolicyTypeBOARDURGE = 61;

    public static final int PolicyTypeBOARDSTART = 71;

    public static final int PolicyTypeDELAY = 81;

    public static final int PolicyTypeGATECHANGE = 91;

    public static final int PolicyTypeSECURITYCHECKED = 101;

    /**
     * Provider constants are named PolicyProvider45Min, 2H and 5H here but PROVIDERBEFORE45MIN, 2H
     * and 5H in the enum.
     */
    public static final int PolicyProvider45Min = 111;

    public static final int PolicyProvider2H = 141;

    public static final int PolicyProvider5H = 171;

    /**
     * Declaration order is not numeric: 121 follows 171, and 191 is declared before 181, 187, 188
     * and 190.
     */
    public static final int PolicyTypeTERMINALCHANGE = 121;

    public static final int PolicyTypeCHECKEDIN = 131;

    public static final int PolicyTypeONLINEOPENED = 151;

    public static final int PolicyTypeBOOKOPENED = 161;

    public static final int PolicyTypeTICKETBUYED = 191;

    public static final int PolicyTypeWAITGO = 181;

    public static final int PolicyTypeTODAYGO = 187;

    public static final int PolicyTypeTOMORROWGO = 188;

    public static final int PolicyTypeNEXTTOMORROWGO = 190;

    /**
     * 1000 is the fallback code, matching POLICY_TYPENONE.
     */
    public static final int PolicyTYPENONE = 1000;

}
