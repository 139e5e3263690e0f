/*
 * A page item type that inherits all its ids and property reads from PageItem.
 */
package com.belrazo.binder.sync.entity;

public class Binder extends PageItem {
}
