/*
 * A daemon thread copies each line the lamp process prints into lines, under that list's lock.
 * await and printed scan the list from cursor, so await consumes output in order while printed
 * only peeks. The constructor waits for the serial line and then for the access-point serving
 * line, so the lamp can answer the first request.
 */
package cn.beltevex.wifiled;

import static org.junit.Assert.fail;

import cn.beltevex.wifiled.protocol.HttpProtocol;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the lamp stand-in of stubs/lamp as its own program on the lamp address setting, and reads
 * what it prints.
 */
class LampStandIn {
	static final String STATION = "127.0.0.2";

	private final Process process;
	private final List<String> lines = new ArrayList<String>();
	private int cursor;
	final String serial;

	LampStandIn() throws Exception {
		// Runs the source file directly with this JVM's java launcher. Error output is merged in,
		// so exceptions also land in lines and in failure messages.
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8",
				"stubs/lamp/Lamp.java", HttpProtocol.AP_ADDRESS, STATION).redirectErrorStream(true).start();
		Thread reader = new Thread() {
			public void run() {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
					for (String line; (line = in.readLine()) != null;) {
						synchronized (lines) {
							lines.add(line);
						}
					}
				} catch (IOException e) {
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
		// For the line "lamp 123", substring(5) leaves "123".
		serial = await("lamp ").substring(5);
		await("serving on " + HttpProtocol.AP_ADDRESS);
	}

	/** The first line from the cursor on that holds part; the cursor moves past it. */
	String await(String part) throws InterruptedException {
		// Gives up after 15 seconds. fail throws, so the return null after it is never reached.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			synchronized (lines) {
				for (int i = cursor; i < lines.size(); i++) {
					if (lines.get(i).contains(part)) {
						cursor = i + 1;
						return lines.get(i);
					}
				}
			}
			Thread.sleep(20);
		}
		fail("the lamp printed no \"" + part + "\" after line " + cursor + ": " + lines);
		return null;
	}

	boolean printed(String part) {
		synchronized (lines) {
			for (int i = cursor; i < lines.size(); i++) {
				if (lines.get(i).contains(part)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Gives the lamp the home network, as the add screen does, and waits until it serves there. */
	void joinHomeNetwork() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://" + HttpProtocol.AP_ADDRESS
				+ "/connection").openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write("{\"mode\":\"sta\",\"ssid\":\"home\",\"passphrase\":\"secret\"}".getBytes(StandardCharsets.UTF_8));
		}
		// Reading the response code sends the request and waits for the reply. The lamp then waits
		// out its 500 ms reboot before serving on port 80, the default for an address without a
		// port.
		connection.getResponseCode();
		await("serving on " + STATION + ":80");
	}

	void stop() throws InterruptedException {
		process.destroy();
		process.waitFor();
	}
}
