/*
 * Holds game-wide static settings, which any class can change, with defaults set when the class
 * loads.
 */
package SolvaNex;

public final class Settings {

    public static int state;
    public static int stepSpacing;
    public static int slideSpeed;
    public static int speedLevel;

    static {
        // pauseApp marks the canvas paused only while state equals 1.
        state = 0;
        stepSpacing = 200;
        slideSpeed = 20;
        speedLevel = 2;
    } // end static

} // Settings
