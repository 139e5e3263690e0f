package com.obvivex.tordara.base.net.getchannellist.bean;

/**
 * JSON body of the channel list request; it carries no fields.
 */
public class NSGetChannelListReqInfo {
}
