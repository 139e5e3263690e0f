/*
 * Holds a short video message's metadata and converts it to and from JSON under the keys fileid,
 * firstframeid, name, size, blocksize, duration, width and height. parseContent routes each value
 * through the NSMediaContent or bean setters, and toString writes the same eight fields back.
 * Those eight survive a round trip; first-frame size, MD5 codes, slices and thumbnail path do not.
 * A parsing exception is printed, and the partly filled instance is returned.
 */
package com.obvivex.tordara.imsdk.store.content;

import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;

import org.json.JSONObject;

public class NSSmallvideoContent implements NSMediaContent {

	public String fileId;
	public String filename;
	public long filesize;
	public String voiceslices;
	public int sliceSize;
	/**
	 * Width and height stay -2 when the JSON is empty or parsing stops before they are read.
	 */
	public int width = -2;
	public int height = -2;
	/**
	 * The first-frame slice size defaults to 1 and its file size to 0; neither is read from or
	 * written to JSON.
	 */
	public int firstframeSliceSize = 1;

	public long firstframeFileSize = 0;

	public String firstframeid;
	public String firstframeidMD5Code;
	public int firstimagesslices;
	public String thumbnailPath;
	public long duration;
	public String mMD5code;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getFirstframeSliceSize() {
		return firstframeSliceSize;
	}

	public void setFirstframeSliceSize(int firstframeSliceSize) {
		this.firstframeSliceSize = firstframeSliceSize;
	}

	public long getFirstframeFileSize() {
		return firstframeFileSize;
	}

	public void setFirstframeFileSize(long firstframeFileSize) {
		this.firstframeFileSize = firstframeFileSize;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getFirstframeid() {
		return firstframeid;
	}

	public String getFirstframeidMD5Code() {
		return firstframeidMD5Code;
	}

	public static NSSmallvideoContent parseContent(String param) {
		NSSmallvideoContent sContent = new NSSmallvideoContent();
		try {
			if (NSIMStringUtils.areNotEmpty(param)) {
				JSONObject json = NSIMJsonUtil.string2JsonObject(param);
				// The setters run in a fixed order, so an exception on one key leaves every later
				// field at its default; for example, a failure on size keeps duration at 0 and
				// width at -2.
				sContent.setFileId(NSIMJsonUtil.getString(json, "fileid"));
				// firstframeid goes through the shared NSMediaContent setter, which this class
				// maps to the firstframeid field.
				sContent.setFileFirstfirsFileId(NSIMJsonUtil.getString(json,
						"firstframeid"));
				sContent.setFilesize(NSIMJsonUtil.getLong(json, "size"));
				sContent.setFilename(NSIMJsonUtil.getString(json, "name"));
				sContent.setFileSliceSize(NSIMJsonUtil.getInt(json, "blocksize"));
				sContent.setDuration(NSIMJsonUtil.getLong(json, "duration"));
				sContent.setWidth(NSIMJsonUtil.getInt(json, "width"));
				sContent.setHeight(NSIMJsonUtil.getInt(json, "height"));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return sContent;
	}

	@Override
	public String toString() {
		JSONObject json = NSIMJsonUtil.string2JsonObject("");
		NSIMJsonUtil.putString(json, "fileid", fileId);
		NSIMJsonUtil.putString(json, "firstframeid", firstframeid);
		NSIMJsonUtil.putString(json, "name", filename);
		NSIMJsonUtil.putLong(json, "size", filesize);
		NSIMJsonUtil.putInt(json, "blocksize", sliceSize);
		NSIMJsonUtil.putLong(json, "duration", duration);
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
	public void setFileSliceSize(int slices) {
		this.sliceSize = slices;
	}

	@Override
	public void setFilesize(long fileSize) {
		this.filesize = fileSize;
	}

	@Override
	public void setFileSlices(String slcieFile) {
		// Slice data is kept in voiceslices, the same field name NSVoiceContent uses.
		this.voiceslices = slcieFile;
	}

	/**
	 * The class has no first-frame slice field, so this value is discarded.
	 */
	@Override
	public void setFileFirstfirsSlices(String firstfirsSlices) {

	}

	@Override
	public void setFileFirstfirsFileId(String firstfirsFileId) {
		this.firstframeid = firstfirsFileId;
	}

	@Override
	public void setFileFirstfirsMD5Code(String firstfirsMD5Code) {
		this.firstframeidMD5Code = firstfirsMD5Code;
	}

	@Override
	public void setFileEmojicode(String firstfirsemojicode) {

	}

	@Override
	public void setMD5code(String code) {
		this.mMD5code = code;
	}

	@Override
	public void setFirstimagesslices(int slices) {
		this.firstimagesslices = slices;
	}

}
