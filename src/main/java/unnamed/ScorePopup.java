package unnamed;

/**
 * A score shown at a Point position, which starts at (0, 0).
 */
public final class ScorePopup {
    public int score;

    public Point position;

    public ScorePopup() {
        // Each popup owns its Point, which GameBoard moves up in place.
        this.position = new Point(0, 0);
    }
}
