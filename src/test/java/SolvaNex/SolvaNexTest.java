package SolvaNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SolvaNexTest {

    private static final int W = Phone.WIDTH;
    private static final int H = Phone.HEIGHT;

    @Test
    public void splashTurnsIntoBundledAdAndSkipShowsMenu() throws Exception {
        Phone.start();
        // no ad server: the bundled ad shows, and the download button hands on the store link
        assertEquals(Phone.colour("add0.jpg"), Phone.screen()[H / 2 * W + W / 2]);
        Phone.tap(45, H - 18);
        Phone.waitForMessage("http://store.ovi.com/content/269939", 5000);

        Phone.tap(W - 45, H - 18);
        Phone.waitFor(0, 5000);
    }

    @Test
    public void menuByTouch() throws Exception {
        Phone.startAtMenu();
        // Each row: the button to tap, the state it leads to, and an image that screen must show.
        String[][] screens = {{"score.png", "3", "highscorepopup.png"}, {"aboutbt.png", "8", "about.png"},
            {"helpbt.png", "9", "help.png"}};
        for (String[] screen : screens) {
            Phone.tapOn(screen[0]);
            Phone.waitFor(Integer.parseInt(screen[1]), 5000);
            assertTrue(screen[2], Phone.count(Phone.screen(), screen[2]) > 0);
            Phone.tapOn("back.png");
            Phone.waitFor(0, 5000);
        }

        Phone.tapOn("soundon.png");
        // Both icons are checked, so the icon must have been swapped rather than drawn twice.
        Phone.until(() -> count("soundoff.png") > 0 && count("soundon.png") == 0, "sound off");
        Phone.tapOn("soundoff.png");
        Phone.until(() -> count("soundon.png") > 0 && count("soundoff.png") == 0, "sound on");

        Phone.tapOn("play.png");
        // Play passes through states 5, 6 and 7 before play (1), and each must be seen in turn.
        Phone.waitFor(5, 5000);
        Phone.waitFor(6, 5000);
        Phone.waitFor(7, 5000);
        Phone.waitFor(1, 5000);
    }

    @Test
    public void menuByKeys() throws Exception {
        Phone.startAtMenu();
        // Keys take effect on a later paint, so shows polls for the selected image.
        Phone.gameKey(Canvas.RIGHT);
        shows("playselect.png");
        Phone.gameKey(Canvas.LEFT);
        shows("exitselect.png");
        Phone.gameKey(Canvas.RIGHT);
        shows("playselect.png");
        Phone.gameKey(Canvas.DOWN);
        shows("scoreselect.png");
        Phone.gameKey(Canvas.UP);
        shows("playselect.png");

        Phone.gameKey(Canvas.DOWN);
        // DOWN from Play selects Score, and FIRE opens it (3).
        Phone.gameKey(Canvas.FIRE);
        Phone.waitFor(3, 5000);
        Phone.gameKey(Canvas.FIRE);
        Phone.waitFor(0, 5000);
        Phone.gameKey(Canvas.RIGHT);
        Phone.gameKey(Canvas.RIGHT);
        shows("aboutbtselect.png");
        Phone.gameKey(Canvas.FIRE);
        Phone.waitFor(8, 5000);
        // -7 is the right soft key, which leaves About.
        Phone.key(-7);
        Phone.waitFor(0, 5000);
        Phone.gameKey(Canvas.LEFT);
        Phone.gameKey(Canvas.LEFT);
        shows("helpbtselect.png");
        Phone.gameKey(Canvas.FIRE);
        Phone.waitFor(9, 5000);
        Phone.gameKey(Canvas.FIRE);
        Phone.waitFor(0, 5000);
    }

    @Test
    public void playRules() throws Exception {
        Phone.startAtMenu();
        Phone.play();
        Player2 ball = Phone.ball();

        // the keys move the ball, and not past the screen's edges
        ball.x = W - 30;
        Phone.gameKey(Canvas.RIGHT);
        // The right edge stops the ball at W - 24, its width short of the edge: 336 on a 360-wide
        // screen.
        Phone.until(() -> frame() && ball.x == W - 24, "at the right edge");
        frame();
        assertEquals(W - 24, ball.x);
        ball.x = 10;
        Phone.gameKey(Canvas.LEFT);
        // On the left the ball may pass 0, but by less than speedLevel * 2, and then stays put.
        Phone.until(() -> frame() && ball.x <= 0, "at the left edge");
        int left = ball.x;
        frame();
        assertEquals(left, ball.x);
        assertTrue(left > -Settings.speedLevel * 2);

        // a fruit scores (kind - 1) * 50, and a point comes every seventh frame
        int score = (Integer) Phone.get("score");
        Phone.arrange(4);
        frame();
        int gained = (Integer) Phone.get("score") - score;
        // Kind 4 gives (4 - 1) * 50 = 150, plus 1 when that frame is also a seventh one.
        assertTrue("gained " + gained, gained == 150 || gained == 151);

        // the watch speeds the steps (and the ball's fall) up to 4 a frame, the speed item slows them to 1
        Sprite far = ((Sprite[]) Phone.get("steps"))[40];
        Phone.arrange(0);
        frame();
        assertEquals(4, rise(far));
        Phone.arrange(1);
        frame();
        assertEquals(1, rise(far));

        // the bomb costs a life and shows the blast
        Phone.arrange(6);
        int[] screen = Phone.screen();
        assertTrue(Phone.count(screen, "blast1.png") + Phone.count(screen, "blast2.png") > 0);
        // Lives are counted as pixels of balllive.png's colour at 196 per icon, e.g. 784 gives 4;
        // rounding absorbs a few stray pixels.
        assertEquals(4, Math.round(Phone.count(screen, "balllive.png") / 196f));
        for (int lives = 3; lives > 0; lives--) {
            Phone.arrange(6);
            frame();
        }
        // the last life lost ends the game
        Phone.arrange(6);
        resumeUntilGameOver();

        // so does the ball leaving past the top strip, or past the bottom
        int[] outside = {0, H + 1};
        for (int y : outside) {
            retryToMenu();
            Phone.play();
            Phone.ball().y = y;
            resumeUntilGameOver();
        }
    }

    @Test
    public void gameOverKeepsTheBestScore() throws Exception {
        Phone.startAtMenu();
        Phone.play();
        // Kind 5 scores (5 - 1) * 50 = 200, keeping this best above the later games, which end at
        // their first frame.
        Phone.arrange(5);
        frame();
        Phone.ball().y = 0;
        resumeUntilGameOver();
        int best = (Integer) Phone.get("score");
        // The store may be written after the state changes, hence the polling.
        Phone.until(() -> bestStored() == best, "best score stored");
        assertTrue(Phone.showsNumber(Phone.screen(), best));

        Phone.tapOn("retry.png");
        Phone.waitFor(4, 5000);
        Phone.waitFor(0, 5000);
        Phone.tapOn("score.png");
        Phone.waitFor(3, 5000);
        assertTrue(Phone.showsNumber(Phone.screen(), best));
        Phone.tapOn("back.png");
        Phone.waitFor(0, 5000);

        // a lower score leaves the best as it was; FIRE and the right soft key retry too
        int[] retryKeys = {Phone.canvas().getKeyCode(Canvas.FIRE), -7};
        for (int retryKey : retryKeys) {
            Phone.play();
            Phone.ball().y = 0;
            resumeUntilGameOver();
            Phone.screen();
            assertEquals(best, bestStored());
            Phone.key(retryKey);
            Phone.waitFor(4, 5000);
            Phone.waitFor(0, 5000);
            // A retry starts the next game at score 0.
            assertEquals(0, (int) (Integer) Phone.get("score"));
        }
    }

    @Test
    public void pause() throws Exception {
        Phone.startAtMenu();
        Phone.play(); // paused by the left soft key
        assertStill();
        Phone.tapOn("play1.png"); // the pause button, showing play while paused
        Phone.until(() -> !Phone.canvas().paused, "resumed");
        assertMoving();
        // The pause button, bottom left, found by position as its image changes.
        Phone.tap(15, H - 15);
        Phone.until(() -> Phone.canvas().paused, "paused");
        assertStill();
        Phone.key(-6);
        Phone.until(() -> !Phone.canvas().paused, "resumed");

        Phone.access().pauseApp();
        assertTrue(Phone.canvas().paused);
        assertStill();
        // startApp alone leaves the game paused; only the tap below resumes it.
        Phone.access().startApp();
        assertStill();
        Phone.tap(W / 2, H / 3);
        Phone.until(() -> !Phone.canvas().paused, "resumed");
        assertMoving();
    }

    @Test
    public void exit() throws Exception {
        Phone.startAtMenu();
        MIDlet game = Phone.access().midlet;
        Phone.tapOn("exit.png");
        Phone.waitFor(12, 5000);
        Phone.tapOn("ExitAD.png");
        assertDestroyed(game);

        Phone.startAtMenu();
        game = Phone.access().midlet;
        // RIGHT then LEFT selects Exit, as in menuByKeys.
        Phone.gameKey(Canvas.RIGHT);
        Phone.gameKey(Canvas.LEFT);
        Phone.gameKey(Canvas.FIRE);
        assertDestroyed(game);

        Phone.startAtMenu();
        game = Phone.access().midlet;
        Phone.key(-7);
        assertDestroyed(game);
    }

    @Test
    public void tiltSteersTheBall() throws Exception {
        InputStream stdin = System.in;
        PipedOutputStream sensor = new PipedOutputStream();
        // Swapped before the MIDlet starts, since the sensor stub reads System.in as it is when
        // the listener is set.
        System.setIn(new PipedInputStream(sensor));
        System.setProperty("microedition.sensor.version", "1.0");
        try {
            Phone.startAtMenu();
            Phone.play();
            Player2 ball = Phone.ball();
            // A positive x tilt moves the ball left, a negative one right.
            sensor.write("1 0 0\n".getBytes());
            sensor.flush();
            Phone.until(() -> (Float) get("tilt") > 0, "tilted");
            ball.x = W / 2;
            Phone.arrange(20);
            frame();
            assertTrue(ball.x < W / 2);
            sensor.write("-1 0 0\n".getBytes());
            sensor.flush();
            Phone.until(() -> (Float) get("tilt") < 0, "tilted back");
            ball.x = W / 2;
            Phone.arrange(20);
            frame();
            assertTrue(ball.x > W / 2);
            Phone.key(-6);

            // the sensor API without an accelerometer: the game still starts, for the keys
            System.setProperty("phone.accelerometer", "false");
            Phone.startAtMenu();
        } finally {
            System.clearProperty("phone.accelerometer");
            System.clearProperty("microedition.sensor.version");
            // Closing the writer makes the stub's reader see end of stream, so its thread ends.
            sensor.close();
            System.setIn(stdin);
        }
    }

    /** Paints one frame; true, to chain in conditions. */
    private static boolean frame() {
        // In play, each paint advances the game by one frame.
        Phone.screen();
        return true;
    }

    private static Object get(String field) {
        try {
            return Phone.get(field);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int count(String image) {
        try {
            return Phone.count(Phone.screen(), image);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void shows(String image) throws InterruptedException {
        Phone.until(() -> count(image) > 0, image + " shown");
    }

    /** How far the step rises in the next frame, the ball kept on a step. */
    private static int rise(Sprite step) throws Exception {
        int y = step.y;
        Phone.arrange(20);
        frame();
        // Steps rise as y decreases, so a rise is positive.
        return y - step.y;
    }

    /** Lets the game run again, which ends it at the next frame. */
    private static void resumeUntilGameOver() throws Exception {
        // The left soft key toggles pause; the test paused the game with it before.
        Phone.key(-6);
        Phone.waitFor(2, 5000);
    }

    private static void retryToMenu() throws Exception {
        Phone.tapOn("retry.png");
        Phone.waitFor(0, 5000);
    }

    private static int bestStored() {
        try {
            RecordStore db2 = RecordStore.openRecordStore("db2", false);
            int last = db2.getNumRecords();
            // The best is the last record, as decimal text, taking ids 1 to getNumRecords; an
            // empty store gives 0, a missing store -1.
            return last == 0 ? 0 : Integer.parseInt(new String(db2.getRecord(last)));
        } catch (Exception e) {
            return -1;
        }
    }

    private static void assertStill() throws Exception {
        Thread.sleep(40); // a frame that was under way when the game paused
        // n counts frames played.
        int frames = (Integer) Phone.get("n");
        Thread.sleep(100);
        assertEquals("frames while paused", frames, (int) (Integer) Phone.get("n"));
    }

    private static void assertMoving() throws Exception {
        int frames = (Integer) Phone.get("n");
        Phone.until(() -> (Integer) get("n") != frames, "frames advancing");
    }

    private static void assertDestroyed(MIDlet game) throws Exception {
        // Destroyed means no MIDlet is running or a different one has started.
        Phone.until(() -> Phone.access() == null || Phone.access().midlet != game, "destroyed");
    }
}
