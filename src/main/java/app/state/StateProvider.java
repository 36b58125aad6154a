package app.state;

/**
 * A provider of a ready state.
 */
public interface StateProvider {
    enum ReadyState {
        NOT_READY, READY
    }

    /**
     * Reports readiness as one of the two ReadyState values.
     */
    ReadyState getState();
}
