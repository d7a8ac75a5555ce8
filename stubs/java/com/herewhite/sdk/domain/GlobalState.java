package com.herewhite.sdk.domain;

/**
 * Stand-in for the whiteboard SDK's room global state, the base that
 * com.edu.owlclass.business.live.whiteboard.CustomGlobalState extends with the app's own fields.
 */
public class GlobalState {
}
