/*
 * Keeps one device state, a LedEntity created with the singleton and passed to an HttpProtocol. It
 * turns LedCommand values into on, bri and temp on that entity, then calls
 * httpProtocol.setLightState. It holds no LedItem and no result callback; the target address is
 * set through setRootPath or setDefaultRootPath on the same HttpProtocol.
 */
package cn.beltevex.wifiled.protocol;

import android.util.Log;

public class LedControl {
    private static final String TAG = "LedControl";
    /**
     * Built eagerly, so getInstance never returns null.
     */
    private static LedControl ledControlCenter = new LedControl();
    private LedEntity wifiLedEntity = null;
    private HttpProtocol httpProtocol = null;
    private int lightLevel = 255;
    /**
     * Starts as COLD_LIGHT; only the three color commands change it.
     */
    private LedCommand lastLedColor = LedCommand.COLD_LIGHT;
    
    private LedControl() {
        wifiLedEntity = new LedEntity();
        // The same entity object is handed to the protocol, so later field writes here go to the
        // object it was given.
        httpProtocol = new HttpProtocol(wifiLedEntity);
    }
        /**
         * A flag kept for callers; the requests made in this class do not depend on it.
         */
        private boolean m_isOpenLED=false;  
        public void setIsOpenLED(boolean isopened)  
        { 
            m_isOpenLED=isopened;
        }  
        public boolean getIsOpenLED()  
        {  
               return m_isOpenLED;
        } 
    public static LedControl getInstance() {
        return ledControlCenter;
    }
    
    public LedEntity getWifiLedEntity() {
        return wifiLedEntity;
    }
    
    public LedCommand getLastLedColor() {
        return lastLedColor;
    }
    
    public void setWifiLedLevel(int lightLevel) {
        this.lightLevel = lightLevel;
    }

    public int getWifiLedLevel() {
        return lightLevel;
    }
    
    /**
     * Uses the same mapping as HttpProtocolManager.setWifiLedState: at level 255, NATURAL_LIGHT
     * gives bri 127 and temp 127, and the fixed modes ignore lightLevel. The entity is changed
     * before setLightState is called.
     */
    public void setWifiLedState(LedCommand command) {
        switch (command) {
        case ON:
        	wifiLedEntity.on = true;
            break;

        case OFF:
        	wifiLedEntity.on = false;
            break;

        case COLD_LIGHT:
        	wifiLedEntity.bri = 0;
        	wifiLedEntity.temp= lightLevel;

            lastLedColor = command;
            break;
            
        case NATURAL_LIGHT:
        	wifiLedEntity.bri = lightLevel/ 2;
        	wifiLedEntity.temp = lightLevel / 2;
            
            lastLedColor = command;
            break;

        case WARM_LIGHT:
        	wifiLedEntity.bri = lightLevel;
        	wifiLedEntity.temp = 0;

            lastLedColor = command;
            break;

        case READ_MODE:
        	wifiLedEntity.bri = 0;
        	wifiLedEntity.temp = 255;
            break;

        case EYE_PATTERN_MODE:
        	wifiLedEntity.bri = 255;
        	wifiLedEntity.temp = 0;
            break;

        case MEET_MODE:
        	wifiLedEntity.bri = 128;
        	wifiLedEntity.temp = 128;
            break;

        case CINEMA_MODE:
        	wifiLedEntity.bri = 77;
        	wifiLedEntity.temp = 0;
            break;
            
        case DINING_MODE:
        	wifiLedEntity.bri = 51;
        	wifiLedEntity.temp = 204;
            break;
            
        case REST_MODE:
        	wifiLedEntity.bri = 128;
        	wifiLedEntity.temp = 0;
            break;
        default:
            return;
        }

        httpProtocol.setLightState();
        Log.i(TAG, "SetWifiLedState : " + command);
    }

    public void connAP() {
    	// Passes null for the Result, so the caller learns nothing of the outcome.
    	httpProtocol.connAP(null);
    }

    public void setRootPath(String ipString) {
    	httpProtocol.setRootPath(ipString);
    }
    
    public void setDefaultRootPath() {
        httpProtocol.setDefaultRootPath();
    }
}
