package unnamed;

// Something holding a resource (an image request) to let go of.
public interface Releasable {
    void release();
}
