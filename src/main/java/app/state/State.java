package app.state;

/**
 * A state handed to a {@link StateListener}. Listeners read nothing from it yet, so it holds
 * nothing.
 */
public final class State {
}
