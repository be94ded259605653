/*
 * Runs a ball-balancing game on a MIDP canvas, where the shared Settings.state value picks what
 * paint draws and what each key or touch handler does. The constructor loads images and sounds,
 * maps the wall surface, fetches an ad over HTTP and enters the splash state. The skip tap on the
 * ad screen creates the player, steps, clouds, labels and snow, so game states must not be painted
 * before it. The run thread repaints about every 20 ms, and paint both advances and draws the
 * world: Play rolls, slides, counts down and plays, and retry slides the scene back.
 */
package SolvaNex;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

public final class SoccerGameCanvas extends Canvas implements Runnable, DataListener {

    private MIDlet midlet;
    private RecordStore recordStore = null;
    private Random random = new Random();
    private int retrySelected = 0;
    private int backSelected = 0;
    /**
     * Written by the touch and key handlers and read by the run loop on its own thread, which is
     * why it is volatile; while true, the loop stops repainting, so the world freezes.
     */
    volatile boolean paused = false;
    int adState = 0;
    /**
     * Only its sign is used: +1 (LEFT key or positive sensor x) moves the ball left and -1 moves
     * it right. It starts at 0, which moves the ball neither way, and is only ever set back to +1
     * or -1, so the ball keeps drifting after a key press.
     */
    private float tilt;
    private double accelerationX;
    private String sensorUrl;
    private int n;
    /**
     * Selects the sound button image: 0 draws the "on" pair (indices 0 and 1) and 1 draws the
     * "off" pair (indices 2 and 3). It is always toggled together with soundFlag.
     */
    private int scrollSpeed, nw, nh, lastY, nh1, MenuSoundonOff;
    private int bonus_weight, bounceTimer, bonus_weight1, bonusScoreTimer, ballDeadCount, goState;
    private int MenuPlayX, MenuSoundX, MenuScoreX, MenuHelpX, MenuExitX, ballStopY, MenuGoX, birdX,
            MenuAboutX, MenuY, MenuPlayY, MenuGoY, branch1displacement, branch2displacement, birdY;
    private int score = 0;
    private int bestScore = 0;
    /**
     * Vertical speed multiplier shared by the steps' rise, the ball's gravity and its sideways
     * speed. It is 2 normally, 4 or 1 after a speed pickup, and 1 right after the countdown
     * starts.
     */
    private int ballspeed = 2;
    /**
     * Counts up once every 5 frames of play and is zeroed by any item pickup; once it reaches 50,
     * updateGame restores ballspeed to 2, so a speed change lasts about 250 frames.
     */
    private int balldeadTime = 50;
    /**
     * For each wall column, the y at which the ball's top edge rests on the wall surface there.
     * getStepProfile fills it, and the intro roll in state 5 reads it.
     */
    private int[] groundProfile;
    /**
     * Y positions of the five repeated branch pairs drawn during play, kept stacked one branch
     * height apart and recycled to the bottom as they scroll off the top.
     */
    private int[] branchBox;
    private int blastX, blastY, blastFrame, lives;
    private int MenuSelection = 0;
    /**
     * 0 lets playSound start clips; 1 makes every playSound call stop all four players instead.
     */
    private int soundFlag;
    public Player[] audio;
    private Image font, backGround, splashImage;
    private Image[] ball1, ball, branch;
    private Image wall, stepImage, highScore, gameOverScore, ballBalanceBg, scoreBoardHighScore, MenuHelpText, MenuAbout;
    private Image[] MenuPlay, MenuScor, MenuHelp, MenuAbut, MenuExit, MenuSound, back, benchm, retry;
    private Image[] birdImage;
    private Image[] fruits;
    private Image[] score_fruit;
    private Image[] go;
    private Image[] snow;
    private Image topStrip;
    private Image[] blastImage;
    private Image[] balldead;
    private Player2 player;
    /**
     * Pool of five floating score labels. An idle label is parked at y = -nh, and its timer field
     * holds the index of the score_fruit image to show.
     */
    private Player2 pinBox[];
    /**
     * Fifty platforms that scroll upward. Each step's kind selects an item image (0 to 6), and 20
     * means the step carries no item or its item has already been taken.
     */
    private Sprite steps[];
    private Sprite clouds[];
    /**
     * Fifty snow flakes with x, y, a fall speed in z and one of three images in kind, moved inside
     * paint rather than in updateGame.
     */
    private Vector3 pl[];
    private StopWatch splashTimer = new StopWatch();
    private int splash;
    private String cacheBuster;
    private String adZone = "100";
    private String adImageUrl;
    private String adClickUrl;
    private Image adImage;
    private Image defaultAdImage;
    private String zoneUrl;
    private Image downloadButton, skipButton, exitButton;
    /**
     * Set when the skip button is released and cleared by the next press on the menu. It stops
     * that same release from also counting as a tap on the menu's exit button, which can lie under
     * the skip button at the bottom right.
     */
    private boolean justSkipped;

    /**
     * Returns the text that follows each occurrence of splitter, up to the next occurrence or the
     * end; any text before the first occurrence is dropped. For example, "a'b'c" split on "'"
     * counts two quotes and yields {"b", "c"}. A source with no splitter gives an empty array.
     */
    private static String[] splitBy(String source, String splitter) {

        // Count how many times the splitter appears in source 
        int count = 0;

        String temp = source;
        int pos;
        while ((pos = temp.indexOf(splitter)) != -1) {
            temp = temp.substring(pos + splitter.length());
            count++;
        }

        // Allocate the array of strings for the result 
        String[] result = new String[count];

        // Fill the array 
        count = 0;
        temp = source;
        int pos1;
        // Each pass cuts temp so that it begins at the next splitter. Tracing "a'b'c": the quote
        // at 1 and the next at 3 give "b" and leave temp = "'c"; then no later quote exists, so
        // the tail "c" is taken.
        while ((pos = temp.indexOf(splitter)) != -1) {
            if ((pos1 = temp.indexOf(splitter, pos + 1)) != -1) {
                result[count++] = temp.substring(pos + splitter.length(), pos1);
                temp = temp.substring(pos1);
            } else {
                result[count++] = temp.substring(pos + splitter.length());
                // With the one-character splitter used in this class, this removes the last
                // splitter from temp, so the loop condition fails and filling ends.
                temp = temp.substring(pos + 1);
            }
        }

        return result;
    }

    /**
     * Downloads a whole HTTP response body into memory and decodes it as an image. Any I/O or
     * decoding failure propagates to the caller as an exception.
     */
    private static Image getImageAd(String imgadd) throws IOException {
        HttpConnection hc = null;
        DataInputStream dis = null;
        try {
            hc = (HttpConnection) Connector.open(imgadd);
            long len = hc.getLength();
            dis = new DataInputStream(hc.openInputStream());
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte chunk[] = new byte[1024];
            int r;
            // With a declared length, the loop reads until that many bytes are buffered, shrinking
            // the last read to fit; a 2500-byte body is read as 1024, 1024 and 452. With an
            // unknown length (negative), it reads until the stream reports end.
            while (len < 0 || bos.size() < len) {
                int want = chunk.length;
                if (len >= 0 && len - bos.size() < want) {
                    want = (int) (len - bos.size());
                }
                if ((r = dis.read(chunk, 0, want)) == -1) {
                    break;
                }
                bos.write(chunk, 0, r);
            }
            byte raw[] = bos.toByteArray();
            return Image.createImage(raw, 0, raw.length);
        } finally {
            // The connection and the stream are both closed in finally, so the image bytes are
            // already copied out before either is released, whether decoding succeeds or throws.
            if (hc != null) {
                hc.close();
            }
            if (dis != null) {
                dis.close();
            }
        }
    }

    /**
     * Fetches a URL as text, turning each byte read into one char, so only single-byte characters
     * come through as sent. A status other than HTTP OK throws an IOException before any body is
     * read.
     */
    private static String getZoneStringWithTagAndURL(String URL) throws IOException {
        InputStream istr = null;
        StringBuffer sb = new StringBuffer();
        HttpConnection h = null;
        h = (HttpConnection) Connector.open(URL);
        istr = h.openInputStream();
        long len = h.getLength();
        int rc = h.getResponseCode();
        if (rc != HttpConnection.HTTP_OK) {
            throw new IOException("HTTP response code: "
                    + rc);
        }
        // With a known length, it performs exactly len single-byte reads and skips any that return
        // -1; with an unknown length it reads until end of stream.
        if (len != -1) {
            for (int i = 0; i < len; i++) {
                int ch;
                if ((ch = istr.read()) != -1) {
                    sb.append((char) (ch));
                }
            }
        } else {
            int ch;
            while ((ch = istr.read()) != -1) {
                istr.available();
                sb.append((char) (ch));
            }
        }
        istr.close();
        h.close();
        return sb.toString();
    }

    /**
     * Hands a URL to the platform: the click target parsed from the ad response when an ad image
     * was fetched, otherwise a fixed store address. Any failure of the request is ignored.
     */
    private void openStore() {
        try {
            if (adImage != null) {
                midlet.platformRequest(adClickUrl);
            } else {
                midlet.platformRequest("http://store.ovi.com/content/269939");
            }
        } catch (Exception e) {
        }

    }

    /**
     * Loads an image from the root of the application jar and returns null instead of throwing
     * when it is missing or unreadable.
     */
    private static Image createImage(String path) {

        try {
            return Image.createImage("/" + path);

        } catch (Exception e) {
        }
        return null;

    }

    /**
     * Fetches the ad zone, extracts the click and image URLs, downloads the ad image, then sets
     * the splash state and loads the ad screen buttons. It runs synchronously from the
     * constructor, so network time delays the end of construction.
     */
    private void loadAd() {
        // Current time in milliseconds as hexadecimal, cut to its last six digits, so each zone
        // request URL differs from the one before.
        cacheBuster = Long.toString(System.currentTimeMillis(), 16);

        if (cacheBuster.length() > 6) {
            cacheBuster = cacheBuster.substring(cacheBuster.length() - 6);
        }
        zoneUrl = "http://" + adZone + "&n=" + cacheBuster;
        try {
            String str = getZoneStringWithTagAndURL(zoneUrl);
            // Splitting on single quotes yields the quoted attribute values of the response, along
            // with the text between them. Only parts starting with the ad server prefix are kept,
            // in order: the first becomes adClickUrl and the second adImageUrl.
            String[] parts = splitBy(str, "'");
            int k = 0;
            for (int index = 0; index < parts.length; index++) {
                if (parts[index].startsWith("http://www.aditute.com/openx-server/www/")) {
                    // the first link is the click target, the second one the ad image
                    if (k == 0) {
                        adClickUrl = parts[index];
                    }
                    if (k == 1) {
                        adImageUrl = parts[index];
                    }

                    k++;

                }
            }
            // Any failure in fetching, parsing or decoding lands in the empty catch and leaves
            // adImage null; paint and openStore then fall back to the bundled default ad.
            adImage = getImageAd(adImageUrl);

        } catch (Exception e) {
        }
        // The splash state begins here, but its five seconds are counted from splashTimer.start()
        // in the constructor, so image loading and the ad fetch use up part of the splash time.
        Settings.state = 10;
        downloadButton = createImage("download.png");
        skipButton = createImage("skipAD.png");
        defaultAdImage = createImage("add0.jpg");
        exitButton = createImage("ExitAD.png");
    }

    private static void drawImageCentered(Graphics g, Image res, int xc, int yc) {
        g.drawImage(res, xc, yc, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Anchor 0 is treated by MIDP Graphics as TOP|LEFT, so (xc, yc) is the image's top-left
     * corner.
     */
    private static void drawImageTopLeft(Graphics g, Image res, int xc, int yc) {
        g.drawImage(res, xc, yc, 0);
    }

    /**
     * Besides drawing, paint advances the animation for states 4, 5, 6, 7 and 1 and changes
     * Settings.state, so every call is one frame of game time. States 0 to 9 share one scene,
     * states 10 to 12 are the splash and ad screens, and other values draw nothing.
     */
    protected final void paint(Graphics i6) {

        switch (Settings.state) {

            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:

                // Sky colour first, then the background and the two fixed branches above the wall
                // ends, whose y values slide in states 4 and 6.
                i6.setColor(198, 226, 255);
                i6.fillRect(0, 0, getWidth(), getHeight());
                i6.drawImage(backGround, 0, 0, 0);
                i6.drawImage(branch[0], 0, branch1displacement, 0);
                i6.drawImage(branch[1], nw - branch[1].getWidth(), branch2displacement, 0);

                // The scrolling branch pairs are hidden on the menu, where branchBox still holds
                // the stacked start values from startGame.
                if (Settings.state != 0) {
                    for (int i = 0; i < branchBox.length; i++) {
                        i6.drawImage(branch[0], 0, branchBox[i], 0);
                        i6.drawImage(branch[1], nw - branch[1].getWidth(), branchBox[i], 0);
                    }
                }
                i6.drawImage(ballBalanceBg, 0, ballStopY, 0);
                i6.drawImage(birdImage[2], birdX, birdY, 0);

                // Each flake falls by its own speed z every frame and wraps to y = -20 once below
                // the screen, so the snow keeps falling on every state from 0 to 9.
                for (int b = 0; b < 50; b++) {
                    pl[b].y += pl[b].z;
                    i6.drawImage(snow[pl[b].kind],
                            (int) pl[b].x,
                            (int) pl[b].y, 0);
                    if (pl[b].y > nh) {
                        pl[b].y = -20;
                    }
                }
                // World updates run here, before the wall, buttons, steps and ball are drawn, so
                // each frame shows the positions just computed.
                if (Settings.state == 6) {
                    updateFall();
                }
                // Countdown before play: n runs 1 to 51, and the fade frame player.timer steps up
                // every 5 frames until it reaches 3. Play starts on the 51st frame.
                if (Settings.state == 7) {
                    n++;
                    if (n > 50) {
                        Settings.state = 1;
                    }
                    if (n % 5 == 0) {
                        if (player.timer < 3) {
                            player.timer++;
                        }
                    }
                }
                // Intro roll: n jumps by 15 each frame and the ball follows the wall surface. With
                // a 240-pixel-wide wall, n goes 15, 30 ... 225, and on the frame where it reaches
                // 240 the state switches to 6.
                if (Settings.state == 5) {
                    n += 15;
                    if (n < groundProfile.length) {
                        player.y = groundProfile[n];
                    } else {
                        Settings.state = 6;
                    }
                    player.x = n - (ball[0].getHeight() / 2);
                } else if (Settings.state == 1) {
                    updateGame();
                } else if (Settings.state == 4) {
                    // Retry slide: the ball is parked just above the screen while the menu, wall,
                    // branches, bird, balance picture and steps all move down by slideSpeed each
                    // frame.
                    player.direction = 0;
                    player.y = -(ball[0].getHeight());

                    MenuY += Settings.slideSpeed;
                    MenuPlayY += Settings.slideSpeed;
                    MenuGoY += Settings.slideSpeed;

                    branch1displacement += Settings.slideSpeed;
                    branch2displacement += Settings.slideSpeed;
                    birdY += Settings.slideSpeed;
                    nh1 += Settings.slideSpeed;
                    ballStopY += Settings.slideSpeed;
                    for (int g = 0; g < 50; g++) {
                        steps[g].y += Settings.slideSpeed;
                    }
                    // Once the menu row has slid back to the bottom edge, startGame rebuilds the
                    // steps and positions and returns to the menu.
                    if (MenuY > (nh - MenuExit[0].getHeight())) {
                        Settings.state = 0;
                        startGame();
                    }
                }

                i6.drawImage(wall, 0, nh1, 0);
                i6.drawImage(MenuScor[0], MenuScoreX + MenuScor[0].getWidth() - 11, MenuY, 0);
                i6.drawImage(MenuExit[0], MenuExitX, MenuY, 0);
                i6.drawImage(MenuPlay[0], MenuPlayX, MenuPlayY, 0);
                i6.drawImage(go[goState], MenuGoX, MenuGoY, 0);
                i6.drawImage(MenuHelp[0], MenuHelpX, MenuY, 0);
                i6.drawImage(MenuAbut[0], MenuAboutX, MenuY, 0);

                // The go image over the stop image shows after Play is chosen; startGame sets
                // goState back to 0.
                switch (goState) {
                    case 1:
                        i6.drawImage(go[1], MenuGoX, MenuGoY, 0);
                        break;
                }
                if (MenuSoundonOff == 0) {
                    i6.drawImage(MenuSound[0], MenuSoundX, MenuY, 0);
                } else {
                    i6.drawImage(MenuSound[2], MenuSoundX, MenuY, 0);
                }
                // Highlight overlays, selected by keys or by a pointer press. MenuSelection 0 (or
                // any value outside 1 to 6) shows no highlight.
                switch (MenuSelection) {
                    case 1:
                        i6.drawImage(MenuPlay[1], MenuPlayX, MenuPlayY, 0);
                        break;
                    case 2:
                        if (MenuSoundonOff == 0) {
                            i6.drawImage(MenuSound[1], MenuSoundX, MenuY, 0);
                        } else {
                            i6.drawImage(MenuSound[3], MenuSoundX, MenuY, 0);
                        }
                        break;
                    case 3:
                        i6.drawImage(MenuAbut[1], MenuAboutX, MenuY, 0);
                        break;
                    case 4:
                        i6.drawImage(MenuScor[1], MenuScoreX + MenuScor[0].getWidth() - 11, MenuY, 0);
                        break;
                    case 5:
                        i6.drawImage(MenuHelp[1], MenuHelpX, MenuY, 0);
                        break;
                    case 6:
                        i6.drawImage(MenuExit[1], MenuExitX, MenuY, 0);
                        break;
                }
                // Clouds use birdImage indices 0 to 3 by kind and are hidden during the retry
                // slide.
                for (int cloud = 0; cloud < 5 && Settings.state != 4; cloud++) {
                    i6.drawImage(birdImage[clouds[cloud].kind % 4], clouds[cloud].x, clouds[cloud].y, 0);
                }

                for (int stepAppear = 0; stepAppear < 50; stepAppear++) {
                    if (steps[stepAppear].y < nh) {
                        i6.drawImage(stepImage, steps[stepAppear].x, steps[stepAppear].y, 0);
                        // Only kinds 0 to 6 have an item image, centred on the step and resting on
                        // its top; kind 20 draws the bare step.
                        if (steps[stepAppear].kind < 7) {
                            i6.drawImage(fruits[steps[stepAppear].kind],
                                    steps[stepAppear].x
                                    + (stepImage.getWidth() - fruits[0].getWidth()) / 2,
                                    steps[stepAppear].y - fruits[steps[stepAppear].kind].getHeight(), 0);
                        }
                    }
                }
                // States 6 and 7 show the fade frames lifted by a snow flake's height. During play
                // the airborne ball animates through ball frames 0 to 3, and a ball on a step, on
                // the menu or in the roll shows the fixed frame 2.
                if (Settings.state == 6 || Settings.state == 7) {
                    i6.drawImage(ball1[player.timer % 4], player.x, player.y - snow[0].getHeight(), 0);
                } else {
                    if (player.active == false && Settings.state != 0 && Settings.state != 5) {
                        i6.drawImage(ball[player.timer % 4], player.x, player.y, 0);
                    } else {
                        i6.drawImage(ball[2], player.x, player.y, 0);
                    }
                }
                // startGame sets blastFrame to 50, which hides the blast. A bomb sets it to 0, and
                // it then advances on frames where n is a multiple of 3 until it reaches 4.
                if (blastFrame < 4) {
                    if (n % 3 == 0) {
                        blastFrame++;
                    }
                    i6.drawImage(blastImage[blastFrame % 4], blastX, blastY, 0);
                }
                // Only timers 0 to 5 have a label image, so a pickup of kind 6 claims a label slot
                // but shows nothing.
                for (int i11 = 0; i11 < pinBox.length; i11++) {
                    if (pinBox[i11].timer >= 0 && pinBox[i11].timer < 6) {
                        i6.drawImage(score_fruit[pinBox[i11].timer], pinBox[i11].x, pinBox[i11].y, 0);
                    }
                }

                // High score screen. The stored best is read from the record store on every frame
                // it is shown.
                if (Settings.state == 3) {
                    String scoreStr1 = "" + readHighScore();
                    int ss = readHighScore();
                    System.out.println("__________________" + ss);

                    drawImageCentered(i6, backGround, getWidth() / 2, getHeight() / 2);
                    i6.drawImage(highScore, (nw - highScore.getWidth()) / 2, nh / 2
                            + (nh / 2 - highScore.getHeight()) / 2, 0);
                    i6.drawImage(back[0], (nw - back[0].getWidth()) / 2, nh - back[0].getHeight(), 0);
                    // Centring for a digit strip: each glyph is font width / 10 wide, and the
                    // start x is moved left by half the text width (length × font width / 20).
                    // With a 100-pixel font and a score of "250", x = (nw - 10) / 2 - 15.
                    drawNumber(i6, ss, ((nw - (font.getWidth() / 10)) / 2)
                            - (scoreStr1.length() * (font.getWidth()) / 20), nh / 2
                            + (nh / 2 + font.getHeight()) / 2);

                    switch (backSelected) {
                        case 1:
                            i6.drawImage(back[1], (nw - back[0].getWidth()) / 2, nh - back[0].getHeight(), 0);
                            break;
                    }
                }

                //------------------------------------------------------------------------------------------
                if (Settings.state == 8) {
                    drawImageCentered(i6, backGround, getWidth() / 2, getHeight() / 2);
                    drawImageCentered(i6, MenuAbout, getWidth() / 2, getHeight() / 2);
                    i6.drawImage(back[0], (nw - back[0].getWidth()) / 2, nh - back[0].getHeight(), 0);
                    switch (backSelected) {
                        case 1:
                            i6.drawImage(back[1], (nw - back[0].getWidth()) / 2, nh - back[0].getHeight(), 0);
                            break;

                    }
                }

                //------------------------------------------------------------------------------------------
                if (Settings.state == 9) {
                    drawImageCentered(i6, backGround, getWidth() / 2, getHeight() / 2);
                    drawImageCentered(i6, MenuHelpText, getWidth() / 2, getHeight() / 2);
                    i6.drawImage(back[0], (nw - back[0].getWidth()) / 2, nh - back[0].getHeight(), 0);
                    switch (backSelected) {
                        case 1:
                            i6.drawImage(back[1], (nw - back[0].getWidth()) / 2, nh - back[0].getHeight(), 0);
                            break;

                    }
                }

                //------------------------------------------------------------------------------------------
                if (Settings.state == 2) {

                    String scoreStr = "" + score;
                    // Runs on every game-over frame. After a record is stored, readHighScore
                    // returns the new value, so the same score is not written again on the
                    // following frames.
                    if (score > readHighScore()) {
                        // code for saving the  high score 
                        resetRecordStore();
                        writeScore(scoreStr);
                    }
                    System.out.println("i am in winnres");
                    System.out.println("________" + score);
                    drawImageCentered(i6, backGround, getWidth() / 2, getHeight() / 2);
                    i6.drawImage(gameOverScore, (nw - highScore.getWidth()) / 2, nh / 2
                            + (nh / 2 - highScore.getHeight()) / 2, 0);

                    i6.drawImage(retry[0], (nw - retry[0].getWidth()) / 2, nh - retry[0].getHeight(), 0);
                    drawNumber(i6, score, ((nw - (font.getWidth() / 10)) / 2)
                            - (scoreStr.length() * (font.getWidth()) / 20 - 10), nh / 2 + (nh / 2 + font.getHeight() - font.getHeight() - 9) / 2);
                    switch (retrySelected) {
                        case 1:
                            i6.drawImage(retry[1], (nw - retry[0].getWidth()) / 2, nh - retry[0].getHeight(), 0);
                            break;

                    }
                }
                // Play HUD: score next to its label, five empty life icons, then one live icon per
                // remaining life, and the pause button.
                if (Settings.state == 1) {
                    i6.drawImage(scoreBoardHighScore, 0, topStrip.getHeight(), 0);
                    drawNumber(i6, score, scoreBoardHighScore.getWidth() + 10, topStrip.getHeight());
                    for (int i = 0; i < 5; i++) {
                        // With a 16-pixel icon, slots are 20 pixels apart at nw-20 ... nw-100. The
                        // live icons start at the leftmost slot (k1 = 5), so 3 lives fill the
                        // three leftmost slots.
                        i6.drawImage(balldead[0], nw - ((i + 1) * (balldead[0].getWidth() * 5) / 4), topStrip.getHeight(), 0);
                    }
                    int k1 = 5;
                    for (int count1 = 0; count1 < lives; count1++) {
                        i6.drawImage(balldead[1], nw - k1 * (balldead[0].getWidth() * 5) / 4, topStrip.getHeight(), 0);
                        k1--;
                    }
                    i6.drawImage(benchm[0], 0, nh - benchm[0].getHeight(), 0);
                    // The pause image shows while running and the play image shows while paused.
                    // Because the run loop stops repainting while paused, this only changes once
                    // play resumes.
                    if (paused == false) {
                        i6.drawImage(benchm[1], 0, nh - benchm[1].getHeight(), 0);
                    } else {
                        i6.drawImage(benchm[0], 0, nh - benchm[0].getHeight(), 0);
                    }
                }
                // The strip hangs from the wall's bottom edge; once the fall ends with nh1 = -wall
                // height it sits at y = 0, the band whose height updateGame uses as the upper
                // game-over limit.
                i6.drawImage(topStrip, 0, wall.getHeight() + nh1, 0);
                break;
            //------------------------------------------------------------------------------------------
            case 10:
                // Shows the splash until splashTimer reports 5 seconds; the frame that sees 5
                // switches to the ad screen without drawing.
                if (splash < 5) {
                    splash = splashTimer.elapsedSeconds();
                    i6.setColor(0, 0, 0);
                    i6.fillRect(0, 0, getWidth(), getHeight());
                    drawImageCentered(i6, splashImage, getWidth() / 2, getHeight() / 2);
                    if (splash == 2) {
                        break;
                    }
                } else {
                    Settings.state = 11;
                }
                break;

            //------------------------------------------------------------------------------------------
            case 11:
            case 12:
                // State 11 offers download and skip, and state 12 (reached from the menu's exit)
                // offers download and exit. Both show the fetched ad when there is one, otherwise
                // the bundled image.
                i6.setColor(0, 0, 0);
                i6.fillRect(0, 0, nw, nh);
                if (adImage != null) {
                    drawImageCentered(i6, adImage, nw / 2, nh / 2);
                } else {
                    drawImageCentered(i6, defaultAdImage, nw / 2, nh / 2);
                }
                drawImageTopLeft(i6, downloadButton, 0, nh - downloadButton.getHeight());
                if (Settings.state == 11) {
                    drawImageTopLeft(i6, skipButton, nw - skipButton.getWidth(), nh - skipButton.getHeight());
                }

                if (Settings.state == 12) {
                    // The exit button is placed using the skip button's size, matching the
                    // rectangle that pointerReleased tests for both.
                    drawImageTopLeft(i6, exitButton, nw - skipButton.getWidth(), nh - skipButton.getHeight());
                }
                break;
        }
    }

    /**
     * Opens or creates the score store, starts the splash clock, loads all assets, maps the wall,
     * fetches the ad and registers for acceleration data. Game objects are not created here; the
     * skip tap creates them.
     */
    public SoccerGameCanvas(MIDlet midl) {

        this.setFullScreenMode(true);
        midlet = midl;
        try {
            recordStore = RecordStore.openRecordStore("db2", true);
        } catch (Exception e) {
        }
        splashTimer.start();

        System.out.println("___--111111111111--___");
        // Width and height are read once and used as nw and nh for all layout and physics.
        nw = getWidth();
        nh = getHeight();
        // Every resource is loaded in one try, so the first missing file or audio error silently
        // skips all loads after it.
        try {
            splashImage = Image.createImage("/mano.png");
            font = Image.createImage("/fontstrip.png");

            scoreBoardHighScore = Image.createImage("/dscore.png");
            backGround = Image.createImage("/bg.jpg");
            wall = Image.createImage("/wall.png");
            topStrip = Image.createImage("/toppins.png");
            ballBalanceBg = Image.createImage("/ballbalance.png");
            stepImage = Image.createImage("/step.png");

            // ball animation frames
            ball = new Image[4];
            // Four bounce animation frames; player.timer % 4 picks one.
            ball[0] = Image.createImage("/ball1.png");
            ball[1] = Image.createImage("/ball2.png");
            ball[2] = Image.createImage("/ball3.png");
            ball[3] = Image.createImage("/ball4.png");

            ball1 = new Image[4];
            ball1[0] = Image.createImage("/fade1.png");
            ball1[1] = Image.createImage("/fade2.png");
            ball1[2] = Image.createImage("/fade3.png");
            ball1[3] = Image.createImage("/fade4.png");
            //MenuPlay
            MenuPlay = new Image[2];
            MenuPlay[0] = Image.createImage("/play.png");
            MenuPlay[1] = Image.createImage("/playselect.png");
            //MenuScore
            MenuScor = new Image[2];
            MenuScor[0] = Image.createImage("/score.png");
            MenuScor[1] = Image.createImage("/scoreselect.png");
            //MenuHelp
            MenuHelp = new Image[2];
            MenuHelp[0] = Image.createImage("/helpbt.png");
            MenuHelp[1] = Image.createImage("/helpbtselect.png");
            //MenuHelpText
            MenuHelpText = Image.createImage("/help.png");
            //MenuAbout
            MenuAbut = new Image[2];
            MenuAbut[0] = Image.createImage("/aboutbt.png");
            MenuAbut[1] = Image.createImage("/aboutbtselect.png");
            MenuAbout = Image.createImage("/about.png");
            //MenuExit
            MenuExit = new Image[2];
            MenuExit[0] = Image.createImage("/exit.png");
            MenuExit[1] = Image.createImage("/exitselect.png");
            //MenuSound
            MenuSound = new Image[4];
            MenuSound[0] = Image.createImage("/soundon.png");
            MenuSound[1] = Image.createImage("/soundselect.png");
            MenuSound[2] = Image.createImage("/soundoff.png");
            MenuSound[3] = Image.createImage("/soundoffselect.png");
            //MenuBack
            back = new Image[2];
            back[0] = Image.createImage("/back.png");
            back[1] = Image.createImage("/backselect.png");
            //MenuRetry
            retry = new Image[2];
            retry[0] = Image.createImage("/retry.png");
            retry[1] = Image.createImage("/retryselect.png");
            //branch
            branch = new Image[2];
            branch[0] = Image.createImage("/branch.png");
            branch[1] = Image.createImage("/branch.png");
            // mirrored copy for the right side
            branch[1] = Image.createImage(branch[1], 0, 0, branch[1].getWidth(), branch[1].getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_MIRROR);


            //birdImage

            birdImage = new Image[4];
            birdImage[0] = Image.createImage("/cloud0.png");
            birdImage[1] = Image.createImage("/cloud1.png");
            birdImage[2] = Image.createImage("/bird1.png");
            birdImage[3] = Image.createImage("/bird2.png");


            //fruit
            fruits = new Image[7];
            fruits[0] = Image.createImage("/watch.png");
            fruits[1] = Image.createImage("/speed.png");
            fruits[2] = Image.createImage("/fruit1.png");
            fruits[3] = Image.createImage("/fruit2.png");
            fruits[4] = Image.createImage("/fruit3.png");
            fruits[5] = Image.createImage("/fruit4.png");
            fruits[6] = Image.createImage("/bomb.png");

            //score_fruit
            score_fruit = new Image[6];
            score_fruit[0] = Image.createImage("/speedup.png");
            score_fruit[1] = Image.createImage("/speeddown.png");
            score_fruit[2] = Image.createImage("/pt50.png");
            score_fruit[3] = Image.createImage("/pt100.png");
            score_fruit[4] = Image.createImage("/pt150.png");
            score_fruit[5] = Image.createImage("/pt200.png");

            //go
            go = new Image[2];
            go[0] = Image.createImage("/stop.png");
            go[1] = Image.createImage("/go.png");


            //snow
            snow = new Image[3];
            snow[0] = Image.createImage("/snow1.png");
            snow[1] = Image.createImage("/snow2.png");
            snow[2] = Image.createImage("/snow3.png");


            highScore = Image.createImage("/highscorepopup.png");
            gameOverScore = Image.createImage("/gameoverpopup.png");

            //blast
            blastImage = new Image[4];
            blastImage[0] = Image.createImage("/blast1.png");
            blastImage[1] = Image.createImage("/blast2.png");
            blastImage[2] = Image.createImage("/blast3.png");
            blastImage[3] = Image.createImage("/blast4.png");

            balldead = new Image[2];
            balldead[0] = Image.createImage("/balldead.png");
            balldead[1] = Image.createImage("/balllive.png");

            //Building Ground Profile

            groundProfile = new int[wall.getWidth()];
            //pause button
            benchm = new Image[2];
            benchm[0] = Image.createImage("/play1.png");
            benchm[1] = Image.createImage("/pouse.png");

            // Players are only created here; playSound realizes, prefetches and starts them on
            // demand.
            audio = new Player[4];
            audio[0] = Manager.createPlayer(getClass().getResourceAsStream("/bounce.mp3"), "audio/mpeg");
            audio[1] = Manager.createPlayer(getClass().getResourceAsStream("/taking.mp3"), "audio/mpeg");
            audio[2] = Manager.createPlayer(getClass().getResourceAsStream("/sprinkle.mp3"), "audio/mpeg");
            audio[3] = Manager.createPlayer(getClass().getResourceAsStream("/blast.mp3"), "audio/mpeg");

        } catch (Exception e) {
        }

        getStepProfile();

        loadAd();

        System.out.println("___--2223333--___");

        // Looks for an acceleration sensor only when the optional sensor API reports a version,
        // and connects to the first one found.
        if (System.getProperty("microedition.sensor.version") != null) {
            SensorInfo[] sensorInfo = SensorManager.findSensors("acceleration", "user");
            if (sensorInfo.length > 0) {
                sensorUrl = sensorInfo[0].getUrl();
                SensorConnection con;
                try {
                    con = (SensorConnection) Connector.open(sensorUrl);
                    // A buffer size of 1 delivers each sample to dataReceived as soon as it
                    // arrives.
                    con.setDataListener(this, 1);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Draws a non-negative number from a strip of ten digit glyphs laid side by side, cropping one
     * glyph per character. The digit value is the character code minus 48 ('0').
     */
    private void drawNumber(Graphics g, int value, int xPos, int yPos) {
        String countStr = "" + value;
        for (int i = 0; i < countStr.length(); i++) {
            char ch = countStr.charAt(i);
            // With a 100-pixel strip, each glyph is 10 wide, so '7' is cut from x = 70 and each
            // later digit is drawn 10 pixels further right.
            Image fontNumber = Image.createImage(font, (ch - 48) * font.getWidth() / 10, 0, font.getWidth() / 10, font.getHeight(), 0);
            g.drawImage(fontNumber, xPos + i * (fontNumber.getWidth()), yPos, 0);
        }
    }

    /**
     * True when the point lies strictly inside the rectangle at (a, b) of width c and height d;
     * points on its edges count as outside.
     */
    private static boolean isInside(int touchX, int touchY, int a, int b, int c, int d) {
        if (touchX > a && touchX < (a + c)) {
            if (touchY > b && touchY < (b + d)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Presses only set highlight flags; the matching actions happen in pointerReleased, so a press
     * shows a highlighted button and the release acts on it.
     */
    public final void pointerPressed(int x, int y) {
        // Any tap anywhere clears adState 1 and resumes play.
        if (isInside(x, y, 0, 0, getWidth(), getHeight()) && adState == 1) {
            adState = 0;
            paused = false;
            repaint();
        }
        switch (Settings.state) {
            case 0:
                justSkipped = false;
                // The areas are tested in turn, so where two buttons overlap, the later test
                // decides the highlight.
                if (isInside(x, y, MenuPlayX, MenuPlayY, MenuPlay[1].getWidth(), MenuPlay[1].getHeight())) {
                    System.out.println("i m in play");
                    MenuSelection = 1;
                }
                if (isInside(x, y, MenuScoreX + MenuScor[0].getWidth() - 11, MenuY, MenuScor[0].getWidth(), MenuScor[0].getHeight())) {
                    MenuSelection = 4;
                }

                if (isInside(x, y, MenuExitX, MenuY, MenuExit[0].getWidth(), MenuExit[0].getHeight())) {
                    MenuSelection = 6;
                }
                if (isInside(x, y, MenuSoundX, MenuY, MenuSound[0].getWidth(), MenuSound[0].getHeight())) {
                    MenuSelection = 2;
                }
                if (isInside(x, y, MenuAboutX, MenuY, MenuAbut[0].getWidth(), MenuAbut[0].getHeight())) {
                    System.out.println("i m in About us");
                    MenuSelection = 3;
                }
                if (isInside(x, y, MenuHelpX, MenuY, MenuHelp[0].getWidth(), MenuHelp[0].getHeight())) {
                    MenuSelection = 5;
                }
                break;

            //------------------------------------------------------------------------------------------
            case 1:
                // The pause button sits at the bottom-left corner; each press toggles paused.
                if (isInside(x, y, 0, nh - benchm[1].getHeight(), benchm[0].getWidth(), benchm[0].getHeight())) {
                    if (paused == false) {
                        paused = true;
                    } else {
                        paused = false;
                    }
                }
                break;
            //------------------------------------------------------------------------------------------
            case 2:

                // Only sets the retry highlight; the release starts the slide back.
                if (isInside(x, y, (nw - retry[0].getWidth()) / 2, nh - retry[0].getHeight(),
                        retry[0].getWidth(), retry[0].getHeight())) {
                    retrySelected = 1;
                }
                break;
            //------------------------------------------------------------------------------------------
            case 3:

                if (isInside(x, y, (nw - back[0].getWidth()) / 2, nh - back[0].getHeight(),
                        back[0].getWidth(), back[0].getHeight())) {
                    backSelected = 1;
                } else {
                    backSelected = 0;
                }
                break;

            //------------------------------------------------------------------------------------------
            case 8:

                if (isInside(x, y, (nw - back[0].getWidth()) / 2, nh - back[0].getHeight(),
                        back[0].getWidth(), back[0].getHeight())) {
                    backSelected = 1;
                } else {
                    backSelected = 0;
                }
                break;

            //------------------------------------------------------------------------------------------
            case 9:

                if (isInside(x, y, (nw - back[0].getWidth()) / 2, nh - back[0].getHeight(),
                        back[0].getWidth(), back[0].getHeight())) {
                    backSelected = 1;
                } else {
                    backSelected = 0;
                }
                break;

        //------------------------------------------------------------------------------------------
        }
    }

    /**
     * Handles the ad screen first and then the menu and popups. The switch below reads
     * Settings.state after the ad block has run, so it sees any state change made there.
     */
    public final void pointerReleased(int x, int y) {
        if (Settings.state == 11 || Settings.state == 12) {

            // The tested rectangle is one default-ad-image size up and to the left of the screen
            // centre, using the default image's size whichever ad is drawn.
            if (isInside(x, y, nw / 2 - defaultAdImage.getWidth(), nh / 2 - defaultAdImage.getHeight(), defaultAdImage.getWidth(), defaultAdImage.getHeight())) {
                openStore();
            }

            if (isInside(x, y, 0, nh - downloadButton.getHeight(), downloadButton.getWidth(), downloadButton.getHeight())) {
                openStore();
            }


            // The skip and exit buttons share one rectangle at the bottom right; the current state
            // decides whether it skips to the game or exits.
            if (isInside(x, y, nw - skipButton.getWidth(), nh - skipButton.getHeight(), skipButton.getWidth(), skipButton.getHeight())) {

                if (Settings.state == 11) {
                    justSkipped = true;

                    // Wider screens get a higher speedLevel, which scales sideways movement; at
                    // 300 pixels or less the value in Settings stays as it is.
                    if (nw > 300) {
                        Settings.speedLevel = 3;
                    }
                    if (nw > 400) {
                        Settings.speedLevel = 4;
                    }
                    // Creates every game object used by states 0 to 9, so these must exist before
                    // startGame and before any of those states is painted.
                    player = new Player2();
                    pinBox = new Player2[5];
                    for (int count = 0; count < pinBox.length; count++) {
                        pinBox[count] = new Player2();
                    }
                    steps = new Sprite[50];
                    nh1 = 0;
                    lastY = 0;
                    for (int i = 0; i < 50; i++) {
                        steps[i] = new Sprite();
                    }

                    clouds = new Sprite[5];
                    for (int i = 0; i < 5; i++) {
                        clouds[i] = new Sprite();
                    }

                    branchBox = new int[5];

                    pl = new Vector3[50];
                    float nh2 = nh;

                    for (int j = 0; j < 50; j++) {
                        pl[j] = new Vector3();
                        // snow flakes are spread over the screen height, each with its own fall speed
                        int sx = Math.abs(random.nextInt()) % (nw - 10);
                        // Flakes are stacked evenly from near the bottom to the top: with nh =
                        // 320, flake j starts at 320 - 6.4 × (j + 1), so the last one starts at 0.
                        nh2 -= nh / 50.0F;
                        // Fall speed lies between 0.5 and 1.5 pixels per frame, since nextFloat
                        // returns values from 0 up to 1.
                        float z = Math.abs(random.nextFloat()) + 0.5F;
                        pl[j].x = sx;
                        pl[j].y = nh2;
                        pl[j].z = z;
                        pl[j].kind = sx % 3;
                    }

                    // startGame sets state 0, so the switch below runs the menu case for this same
                    // release; justSkipped keeps that from opening the exit ad screen.
                    startGame();
                }
                if (Settings.state == 12) {
                    midlet.notifyDestroyed();
                }

            }
        }

        switch (Settings.state) {
            case 0:
                MenuSelection = 0;//for key events
                if (isInside(x, y, MenuPlayX, MenuPlayY, MenuPlay[1].getWidth(), MenuPlay[1].getHeight())) {
                    MenuSelection = 0;//for key events
                    goState = 1;
                    Settings.state = 5;

                }
                if (isInside(x, y, MenuScoreX + MenuScor[0].getWidth() - 11, MenuY, MenuScor[0].getWidth(), MenuScor[0].getHeight())) {
                    MenuSelection = 0;//for key events
                    Settings.state = 3;

                }

                // Exiting from the menu by touch goes to the exit ad screen (state 12) instead of
                // quitting directly.
                if (isInside(x, y, MenuExitX, MenuY, MenuExit[0].getWidth(), MenuExit[0].getHeight())) {
                    MenuSelection = 0;//for key events
                    if (!justSkipped) {
                        Settings.state = 12;
                    }
                }
                //MenuSound
                if (isInside(x, y, MenuSoundX, MenuY, MenuSound[0].getWidth(), MenuSound[0].getHeight())) {
                    MenuSelection = 0;//for key events
                    // Sound toggles between on and off; soundFlag follows MenuSoundonOff so that
                    // playSound either starts clips or silences all four.
                    if (MenuSoundonOff == 0) {
                        MenuSoundonOff = 1;
                        soundFlag = 1;
                    } else {
                        MenuSoundonOff = 0;
                        soundFlag = 0;
                    }

                }
                //aboutus
                if (isInside(x, y, MenuAboutX, MenuY, MenuAbut[0].getWidth(), MenuAbut[0].getHeight())) {
                    System.out.println("i m in play%%%%%%%%%%%%%%%%");
                    MenuSelection = 0;//for key events
                    Settings.state = 8;
                }
                //menuhelp
                if (isInside(x, y, MenuHelpX, MenuY, MenuHelp[0].getWidth(), MenuHelp[0].getHeight())) {
                    System.out.println("i m in Helop");
                    MenuSelection = 0;//for key events
                    Settings.state = 9;
                }
                break;
            //------------------------------------------------------------------------------------------
            case 2:
                retrySelected = 0;
                //MenuRetry
                if (isInside(x, y, (nw - retry[0].getWidth()) / 2, nh - retry[0].getHeight(), retry[0].getWidth(), retry[0].getHeight())) {
                    retrySelected = 0;
                    Settings.state = 4;
                }
                break;

            //------------------------------------------------------------------------------------------
            case 3:
                backSelected = 0;
                //  Back
                if (isInside(x, y, (nw - back[0].getWidth()) / 2, nh - back[0].getHeight(), back[0].getWidth(), back[0].getHeight())) {
                    backSelected = 0;
                    Settings.state = 0;
                }
                break;

            //------------------------------------------------------------------------------------------
            case 8:
                backSelected = 0;
                //  Back
                if (isInside(x, y, (nw - back[0].getWidth()) / 2, nh - back[0].getHeight(), back[0].getWidth(), back[0].getHeight())) {
                    backSelected = 0;
                    Settings.state = 0;
                }
                break;

            //------------------------------------------------------------------------------------------
            case 9:
                backSelected = 0;
                //  Back
                if (isInside(x, y, (nw - back[0].getWidth()) / 2, nh - back[0].getHeight(), back[0].getWidth(), back[0].getHeight())) {
                    backSelected = 0;
                    Settings.state = 0;
                }
                break;

        //------------------------------------------------------------------------------------------
        }
    }

    /**
     * Key handling per state: the menu is navigated with game actions and FIRE, play uses
     * LEFT/RIGHT for tilt, and popups return with FIRE or the soft key code -7.
     */
    public final void keyPressed(int keyCode) {

        int gameAction = getGameAction(keyCode);
        switch (Settings.state) {
            case 0:
                switch (gameAction) {
                    case Canvas.UP:
                        // UP from any button in the bottom row goes to Play.
                        if (MenuSelection == 2 || MenuSelection == 3
                                || MenuSelection == 4 || MenuSelection == 5
                                || MenuSelection == 6) {

                            MenuSelection = 1;
                        }
                        break;
                    case Canvas.LEFT:
                        // LEFT and RIGHT cycle through 1 to 6 and wrap around: LEFT from 1 goes to
                        // 6, and RIGHT from 6 back to 1.
                        if (MenuSelection == 1) {
                            MenuSelection = 6;
                            break;
                        }
                        MenuSelection--;
                        break;
                    case Canvas.RIGHT:
                        if (MenuSelection == 6) {
                            MenuSelection = 1;
                            break;
                        }
                        MenuSelection++;
                        break;
                    case Canvas.DOWN:
                        // DOWN from Play goes to selection 4, the score button.
                        if (MenuSelection == 1) {
                            MenuSelection = 4;
                        }
                        break;
                    case Canvas.FIRE:
                        // FIRE acts on the highlighted button the same way a touch release does,
                        // except that Exit (6) quits immediately instead of showing the exit ad.
                        if (MenuSelection == 1) {
                            Settings.state = 5;
                            MenuSelection = 0;//for key events
                            goState = 1;
                        }
                        if (MenuSelection == 2) {

                            if (MenuSoundonOff == 0) {
                                MenuSoundonOff = 1;
                                soundFlag = 1;
                            } else {
                                MenuSoundonOff = 0;
                                soundFlag = 0;
                            }
                        }
                        if (MenuSelection == 3) {
                            Settings.state = 8;
                        }
                        if (MenuSelection == 4) {

                            Settings.state = 3;
                        }
                        if (MenuSelection == 5) {
                            Settings.state = 9;
                        }
                        if (MenuSelection == 6) {
                            midlet.notifyDestroyed();
                        }
                        break;

                }
                // right soft key
                if (keyCode == -7) {
                    midlet.notifyDestroyed();
                }
                break;

            //------------------------------------------------------------------------------------------
            case 1:
                switch (gameAction) {
                    case Canvas.LEFT:
                        // The tilt value stays set after the key is released, so the ball keeps
                        // moving that way until the other key or the sensor changes it.
                        tilt = 1;
                        break;
                    case Canvas.RIGHT:
                        tilt = -1;
                        break;
                }
                // left soft key
                if (keyCode == -6) {
                    // Soft key code -6 toggles pause, the same as tapping the pause button.
                    if (paused == false) {
                        paused = true;
                    } else {
                        paused = false;
                    }
                }
                break;
            //------------------------------------------------------------------------------------------
            case 2:
                switch (gameAction) {
                    case Canvas.FIRE:
                        // FIRE or soft key -7 starts the retry slide (state 4), which ends in
                        // startGame.
                        Settings.state = 4;
                        MenuSelection = 1;

                        break;

                }
                if (keyCode == -7) {
                    Settings.state = 4;
                    MenuSelection = 1;
                }
                break;
            //------------------------------------------------------------------------------------------

            case 3:
                switch (gameAction) {
                    case Canvas.FIRE:
                        // FIRE or soft key -7 goes back to the menu with Play highlighted.
                        Settings.state = 0;
                        backSelected = 1;
                        MenuSelection = 1;
                        break;

                }
                if (keyCode == -7) {
                    Settings.state = 0;
                    MenuSelection = 1;
                }
                break;
            //------------------------------------------------------------------------------------------
            case 8:
                switch (gameAction) {
                    case Canvas.FIRE:
                        Settings.state = 0;
                        backSelected = 1;
                        MenuSelection = 1;
                        break;

                }
                if (keyCode == -7) {
                    Settings.state = 0;
                    MenuSelection = 1;
                }
                break;
            //------------------------------------------------------------------------------------------
            case 9:
                switch (gameAction) {
                    case Canvas.FIRE:
                        Settings.state = 0;
                        backSelected = 1;
                        MenuSelection = 1;
                        break;

                }
                if (keyCode == -7) {
                    Settings.state = 0;
                    MenuSelection = 1;
                }
                break;
            //------------------------------------------------------------------------------------------
            default:
                break;
        }
    }

    /**
     * Treats the second object as a square of half-size width2 centred at (posX2, posY2) and
     * reports overlap with the first box, edges included. Box (100, 200, 40×10) has centre (120,
     * 205); a ball centre (145, 200) with radius 8 gives 25 ≤ 28 and 5 ≤ 13, so true, while (150,
     * 200) gives 30 > 28, so false.
     */
    private static boolean checkCollision(int posX1, int posY1, int width1,
            int height1, int posX2, int posY2, int width2) {

        if (Math.abs(posX2 - (posX1 + (width1 / 2))) <= ((width1 / 2) + width2)
                && Math.abs(posY2 - (posY1 + (height1 / 2))) <= ((height1 / 2) + width2)) { // Core Collision
            return true;
        } else {
            return false;
        }
    }

    /**
     * One frame of play: timers and score advance, the ball moves sideways, labels, clouds,
     * branches and steps scroll, items and step landings are resolved, vertical motion is applied,
     * and the game-over test runs last.
     */
    private void updateGame() {
        if (balldeadTime >= 50) {
            ballspeed = 2;
        } // A picked-up speed change lasts until balldeadTime reaches 50 again.

        // Copied before the step loop, so a speed pickup during this frame changes gravity at once
        // but leaves scrolling and the carry speed unchanged until the next frame.
        int ballDirection = ballspeed;
        // Reseting The Active State Of The Ball Every Frame To Manage Rebound.
        player.active = false;
        n++; // Number Of Frames Increase.

        // Every other frame scrollSpeed moves one step toward the tilt side, and a negative value
        // jumps to 2000.
        if (n % 2 == 0) {
            if (tilt > 0) {
                scrollSpeed++;
            } else {
                scrollSpeed--;
            }

            if (scrollSpeed < 0) {
                scrollSpeed = 2000;
            }

        }


        if (n % 7 == 0) {
            score++; // Increase In Score After 7 Frames.
        }

        if (n % 5 == 0) {
            balldeadTime++; // Increase In Ball Dead Time Every 5 Frames.
        }

        // Sideways speed is speedLevel × ballspeed; with speedLevel 3 and normal speed 2 the ball
        // moves 6 pixels a frame, and the right-edge clamp below absorbs any overshoot.
        if (player.x > 0 && tilt > 0) {
            player.x -= (Settings.speedLevel * ballspeed);
        } // Restricting The Ball To Moveout The Left End.

        if (player.x < (nw - ball[0].getWidth()) && tilt < 0) {
            player.x += (Settings.speedLevel * ballspeed);
        }  // Restricting The Ball To Moveout The Right End.

        // Stopping The Ball To Go Off The Screen From The Right End.
        if (player.x > nw - ball[0].getWidth()) {
            player.x = nw - ball[0].getWidth();
        }

        // Bonus labels rise after a short delay until they leave the screen.
        for (int i = 0; i < pinBox.length; i++) {
            // A claimed label waits 11 frames at its spot, then rises 15 pixels a frame until it
            // passes -nh/4. From nh/2 on a 320-pixel screen that is 16 frames of rising.
            if (pinBox[i].y > -(nh / 4)) {
                if (pinBox[i].frame > 10) {
                    pinBox[i].y -= 15;
                } else {
                    pinBox[i].frame++;

                }
            }
        }


        // Clouds and birds drift upwards.
        for (int cloudDistance = 0; cloudDistance < 5; cloudDistance++) {

            // Integer division makes clouds still at normal speed (2 / 3 = 0) and move 1 pixel a
            // frame only at ballspeed 4.
            clouds[cloudDistance].y -= ballDirection / 3;

            if (clouds[cloudDistance].y < -(birdImage[1].getHeight())) {
                Math.abs(random.nextInt() % (nw - birdImage[1].getWidth()));
                if (cloudDistance == 0) {
                    Math.abs(random.nextInt() % (nh / 3));
                    birdImage[1].getWidth();
                } else {
                    Math.abs(random.nextInt() % (nh / 3));
                    birdImage[1].getWidth();
                }
            }
        }

        // Branches rise one pixel every other frame. A branch fully above the top is moved to one
        // branch height below the branch before it in the ring, with index 0 following index 4, so
        // the column stays continuous.
        for (int x = 0; x < branchBox.length; x++) {
            if (n % 2 == 0) {
                branchBox[x] -= 1;      // decreasing the y coordinate.
            }
            if (branchBox[x] < -branch[1].getHeight()) {

                int y1 = branchBox[x == 0 ? branchBox.length - 1 : x - 1];
                int y2 = y1 + branch[0].getHeight();
                branchBox[x] = y2;
            }
        }

        // Steps rise by the frame's speed. For each step, the item pickup and the step contact are
        // tested against the ball centre (a, b) with half the ball width as radius.
        for (int j = 0; j < 50; j++) {
            steps[j].y -= ballDirection;
            int a1 = (steps[j].y - 1);
            int x = (steps[j].x + (ball[0].getWidth() / 2));

            // "a" is x coordinate of the ball centre.
            // "b" is y coordinate of the ball centre.

            int a = (player.x + (ball[0].getWidth() / 2)), b = (player.y + (ball[0].getWidth() / 2));
            // Checking The Collision With The Item On The Step
            if (checkCollision(steps[j].x + (stepImage.getWidth() - fruits[0].getWidth()) / 2, steps[j].y - fruits[0].getHeight(), fruits[0].getWidth(), fruits[0].getHeight(), a, b, ball[0].getWidth() / 2) && steps[j].kind != 20) {
                // The first idle label (y below 0) shows this item's score image from mid-screen;
                // if all five are busy, no label is shown.
                for (int i = 0; i < pinBox.length; i++) {
                    if (pinBox[i].y < 0) {
                        pinBox[i].timer = steps[j].kind;
                        pinBox[i].y = nh / 2;
                        pinBox[i].frame = 0;
                        break;
                    }
                }
                // Kind 0 sets speed 4, kind 1 sets speed 1, kinds 2 to 5 add (kind - 1) × 50
                // points (so kind 2 adds 50 and kind 5 adds 200), and kind 6 starts a blast, plays
                // the blast sound and takes a life.
                if (steps[j].kind == 0) {
                    ballspeed = 4;
                } else if (steps[j].kind == 1) {
                    ballspeed = 1;
                } else if (steps[j].kind == 2 || steps[j].kind == 3 || steps[j].kind == 4 || steps[j].kind == 5) {
                    score += (steps[j].kind - 1) * 50;
                } else if (steps[j].kind == 6) {
                    blastX = (steps[j].x + (stepImage.getWidth() - blastImage[0].getWidth()) / 2);
                    blastY = steps[j].y - blastImage[0].getHeight();
                    blastFrame = 0;
                    try {
                        playSound(3);
                    } catch (Exception e) {
                    }
                    // Lives stop at 0, which the game-over test below catches on this same frame.
                    if (lives > 0) {
                        lives--;
                    }

                }
                if (steps[j].kind != 6 && steps[j].kind != 20) {
                    try {
                        playSound(1);
                    } catch (Exception e) {
                    }
                }
                // Marking the step 20 removes its item, so it is collected only once; resetting
                // balldeadTime restarts the timer that ends a speed change.
                balldeadTime = 0;
                steps[j].kind = 20;
            }
            // Collision With The Step.
            if (checkCollision(x, a1, stepImage.getWidth() - ball[0].getWidth(), stepImage.getHeight(), a, b, ball[0].getWidth() / 2)) {

                // The first contact with a step gives the ball an upward velocity of 6 and
                // restarts its animation; later contacts with the same step make the ball ride it
                // at scroll speed.
                if (!steps[j].landed) {       // first landing on this step bounces the ball
                    player.timer = 0;
                    steps[j].landed = true;
                    player.direction = 6;
                    try {
                        playSound(0);
                    } catch (Exception e) {
                    }

                } else {
                    player.active = true;
                    player.direction = ballDirection;
                }
                // The ball is snapped onto the step's top edge on every contact, so it cannot sink
                // into the step.
                player.y = steps[j].y - ball[0].getHeight();
            }
            // A step that has left the top is moved to a new random x and placed one spacing below
            // its neighbour.
            if (steps[j].y < -stepImage.getWidth()) {

                steps[j].x = Math.abs(random.nextInt() % (nw - stepImage.getWidth()));
                // The item kind comes from x % 15: 0 picks kind 0 or 1 at random, 2 to 6 keep that
                // kind, and any other value gives 20 (no item). For example x = 47 gives 2, x = 45
                // gives 0 or 1, and x = 52 gives 20.
                int nu1 = steps[j].x % 15;
                if (nu1 == 0) {
                    nu1 = Math.abs(random.nextInt() % 2);
                } else if (nu1 == 2 || nu1 == 3
                        || nu1 == 4 || nu1 == 5 || nu1 == 6) {
                } else {
                    nu1 = 20;
                }
                int y;
                // Step 0 follows step 49, so the fifty steps form a ring whose recycled members
                // keep the fixed spacing.
                if (j == 0) {
                    y = steps[49].y + Settings.stepSpacing;
                } else {
                    y = steps[j - 1].y + Settings.stepSpacing;
                }
                steps[j].setState(steps[j].x, y, nu1, false);

            }// end of outer if
        }
        // When a ball on a step then it starts bouncing.
        if (player.active) {
            player.direction = ballDirection;
        } else {
            if (player.timer < 3) {
                player.timer++;
            }
            // Airborne velocity loses ballspeed each frame. After a bounce at speed 2, the ball
            // rises 4, then 2; at that point the velocity equals ballDirection, so it is cleared,
            // and the ball then falls 2, 4, 6 and so on. While riding a step, direction equals
            // ballDirection, so the first airborne frame after it starts the fall from rest.
            if (player.direction == ballDirection) {
                player.direction = 0;
            }
            player.direction -= ballspeed;
            player.y -= player.direction;
        }
        // Touching the top strip, falling below the screen or losing the last life ends play;
        // labels are parked at -nh so they stop drawing on the game-over screen.
        if (player.y < topStrip.getHeight() || player.y > nh || lives == 0) {
            for (int i = 0; i < pinBox.length; i++) {
                pinBox[i].y = (-nh);
            }
            Settings.state = 2;

        }
    }

    /**
     * Resets the steps, clouds, branches, labels, ball, counters and menu layout for a new run and
     * shows the menu. It needs the objects created by the skip tap.
     */
    private void startGame() {

        // Six steps fit on one screen height.
        Settings.stepSpacing = (nh / 6);
        balldeadTime = 50;
        blastFrame = 50;

        lives = 5;
        // The ball starts at the left, resting on the wall's top edge.
        player.reset(0, nh - wall.getHeight() - ball[0].getHeight(), 0, false);
        for (int i = 0; i < pinBox.length; i++) {
            pinBox[i].reset((nw - score_fruit[0].getWidth()) / 2, -nh, 0, false);
        }
        // Steps start one and a half screens down, so they come into view only after the scene has
        // slid up in state 6.
        int x = nh * 3 / 2;
        for (int verticalDisplacement = 0; verticalDisplacement < 50; verticalDisplacement++) {
            int nu;
            int bonusX = Math.abs(random.nextInt() % (nw - stepImage.getWidth()));
            // Same kind rule as when a step is recycled: x % 15 of 0 picks kind 0 or 1, 2 to 6
            // keep their value, and anything else gives 20.
            nu = Math.abs(bonusX % 15);
            if (nu == 0) {
                nu = Math.abs(random.nextInt() % 2);
            } else {
                if (nu == 2 || nu == 3
                        || nu == 4 || nu == 5 || nu == 6) {
                } else {
                    nu = 20;
                }
            }
            // The first ten steps carry no items, giving the player a clear start.
            if (verticalDisplacement < 10) {
                nu = 20;
            }
            steps[verticalDisplacement].setState(bonusX, x, nu, false);
            x += Settings.stepSpacing;
        }

        // Clouds start below the screen at 50-pixel intervals (nh + 50 up to nh + 250), with the
        // image index taken from the y value modulo 4.
        int bn = nh;
        for (int i = 0; i < 5; i++) {
            bn += 50;
            int x11 = Math.abs(random.nextInt() % (nw - birdImage[1].getWidth()));
            boolean flip = false;
            random.nextInt();
            clouds[i].setState(x11, bn, bn % 4, flip);
        }
        int k = 0;
        // Branch pairs are stacked from y = 0, one branch height apart.
        for (int i = 0; i < branchBox.length; i++) {

            branchBox[i] = k;
            k += branch[0].getHeight();
        }
        // Menu row layout in quarters of the width. With nw = 240 and a 40-pixel Play button, br =
        // 30 and ns = 10, giving about 20, sound 40, score base 100, help 183 and exit 220.
        int br = nw / 8;
        int ns = (nw / 4 - MenuPlay[1].getWidth()) / 2;
        MenuSoundX = br + ns;
        MenuScoreX = nw / 4 + br + ns;
        MenuHelpX = nw / 2 + br + ns + 23;
        MenuAboutX = nw / 4 - (br + ns);
        MenuExitX = nw * 3 / 4 + br + ns;
        MenuPlayX = nw / 2;
        MenuGoX = ball[0].getWidth();
        birdX = nw - 2 * birdImage[2].getWidth();
        MenuY = nh - MenuPlay[1].getHeight();
        // nh1 is the wall's top edge, and the slides move it together with the menu.
        nh1 = nh - wall.getHeight();
        MenuPlayY = (nh - MenuPlay[0].getHeight()) / 2;
        MenuGoY = nh - wall.getHeight() - go[0].getHeight();
        birdY = ballBalanceBg.getHeight() - birdImage[2].getWidth();
        // The fixed branches sit on the wall surface at its left and right ends.
        branch1displacement = groundProfile[0] - branch[0].getHeight();
        branch2displacement = groundProfile[groundProfile.length - 1] - branch[0].getHeight();
        bonus_weight1 = 0;
        ballDeadCount = 0;
        bounceTimer = 0;
        bonus_weight = 0;
        bonusScoreTimer = 0;
        score = 0;
        ballStopY = 0;
        n = 0;
        goState = 0;
        Settings.state = 0;
    }

    /**
     * Render loop for the game thread: repaint every 20 ms while running. While paused it
     * repeatedly stops the four players instead. Any exception ends the loop silently.
     */
    public final void run() {
        try {
            while (true) {
                if (paused == false) {
                    Thread.sleep(20);
                    repaint();
                } else {
                    audio[0].stop();
                    audio[1].stop();
                    audio[2].stop();
                    audio[3].stop();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Parses every record as a decimal integer and keeps the last one that parses; on an error it
     * stops and returns the last value found, which is cached in bestScore across calls.
     */
    private int readHighScore() {

        try {
            byte[] buf = new byte[5];
            // Assumes record ids run from 1 up to the record count, and grows the 5-byte buffer
            // for longer records.
            for (int i = 1; i <= recordStore.getNumRecords(); i++) {
                // the last record read holds the high score
                if (recordStore.getRecordSize(i) > buf.length) {
                    buf = new byte[recordStore.getRecordSize(i)];
                }
                int len = recordStore.getRecord(i, buf, 0);
                System.out.println("------------------------------");
                System.out.println("Record " + i + " : " + new String(buf, 0, len));


                int intValue = Integer.parseInt(new String(buf, 0, len));
                System.out.println("int is __________" + intValue);
                bestScore = intValue;
                System.out.println("------------------------------");
            }
        } catch (Exception e) {
        }
        return bestScore;
    }

    private static void resetRecordStore() { 
        // Only attempts the delete when the suite has at least one record store; any failure of
        // the delete is ignored.
        if (RecordStore.listRecordStores() != null) {
            try {
                RecordStore.deleteRecordStore("db2");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Appends the score as a new record holding its decimal text in the platform default encoding;
     * failures are ignored.
     */
    private void writeScore(String name) {
        System.out.println("i am in writeRecord");
        StringBuffer bufferToSend = new StringBuffer();
        bufferToSend.append(name);
        byte[] buf = bufferToSend.toString().getBytes();
        try {
            recordStore.addRecord(buf, 0, buf.length);
        } catch (Exception e) {
        }
    }

    /**
     * One frame of the upward slide after the intro roll: everything moves up by slideSpeed while
     * the ball is held on step 1, until the wall has fully left the screen.
     */
    private void updateFall() {
        n++;
        MenuY -= Settings.slideSpeed;
        MenuPlayY -= Settings.slideSpeed;
        MenuGoY -= Settings.slideSpeed;
        branch1displacement -= Settings.slideSpeed;
        branch2displacement -= Settings.slideSpeed;
        birdY -= Settings.slideSpeed;
        nh1 -= Settings.slideSpeed;
        ballStopY -= Settings.slideSpeed;
        player.timer = 0;
        // Pins the ball near step 1 so it rides up with the steps during the slide.
        player.x = steps[1].x + ball1[0].getWidth();
        player.y = steps[1].y - ball1[0].getHeight();
        for (int g = 0; g < 50; g++) {
            steps[g].y -= Settings.slideSpeed;
            // The first step that sees the wall gone clamps nh1 to exactly -wall height, so the
            // check fails for the remaining steps and the sound plays only once. Play then begins
            // at slow speed (1) for the next 250 frames.
            if (nh1 < -wall.getHeight()) {
                nh1 = -wall.getHeight();
                Settings.state = 7;
                try {
                    playSound(2);
                } catch (Exception e) {
                }
                ballspeed = 1;
                balldeadTime = 0;
                n = 0;
            }
        }
    }

    private void playSound(int index) throws MediaException {
        // Clips play only when sound is on; realize and prefetch are repeated on every call before
        // start.
        if (soundFlag == 0) {
            audio[index].realize();
            audio[index].prefetch();
            audio[index].start();
        }
        // With sound off, every call silences all four players, whichever index was asked for.
        if (soundFlag == 1) {
            audio[0].stop();
            audio[1].stop();
            audio[2].stop();
            audio[3].stop();
        }

    }

    public final void dataReceived(SensorConnection sensor, Data[] data1, boolean isTimeout) {
        // Only the sign of the first channel's first value matters: positive acts like the LEFT
        // key (tilt +1) and anything else acts like RIGHT.
        accelerationX = data1[0].getDoubleValues()[0];
        data1[1].getDoubleValues();
        data1[2].getDoubleValues();
        if (accelerationX > 0) {
            tilt = 1;
        } else {
            tilt = -1;
        }
    }

    /**
     * Maps the wall image's surface by scanning each column from the top for its first pixel whose
     * ARGB value is negative, and records that row offset by c. A column with no such pixel keeps
     * 0.
     */
    private void getStepProfile() {
        int[] rgb = new int[wall.getWidth() * wall.getHeight()];
        // c places the ball's top one ball height above the wall's top edge, so that row plus c
        // puts the ball's bottom on the surface.
        int c = nh - wall.getHeight() - ball[0].getHeight();
        groundProfile = new int[wall.getWidth()];

        wall.getRGB(rgb, 0, wall.getWidth(), 0, 0, wall.getWidth(), wall.getHeight());
        // for each column, the first opaque pixel of the wall gives the ground height
        for (int j = 0; j < wall.getWidth(); j++) {
            for (int i = 0; i < wall.getHeight(); i++) {
                // A negative ARGB int has the top alpha bit set, so only pixels with alpha of 128
                // or more count as wall.
                if (rgb[(i * wall.getWidth() + j)] < 0) {
                    // For example, with nh = 320, a wall 80 high and a ball 20 high, c = 220; a
                    // column whose surface starts at row 12 stores 232.
                    groundProfile[j] = i + c;
                    break;
                }

            }
        }
    }
}
