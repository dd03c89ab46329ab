/*
 * Keeps an in-memory list of LED records loaded once from LedDB and mirrors every add, edit and
 * delete into the database. getInstance creates the singleton and loads the list on first use.
 * initContext must be called before a device report can adopt a placeholder record, because that
 * path sends a broadcast. Device reports arrive as IP and MAC pairs through updateLed(String,
 * String). Each report either fills in a record still holding HttpProtocol.AP_ADDRESS or is queued
 * in m_noexistList.
 */
package cn.beltevex.wifiled.protocol;

import android.content.Context;
import android.content.Intent;

import cn.beltevex.wifiled.data.LedDB;
import cn.beltevex.wifiled.modal.LedItem;
import cn.beltevex.wifiled.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class LedManager {
	private static LedManager instance;
	private List<LedItem> leds;
	private Context mContext;
	/**
	 * Devices reported on the network that match no stored record, at most one per IP (compared
	 * case-insensitively); they are never written to LedDB.
	 */
	private List<LedItem> m_noexistList = new ArrayList<LedItem>();
	public final static String TAG = LedManager.class.getSimpleName();
	
	private LedManager(){
	}
	
	public static LedManager getInstance(){
		if(instance == null){
			instance =  new LedManager();
			// init runs only here, so the list is loaded once and later sees only changes made
			// through this class.
			instance.init();
		}
		return instance;
	}
	public void initContext(Context context){
		mContext = context;
	}
	
	private void init(){
		leds = LedDB.getInstance().getLedList();
		// A null result from the database becomes an empty list, so addLed can always append.
		if(leds == null)
			leds = new ArrayList<LedItem>();
	}
	
	public void updateItem(String name, double degree){
		LedItem led = getLed(name);
		if(led != null){
			led.degree = degree;
			LedDB.getInstance().updateLed(led);
		}
	}
	
	public LedItem getLed(String name){
		if(leds != null && leds.size() > 0){
			for(LedItem led : leds){
				// Exact, case-sensitive match; the first record with the name wins.
				if(led.name.equals(name)){
					return led;
				}
			}
		}
		return null;
	}
	
	public void updateMode(String name, int mode){
		LedItem led = getLed(name);
		if(led != null){
			led.mode = mode;
			// Only the mode column is persisted here, whereas updateItem writes the whole record.
			LedDB.getInstance().updateMode(name,mode);
		}
	}
	
	public void updateLed(LedItem newLed){
		if (leds != null && leds.size() > 0) {
			for (LedItem led : leds) {
				// Only name, ssid and password are copied into the cached record; the whole newLed
				// is still written to the database below, even when no cached id matches.
				if (led.id == newLed.id){
					led.name = newLed.name;
					led.ssid = newLed.ssid;
					led.password = newLed.password;
					break;
				}
				
			}
		}
		LedDB.getInstance().updateLed(newLed);
	}
	
	private LedItem getLedByIp(String ip){
		if(leds != null && leds.size() > 0){
			for(LedItem led : leds){
				if(led.ip != null && led.ip.equals(ip)){
					return led;
				}
			}
		}
		return null;
	}
	
	public void deleteLed(int id){
		int index = -1;
		if(leds != null && leds.size() > 0){
			for(int i=0;i<leds.size();i++){
				if(leds.get(i).id == id){
					index = i;
					break;
				}
			}
		}
		// An unknown id leaves the list unchanged, but the database delete still runs.
		if(index >=0)
			leds.remove(index);
		
		LedDB.getInstance().deleteLed(id);
	}
	
	public void addLed(LedItem ledItem){
		LedDB.getInstance().saveLed(ledItem);
		// The generated id is read back by name, so names must be unique; the other addLed
		// overload checks this before setup.
		ledItem.id = LedDB.getInstance().getLedIdByName(ledItem.name);
		leds.add(ledItem);
	}
	
	/**
	 * Adds nothing to the list itself: name is used only for the duplicate check, and a fresh
	 * LedItem is handed to LedControlEx, which reports through result.
	 */
	public void addLed(String name, HttpProtocolManager.Result result){
		if(getLed(name) != null){
			result.onFailed(HttpProtocolManager.FAIL_NAME_IS_EXIST);
		}else{
			if(!NetWorkUtil.getInstance().isWifiConnected()){
				result.onFailed(HttpProtocolManager.FAIL_NO_CONNECT_WIFI);
			}else{
				LedItem ledItem = new LedItem();
				LedControlEx.getInstance().initCurrentLed(ledItem);	
				LedControlEx.getInstance().connAP(result);
			}
		}
	}
	
	public List<LedItem> getNoExistLedList(){
		return m_noexistList;
	}
	
	public List<LedItem> getLedList(){
		return leds;
	}
	
	public LedItem findDefaultIp(){
		if(leds != null && leds.size() > 0){
			for(LedItem led : leds){
				// A record whose ip equals AP_ADDRESS is a placeholder still waiting for its
				// network address.
				if(led.ip.equals(HttpProtocol.AP_ADDRESS)){
					return led;
				}
			}
		}
		return null;
	}
	
	public void updateLed(String macAddress, String ip) {
		// A report for an IP that is already stored changes nothing.
		LedItem led = getLedByIp(ip);
		if(led == null){
			//新增灯
			if(ip.equals(HttpProtocol.AP_ADDRESS)){
				// A report coming from the AP address itself cannot fill a placeholder, so it is
				// dropped.
				return;
			}
			
			led = findDefaultIp();
			if(led != null){
				//自动为本地未配置IP的灯配置IP
				led.macAddress = macAddress;
				led.ip = ip;
				LedDB.getInstance().updateLed(macAddress, ip, led.id);
				LedControlEx ledController = LedControlEx.getInstance();
				ledController.initCurrentLed(led);
				//得到默认的灯状态，供灯列表使用
				led.entity = ledController.getLightState();
				Intent init = new Intent("led.init.state");
				// Lets listeners refresh the LED list; this needs mContext from initContext.
				mContext.sendBroadcast(init);
			}else{
				for (LedItem item : m_noexistList){
					if(item.ip.equalsIgnoreCase(ip)){
						// Stops repeat reports of the same IP from queuing duplicates.
						return;//has existed
					}
				}
				LedItem nonexist = new LedItem();
				nonexist.macAddress = macAddress;
				nonexist.ip = ip;
				m_noexistList.add(nonexist);
			}				
		}
	}	
}
