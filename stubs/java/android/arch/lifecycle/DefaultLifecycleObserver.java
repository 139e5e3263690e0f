/*
 * Stand-in for android.arch.lifecycle.DefaultLifecycleObserver from android.arch.lifecycle:common-java8:1.1.1,
 * which is not served. Same shape: it extends the package's FullLifecycleObserver, so the served lifecycle
 * runtime (Lifecycling) drives these default methods through its FullLifecycleObserverAdapter.
 */
package android.arch.lifecycle;

import android.support.annotation.NonNull;

@SuppressWarnings("unused")
public interface DefaultLifecycleObserver extends FullLifecycleObserver {

    @Override
    default void onCreate(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onStart(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onResume(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onPause(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onStop(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onDestroy(@NonNull LifecycleOwner owner) {
    }
}
