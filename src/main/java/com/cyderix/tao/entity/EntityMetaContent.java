package com.cyderix.tao.entity;

import android.text.TextUtils;

import org.b.c.f;
import org.b.c.h;
import org.b.c_2;
import org.b.f.c;

/**
 * Page settings read from HTML. The fields hold raw strings, and readonly is not interpreted here.
 */
public class EntityMetaContent {

	private String title;
	private String back;
	private String readonly;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBack() {
		return back;
	}

	public void setBack(String back) {
		this.back = back;
	}

	public String getReadonly() {
		return readonly;
	}

	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}

	// Reads the JSON in the content of the first <meta name="calldata"> tag.
	public static EntityMetaContent parseMetaData(String html) {
		EntityMetaContent pd = null;
		// Null or empty html skips parsing, and the method returns null.
		if (!TextUtils.isEmpty(html)) {
			try {
				f doc = c_2.a(html);
				String callData = null;
				if (doc != null) {
					c metaData = doc.p("meta");
					if (metaData != null) {
						for (h childE : metaData) {
							String name = childE.H("name");
							// Takes the first meta whose name is exactly "calldata", which is
							// case-sensitive. Later matches are ignored because of the break.
							if (!TextUtils.isEmpty(name)
									&& "calldata".equals(name)) {
								callData = childE.H("content");
								break;
							}
						}
					}
				}
				// An empty or missing content attribute leaves the result null, with no attempt at
				// JSON parsing.
				if (!TextUtils.isEmpty(callData)) {
					pd = new com.a.a.f().a(callData,
							EntityMetaContent.class);
				}
			} catch (Exception e) {

			}
		}
		return pd;
	}

}
