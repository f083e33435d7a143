package unnamed;

// An effect that recolours each pixel (w x h ARGB, row by row) into a new array.
public interface PixelProcessor {
    int[] apply(int[] pixels, int w, int h);
}
