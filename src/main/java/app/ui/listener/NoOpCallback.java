package app.ui.listener;

import t.q.a.l_2;
import t.q.b.h;

/**
 * Function of one argument that ignores its input and always returns the same shared value.
 */
public final class NoOpCallback extends h implements l_2 {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    public NoOpCallback() {
        super(1);
    }

    @Override
    public Object b(Object o) {
        return t.l_2.a;
    }
}
