package com.obvivex.tordara.base.fragment.fragmentation.debug;

import com.obvivex.tordara.base.fragment.NSSupportFragment;

import java.util.List;

/**
 * One fragment of the stack with the records of its child fragments.
 */
public class NSDebugFragmentRecord {
    public NSSupportFragment fragment;
    public List<NSDebugFragmentRecord> childFragmentRecord;

    public NSDebugFragmentRecord(NSSupportFragment fragment, List<NSDebugFragmentRecord> childFragmentRecord) {
        this.fragment = fragment;
        this.childFragmentRecord = childFragmentRecord;
    }
}
