package unnamed;

// Result of resetting the tap action of every widget.
public interface ResetTapCallback {
    void onSuccess();

    void onError();
}
