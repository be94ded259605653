package SolvaNex;

public final class Player2 {

    /** Variables */
    int x;
    int y;

    int direction;

    int frame;

    int timer;
    boolean active;

    /** Constructeur de la classe Player2 */
    public Player2() {
        direction = 1;
        frame = 0;

        // Direction and frame are set only here, so reset() keeps facing and animation; it clears
        // timer and active.
        active = false;
    } // Player2

    /** Fonction RAZ du joueur */
    final void reset(int x, int y, int upDown, boolean goodMove) {
        this.x = x;
        this.y = y;

        timer = 0;

        active = false;
    } // reset
} // classe Player2
