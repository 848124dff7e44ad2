/*
 * Builds the Android coroutine main-dispatcher factory and exception pre-handler directly,
 * returning each in a one-element iterator instead of scanning provider configuration files.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class CoroutineServiceLoader {
    /**
     * Returns the main dispatcher factories directly, without a ServiceLoader lookup.
     */
    public static Iterator<MainDispatcherFactory> loadMainDispatcherFactories() {
        try {
            // Yields exactly one factory, then reports no more elements.
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable e) {
            // Any Throwable, including an Error from the constructor, is rethrown as the error
            // type ServiceLoader itself uses, keeping the original as cause.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * Returns the coroutine exception handlers directly, without a ServiceLoader lookup.
     */
    public static Iterator<CoroutineExceptionHandler> loadExceptionHandlers() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
