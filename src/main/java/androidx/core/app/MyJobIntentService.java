package androidx.core.app;

/**
 * The app's own base of its job intent services, HttpService and RegistrationIntentService.
 */
public abstract class MyJobIntentService extends JobIntentService {
}
