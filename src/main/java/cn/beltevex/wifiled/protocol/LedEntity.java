package cn.beltevex.wifiled.protocol;

import java.io.Serializable;

/*
{'on':false,'bri':255,'temp':255}
          
on 灯开关（true/false）
bri 亮度（0-255）
temp 色温（0-255）
*/
public class LedEntity implements Serializable {
	/**
	 * Boxed fields that start off, 0 and 0.
	 */
	public Boolean on = false;
	public Integer bri = 0;
	public Integer temp = 0;
}
