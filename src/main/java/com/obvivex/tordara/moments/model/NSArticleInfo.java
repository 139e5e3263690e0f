/*
 * Holds one article as fastjson reads and writes it: its id, text, author id, name and photo,
 * publish time, privacy flag, type and quote image, each behind a plain getter and setter.
 */
package com.obvivex.tordara.moments.model;

import com.alibaba.fastjson.annotation.JSONField;

public class NSArticleInfo {

	//文章ID
	@JSONField(name = "articleid")
	private String articleId;
	//内容
	private String content;
	//作者ID
	@JSONField(name = "authorid")
	private String authorId;
	//作者名称
	private String name;
	//作者头像
	@JSONField(name = "authorphotoid")
	private String authorPhotoId;
	//文章发表时间
	@JSONField(name = "publishtime")
	private long publishTime;
	//是否私有
	@JSONField(name = "isprivacy")
	private int isPrivacy;
	//类型
	private int type;

	@JSONField(name = "quoteimg")
	private String quoteImg;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthorId() {
		return authorId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuthorPhotoId() {
		return authorPhotoId;
	}

	public void setAuthorPhotoId(String authorPhotoId) {
		this.authorPhotoId = authorPhotoId;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	/**
	 * Privacy is an int, not a boolean, so callers compare its value rather than testing it as
	 * true or false.
	 */
	public int getIsPrivacy() {
		return isPrivacy;
	}

	public void setIsPrivacy(int isPrivacy) {
		this.isPrivacy = isPrivacy;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getQuoteImg() {
		return quoteImg;
	}

	public void setQuoteImg(String quoteImg) {
		this.quoteImg = quoteImg;
	}
}
