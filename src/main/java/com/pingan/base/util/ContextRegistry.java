/*
 * Keeps a static list of registered contexts; duplicates are kept, and each unregister call
 * removes one matching entry.
 */
package com.pingan.base.util;

import android.content.Context;

import java.util.ArrayList;

public class ContextRegistry {

	private static ArrayList<Context> contexts = new ArrayList<Context>();

	public static void register(Context context) {
		contexts.add(context);
	}

	public static void unregister(Context context) {
		contexts.remove(context);
	}

}
