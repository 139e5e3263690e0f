/*
 * Marker event with no fields, so only its class signals the admin change.
 */
package com.obvivex.tordara.base.event.message;

import java.io.Serializable;

/**
 * 群会话群主群管理员变更
 */
public class NSAdminsessionflagChangeEvent implements Serializable {
    public static final long serialVersionUID = 536871008L;
}
