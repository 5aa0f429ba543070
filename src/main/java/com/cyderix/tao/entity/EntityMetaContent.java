/*
 * Pulls title, back and readonly settings out of an HTML page. parseMetaData parses the page with
 * Jsoup, takes the content attribute of the matching meta tag, and maps that JSON onto a new
 * instance with Gson.
 */
package com.cyderix.tao.entity;

import android.text.TextUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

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
		// Stays null when html is empty, when no calldata tag exists, when its content is empty,
		// or when parsing throws, since the catch below swallows every exception.
		EntityMetaContent pd = null;
		if (!TextUtils.isEmpty(html)) {
			try {
				Document doc = Jsoup.parse(html);
				String callData = null;
				if (doc != null) {
					Elements metaData = doc.getElementsByTag("meta");
					if (metaData != null) {
						for (Element childE : metaData) {
							String name = childE.attr("name");
							if (!TextUtils.isEmpty(name)
									&& "calldata".equals(name)) {
								callData = childE.attr("content");
								break;
							}
						}
					}
				}
				if (!TextUtils.isEmpty(callData)) {
					// Gson fills fields by name, so the JSON keys must be title, back and
					// readonly, and any other keys are ignored.
					pd = new com.google.gson.Gson().fromJson(callData,
							EntityMetaContent.class);
				}
			} catch (Exception e) {

			}
		}
		return pd;
	}

}
