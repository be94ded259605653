package SolvaNex;

public final class Sprite {

    /** Variables */
    int x;

    int y;

    int size;

    boolean visible;

    /** Mets ? jour l'?tat */
    final void setState(int x, int y, int size, boolean visible) {
        this.x = x;
        this.y = y;
        this.size = size;
        this.visible = visible;
    } // setState
} // classe Sprite
