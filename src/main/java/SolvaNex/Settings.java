package SolvaNex;

public final class Settings {

    public static int state;
    public static int timeLimit;
    public static int lives;
    public static int speedLevel;

    static {
        state = 0;
        timeLimit = 200;
        lives = 20;
        speedLevel = 2;
    } // end static

} // Settings
