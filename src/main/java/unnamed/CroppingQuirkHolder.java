/*
 * Looks up the ExtraCroppingQuirk in QuirkRegistry's shared instance and keeps it. Both switch
 * branches do the same lookup; case 1 also reads QuirkRegistry.QUIRKS first.
 */
package unnamed;

import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;

public final class CroppingQuirkHolder {
    public final ExtraCroppingQuirk extraCroppingQuirk;

    public CroppingQuirkHolder(int i) {
        switch (i) {
            case 1:
                QuirkList quirks = QuirkRegistry.QUIRKS;
                this.extraCroppingQuirk = (ExtraCroppingQuirk) QuirkRegistry.instance().get(ExtraCroppingQuirk.class);
                break;
            default:
                this.extraCroppingQuirk = (ExtraCroppingQuirk) QuirkRegistry.instance().get(ExtraCroppingQuirk.class);
                break;
        }
    }
}
