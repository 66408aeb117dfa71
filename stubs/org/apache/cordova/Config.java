/*
 * Stand-in for Apache Cordova 3's Config: reads res/xml/config.xml, the start page (content src),
 * the white list (access origin, "*" a wildcard) and the preferences, which go to the activity's
 * intent extras under lower-case names, where CordovaActivity's property getters read them.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class Config {
	private static String startUrl = null;
	private static final List<Pattern> whiteList = new ArrayList<Pattern>();

	public static void init(Activity action) {
		int id = action.getResources().getIdentifier("config", "xml", action.getPackageName());
		XmlResourceParser xml = action.getResources().getXml(id);
		whiteList.clear();
		try {
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if (xml.getName().equals("content")) {
					startUrl = xml.getAttributeValue(null, "src");
				} else if (xml.getName().equals("access")) {
					String origin = Pattern.quote(xml.getAttributeValue(null, "origin")).replace("*", "\\E.*\\Q");
					whiteList.add(Pattern.compile(origin + "([/?#].*)?"));
				} else if (xml.getName().equals("preference")) {
					// Values stay strings, so getIntegerProperty gives its default; Cordova 3
					// stores BackgroundColor as an int.
					action.getIntent().putExtra(xml.getAttributeValue(null, "name").toLowerCase(Locale.ROOT),
							xml.getAttributeValue(null, "value"));
				}
			}
		} catch (Exception e) {
			LOG.e("Config", "Error parsing config.xml: " + e);
		} finally {
			xml.close();
		}
	}

	public static String getStartUrl() {
		return startUrl;
	}

	public static boolean isUrlWhiteListed(String url) {
		for (Pattern origin : whiteList) {
			if (origin.matcher(url).matches()) {
				return true;
			}
		}
		return false;
	}
}
