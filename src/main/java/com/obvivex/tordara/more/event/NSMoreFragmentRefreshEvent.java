package com.obvivex.tordara.more.event;

/**
 * 刷新“更多”页面
 */

public class NSMoreFragmentRefreshEvent {
}
