/*
 * Defines the setters shared by media content types, so file id, size, slices, first-image details
 * and MD5 code can be set without knowing the concrete type; implementations may ignore any of
 * them.
 */
package com.obvivex.tordara.imsdk.store.content;

public interface NSMediaContent {
	public void setFileId(String fileId);

	public void setFileSliceSize(int sliceSize);

	public void setFilename(String fileName);

	public void setFilesize(long fileSize);

	public void setFileSlices(String slcieFile);

	public void setFileFirstfirsSlices(String firstfirsSlices);

	public void setFileFirstfirsFileId(String firstfirsFileId);

	public void setFileFirstfirsMD5Code(String firstfirsMD5Code);

	public void setFileEmojicode(String firstfirsemojicode);

	public void setMD5code(String code);

	public void setFirstimagesslices(int slices);

}
