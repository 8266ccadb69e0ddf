package unnamed;

/**
 * Rectangle held as two corner Points. right and bottom are exclusive, so width is right - left.
 */
public final class Quad {
    public Point topLeft;
    public Point bottomRight;

    public Quad(int left, int top, int right, int bottom) {
        topLeft = new Point(left, top);
        bottomRight = new Point(right, bottom);
    }

    /**
     * Copies the values, so the two Quads keep their own Points.
     */
    public final void copyFrom(Quad other) {
        topLeft.setPosition(other.topLeft.posX, other.topLeft.posY);
        bottomRight.setPosition(other.bottomRight.posX, other.bottomRight.posY);
    }

    /**
     * E.g. Quad(10, 20, 50, 60) is 40 wide and 40 high.
     */
    public final int width() { return bottomRight.posX - topLeft.posX; }

    public final int height() { return bottomRight.posY - topLeft.posY; }
}
