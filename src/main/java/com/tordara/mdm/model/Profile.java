/*
 * Pairs a payload identifier with its UUID. MDMConfig holds these in profilelist.
 */
package com.tordara.mdm.model;

public class Profile {
	public String payloadidentifier;
	public String payloaduuid;
}
