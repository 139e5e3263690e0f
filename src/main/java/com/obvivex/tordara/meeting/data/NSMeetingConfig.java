/*
 * Holds meeting SDK settings as mutable static fields that start empty or zero and stay that way
 * until code elsewhere assigns them; the class has no logic.
 */
package com.obvivex.tordara.meeting.data;

public class NSMeetingConfig {

    /**
     * 会议配置，从服务端获取
     * 获取后自行配置。
     */
    public static String CLIENT_ID = "";//从NSO服务端获取Moxtra配置返回；
    public static String CLIENT_SECRET = ""; //从NSO服务端获取Moxtra配置返回；
    public static String DOMAIN_URL = ""; //从NSO服务端获取Moxtra配置返回；
    public static String ORG_ID = ""; //从NSO服务端获取Moxtra配置返回；
    public static int MAX_MEETINGS; //从NSO服务端获取Moxtra配置返回；
    public static int MAX_USERS; //从NSO服务端获取Moxtra配置返回；
    public static int MAX_VIDEOS; //从NSO服务端获取Moxtra配置返回；

}
