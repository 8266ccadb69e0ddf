/*
 * Loads an image from a resource path at construction; on IOException the image stays null, which
 * drawSprite skips but getWidth and getHeight dereference.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageHolder {

    public Image image; 

	public ImageHolder(String path) {
    this.image = null;
    loadImage(path);
    }

    private int loadImage(String path) {
        try { image = Image.createImage(path);
            return 0;
        } catch (IOException ex) {
            return -1;
        }
    }

    public final int getWidth() { return image.getWidth(); }

    public final int getHeight() { return image.getHeight(); }
}
