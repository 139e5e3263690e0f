package com.obvivex.tordara.contact.model;

import java.io.Serializable;

/**
 * Body of the starred-contact list request; it carries nothing, the server answers for the
 * session's user and the app filters the list locally.
 */
public class NSSearchStarContactReqInfo implements Serializable {

}
