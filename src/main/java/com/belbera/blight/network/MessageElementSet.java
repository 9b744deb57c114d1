/*
 * Names the arg1 values that handlers receive. Most are named after a command byte in hex and hold
 * its unsigned value: ARG1_0B = 11 answers byte 0x0B, and ARG1_8E = 142 answers the byte the
 * switch sees as -114. Negative values mark outcomes not tied to one received byte, so they cannot
 * collide with those, which all lie between 1 and 255.
 */
package com.belbera.blight.network;

public class MessageElementSet {
   public static final int ARG1_1 = 1;
   public static final int ARG1_3 = 3;
   public static final int ARG1_5 = 5;
   public static final int ARG1_7 = 7;
   public static final int ARG1_9 = 9;
   /**
    * ARG1_FF and ARG1_E1 never share a value. Byte 0xFF arrives as case -1 but is reported as 255,
    * which leaves -1 for errorMessage to report.
    */
   public static final int ARG1_E1 = -1;
   public static final int ARG1_E2 = -2;
   public static final int ARG1_LOAD_PHOTO_SUCCESS = -16;
   public static final int ARG1_LOAD_PHOTO_FAIL = -17;
   public static final int ARG1_UPLOAD_PHOTO_SUCCESS = -18;
   public static final int ARG1_UPLOAD_PHOTO_FAIL = -19;
   public static final int ARG1_0B = 11;
   public static final int ARG1_0D = 13;
   public static final int ARG1_0F = 15;
   public static final int ARG1_11 = 17;
   public static final int ARG1_13 = 19;
   public static final int ARG1_15 = 21;
   public static final int ARG1_19 = 25;
   public static final int ARG1_21 = 33;
   public static final int ARG1_23 = 35;
   public static final int ARG1_25 = 37;
   public static final int ARG1_52 = 82;
   public static final int ARG1_53 = 83;
   public static final int ARG1_59 = 89;
   public static final int ARG1_61 = 97;
   public static final int ARG1_63 = 99;
   public static final int ARG1_65 = 101;
   public static final int ARG1_67 = 103;
   public static final int ARG1_69 = 105;
   public static final int ARG1_6B = 107;
   public static final int ARG1_6D = 109;
   public static final int ARG1_6E = 110;
   public static final int ARG1_70 = 112;
   public static final int ARG1_72 = 114;
   public static final int ARG1_74 = 116;
   public static final int ARG1_76 = 118;
   public static final int ARG1_78 = 120;
   public static final int ARG1_7A = 122;
   public static final int ARG1_7C = 124;
   public static final int ARG1_80 = 128;
   public static final int ARG1_82 = 130;
   public static final int ARG1_84 = 132;
   public static final int ARG1_86 = 134;
   public static final int ARG1_88 = 136;
   public static final int ARG1_8A = 138;
   public static final int ARG1_8C = 140;
   public static final int ARG1_8E = 142;
   public static final int ARG1_96 = 150;
   public static final int ARG1_98 = 152;
   public static final int ARG1_9A = 154;
   public static final int ARG1_9C = 156;
   public static final int ARG1_FB = 251;
   public static final int ARG1_FD = 253;
   public static final int ARG1_FF = 255;
}
