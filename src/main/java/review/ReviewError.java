/*
 * Carries only a fixed message and no cause, so callers cannot tell failures apart.
 */
package review;

/**
 * The in-app review could not be requested: no Play Store review service, or it failed.
 */
public final class ReviewError extends Exception {
    public ReviewError() {
        super("The in-app review service is unavailable");
    }
}
