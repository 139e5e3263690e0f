/*
 * Base for a chat peer: a name plus an abstract peer id and group flag.
 */
package com.obvivex.tordara.imsdk.store.content;

public abstract class NSPeerEntity {

	public String name;
	public abstract int getPeerId();

	public abstract boolean isGroup();

}
