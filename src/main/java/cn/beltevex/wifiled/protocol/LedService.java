/*
 * Started once from the application. onCreate binds the port and starts one reader thread, and
 * onDestroy closes the socket, which is what ends that thread.
 */
package cn.beltevex.wifiled.protocol;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * Listens on UDP port 15353 for lamps that announce themselves after joining the home network,
 * and hands each one's address and announcement to LedManager.
 */
public class LedService extends Service {
	private static final String TAG = "LedService";
	public static final int PORT = 15353;

	private DatagramSocket datagramSocket;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			datagramSocket = new DatagramSocket(PORT);
		} catch (IOException e) {
			Log.e(TAG, "cannot listen on " + PORT, e);
			// If the port cannot be bound, no thread starts, and onDestroy skips the null socket.
			return;
		}
		final DatagramSocket socket = datagramSocket;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// One buffer serves every packet, and a datagram longer than 1024 bytes is cut
				// off.
				byte[] buf = new byte[1024];
				while (!socket.isClosed()) {
					DatagramPacket datagramPacket = new DatagramPacket(buf, buf.length);
					try {
						socket.receive(datagramPacket);
					} catch (IOException e) {
						break;
					}
					String ip = datagramPacket.getAddress().getHostAddress();
					// Only the received length is read; it is decoded with the default charset and
					// trimmed.
					String data = new String(datagramPacket.getData(), 0, datagramPacket.getLength()).trim();
					Log.d(TAG, "ip:" + ip + "::data:" + data);
					try {
						// A failing announcement is logged, and the loop keeps listening.
						LedManager.getInstance().updateLed(data, ip);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		if (datagramSocket != null) {
			datagramSocket.close();
		}
		super.onDestroy();
	}
}
