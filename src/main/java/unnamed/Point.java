/*
 * Mutable pair of integer coordinates; the constructor and setPosition both overwrite the two
 * public fields directly.
 */
package unnamed;

public final class Point {
    public int posX;
    public int posY;

    public Point(int x, int y) {
        posX = x;
        posY = y;
    }

    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }
}
