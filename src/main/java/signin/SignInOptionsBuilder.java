package signin;

/**
 * Builder of {@link SignInOptions}. The options keep none of its settings, so it holds none.
 */
final class SignInOptionsBuilder {
}
