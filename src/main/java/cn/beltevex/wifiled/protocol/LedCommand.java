/*
 * Names the eleven commands that setWifiLedState accepts, and maps stored integers back to them.
 */
package cn.beltevex.wifiled.protocol;

public enum LedCommand {
    ON, OFF,
    COLD_LIGHT,
    NATURAL_LIGHT,
    WARM_LIGHT,
    READ_MODE,
    EYE_PATTERN_MODE,
    MEET_MODE,
    CINEMA_MODE,
    DINING_MODE,
    REST_MODE;
    
    /**
     * Each value from 0 to 10 matches the constant's declaration order, so valueof(c.ordinal())
     * returns c. Any other value, negatives included, yields OFF instead of throwing.
     */
    public static LedCommand valueof(int value) {
        LedCommand cmd;
        switch (value) {
        case 0:
            cmd = ON;
            break;
        case 1:
            cmd = OFF;
            break;
        case 2:
            cmd = COLD_LIGHT;
            break;
        case 3:
            cmd = NATURAL_LIGHT;
            break;
        case 4:
            cmd = WARM_LIGHT;
            break;
        case 5:
            cmd = READ_MODE;
            break;
        case 6:
            cmd = EYE_PATTERN_MODE;
            break;
        case 7:
            cmd = MEET_MODE;
            break;
        case 8:
            cmd = CINEMA_MODE;
            break;
        case 9:
            cmd = DINING_MODE;
            break;
        case 10:
            cmd = REST_MODE;
            break;            
        default:
            cmd = OFF;
            break;
        }
        return cmd;
    }
}
