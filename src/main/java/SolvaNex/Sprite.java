package SolvaNex;

public final class Sprite {

    /** Variables */
    int x;

    int y;

    int kind;

    boolean landed;

    /** Mets ? jour l'?tat */
    final void setState(int x, int y, int kind, boolean landed) {
        this.x = x;
        this.y = y;
        this.kind = kind;
        this.landed = landed;
    } // setState
} // classe Sprite
