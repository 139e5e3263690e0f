package com.obvivex.tordara.imsdk.event;

/**
 * Asks the open group notice detail screen to close after a notice was saved.
 */
public class NSCloseWindowMessageEvent {

}
