/*
 * Holds an untyped result with success and error hooks that do nothing.
 */
package com.zenlenix;

public class ResultCallback {
	public		Object ret_obj;
	public		void onOk()				{}
	public		void onError(String descr)	{}
}
