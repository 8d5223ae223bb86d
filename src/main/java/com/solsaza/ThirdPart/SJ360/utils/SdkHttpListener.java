/*
 * Declares two callbacks: onResponse, which receives a response string, and onCancelled, which
 * takes no arguments.
 */
package com.solsaza.ThirdPart.SJ360.utils;

public interface SdkHttpListener {
	public abstract void onResponse(final String str);
	public abstract void onCancelled();
}
