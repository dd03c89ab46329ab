/*
 * Sends LED commands as JSON over HTTP to the device at led.ip, using one new thread and one new
 * DefaultHttpClient per request. connAP and setLightState start an OperateLedPostThread, which
 * posts either Wi-Fi credentials to /connection or on, temp and bri to /state. getLightState
 * starts an OperateLedGetThread, which reads /state back into led.entity. setWifiLedState first
 * turns a LedCommand into entity values scaled by lightLevel, then hands off to setLightState.
 * Both thread types share httplock, and each request ends in a single report call made on the
 * worker thread.
 */
package cn.beltevex.wifiled.protocol;

import android.util.Log;

import cn.beltevex.wifiled.modal.LedItem;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that sends LED commands over HTTP. Each request runs on its own new thread and ends
 * in the caller's Result: onSuccess on a 200 reply, else onFailed with a FAIL_ code.
 */
public class HttpProtocolManager {
    public static final String TAG = "HttpProtocolManager";
    
    /**
     * Both methods are called on the request thread, not on the thread that started the request.
     */
    public static interface Result {
        public void onSuccess();
        public void onFailed(int failCode);
    }
    
    /**
     * Created on the first getInstance call; that one object, with its lock and lightLevel, then
     * serves every caller.
     */
    private static HttpProtocolManager instance;
    /**
     * Set while a request thread runs and cleared in its finally block. While set, connAP and
     * setLightState return at once without starting a request, with FAIL_CONNECT_BUSY.
     */
    private Boolean httplock = false;
    /**
     * Codes passed to Result.onFailed; each is nonzero because report treats 0 as success.
     */
    public static final int FAIL_NO_CONNECT_WIFI = 1;//未连接wifi
    public static final int FAIL_NAME_IS_EXIST = 2;//名称已存在
    public static final int FAIL_CONNECT_EXCEPTION = 3;//连接失败
    public static final int FAIL_CONNECT_BUSY = 4;//繁忙
    public static final int FAIL_RESPONSE_FAILED = 5;//AP报告失败
    public static final int FAIL_OTHER = 6;//其他失败
    
    public static final int CONNECT_AP = 0;//连接AP
    public static final int SET_LED_STATE = 1;//设置灯光状态
    public static final int GET_LED_STATE = 2;//获取灯光状态
    /**
     * Scale used by the three color commands in setWifiLedState; the fixed modes ignore it.
     */
    private int lightLevel = 255;
    
    private HttpProtocolManager() {
    }
    
    public static HttpProtocolManager getInstance() {
        if(instance == null) {
            instance = new HttpProtocolManager();
        }
        return instance;
    }
    
    /**
     * Asks the device to join the network in led.ssid using led.password.
     */
    public void  connAP(LedItem led, Result result) {
        if(httplock) {
            Log.d(TAG,"&&===========&&busy,connAP httplock=" + httplock);
            result.onFailed(FAIL_CONNECT_BUSY);
            return;
        }
        new OperateLedPostThread(led, result, CONNECT_AP).start();
    }
    
    public void  setLightState(LedItem led, Result result) {
        if(httplock) {
            Log.d(TAG,"&&===========&&busy,setLightState httplock=" + httplock);
            result.onFailed(FAIL_CONNECT_BUSY);
            return;
        }
        new OperateLedPostThread(led, result, SET_LED_STATE).start();
    }
    
    /**
     * Does not check httplock, so it can start while a post is running; on success the reply
     * replaces led.entity.
     */
    public void  getLightState(LedItem led, Result result) {
        new OperateLedGetThread(led, result, GET_LED_STATE).start();
    }
    
    /**
     * Takes effect only on the next color command; nothing is sent and no range is checked here.
     */
    public void setWifiLedLevel(int lightLevel) {
        this.lightLevel = lightLevel;
    }

    public int getWifiLedLevel() {
        return lightLevel;
    }
    
    /**
     * Writes the fields for command into led.entity, then sends them through setLightState, so
     * this call can still fail as busy. The LedItem is changed before the request, so it keeps the
     * new values even when the send fails.
     */
    public void setWifiLedState(LedCommand command,LedItem led, Result result) {
        Log.d(TAG,"&&===========&&setWifiLedState command=" + command);
        // A null led is replaced by a fresh LedItem whose entity is switched on; no ip is set on
        // it here.
        if(led == null) {
            led = new LedItem();
            led.entity = new LedEntity();
            led.entity.on = true;
        }
        
        // Guards a caller's LedItem that has no entity; the method then returns without ever
        // calling result.
        if(led == null || led.entity == null) {
            return;
        }
        switch (command) {
        case ON:
            led.entity.on = true;
            break;

        case OFF:
            led.entity.on = false;
            break;

        // Cold, natural and warm split lightLevel between bri and temp, and they are the only
        // commands recorded in led.lastLedColor. At the default 255, cold gives bri 0 and temp
        // 255.
        case COLD_LIGHT:
            led.entity.bri = 0;
            led.entity.temp = lightLevel;

            led.lastLedColor = command;
            break;
            
        case NATURAL_LIGHT:
            // Integer division: a level of 255 gives bri 127 and temp 127, and a level of 1 gives
            // 0 and 0.
            led.entity.bri = lightLevel / 2;
            led.entity.temp = lightLevel / 2;
            
            led.lastLedColor = command;
            break;

        case WARM_LIGHT:
            led.entity.bri = lightLevel;
            led.entity.temp = 0;

            led.lastLedColor = command;
            break;

        // The remaining modes set fixed bri and temp pairs whatever lightLevel is, and they leave
        // on unchanged.
        case READ_MODE:
            led.entity.bri = 0;
            led.entity.temp = 255;
            break;

        case EYE_PATTERN_MODE:
            led.entity.bri = 255;
            led.entity.temp = 0;
            break;

        case MEET_MODE:
            led.entity.bri = 128;
            led.entity.temp = 128;
            break;

        case CINEMA_MODE:
            led.entity.bri = 77;
            led.entity.temp = 0;
            break;
            
        case DINING_MODE:
            led.entity.bri = 51;
            led.entity.temp = 204;
            break;
            
        case REST_MODE:
            led.entity.bri = 128;
            led.entity.temp = 0;
            break;
        default:
            return;
        }//end switch


        // This fails with FAIL_CONNECT_BUSY if another request holds httplock.
        setLightState(led, result);
    }
    
    /**
     * Tells result how a request ended, 0 being success. The request threads call it after the
     * lock is free, so the caller may send the next command from here.
     */
    private static void report(Result result, int failCode) {
        if (failCode == 0) {
            result.onSuccess();
        } else {
            result.onFailed(failCode);
        }
    }
    
    /**
     * Runs one POST for connAP or setLightState; the led fields are read when run executes, not
     * when the thread is built.
     */
    class OperateLedPostThread extends Thread {
        private int operateType;
        private LedItem led;
        private Result result;

        public OperateLedPostThread(LedItem led, Result result, int operateType) {
            this.led=led;
            this.result=result;
            this.operateType=operateType;
        }

        @Override
        public void run() {
            // Taken on the worker thread once it runs, not in connAP or setLightState; the get
            // thread sets it too.
            httplock = true;
            
            String targetPath;
            if(operateType == CONNECT_AP) {
                targetPath = "http://" + this.led.ip + "/connection";
            } else {
                targetPath = "http://" + this.led.ip + "/state";
            }
            Log.d(TAG,"&&===========&&targetPath=" + targetPath);
            HttpPost httpRequest = new HttpPost(targetPath);

            httpRequest.setHeader("Accept", "application/json");
            httpRequest.setHeader("Content-Type", "application/json");
            HttpClient httpclient = new DefaultHttpClient();
            // Socket read and connect each time out after 500 ms. A slower device ends in the
            // catch block, which reports FAIL_CONNECT_EXCEPTION.
            httpclient.getParams().setIntParameter(
                    CoreConnectionPNames.SO_TIMEOUT, 500);
            httpclient.getParams().setIntParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 500);
            // CONNECT_AP sends mode "sta" with ssid and passphrase. SET_LED_STATE sends on, temp
            // and bri, for example true, 127 and 127 after NATURAL_LIGHT at level 255.
            JSONObject param = new JSONObject();
            int failCode = 0;
            try {
                if(operateType == CONNECT_AP) {
                    param.put("mode", "sta");
                    param.put("ssid", this.led.ssid);
                    param.put("passphrase", this.led.password);
                    Log.d(TAG, "&&===========&&SSID=" + this.led.ssid);
                }
                
                if(operateType == SET_LED_STATE) {
                    // A null entity throws NullPointerException here, which the catch below
                    // reports as FAIL_CONNECT_EXCEPTION.
                    param.put("on", this.led.entity.on);
                    param.put("temp", this.led.entity.temp);
                    param.put("bri", this.led.entity.bri);
                
                    Log.d(TAG, "&&===========&&on=" + this.led.entity.on
                            + ",temp=" + this.led.entity.temp
                            + ",bri=" + this.led.entity.bri);
                }
                
                StringEntity se = new StringEntity(param.toString(), "UTF-8");
                httpRequest.setEntity(se);
                

                HttpResponse httpResponse = httpclient.execute(httpRequest);

                // The reply body is not read; any status other than 200 counts as
                // FAIL_RESPONSE_FAILED.
                if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                    failCode = FAIL_RESPONSE_FAILED;
                }
            } catch (Exception e) {
                Log.e(TAG,"&&===========&&Exception=" + e.getMessage());
                failCode = FAIL_CONNECT_EXCEPTION;
            } finally {
                httplock = false;
                // Closes this client's connections; every request makes its own DefaultHttpClient,
                // so nothing carries over.
                httpclient.getConnectionManager().shutdown();
            }
            report(result, failCode);
        }
    }
    
    /**
     * Reads on, bri and temp back from /state, with the same 500 ms timeouts as a post.
     */
    class OperateLedGetThread extends Thread {
        private int operateType;
        private LedItem led;
        private Result result;

        public OperateLedGetThread(LedItem led, Result result, int operateType) {
            this.led=led;
            this.result=result;
            this.operateType=operateType;
        }

        @Override
        public void run() {
            // Shares httplock with the post thread, so a running read makes connAP and
            // setLightState fail as busy.
            httplock = true;
            
            String targetPath = "http://" + this.led.ip + "/state";
            Log.d(TAG,"&&===========&&targetPath=" + targetPath);
            HttpGet getRequest = new HttpGet(targetPath);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 500);
            httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 500);
            int failCode = 0;
            
            try {
                HttpResponse httpResponse = httpClient.execute(getRequest);
   
               // Only a 200 reply is parsed. A missing on, bri or temp key throws JSONException,
               // which leaves led.entity unchanged and reports FAIL_RESPONSE_FAILED.
               if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                  // EntityUtils decodes the body with the charset from its Content-Type, falling
                  // back to ISO-8859-1.
                  String strResult = EntityUtils.toString(httpResponse.getEntity());
      
                  JSONObject jsonResult = new JSONObject(strResult);
                  
                  // getBoolean also accepts the strings "true" and "false"; getInt accepts numeric
                  // strings and truncates decimals, so a bri of 12.7 becomes 12.
                  Boolean on = jsonResult.getBoolean("on");
                  int brightness = jsonResult.getInt("bri");
                
                  int temperature = jsonResult.getInt("temp");
                
                  LedEntity ledentity = new LedEntity();
                  ledentity.on = on;
                  ledentity.bri = brightness;
                  ledentity.temp = temperature;

                  // A new LedEntity replaces the old reference, so anything still holding the
                  // previous entity, such as a LedControlEx built from this LedItem, keeps the old
                  // values.
                  this.led.entity = ledentity;
               } else {
                  failCode = FAIL_RESPONSE_FAILED;
               }
            } catch (JSONException e) {
               failCode = FAIL_RESPONSE_FAILED;
            } catch (Exception e) {
               Log.e(TAG,"&&===========&&Exception=" + e.getMessage());
               failCode = FAIL_CONNECT_EXCEPTION;
            } finally {
                httplock = false;
                httpClient.getConnectionManager().shutdown();
            }
            report(result, failCode);
        }
    }
}
