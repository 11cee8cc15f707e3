package app.model.message;

import n.i.b.j;

/**
 * Holds one static field shared by the app. It stays null until something assigns it.
 */
public final class KoinHolder {
    public static j koin;
}
