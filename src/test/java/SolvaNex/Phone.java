package SolvaNex;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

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
        // Registered once per JVM and MESSAGES is never cleared, so waitForMessage also matches
        // text told during an earlier test.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                // The emulator may call this from its own threads while a test thread reads the
                // list, so both sides lock it.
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
        // the emulator stops a MIDlet's threads only when it loads the MIDlet itself: stop the last game's loop
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().equals(SoccerGameCanvas.class.getName()) && frame.getMethodName().equals("run")) {
                    thread.interrupt();
                    // Waits at most a second; a loop that ignores the interrupt is left running.
                    thread.join(1000);
                }
            }
        }
        // The system class loader is asked for so that the MIDlet's classes are the ones this test
        // reads, such as Settings.state and the SoccerGameCanvas cast.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "" + WIDTH, "" + HEIGHT,
                "SolvaNex.SolvaNex_2"});
        waitFor(10, 5000);
        // The ad screen gets the longer bound, since it comes only after the splash (10).
        waitFor(11, 15000);
    }

    /** Starts a fresh MIDlet and skips its ad, so that the menu (0) shows. */
    static void startAtMenu() throws Exception {
        start();
        tap(WIDTH - 45, HEIGHT - 18); // the skip button, bottom right
        waitFor(0, 5000);
    }

    /** From the menu: Play, wait for the roll-in to end in play (1), then pause with the left soft key. */
    static void play() throws Exception {
        int[] screen = screen();
        // Play is drawn as play.png or as playselect.png, depending on whether it is selected.
        int[] place = find(screen, count(screen, "play.png") > 0 ? "play.png" : "playselect.png");
        tap(place[0], place[1]);
        waitFor(1, 10000);
        // -6 is the left soft key.
        key(-6);
        until(() -> canvas().paused, "paused");
    }

    static MIDletAccess access() {
        return MIDletBridge.getMIDletAccess();
    }

    static DisplayAccess display() {
        return access().getDisplayAccess();
    }

    static SoccerGameCanvas canvas() {
        return (SoccerGameCanvas) display().getCurrent();
    }

    static void tap(int x, int y) {
        DisplayAccess display = display(); // the same one, should the press end the MIDlet
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
    }

    /** Taps the middle of the image as the screen shows it. */
    static void tapOn(String image) throws Exception {
        int[] place = find(screen(), image);
        tap(place[0], place[1]);
    }

    static void key(int keyCode) {
        DisplayAccess display = display();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
    }

    static void gameKey(int gameAction) {
        key(canvas().getKeyCode(gameAction));
    }

    /** Waits, within the bound, for the game to reach the state; fails otherwise. */
    static void waitFor(int state, long millis) throws InterruptedException {
        until(() -> Settings.state == state, "state " + state, millis);
    }

    static void until(BooleanSupplier condition, String what) throws InterruptedException {
        until(condition, what, 5000);
    }

    /** Waits, within the bound, for the condition; fails otherwise. */
    static void until(BooleanSupplier condition, String what, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The message carries the state reached, to show where the game stuck.
                throw new AssertionError("not " + what + " (state " + Settings.state + ")");
            }
            Thread.sleep(5);
        }
    }

    /** Waits, within the bound, for a message from the emulator that holds the text. */
    static void waitForMessage(String text, long millis) throws InterruptedException {
        until(() -> {
            synchronized (MESSAGES) {
                for (int i = 0; i < MESSAGES.size(); i++) {
                    if (MESSAGES.get(i).indexOf(text) >= 0) {
                        return true;
                    }
                }
                return false;
            }
        }, "told " + text, millis);
    }

    /** Paints the canvas into an offscreen image and returns its pixels, row by row. In play, that is a frame. */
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
        // An image's colour is its one centre pixel, so count and find match every screen pixel of
        // that exact ARGB value, whatever drew it.
        image.getRGB(rgb, 0, 1, image.getWidth() / 2, image.getHeight() / 2, 1, 1);
        return rgb[0];
    }

    /** How many pixels of the screen have the image's colour. */
    static int count(int[] screen, String image) throws Exception {
        int colour = colour(image);
        int count = 0;
        for (int i = 0; i < screen.length; i++) {
            if (screen[i] == colour) {
                count++;
            }
        }
        return count;
    }

    /** The middle of the pixels that have the image's colour. */
    static int[] find(int[] screen, String image) throws Exception {
        int colour = colour(image);
        // The sentinels stay put when no pixel matches, which right < 0 then detects.
        int left = WIDTH, top = HEIGHT, right = -1, bottom = -1;
        for (int i = 0; i < screen.length; i++) {
            if (screen[i] == colour) {
                left = Math.min(left, i % WIDTH);
                right = Math.max(right, i % WIDTH);
                top = Math.min(top, i / WIDTH);
                bottom = Math.max(bottom, i / WIDTH);
            }
        }
        if (right < 0) {
            throw new AssertionError(image + " is not on the screen");
        }
        // The centre of the bounding box of all matching pixels, e.g. columns 10 to 69 and rows
        // 600 to 635 give (39, 617).
        return new int[] {(left + right) / 2, (top + bottom) / 2};
    }

    /** Whether the screen shows the number in the digits of fontstrip.png, as the game draws it. */
    static boolean showsNumber(int[] screen, int value) throws Exception {
        Image font = Image.createImage("/fontstrip.png");
        String digits = "" + value;
        // The strip holds the digits 0 to 9 side by side, one cell each: a strip 200 wide gives
        // cells of 20, and the value 150 a pattern 60 wide.
        int cell = font.getWidth() / 10, height = font.getHeight(), width = cell * digits.length();
        int[] number = new int[width * height];
        for (int i = 0; i < digits.length(); i++) {
            // Copies digit i's cell into columns i * cell onward of the pattern, whose rows are
            // width long.
            font.getRGB(number, i * cell, width, (digits.charAt(i) - '0') * cell, 0, cell, height);
        }
        // Tries every position where the pattern fits; it matches only if every pixel, background
        // included, is equal.
        for (int y = 0; y + height <= HEIGHT; y++) {
            search:
            for (int x = 0; x + width <= WIDTH; x++) {
                for (int row = 0; row < height; row++) {
                    for (int column = 0; column < width; column++) {
                        if (screen[(y + row) * WIDTH + x + column] != number[row * width + column]) {
                            continue search;
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    /** A private field of the game, read where nothing on the screen shows it plainly. */
    static Object get(String name) throws Exception {
        // getDeclaredField finds only fields declared on SoccerGameCanvas itself, not on its
        // superclasses.
        Field field = SoccerGameCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        // Read from whatever is current; canvas() throws ClassCastException when that is not the
        // game.
        return field.get(canvas());
    }

    static Player2 ball() throws Exception {
        return (Player2) get("player");
    }

    /**
     * Clears every step's item and puts step 0 right under the ball, with the item (20: none) where
     * the ball takes it in the next frame: step.png is 70 wide and the ball 24, and a step rises 1 to 4
     * pixels a frame.
     */
    static void arrange(int item) throws Exception {
        Player2 ball = ball();
        Sprite[] steps = (Sprite[]) get("steps");
        for (int i = 0; i < steps.length; i++) {
            // 20 is the kind that arrange treats as no item.
            steps[i].kind = 20;
        }
        // The 70-wide step is centred under the 24-wide ball, its left edge 35 - 12 = 23 left of
        // the ball's: ball.x 100 gives step x 77.
        steps[0].setState(ball.x + 12 - 35, ball.y + 26, item, true);
    }
}
