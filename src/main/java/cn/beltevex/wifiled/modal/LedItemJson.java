/*
 * Holds one lamp's address, credentials, name and type in public fields.
 */
package cn.beltevex.wifiled.modal;

public class LedItemJson {
	
	public String ip;
    public String ssid;
    public String macAddress;
    public String password;
    public String ledName;
    public LedType type;
    
}
