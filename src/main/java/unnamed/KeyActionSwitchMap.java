/*
 * Maps each KeyAction ordinal to a fixed case number so switches can branch on it: kDown gives 1,
 * kUp 2 and kRepeat 3, and any other constant stays 0.
 */
package unnamed;

public abstract class KeyActionSwitchMap {
    public static final int[] $SwitchMap$unnamed$KeyAction = new int[KeyAction.values().length];

    static {
        try {
            $SwitchMap$unnamed$KeyAction[KeyAction.kDown.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$KeyAction[KeyAction.kUp.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$KeyAction[KeyAction.kRepeat.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
