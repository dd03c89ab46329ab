/*
 * Holds one lamp's record as `LedDB` writes and reads it. The defaults (`ip`
 * `HttpProtocol.AP_ADDRESS`, type `KETING`, `COLD_LIGHT`, a fresh `LedEntity`) let a new item be
 * saved without null fields.
 */
package cn.beltevex.wifiled.modal;

import cn.beltevex.wifiled.protocol.HttpProtocol;
import cn.beltevex.wifiled.protocol.LedCommand;
import cn.beltevex.wifiled.protocol.LedEntity;

import java.io.Serializable;

public class LedItem implements Serializable{
	
	public int id;
	public String name = "";
	public String ip = HttpProtocol.AP_ADDRESS;
	public double degree = 0.0d;
	public String ssid = "";
    public String password = "";
    public String macAddress = "";
    public LedType type = LedType.KETING;
    public LedCommand lastLedColor = LedCommand.COLD_LIGHT;
    public int mode;
    public LedEntity entity = new LedEntity();
    
	public LedItem(){}
}
