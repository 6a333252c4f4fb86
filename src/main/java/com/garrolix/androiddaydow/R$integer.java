/*
 * Maps three integer resource names to IDs sharing the high half 0x7f0b, each resolved through a
 * Resources call such as getInteger.
 */
package com.garrolix.androiddaydow;

public final class R$integer {
    public static final int abc_config_activityDefaultDur = 0x7f0b0001;
    public static final int abc_config_activityShortDur = 0x7f0b0002;
    public static final int abc_max_action_buttons = 0x7f0b0000;
}
