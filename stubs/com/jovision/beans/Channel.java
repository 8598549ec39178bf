package com.jovision.beans;

/**
 * Stand-in for the camera SDK's channel bean, which can't be had: the window of an open link.
 */
public class Channel {
	private final int index;

	public Channel(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
