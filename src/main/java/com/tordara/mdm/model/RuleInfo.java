package com.tordara.mdm.model;

/**
 * One compliance rule of a PolicyInfo; nothing reads its contents yet.
 */
public class RuleInfo {
}
