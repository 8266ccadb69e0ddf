/*
 * Tracks a grid cell inside a rectangular bound and paints a sprite over it on a 28-pixel grid.
 * setBounds fixes the bound and the step. The move methods shift position by step with no range
 * check, and paintCursor folds position back into the bound before drawing. The image holds two
 * frames stacked vertically, and flipped picks which one is drawn. loadImage must run before
 * paintCursor, which reads the image size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Cursor {

    public Point position, offset;          public GameCanvas canvas;             
    public Quad bounds;                     public int offsetX, offsetY, cellSize, step;              
    public ImageHolder image;    public boolean flipped;

    /**
     * The grid origin is 13 pixels across and 20 down, and each cell is 28 pixels.
     */
    public Cursor(GameCanvas screen) {
        bounds   = new Quad(0, 0, 0, 0);
        position = new Point(0, 0);
        offset   = new Point(0, 0); offsetX = 13; offsetY = 20; cellSize = 28;
        canvas = screen;
    }

    public final void loadImage() {
        image = new ImageHolder("/res/Cursor.png");
    }

    /**
     * Position starts at the top-left corner shifted by the bound's width and height; the wrap in
     * paintCursor, not this method, brings it back into range.
     */
    public final void setBounds(Quad limits, int extra /* unused */) {
        step = 1;
        offset.setPosition(0, 0);
        bounds.copyFrom(limits);
        position.posX = bounds.topLeft.posX + bounds.width();
        position.posY = bounds.topLeft.posY + bounds.height();
        flipped    = false;
    }

    public final void setPosition(Point pos) {
        position.posX = pos.posX;
        position.posY = pos.posY;
    }

    public final void moveUp()    { position.posY -= step; }
    public final void moveDown()  { position.posY += step; }
    public final void moveLeft()  { position.posX -= step; }
    public final void moveRight() { position.posX += step; }

    public final void clearVertical()      { offset.posY = 0; }
    public final void clearVerticalOffset(){ offset.posY = 0; }
    public final void clearHorizontal()    { offset.posX = 0; }
    public final void clearHorizontalOffset(){ offset.posX = 0; }

    public final void enableFlip()  { flipped = true; }
    public final void disableFlip() { flipped = false; }

    public final void paintCursor(Graphics gfx) {
        // wrap the position around the bounds
        if (position.posX < bounds.topLeft.posX)  position.posX += bounds.width();
        // Each axis is corrected at most once per paint, so a position more than one bound width
        // outside stays outside after this paint.
        if (position.posX >= bounds.bottomRight.posX) position.posX -= bounds.width();
        if (position.posY < bounds.topLeft.posY)  position.posY += bounds.height();
        if (position.posY >= bounds.bottomRight.posY) position.posY -= bounds.height();

        // Example: posX 2 gives 13 + 56 + width/4.
        int gridX = offsetX + position.posX * cellSize;
        gridX += image.getWidth() / 4;

        int gridY = offsetY + position.posY * cellSize;
        gridY += image.getHeight() / 5;

        // Only half the image height is drawn; flipped sets srcY to half the height, so a
        // 40-pixel-tall image shows rows 20 to 39 instead of 0 to 19.
        if (flipped) canvas.drawSprite(gridX, gridY, image.getWidth(), image.getHeight() / 2, 0, image.getHeight() / 2, image, gfx);
        else       canvas.drawSprite(gridX, gridY, image.getWidth(), image.getHeight() / 2, 0, 0, image, gfx);
    }
}
