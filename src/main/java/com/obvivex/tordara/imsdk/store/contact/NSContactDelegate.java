/*
 * Empty marker interface; NSContactDelegateService in this package implements it.
 */
package com.obvivex.tordara.imsdk.store.contact;

public interface NSContactDelegate {

}
