package androidx.core.app;

/**
 * The app's own base of its job intent services. It sits in this package so that it can reach
 * JobIntentService's package-private members, should a service need them.
 */
public abstract class MyJobIntentService extends JobIntentService {
}
