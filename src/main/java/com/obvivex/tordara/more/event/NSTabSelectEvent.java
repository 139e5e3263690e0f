package com.obvivex.tordara.more.event;

/**
 *
 * @description:底部tab选择事件，用于切换到指定的tab
 */

public class NSTabSelectEvent {

    /**
     * Page code that selects the tab, taken from the code query parameter of an tordara link.
     */
    public String pageAlias;   //页面code 对应appnest://your_app_id?code=hr-my-attendance' 中的code
}
