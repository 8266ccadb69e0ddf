package unnamed;

/**
 * Pairs an index with a Point position, which starts at (0, 0).
 */
public final class CursorState {
    public int index;

    public Point position;

    public CursorState() {
        this.position = new Point(0, 0);
    }
}
