/*
 * Checks that the ad screen shows an image served by the local ad server, and that tapping
 * download makes the emulator open that ad's click link. The server becomes the HTTP proxy before
 * the phone starts, and the finally block undoes both.
 */
package SolvaNex;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import adserver.AdServer;

public class AdServerTest {

    @Test
    public void adScreenShowsServedAdAndDownloadOpensItsLink() throws Exception {
        // Port 0 lets the system pick a free port, which getLocalPort then reads back.
        ServerSocket server = AdServer.start(0, new File("stubs/ads"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getLocalPort());
        try {
            Phone.start();
            int served = Phone.colour(Image.createImage(new FileInputStream("stubs/ads/ad1.png")));
            // The screen's centre pixel, row 320 times 360 plus column 180 (index 115380), must
            // match the centre of ad1.png.
            assertEquals(served, Phone.screen()[Phone.HEIGHT / 2 * Phone.WIDTH + Phone.WIDTH / 2]);
            Phone.tap(45, Phone.HEIGHT - 18); // the download button, bottom left
            Phone.waitForMessage("http://www.aditute.com/openx-server/www/delivery/ck.php?ad=ad1.png", 5000);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.close();
        }
    }
}
