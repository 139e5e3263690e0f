package com.obvivex.tordara.message.vcard.mvp.bean;

/**
 * Type parameter of the contact-card picker view; the picker's data is an NSContactBean.
 */
public class NSVcardBean {
}
