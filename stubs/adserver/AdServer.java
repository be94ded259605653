/*
 * Stand-in for the ad server, which is not to be had here. It listens on 127.0.0.1 only and the
 * emulator reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8099).
 * A zone request (the game's "http://<zone>&n=<nonce>") gets the next ad, round robin, from the
 * image folder: markup that quotes the ad's click link, then its image link. An image link gets
 * that image's bytes; anything else is a 404.
 * Start: mvn -q compile exec:java@adserver [-Dexec.args="PORT FOLDER"]
 */
package adserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

public final class AdServer implements Runnable {

    static final String BASE = "http://www.aditute.com/openx-server/www/";
    static final String IMAGES = BASE + "images/";
    static final String CLICK = BASE + "delivery/ck.php?ad=";

    private final ServerSocket server;
    private final File folder;
    private int next;

    private AdServer(ServerSocket server, File folder) {
        this.server = server;
        this.folder = folder;
    }

    /** Starts answering on 127.0.0.1:port; closing the returned socket stops it. */
    public static ServerSocket start(int port, File folder) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(new AdServer(server, folder), "ad server").start();
        return server;
    }

    public void run() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                try {
                    answer(client);
                } finally {
                    client.close();
                }
            } catch (IOException e) {
                if (!server.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void answer(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
        String request = in.readLine(); // GET <absolute URL> HTTP/1.1, as a proxy gets it
        String line;
        while ((line = in.readLine()) != null && line.length() > 0) {
            // the headers are not needed
        }
        String[] words = request == null ? new String[0] : request.split(" ");
        byte[] body = body(words.length > 1 ? words[1] : "");
        String head = body == null ? "HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n"
                : "HTTP/1.0 200 OK\r\nContent-Length: " + body.length + "\r\n";
        OutputStream out = client.getOutputStream();
        out.write((head + "Connection: close\r\n\r\n").getBytes("ISO-8859-1"));
        if (body != null) {
            out.write(body);
        }
        out.flush();
    }

    private byte[] body(String target) throws IOException {
        if (target.startsWith(IMAGES)) {
            File image = new File(folder, target.substring(IMAGES.length()));
            if (image.isFile() && image.getParentFile().equals(folder)) {
                return Files.readAllBytes(image.toPath());
            }
        } else if (target.indexOf("&n=") >= 0) {
            String[] ads = folder.list();
            if (ads != null && ads.length > 0) {
                Arrays.sort(ads);
                String ad = ads[next++ % ads.length];
                return ("<a href='" + CLICK + ad + "'><img src='" + IMAGES + ad + "' border='0'/></a>").getBytes("UTF-8");
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        File folder = new File(args.length > 1 ? args[1] : "stubs/ads");
        start(port, folder);
        System.out.println("ad server stand-in on 127.0.0.1:" + port + ", ads from " + folder);
    }
}
