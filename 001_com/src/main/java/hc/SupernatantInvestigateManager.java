package hc;

import com.quadedor.vv.baselibrary.config.KxkGrayConfigOutput;

/** The questionnaire overlay (supernatant investigate) config the gray strategy sent last. */
public class SupernatantInvestigateManager {
    private static final SupernatantInvestigateManager INSTANCE = new SupernatantInvestigateManager();

    private volatile KxkGrayConfigOutput.SupernatantInvestigateVO investigate;

    public static SupernatantInvestigateManager getInstance() {
        return INSTANCE;
    }

    public void setSupernatantInvestigate(KxkGrayConfigOutput.SupernatantInvestigateVO investigate) {
        this.investigate = investigate;
    }

    public KxkGrayConfigOutput.SupernatantInvestigateVO getSupernatantInvestigate() {
        return investigate;
    }

    /** Whether this user is picked for the questionnaire (hitAble 1). */
    public boolean isHit() {
        KxkGrayConfigOutput.SupernatantInvestigateVO vo = investigate;
        return vo != null && vo.mHitAble == 1;
    }
}
