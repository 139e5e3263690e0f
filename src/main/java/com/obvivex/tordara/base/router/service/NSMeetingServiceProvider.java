/*
 * Routes meeting features (setup with client credentials and limits, attaching a hosting fragment,
 * creating and tearing down a meeting, and reporting the one in progress) to an implementation
 * that ARouter resolves at the meeting path. The singleton Delegate wraps that implementation and
 * skips every call when it was not found. getUnderwayMeetingId is the one method that returns a
 * value, so it alone needs a fallback result.
 */
package com.obvivex.tordara.base.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.obvivex.tordara.base.fragment.NSSupportFragment;

import java.util.List;

/**
 * Meeting 服务提供
 */

public interface NSMeetingServiceProvider extends IProvider {
    /**
     * The three limits are boxed Integers, so callers may pass null; this interface does not say
     * how an implementation treats null.
     */
    void initMeeting(Context context, String clientId, String clientSecret, String orgId, String domainUrl, Integer maxMeetings, Integer maxUsers, Integer maxVideos);

    void setFragment(NSSupportFragment fragment);

    void destroyMeeting();

    void createMeeting(String meetingName, String ownerUuid, List<String> uuidList, List<Long> imAccountList);

    String getUnderwayMeetingId();
    /**
     * 内部类
     */
    class Delegate extends NSServiceProviderDelegate<NSMeetingServiceProvider> implements NSMeetingServiceProvider {

        private static Delegate instance;

        private Delegate () {
            super(NSMeetingServiceProvider.class, "/meeting/tordara/service_provider");
        }

        /**
         * Synchronized so concurrent first callers share one Delegate and the route is looked up
         * once.
         */
        public synchronized static Delegate getInstance() {
            if (instance == null) {
                instance = new Delegate();
            }
            return instance;
        }

        @Override
        public void initMeeting(Context context, String clientId, String clientSecret, String orgId, String domainUrl, Integer maxMeetings, Integer maxUsers, Integer maxVideos) {
            if (isServiceFound()) {
                service.initMeeting(context, clientId, clientSecret, orgId, domainUrl, maxMeetings, maxUsers, maxVideos);
            }
        }

        @Override
        public void setFragment(NSSupportFragment fragment) {
            if (isServiceFound()) {
                service.setFragment(fragment);
            }
        }

        @Override
        public void destroyMeeting() {
            if (isServiceFound()) {
                service.destroyMeeting();
            }
        }

        @Override
        public void createMeeting(String meetingName, String ownerUuid, List<String> uuidList, List<Long> imAccountList) {
            if (isServiceFound()) {
                service.createMeeting(meetingName, ownerUuid, uuidList, imAccountList);
            }
        }

        @Override
        public String getUnderwayMeetingId() {
            if (isServiceFound()) {
               return service.getUnderwayMeetingId();
            }
            // With no implementation the id is the empty string, not null, so callers can test
            // isEmpty() directly; a null from a found implementation is still passed through
            // unchanged.
            return "";
        }
    }
}
