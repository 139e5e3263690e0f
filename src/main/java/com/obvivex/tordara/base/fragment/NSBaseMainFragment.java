/*
 * Abstract subclass of NSSupportFragment that declares no members of its own.
 */
package com.obvivex.tordara.base.fragment;

public abstract class NSBaseMainFragment extends NSSupportFragment {

}
