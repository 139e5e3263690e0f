package com.obvivex.tordara.imsdk.event;

/**
 * Posted whenever the local group table changed.
 */
public class NSGroupChangeEvent {

}
