/*
 * Empty type with no fields or methods, so only its class carries meaning.
 */
package com.obvivex.tordara.document.bean;

public class NSCloseAllSelectDocWindowEvent {

}
