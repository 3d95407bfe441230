/*
 * Reads serialized objects while redirecting one class name to another. When a stream descriptor
 * names oldClassName, resolveClass loads newClassName instead; any other name, an empty mapping or
 * a failed load falls back to ObjectInputStream's default resolution.
 */
package com.pingan.common.core.util;

import android.text.TextUtils;

import com.pingan.common.core.log.ZNLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * 扩展ObjectInputStream，反序列化时将旧类名映射为新类名，
 * 用于类名或包名发生变化后仍能读取旧的序列化数据
 */
public class LoginObjectInputStream extends ObjectInputStream {

	private String oldClassName;
	private String newClassName;

	public LoginObjectInputStream(InputStream in, String oldClassName, String newClassName) throws IOException {
		super(in);
		this.oldClassName = oldClassName;
		this.newClassName = newClassName;
	}

	@Override
	public Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		String className = desc.getName();

		try {
			if (!TextUtils.isEmpty(oldClassName) && !TextUtils.isEmpty(newClassName) && className.equals(oldClassName)) {
				return Class.forName(newClassName);
			}
		} catch (Exception e) {
			ZNLog.printStacktrace(e);
		}

		return super.resolveClass(desc);

	}

	/**
	 * Uses ObjectInputStream's subclass constructor, which wraps no stream; both names stay null,
	 * so no class is remapped.
	 */
	public LoginObjectInputStream() throws IOException, SecurityException {
	}

}
