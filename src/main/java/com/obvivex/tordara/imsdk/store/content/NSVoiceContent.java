/*
 * Holds a voice message's metadata and converts it to and from JSON with the keys fileid, size,
 * blocksize and duration. Name, slice data and MD5 code are set only through the NSMediaContent
 * setters and are never written to JSON. The first-frame, emoji and first-image setters do nothing
 * here. parseContent returns a new instance even on empty or failing input and prints any
 * exception.
 */
package com.obvivex.tordara.imsdk.store.content;

import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;

import org.json.JSONObject;

public class NSVoiceContent implements NSMediaContent {
	public String fileId;
	public String filename;
	public long filesize;
	public String voiceslices;
	public int sliceSize;
	public long duration;
	public String md5Code;

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public static NSVoiceContent parseContent(String param) {
		NSVoiceContent voiceContent = new NSVoiceContent();
		try {
			// An empty param skips all reads, leaving fileId null and the size, slice size and
			// duration at 0.
			if (NSIMStringUtils.areNotEmpty(param)) {
				JSONObject json = NSIMJsonUtil.string2JsonObject(param);
				voiceContent.setFileId(NSIMJsonUtil.getString(json, "fileid"));
				voiceContent.setFilesize(NSIMJsonUtil.getLong(json, "size"));
				// blocksize is stored as sliceSize, the same field setFileSliceSize writes.
				voiceContent.setFileSliceSize(NSIMJsonUtil.getInt(json,
						"blocksize"));
				voiceContent.setDuration(NSIMJsonUtil.getLong(json, "duration"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return voiceContent;
	}

	@Override
	public String toString() {
		JSONObject json = NSIMJsonUtil.string2JsonObject("");
		NSIMJsonUtil.putString(json, "fileid", fileId);
		NSIMJsonUtil.putLong(json, "size", filesize);
		NSIMJsonUtil.putInt(json, "blocksize", sliceSize);
		NSIMJsonUtil.putLong(json, "duration", duration);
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
	public void setFileFirstfirsSlices(String firstfirsSlices) {
	}

	@Override
	public void setFileFirstfirsFileId(String firstfirsFileId) {

	}

	@Override
	public void setFileFirstfirsMD5Code(String firstfirsMD5Code) {

	}

	@Override
	public void setFileSlices(String slcieFile) {
		this.voiceslices = slcieFile;
	}

	@Override
	public void setFileEmojicode(String emojicode) {

	}

	@Override
	public void setFileSliceSize(int slices) {
		this.sliceSize = slices;
	}

	@Override
	public void setMD5code(String code) {
		this.md5Code = code;
	}

	@Override
	public void setFirstimagesslices(int slices) {
	}
}
