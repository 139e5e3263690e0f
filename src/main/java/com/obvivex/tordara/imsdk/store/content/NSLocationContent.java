/*
 * Holds a shared location (place name, address, longitude, latitude) and maps those four values to
 * and from JSON. Through NSMediaContent it also accepts file details, keeping the id, size, slices
 * and slice size in their own fields and ignoring the other setters, but none of those file fields
 * appear in toString's output. parseContent returns a new instance and prints any exception
 * instead of throwing it.
 */
package com.obvivex.tordara.imsdk.store.content;

import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;

import org.json.JSONObject;

public class NSLocationContent implements NSMediaContent {
	public String name;
	public String address;
	public double longitude;
	public double latitude;
	public String filehash;
	public int sliceSize;
	public int filesize;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * When param is empty nothing is read, so the strings stay null and both coordinates stay 0.0.
	 */
	public static NSLocationContent parseContent(String param) {

		NSLocationContent loc = new NSLocationContent();
		try {
			if (NSIMStringUtils.areNotEmpty(param)) {
				JSONObject json = NSIMJsonUtil.string2JsonObject(param);
				loc.setAddress(NSIMJsonUtil.getString(json, "address"));
				loc.setLatitude(NSIMJsonUtil.getDouble(json, "latitude"));
				loc.setName(NSIMJsonUtil.getString(json, "name"));
				loc.setLongitude(NSIMJsonUtil.getDouble(json, "longitude"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return loc;
	}

	@Override
	public String toString() {
		JSONObject json = NSIMJsonUtil.string2JsonObject("");
		NSIMJsonUtil.putString(json, "address", address);
		NSIMJsonUtil.putString(json, "name", name);
		NSIMJsonUtil.putDouble(json, "longitude", longitude);
		NSIMJsonUtil.putDouble(json, "latitude", latitude);
		return json.toString();
	}

	@Override
	public void setFileId(String fileId) {
		// The file id is kept in filehash; the class has no separate id field.
		this.filehash = fileId;
	}

	/**
	 * The file name is discarded; name holds the place name set by setName.
	 */
	@Override
	public void setFilename(String fileName) {

	}

	@Override
	public void setFilesize(long fileSize) {
		// The cast keeps only the low 32 bits of the size; values up to Integer.MAX_VALUE pass
		// through unchanged.
		this.filesize = (int) fileSize;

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

	public String fileslices;
	public int imagewidth;
	public int imageheight;

	@Override
	public void setFileSlices(String slcieFile) {
		this.fileslices = slcieFile;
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

	}

	@Override
	public void setFirstimagesslices(int slices) {
	}
}
