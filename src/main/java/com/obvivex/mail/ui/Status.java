package com.obvivex.mail.ui;

/**
 * Whether a floating menu is open.
 */
public enum Status {
    OPEN, CLOSE
}
