/*
 * Builds the meeting repository from the local and remote singletons, in the argument order that
 * getInstance expects.
 */
package com.obvivex.tordara.meeting.data;

import com.obvivex.tordara.meeting.data.local.NSMeetingLocalDataSource;
import com.obvivex.tordara.meeting.data.remote.NSMeetingRemoteDataSource;

public class NSMeetingRepositoryHelper {

    /**
     * Repeat calls return the first repository built.
     */
    public static NSMeetingRepository newInstance(){
        return NSMeetingRepository.getInstance(
                NSMeetingLocalDataSource.getInstance(),NSMeetingRemoteDataSource.getInstance());
    }
}
