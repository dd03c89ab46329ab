/*
 * Works like LedControl, but is bound to one LedItem chosen with initCurrentLed. It reuses that
 * item's entity and ip, builds an HttpProtocol for them, and on color commands records the choice
 * both here and in led.lastLedColor. initCurrentLed must run first, since led, wifiLedEntity and
 * httpProtocol start null and every other protocol call goes through them. State read from the
 * device comes back through getLightState as a LedEntity.
 */
package cn.beltevex.wifiled.protocol;

import android.util.Log;

import cn.beltevex.wifiled.modal.LedItem;

public class LedControlEx {
    private static final String TAG = "LedControlEx";
    /**
     * Built eagerly and then reused; switching devices means calling initCurrentLed again, which
     * replaces the protocol object.
     */
    private static LedControlEx ledControlCenter = new LedControlEx();
    private LedEntity wifiLedEntity = null;
    private HttpProtocol httpProtocol = null;
    private int lightLevel = 255;
    private LedCommand lastLedColor = LedCommand.COLD_LIGHT;
    
    private LedControlEx() {
    }
    
    private boolean m_isOpenLED=false;  
    public void setIsOpenLED(boolean isopened)  
    { 
        m_isOpenLED=isopened;
    }  
    public boolean getIsOpenLED()  
    {  
           return m_isOpenLED;
    }
    
    /**
     * Package-private and set only by initCurrentLed.
     */
    LedItem led=null;
    public static LedControlEx getInstance() {
        return ledControlCenter;
    }
    
    /**
     * A null led throws NullPointerException at led.entity. The entity is shared, not copied, so
     * later command writes also show on the LedItem.
     */
    public void initCurrentLed(LedItem led) {
        this.led=led;
        wifiLedEntity = led.entity;
        httpProtocol = new HttpProtocol(wifiLedEntity);
        // Must come after the protocol exists, since setRootPath calls through httpProtocol.
        setRootPath(led.ip);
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
     * Before initCurrentLed, this throws NullPointerException at the first field write. At level
     * 255, WARM_LIGHT gives bri 255 and temp 0.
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
            led.lastLedColor=command;
            break;
            
        case NATURAL_LIGHT:
        	wifiLedEntity.bri = lightLevel/ 2;
        	wifiLedEntity.temp = lightLevel / 2;
            
            lastLedColor = command;
            led.lastLedColor=command;
            break;

        case WARM_LIGHT:
        	wifiLedEntity.bri = lightLevel;
        	wifiLedEntity.temp = 0;

            lastLedColor = command;
            led.lastLedColor=command;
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

    /**
     * The Result is handed on to HttpProtocol, while connAPEx takes none.
     */
    public void connAP(HttpProtocolManager.Result result) {
    	httpProtocol.connAP(result);
    }
    
    public void connAPEx() {
        httpProtocol.connAPEx();
    }
    
    public LedEntity getLightState() {
    	return httpProtocol.getLightState();
    }
    
    public void setRootPath(String ipString) {
    	httpProtocol.setRootPath(ipString);
    }
    
    public void setDefaultRootPath() {
        httpProtocol.setDefaultRootPath();
    }
}
