/*
 * Stand-in for one Wi-Fi LED lamp, a device that cannot be had here. Run it as its own program:
 *
 *     java stubs/lamp/Lamp.java [access-point address, default 127.0.0.1:18080] [station address, default 127.0.0.2]
 *
 * Out of the box it is an access point: it serves GET and POST /state ({"on","bri","temp"}) and
 * POST /connection on the access-point address. After {"mode":"sta",...} it waits a moment, as a
 * rebooting lamp does, then serves on the station address, port 80, and announces itself once a
 * second for a bounded time by a UDP datagram to 127.0.0.1:15353 whose text is its serial number.
 * After {"mode":"ap",...} it is back on the access-point address. It prints each request it gets
 * and its state after it.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Lamp {
    static final int ANNOUNCE_PORT = 15353;
    static final int REBOOT_MS = 500;
    static final int ANNOUNCEMENTS = 15;

    final InetSocketAddress accessPoint;
    final InetSocketAddress station;
    final String serial = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    boolean on = true;
    int bri = 255;
    int temp = 255;
    HttpServer server;
    ScheduledFuture<?> announcing;

    Lamp(InetSocketAddress accessPoint, InetSocketAddress station) {
        this.accessPoint = accessPoint;
        this.station = station;
    }

    public static void main(String[] args) throws IOException {
        Lamp lamp = new Lamp(address(args.length > 0 ? args[0] : "127.0.0.1:18080"),
                address(args.length > 1 ? args[1] : "127.0.0.2"));
        System.out.println("lamp " + lamp.serial);
        lamp.serve(lamp.accessPoint);
    }

    static InetSocketAddress address(String hostAndPort) {
        String[] parts = hostAndPort.split(":");
        return new InetSocketAddress(parts[0], parts.length > 1 ? Integer.parseInt(parts[1]) : 80);
    }

    synchronized void serve(InetSocketAddress address) throws IOException {
        if (server != null) {
            server.stop(0);
        }
        server = HttpServer.create(address, 0);
        server.createContext("/state", this::state);
        server.createContext("/connection", this::connection);
        server.start();
        System.out.println("serving on " + address.getAddress().getHostAddress() + ":" + address.getPort());
    }

    synchronized void state(HttpExchange exchange) throws IOException {
        String body = request(exchange);
        if ("POST".equals(exchange.getRequestMethod())) {
            String value;
            if ((value = field(body, "on")) != null) on = Boolean.parseBoolean(value);
            if ((value = field(body, "bri")) != null) bri = Integer.parseInt(value);
            if ((value = field(body, "temp")) != null) temp = Integer.parseInt(value);
        }
        String state = "{\"on\":" + on + ",\"bri\":" + bri + ",\"temp\":" + temp + "}";
        System.out.println("state " + state);
        reply(exchange, state);
    }

    synchronized void connection(HttpExchange exchange) throws IOException {
        String mode = field(request(exchange), "mode");
        if ("sta".equals(mode)) {
            switchTo(station);
            announcing = timer.scheduleAtFixedRate(new Runnable() {
                int left = ANNOUNCEMENTS;

                public void run() {
                    if (left-- == 0) throw new RuntimeException("done announcing");
                    announce();
                }
            }, REBOOT_MS + 200, 1000, TimeUnit.MILLISECONDS);
        } else if ("ap".equals(mode)) {
            switchTo(accessPoint);
        } else {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        reply(exchange, "{\"mode\":\"" + mode + "\"}");
    }

    void switchTo(InetSocketAddress address) {
        if (announcing != null) {
            announcing.cancel(false);
        }
        timer.schedule(() -> {
            serve(address);
            return null;
        }, REBOOT_MS, TimeUnit.MILLISECONDS);
    }

    void announce() {
        byte[] text = serial.getBytes(StandardCharsets.US_ASCII);
        try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(station.getAddress(), 0))) {
            socket.send(new DatagramPacket(text, text.length, InetAddress.getLoopbackAddress(), ANNOUNCE_PORT));
            System.out.println("announced " + serial + " from " + station.getAddress().getHostAddress());
        } catch (IOException e) {
            System.out.println("announce failed: " + e);
        }
    }

    static String request(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        return body;
    }

    static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(\"([^\"]*)\"|[^,}\\s]+)").matcher(json);
        if (!m.find()) return null;
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
