/*
 * Serializable holder for a promotion's number, title, map of messages, icon URL, view URI and
 * notify delay, read through getters and printed by toString.
 */
package peltaren.android.app.protectorlite.promotion;

import java.io.Serializable;
import java.util.Map;

public class Promotion implements Serializable{
	
	private int number;
	private String title;
	private Map<String, String> messages;
	private String iconUrl;
	private String viewUri;
	/**
	 * No getter exposes notifyDelay; toString is its only reader here.
	 */
	private long notifyDelay;
	
	public String getIconUrl() {
		return iconUrl;
	}
	public Map<String, String> getMessages() {
		return messages;
	}
	public int getNumber() {
		return number;
	}
	public String getTitle() {
		return title;
	}
	public String getViewUri() {
		return viewUri;
	}
	
	@Override
	public String toString() {
		// Builds a one-line dump labelled PromotionVO with every field; the message map is printed
		// through its own toString.
		StringBuffer value = new StringBuffer();
		value.append("PromotionVO :: no [")
		.append(number)
		.append("], title [")
		.append(title)
		.append("], messages [")
		.append(messages)
		.append("], icon_url [")
		.append(iconUrl)
		.append("], view_uri [")
		.append(viewUri)
		.append("], notify_delay [")
		.append(notifyDelay)
		.append("]");
		
		return value.toString();
	}
}
