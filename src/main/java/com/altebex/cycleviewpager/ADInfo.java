/*
 * One banner entry holding an image url and content text; content can be set but has no getter.
 */
package com.altebex.cycleviewpager;

/**
 * 轮播图的一项：图片地址和说明
 */
public class ADInfo {
	private String url;
	private String content;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
