/*
 * Gathers the static entry points for the five routed-service Delegates, each returning that
 * Delegate's lazily built singleton.
 */
package com.obvivex.tordara.base.router.service;

import io.reactivex.annotations.Nullable;

/**
 * 服务提供集合
 *
 */

public class NSServiceProviders {
    /**
     * getInstance builds the Delegate when it is absent, so the result is a Delegate object; to
     * learn whether the feature exists, call isServiceFound() on it.
     */
    @Nullable
    public static NSWorktableServiceProvider.Delegate getWorktableService() {
        return NSWorktableServiceProvider.Delegate.getInstance();
    }

    @Nullable
    public static NSIMServiceProvider.Delegate getIMService() {
        return NSIMServiceProvider.Delegate.getInstance();
    }

    @Nullable
    public static NSMeetingServiceProvider.Delegate getMeetingService() {
        return NSMeetingServiceProvider.Delegate.getInstance();
    }

    @Nullable
    public static NSTencentLocationService.Delegate getTencentLocationService() {
        return NSTencentLocationService.Delegate.getInstance();
    }

    @Nullable
    public static NSBemailServiceProvider.Delegate getBemailService() {
        return NSBemailServiceProvider.Delegate.getInstance();
    }
}
