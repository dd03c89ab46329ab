/*
 * Provides a bound service that listens on UDP port LedService.PORT. It passes the sender address
 * of the first packet with a numeric payload to LedControlEx as its root path. Each onBind starts
 * a listener thread, and onUnbind closes the socket. Closing the socket makes a pending receive
 * throw, which ends that thread. datagramSocket is shared between the binder thread and the
 * listener thread.
 */
package cn.beltevex.wifiled.protocol;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class MyBindService extends Service {
    private static final String TAG = "MyBindService";
 
 private MyBinder myBinder = new MyBinder();
 private LedControlEx ledcon = null;
 private DatagramSocket datagramSocket;

 public class MyBinder extends Binder  {
  public void startMService() {
   Log.i(TAG, "MyBinder-->startMService()");
  }
  public MyBindService getService() {
   return MyBindService.this;
  }
 }
 
 @Override
 public IBinder onBind(Intent intent) {
   Log.i(TAG, "BindService-->onBind()");
   // ledcon must be set before the listener thread starts, because the thread uses it.
   ledcon = LedControlEx.getInstance();
   openUDPService();
   return this.myBinder;
 }
 
 public void MyMethod() {
  Log.i(TAG, "BindService-->MyMethod()");
 }
 
 @Override
 public void onCreate() {
  Log.i(TAG, "BindService-->onCreate()");
  super.onCreate();
 }
 
 @Override
 public boolean onUnbind(Intent intent) {
	 Log.i(TAG, "BindService-->onUnbind()");
  try {
	closeUDPService();
} catch (IOException e) {
	e.printStackTrace();
}
  return super.onUnbind(intent);
 }
 
 
 
 public void openUDPService(){
  Log.i(TAG, "MyBinder-->openUDPService()");
	new Thread(new Runnable() {	    
	 @Override
    public void run() {
     try {   
      // An open socket is reused, so binding again while one exists does not rebind the port.
      if (datagramSocket == null)
       datagramSocket = new DatagramSocket(LedService.PORT);
		 while (true) {
			// A new 1024-byte buffer per packet; longer datagrams are truncated.
			final byte[] buf = new byte[1024];
		    final DatagramPacket datagramPacket = new DatagramPacket(buf,
		            buf.length);
		    datagramSocket.receive(datagramPacket);
			    
		    String ip = datagramPacket.getAddress().getHostAddress();
		    String data = new String(datagramPacket.getData(), 0, 
		                          datagramPacket.getLength());
		    int port = datagramPacket.getPort();
			 try {
				 // Integer.valueOf throws on a non-decimal payload; the catch below logs it and
				 // the loop waits for the next packet.
				 Log.e(TAG, "ip:" + ip + "::data:" + data + "--" + Integer.toHexString(Integer.valueOf(data)) + "::port:" + port);
				 ledcon.setRootPath(ip);
				 // Stops after the first numeric packet, but the socket stays open until onUnbind.
				 break;
			 } catch (Exception e) {
				 e.printStackTrace();
			}
		 }		    
     }catch (IOException e){
      e.printStackTrace();      
     }
    }
   }).start();
  }
 
 public void closeUDPService() throws IOException{
	 Log.i(TAG, "MyBinder-->closeUDPService()");
	 if(datagramSocket != null)
		 datagramSocket.close();
	 
	 // Cleared so the next bind opens a new socket.
	 datagramSocket = null;
 }
}
