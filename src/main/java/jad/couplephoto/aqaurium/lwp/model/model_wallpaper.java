package jad.couplephoto.aqaurium.lwp.model;

/**
 * One cell of a picker grid; the adapters take each cell's picture from their own arrays by
 * position, so the id given here only marks the cell.
 */
public class model_wallpaper {
    int image;

    public model_wallpaper(int image) {
        this.image = image;
    }
}
