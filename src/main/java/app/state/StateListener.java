package app.state;

/**
 * A listener that is handed a {@link State}.
 */
public interface StateListener {
    /**
     * Receives the State handed to this listener on a change.
     */
    void onStateChanged(State state);
}
