/*
 * Holds no fields, so the class type alone is its whole message.
 */
package com.obvivex.tordara.base.event.calendar;

public class NSImToCalendarAssistantEvent {
}
