package SolvaNex;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** Starts SolvaNex_2 in MicroEmulator headless, in this JVM, and acts on it as the phone would. */
final class Phone {

    static final int WIDTH = 360;
    static final int HEIGHT = 640;

    /** What the emulator has told the user, such as the links that the MIDlet asked it to open. */
    private static final List<String> MESSAGES = new ArrayList<String>();

    static {
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                synchronized (MESSAGES) {
                    MESSAGES.add(text);
                }
            }
        });
    }

    private Phone() {
    }

    /** Starts a fresh MIDlet and waits until its splash has turned into the ad screen (11). */
    static void start() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "" + WIDTH, "" + HEIGHT,
                "SolvaNex.SolvaNex_2"});
        waitFor(10, 5000);
        waitFor(11, 15000);
    }

    /** Starts a fresh MIDlet and skips its ad, so that the menu (0) shows. */
    static void startAtMenu() throws Exception {
        start();
        tap(WIDTH - 45, HEIGHT - 18); // the skip button, bottom right
        waitFor(0, 5000);
    }

    static MIDletAccess access() {
        return MIDletBridge.getMIDletAccess();
    }

    static MIDlet midlet() {
        return access().midlet;
    }

    static DisplayAccess display() {
        return access().getDisplayAccess();
    }

    static SoccerGameCanvas canvas() {
        return (SoccerGameCanvas) display().getCurrent();
    }

    static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
    }

    static void key(int keyCode) {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
    }

    static void gameKey(int gameAction) {
        key(canvas().getKeyCode(gameAction));
    }

    /** Waits, within the bound, for the game to reach the state; fails otherwise. */
    static void waitFor(int state, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (Settings.state != state) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("state " + Settings.state + ", expected " + state);
            }
            Thread.sleep(10);
        }
    }

    /** Waits, within the bound, for a message from the emulator that holds the text. */
    static void waitForMessage(String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            synchronized (MESSAGES) {
                for (int i = 0; i < MESSAGES.size(); i++) {
                    if (MESSAGES.get(i).indexOf(text) >= 0) {
                        return;
                    }
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no message with " + text + " in " + MESSAGES);
    }

    /** Paints the canvas into an offscreen image and returns its pixels, row by row. */
    static int[] screen() {
        Image image = Image.createImage(WIDTH, HEIGHT);
        display().paint(image.getGraphics());
        int[] rgb = new int[WIDTH * HEIGHT];
        image.getRGB(rgb, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
        return rgb;
    }

    /** The colour of an image in src/main/resources, read at its centre. */
    static int colour(String name) throws Exception {
        return colour(Image.createImage("/" + name));
    }

    static int colour(Image image) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, image.getWidth() / 2, image.getHeight() / 2, 1, 1);
        return rgb[0];
    }
}
