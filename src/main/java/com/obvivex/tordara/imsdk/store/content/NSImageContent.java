/*
 * Holds the metadata of an image message and converts it to and from a JSON string. parseContent
 * fills a new instance from the keys fileid, name, size, blocksize, width and height, and toString
 * writes the same six keys back, so only those fields survive a round trip. Slice, first-image,
 * emoji, MD5 and path fields are set only through the NSMediaContent setters or by direct
 * assignment. An exception during parsing is printed, and the partly filled instance is still
 * returned.
 */
package com.obvivex.tordara.imsdk.store.content;

import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class NSImageContent implements NSMediaContent, Serializable {

	public String fileId;
	public String filename;
	public long filesize;
	public String imageslices;
	public int slices;
	/**
	 * Width and height start at -2 and keep that value when parseContent gets an empty string or
	 * fails before reaching them.
	 */
	public int width = -2;
	public int height = -2;
	public String firstimageslices;
	public String emojicode;
	public String firstimagesFileId;
	public String firstimagesMD5Code;
	public int firstimagesslices;
	public String mMD5code;

	public static NSImageContent parseContent(String param) {

		// Created before the try so the caller gets an object back even for empty or malformed
		// input; fields assigned before an exception keep their values.
		NSImageContent imgContent = new NSImageContent();
		try {
			if (NSIMStringUtils.areNotEmpty(param)) {
				JSONObject json = NSIMJsonUtil.string2JsonObject(param);
				imgContent.fileId = NSIMJsonUtil.getString(json, "fileid");
				imgContent.filename = NSIMJsonUtil.getString(json, "name");
				imgContent.filesize = NSIMJsonUtil.getInt(json, "size");
				// blocksize lands in slices, the same field setFileSliceSize writes, and toString
				// writes it back under blocksize.
				imgContent.slices = NSIMJsonUtil.getInt(json, "blocksize");
				imgContent.width = NSIMJsonUtil.getInt(json, "width");
				imgContent.height = NSIMJsonUtil.getInt(json, "height");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return imgContent;
	}

	@Override
	public String toString() {
		JSONObject json = NSIMJsonUtil.string2JsonObject("");
		NSIMJsonUtil.putString(json, "fileid", fileId);
		NSIMJsonUtil.putString(json, "name", filename);
		NSIMJsonUtil.putLong(json, "size", filesize);
		NSIMJsonUtil.putInt(json, "blocksize", slices);
		NSIMJsonUtil.putInt(json, "width", width);
		NSIMJsonUtil.putInt(json, "height", height);
		return json.toString();
	}

	@Override
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	@Override
	public void setFilename(String fileName) {
		this.filename = fileName;
	}

	@Override
	public void setFilesize(long fileSize) {
		this.filesize = fileSize;
	}

	@Override
	public void setFileSlices(String imageslices) {
		this.imageslices = imageslices;
	}

	@Override
	public void setFileFirstfirsSlices(String firstfirsSlices) {
		this.firstimageslices = firstfirsSlices;
	}

	@Override
	public void setFileFirstfirsFileId(String firstfirsFileId) {
		this.firstimagesFileId = firstfirsFileId;
	}

	@Override
	public void setFileFirstfirsMD5Code(String firstfirsMD5Code) {
		this.firstimagesMD5Code = firstfirsMD5Code;
	}

	@Override
	public void setFileEmojicode(String emojicode) {
		this.emojicode = emojicode;
	}

	@Override
	public void setFileSliceSize(int slices) {
		this.slices = slices;
	}

	@Override
	public void setMD5code(String code) {
		this.mMD5code = code;
	}

	@Override
	public void setFirstimagesslices(int slices) {
		this.firstimagesslices = slices;
	}

	public String smallFilePath;
	// Local path of the image being sent; like smallFilePath it is not part of the JSON body.
	public String filepath;
}
