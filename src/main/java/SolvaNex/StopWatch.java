package SolvaNex;

public final class StopWatch {

    /** Variables */
    private long startTime;
    private long elapsedTime;

    /** D?marre le chrono */
    public final void start() {
        startTime = System.currentTimeMillis();
    } // Start

    /** Renvoie le temps ?coul? depuis le lancement du chrono, en secondes */
    public final int elapsedSeconds() {
        elapsedTime = System.currentTimeMillis() - startTime;

        // Integer division truncates: 1999 ms gives 1. Before start(), startTime is 0.
        return ((int) (elapsedTime / 1000));
    } // elapsedSeconds
} // StopWatch
