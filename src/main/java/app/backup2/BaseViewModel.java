package app.backup2;

import n.r.c0;

/**
 * Shared parent for the view models here. It adds nothing to its superclass.
 */
public abstract class BaseViewModel extends c0 {
}
