/*
 * Derives one int code for the running device from the platform model string and answers questions
 * about that code. The high byte (MODEL_MASK) holds a model code and the low byte (OPERATOR_MASK)
 * holds an operator code, so a value such as 0x0300 | 0x01 = 0x0301 carries both. initInfo
 * computes the code through setModelInfo and caches it in mInfo behind mLoaded. Each query method
 * calls initInfo first, so callers need no setup step, and the constructor only repeats that call.
 */
package com.almero.app.IconEditor;

import android.os.Build;

public class Model {
    static final String TAG = "Model";

    /**
     * These masks split a code into its two fields. Model codes are multiples of 0x100 and
     * operator codes stay below 0x100, so OR-ing one of each never mixes the two fields.
     */
    public static final int MODEL_MASK = 0xFF00;
    public static final int OPERATOR_MASK = 0x00FF;

    /**
     * Model codes do not follow name order: EF14 is 0x0600 but EF18 is 0x0500, and EF45 is 0x1000
     * but EF44 is 0x1600. This matters for isOver, which compares raw values.
     */
    public static final int EF10  = 0x0100;
    public static final int EF12  = 0x0200;
    public static final int EF13  = 0x0300;
    public static final int EF14  = 0x0600;
    public static final int EF18  = 0x0500;
    public static final int EF30  = 0x0700;
    public static final int EF31  = 0x0800;
    public static final int EF32  = 0x0900;
    public static final int EF33  = 0x0A00;
    public static final int EF34  = 0x0B00;
    public static final int EF35  = 0x0C00;
    public static final int EF39  = 0x0D00;
    public static final int EF40  = 0x0E00;
    public static final int PREMIA_V = 0x1400;
    public static final int OSCAR  = 0x1500;
    public static final int MAGNUS = 0x1800;
    public static final int EF44  = 0x1600;
    public static final int EF45  = 0x1000;
    public static final int STAR_Q = 0x1300;
    public static final int PRESTO = 0x1700;
    public static final int EF46  = 0x1100;
    public static final int EF47  = 0x1200;
    public static final int EF48  = 0x1900;
    public static final int EF49  = 0x1A00;
    public static final int EF50  = 0x1B00;
    public static final int EF51  = 0x1D00;
    public static final int EF52  = 0x1F00;
    public static final int EF52W = 0x2000;
    public static final int EF56  = 0x2100;
    public static final int EF57  = 0x2200;
    public static final int EF58  = 0x2300;
    public static final int EF59  = 0x2400;
    public static final int EF60  = 0x2500;
    public static final int EF61  = 0x2600;
    public static final int EF62  = 0x2700;
    public static final int EF63   = 0x2800;
    public static final int EF65   = 0x0F00;
    public static final int SIRIUS_LTE = 0x1C00;
    public static final int SP33   = 0x0400;
    public static final int BLUEBIRD = 0x1E00;

    /**
     * Operator codes for the low byte. Only 0x01 to 0x03 count as domestic in isDomestic, and 0
     * means no operator was recognised.
     */
    public static final int SK_TELECOM = 0x01;
    public static final int KT         = 0x02;
    public static final int LG_U_PLUS  = 0x03;
    public static final int VERIZON    = 0x04;
    public static final int ATT        = 0x05;
    public static final int KDDI       = 0x06;

    /**
     * Set after the first initInfo, so later calls reuse mInfo instead of matching the model
     * string again. mInfo is public and can still be written directly.
     */
    private static boolean mLoaded = false;
    public static int mInfo;

    Model() {
        initInfo();
    }

    public static void initInfo() {
        if (mLoaded != true) {
            mInfo = setModelInfo();
            mLoaded = true;
        }
    }

    /**
     * Tests Build.MODEL against substrings branch by branch and returns the first match, so order
     * matters wherever one pattern could occur inside another model string. A model that matches
     * no branch yields 0, with both fields empty. That makes isDomestic false, and isOver true
     * only for an argument of 0 or less.
     */
    public static int setModelInfo() {
            int ModelInfo = 0;

            if(Build.MODEL.contains("IM-A690S")) {
                    ModelInfo = EF13 | SK_TELECOM;
            }else if (Build.MODEL.contains("IM-A650S")) {
                    ModelInfo = EF12 | SK_TELECOM;
            }else if (Build.MODEL.contains("IM-A830S")) {
                    ModelInfo = EF47 | SK_TELECOM;
            }else if (Build.MODEL.contains("IM-A830K")) {
                    ModelInfo = EF45 | KT;
            }else if (Build.MODEL.contains("IM-A830L")) {
                    ModelInfo = EF46 | LG_U_PLUS;
            }else if (Build.MODEL.contains("ADR910L") || Build.MODEL.contains("STAR_Q")) {
                    ModelInfo = STAR_Q | VERIZON;
            }else if (Build.MODEL.contains("ADR930L") || Build.MODEL.contains("PREMIA_V")) {
                    ModelInfo = PREMIA_V | VERIZON;
            }else if (Build.MODEL.contains("OSCAR")) {
                    ModelInfo = OSCAR | ATT;
            }else if (Build.MODEL.contains("PRESTO")) {
                    ModelInfo = PRESTO | ATT;
            }else if (Build.MODEL.contains("PantechP9090") || Build.MODEL.contains("MAGNUS")) {
                    ModelInfo = MAGNUS | ATT;
            }else if (Build.MODEL.contains("IM-A840S")) {
                    ModelInfo = EF44 | SK_TELECOM;
            }else if (Build.MODEL.contains("PTL21") || Build.MODEL.contains("SIRIUSLTE")) {
                    ModelInfo = SIRIUS_LTE | KDDI;
            }else if (Build.MODEL.contains("IM-A850S") || Build.MODEL.contains("EF48S")) {
                    ModelInfo = EF48 | SK_TELECOM;
            }else if (Build.MODEL.contains("IM-A850K") || Build.MODEL.contains("EF49K")) {
                    ModelInfo = EF49 | KT;
            }else if (Build.MODEL.contains("IM-A850L") || Build.MODEL.contains("EF50L")) {
                    ModelInfo = EF50 | LG_U_PLUS;
            }else if (Build.MODEL.contains("IM-A860S") || Build.MODEL.contains("EF51S")) {
                    ModelInfo = EF51 | SK_TELECOM;
            }else if (Build.MODEL.contains("IM-A860K") || Build.MODEL.contains("EF51K")) {
                    ModelInfo = EF51 | KT;
            }else if (Build.MODEL.contains("IM-A860L") || Build.MODEL.contains("EF51L")) {
                    ModelInfo = EF51 | LG_U_PLUS;
            }else if (Build.MODEL.contains("IM-A870S") || Build.MODEL.contains("EF52S")) {
                    ModelInfo = EF52 | SK_TELECOM;
            }else if (Build.MODEL.contains("IM-A870K") || Build.MODEL.contains("EF52K")) {
                    ModelInfo = EF52 | KT;
            }else if (Build.MODEL.contains("IM-A870L") || Build.MODEL.contains("EF52L")) {
                    ModelInfo = EF52 | LG_U_PLUS;
            }else if (Build.MODEL.contains("ADR970L") || Build.MODEL.contains("BLUEBIRD")) {
                    ModelInfo = BLUEBIRD | VERIZON;
            }else if (Build.MODEL.contains("EF52W")) {
                    ModelInfo = EF52W | SK_TELECOM;
            }else if (Build.MODEL.contains("IM-A880S") || Build.MODEL.contains("EF56S")) {
                    ModelInfo = EF56 | SK_TELECOM;
            }else if (Build.MODEL.contains("IM-A890S") || Build.MODEL.contains("EF59S")) {
                    ModelInfo = EF59 | SK_TELECOM;
            }else if (Build.MODEL.contains("IM-A890K") || Build.MODEL.contains("EF59K")) {
                    ModelInfo = EF59 | KT;
            }else if (Build.MODEL.contains("IM-A890L") || Build.MODEL.contains("EF59L")) {
                    ModelInfo = EF59 | LG_U_PLUS;
            }else if (Build.MODEL.contains("IM-A900S") || Build.MODEL.contains("EF60S")) {
                    ModelInfo = EF60 | SK_TELECOM;
            }else if (Build.MODEL.contains("IM-A900K") || Build.MODEL.contains("EF61K")) {
                    ModelInfo = EF61 | KT;
            }else if (Build.MODEL.contains("IM-A900L") || Build.MODEL.contains("EF62L")) {
                    ModelInfo = EF62 | LG_U_PLUS;
            }else if (Build.MODEL.contains("IM-A910S") || Build.MODEL.contains("EF63S")) {
                    ModelInfo = EF63 | SK_TELECOM;
            }else if (Build.MODEL.contains("IM-A910K") || Build.MODEL.contains("EF63K")) {
                    ModelInfo = EF63 | KT;
            }else if (Build.MODEL.contains("IM-A910L") || Build.MODEL.contains("EF63L")) {
                    ModelInfo = EF63 | LG_U_PLUS;
            }

            return ModelInfo;
    }

    public static int getModelInfo() {
        initInfo();
        return mInfo;
    }

    /**
     * Returns the low byte only, which is 0 for an unrecognised device.
     */
    public static int getOperatorInfo() {
        initInfo();
        return mInfo & OPERATOR_MASK;
    }

    /**
     * True only for operator codes 0x01, 0x02 and 0x03. Any other value, including 0 for an
     * unknown device, counts as not domestic.
     */
    public static boolean isDomestic() {
        initInfo();
        switch (mInfo & OPERATOR_MASK) {
        case SK_TELECOM:
        case KT:
        case LG_U_PLUS:
            return true;
        default:
            return false;
        }
    }

    /**
     * Plain negation, so an unrecognised device (operator 0) reports as overseas.
     */
    public static boolean isOverseas() {
        return !isDomestic();
    }

    /**
     * Accepts a full code, an operator code or a model code. With mInfo 0x0301, is(0x0301),
     * is(0x01) and is(0x0300) are all true. is(0x0302) is false because it matches neither the
     * whole value nor either field on its own.
     */
    public static boolean is(int modelinfo) {
        initInfo();
        if (((mInfo) == modelinfo) || ((mInfo & OPERATOR_MASK) == modelinfo) || ((mInfo & MODEL_MASK) == modelinfo)) {
            return true;
        }
        return false;
    }

    /**
     * Compares only the model field by numeric value. An EF45 device (0x1000) gives false for
     * isOver(EF44), since 0x1000 < 0x1600. Passing an operator code such as 0x01 returns true for
     * any recognised model.
     */
    public static boolean isOver(int modelinfo) {
        initInfo();
        if ((mInfo & MODEL_MASK) >= modelinfo) {
            return true;
        }
        return false;
    }
}
