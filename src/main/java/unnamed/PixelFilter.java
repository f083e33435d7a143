package unnamed;

// An effect that filters the image's own pixels (w x h ARGB, row by row) into a new array.
public interface PixelFilter {
    int[] apply(int[] pixels, int w, int h);
}
