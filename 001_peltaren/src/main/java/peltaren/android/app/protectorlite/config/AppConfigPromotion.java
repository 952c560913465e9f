/*
 * Holds one promotion parsed by Gson from the sl_promotion JSON, whose keys match these field
 * names. AppConfigFetcher compares its no with the last stored promotion number to decide whether
 * to show it. It is Serializable so an AppConfig holding it can be Java-serialized.
 */
package peltaren.android.app.protectorlite.config;

import java.io.Serializable;
import java.util.Map;

/**
 * 서버에 접속해서 받아온 프로모션 정보를 담기위한 도메인 객체(VO)
 * 
 * @see AppConfig
 * 
 */
public class AppConfigPromotion implements Serializable {
	
	/**
	 * The number that identifies the promotion; it is 0 when absent from the JSON.
	 */
	private int no;
	private String title;
	/**
	 * A map of string keys to message strings, null when absent.
	 */
	private Map<String, String> messages;
	private String icon_url;
	private String view_uri;
	/**
	 * 0 when absent from the JSON.
	 */
	private long notify_delay;

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Map<String, String> getMessages() {
		return messages;
	}

	public void setMessages(Map<String, String> messages) {
		this.messages = messages;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getView_uri() {
		return view_uri;
	}

	public void setView_uri(String view_uri) {
		this.view_uri = view_uri;
	}

	public long getNotify_delay() {
		return notify_delay;
	}

	public void setNotify_delay(long notify_delay) {
		this.notify_delay = notify_delay;
	}

	@Override
	public String toString() {
		// Labels the output "PromotionVO", and null fields print as "null".
		StringBuffer buffer = new StringBuffer();
		buffer.append("PromotionVO :: ")
		.append("no [").append(no).append("], ")
		.append("title [").append(title).append("], ")
		.append("messages [").append(messages).append("], ")
		.append("icon_url [").append(icon_url).append("], ")
		.append("view_uri [").append(view_uri).append("], ")
		.append("notify_delay [").append(notify_delay).append("]");
		return buffer.toString();
	}
}
