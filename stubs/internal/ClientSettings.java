package internal;

/** Part of the sign-in stand-in (Google sign-in, a service of Play services, can't be had here): the account an API client is built for. */
public final class ClientSettings {
    final String accountName;

    public ClientSettings(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }
}
