package peltaren.android.app.protectorlite.api;

import java.io.Serializable;
import java.util.Map;

/**
 * Promotion data with a number, title, messages map, icon and view links, and a notify delay.
 * Reference fields stay null until set, and toString prints them as "null".
 */
public class PromotionVO implements Serializable {

	private int no;
	private String title;
	/**
	 * The Map stored here is written as part of this object, so Java serialization succeeds only
	 * if that Map instance is itself serializable.
	 */
	private Map<String, String> messages;
	private String icon_url;
	private String view_uri;
	/**
	 * Stored as a plain long with no unit applied here, so callers must agree on one.
	 */
	private long notify_delay;
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("PromotionVO :: no [").append(no).append("]");
		sb.append(", title [").append(title).append("]");
		sb.append(", messages [").append(messages).append("]");
		sb.append(", icon_url [").append(icon_url).append("]");
		sb.append(", view_uri [").append(view_uri).append("]");
		sb.append(", notify_delay [").append(notify_delay).append("]");
		return sb.toString();
	}

	/**
	 * @return the no
	 */
	public int getNo() {
		return no;
	}

	/**
	 * @param no the no to set
	 */
	public void setNo(int no) {
		this.no = no;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the messages
	 */
	public Map<String, String> getMessages() {
		return messages;
	}

	/**
	 * @param messages the messages to set
	 */
	public void setMessages(Map<String, String> messages) {
		this.messages = messages;
	}

	/**
	 * @return the icon_url
	 */
	public String getIcon_url() {
		return icon_url;
	}

	/**
	 * @param icon_url the icon_url to set
	 */
	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	/**
	 * @return the view_uri
	 */
	public String getView_uri() {
		return view_uri;
	}

	/**
	 * @param view_uri the view_uri to set
	 */
	public void setView_uri(String view_uri) {
		this.view_uri = view_uri;
	}

	/**
	 * @return the notify_delay
	 */
	public long getNotify_delay() {
		return notify_delay;
	}

	/**
	 * @param notify_delay the notify_delay to set
	 */
	public void setNotify_delay(long notify_delay) {
		this.notify_delay = notify_delay;
	}
	
}
