/*
 * Serializable response type for the star-contact operate call; it carries no fields.
 */
package com.obvivex.tordara.contact.model;

import java.io.Serializable;

public class NSOperateStarContactRspInfo implements Serializable{


}
