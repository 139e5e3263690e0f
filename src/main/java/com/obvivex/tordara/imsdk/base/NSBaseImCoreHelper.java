package com.obvivex.tordara.imsdk.base;

/**
 * 核心逻辑实现类接口基类
 */
public class NSBaseImCoreHelper {
}
