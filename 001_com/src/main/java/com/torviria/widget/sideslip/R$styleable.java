/*
 * Groups the five editor-mode attribute IDs into one array for reading styled attributes, with
 * constants giving each attribute's slot in that array.
 */
package com.torviria.widget.sideslip;

public final class R$styleable {
    private R$styleable() {
    }

    public static final int[] VSideSlipEditorMode = {2130970557, 2130970558, 2130970559, 2130970560, 2130970561};
    /**
     * Each index matches the attribute's place in VSideSlipEditorMode; e.g. LeftPadding at 1 is
     * the second ID in the array.
     */
    public static final int VSideSlipEditorMode_vSideSlipCheckMark = 0;
    public static final int VSideSlipEditorMode_vSideSlipLeftPadding = 1;
    public static final int VSideSlipEditorMode_vSideSlipLtr = 2;
    public static final int VSideSlipEditorMode_vSideSlipRightPadding = 3;
    public static final int VSideSlipEditorMode_vSideSlipTopPadding = 4;
}
