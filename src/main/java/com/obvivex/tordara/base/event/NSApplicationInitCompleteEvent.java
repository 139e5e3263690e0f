/*
 * Empty marker class; its type alone is the message it carries.
 */
package com.obvivex.tordara.base.event;

public class NSApplicationInitCompleteEvent {
}
