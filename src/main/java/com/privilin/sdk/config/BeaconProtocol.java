/*
 * Converts between a beacon's Bluetooth byte formats and the SDK's model objects, using static
 * methods only. parseScanResult turns one advertisement scan record into a PriviLin and, on the
 * iBeacon path, also updates the PriviLinMultiIDs passed in by the caller. parseResponse and
 * parseMultiIDsResponse decode a connection reply chosen by its numeric type code, write the
 * fields into the given object, and return 0 or an error code. The build*Command methods assemble
 * outbound frames that begin with bytes 0x86 0x43, or 0x86 0x44 for the alarm frame, and usually
 * carry the scan key. The interval encoding chosen by hasExtendedInterval ties the decoders and
 * the encoders together.
 */
package com.privilin.sdk.config;

import android.bluetooth.BluetoothDevice;

import com.privilin.sdk.decryption.DecryptProcess;
import com.privilin.sdk.entity.VersionAdaption;
import com.privilin.sdk.locate.DeviceType;
import com.privilin.sdk.locate.ScanResult;
import com.privilin.sdk.locate.PriviLin;
import com.privilin.sdk.locate.PriviLinManager;
import com.privilin.sdk.locate.PriviLinMultiIDs;
import com.privilin.sdk.utils.DataConvertUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Holds a few reserved instance fields, but every parse and build method is static and needs no
 * instance.
 */
public class BeaconProtocol {
	byte []reservedBytes;    //保留4字节
	short reservedShortA;    //保留2字节
	short reservedShortB;    //保留2字节
	Character reservedCharacter;   //保留
	
	//初始化
	private BeaconProtocol(OADProcess op){
		// Only the four-byte reserved buffer is allocated; the op argument is not stored.
		reservedBytes = new byte[4];
	}
	
	/**
	 * Package-private entry point that delegates to the private constructor; the byte argument is
	 * not kept either.
	 */
	BeaconProtocol(OADProcess op, byte b){
		this(op);
	}
	
	/**
	 * Dispatches on the reply type code and fills beacon in place; returns 0 on success, 30001 for
	 * a bad header, 30009 for an unknown type, 40003 for a wrong length or value, and 40004 for an
	 * unsupported firmware. Because result starts at 40003, any branch that never assigns it
	 * reports that code. content must be at least as long as the highest index a branch reads;
	 * dataLen is checked only by some branches.
	 */
	public static int parseResponse(byte[] content,int dataLen,int type,PriviLin beacon){
		int result = 40003;
		
		switch ((type)) {
		case 201:
		case 204:
		case 205:
		case 206:
		{
			// These type codes are plain acknowledgements: no bytes are read and success is
			// reported.
			result = 0;
		}
			break;
		case 202:
		{
			// The status reply must open with bytes 0x86 0x43. Otherwise 30001 is returned and
			// nothing is written to beacon.
			if (content[0] == (byte)0x86 && content[1] == 0x43 ) {
				beacon.setHardwareVersion(content[2]&0xFF);//硬件版本号
				beacon.setFirmwareVersionMajor(content[3]&0xFF);//固件主版本号
				beacon.setFirmwareVersionMinor(content[4]&0xFF);//固件副版本号
				// The three version fields are already stored when a firmware major of 2 is
				// rejected with 40004, so a caller sees the versions but stale telemetry.
				if (((content[3]&0xFF) == 2)) {
					result = 40004;//不支持版本
				}else {
					beacon.setBattery(content[5]&0xFF);//电池电量
					beacon.setTemperature(content[6]);//温度
					// In flag byte content[7], bit 1 marks encrypted broadcast and bit 0 marks
					// locked; each bit is tested on its own.
					if ((content[7]&2) > 0) {
						beacon.setEncrypted(1);//加密数据广播
					}else {
						beacon.setEncrypted(0);//非加密数据广播
					}
					
					if ((content[7]&1) > 0) {
						beacon.setLocked(1);//已锁定
					}else {
						beacon.setLocked(0);//未锁定
					}
					beacon.setTxpower(PriviLinPower.getPower((content[13])));//发射功率
					beacon.setMeasuredPower(content[14]);//T1M
					
					// content[19] is the raw interval code. With the extended form, 120 decodes as
					// 50*(120-100)+1000 = 2000 ms and 80 decodes as 800 ms. Without it, 120
					// decodes as 1200 ms.
					int time = content[19]&0xFF;
					
					int hardwareVer = beacon.getHardwareVersion();
					int firmwareMain = beacon.getFirmwareVersionMajor();
					int firmSub = beacon.getFirmwareVersionMinor();
					
					//广播间隔的计算
					if (hasExtendedInterval(hardwareVer,firmwareMain)) {
						if (time > 100) {
							beacon.setIntervalMillisecond((50*(time-100)+1000));
						}else {
							beacon.setIntervalMillisecond((10*time));
						}
					}else {
						beacon.setIntervalMillisecond(10*time);
					}
					result = 0;
				}

			}else {
				result = 30001;
			}
		}
			break;
		case 203:
		{
			// Bytes 0-15 become the UUID string, and bytes 16-17 and 18-19 are passed as pairs to
			// byte2ToInt for major and minor. dataLen is not checked, so content must hold at
			// least 20 bytes.
			beacon.setProximityUUID(DataConvertUtils.byte16ToProximityUuidStr(content));
			byte[] majorBytes = {content[16],content[17]};
			byte[] minorBytes = {content[18],content[19]};
			beacon.setMajor(DataConvertUtils.byte2ToInt(majorBytes));
			beacon.setMinor(DataConvertUtils.byte2ToInt(minorBytes));
			result = 0;
		}
			break;
		case 207:
		{
			result = setDeviceName(content, beacon);
		}
			break;
		case 209:
		{
			// The LED reply is exactly one byte, 0 or 1. Any other length or value yields 40003.
			if (dataLen == 1) {
				if (content[0] == 0) {
					beacon.setLedState(0);
				}else if (content[0] == 1) {
					beacon.setLedState(1);
				}else {
					result = 40003;
					// This break leaves the switch at once, so the result = 0 below is skipped for
					// a value outside 0/1.
					break;
				}
				result = 0;
			}else {
				result = 40003;
			}
		}
			break;
		case 210:
		{
			// Six-byte light reply: state, threshold code, dark interval in 50 ms units, scaled
			// light value, and a two-byte update period. For example, content[2] = 10 gives 500 ms
			// and content[3] = 64 gives 64*1000/256 = 250. If the state byte is neither 0 nor 1,
			// the other fields are still written but result stays 40003.
			if (dataLen == 6) {
				if (content[0] == 0) {
					beacon.setLightState(0);
					result = 0;
				}else if (content[0] == 1) {
					beacon.setLightState(1);
					result = 0;
				}
				beacon.setLightThreshold(LightSensorThreshold.getThreshold(content[1]));
				beacon.setDarkIntervalMillisencond(content[2]*50);
				beacon.setLightValue((content[3]*1000)/256);
				beacon.setLightUpdateSecond(DataConvertUtils.byte2ToInt(new byte[] {content[4],content[5]}));
			}else {
				result = 40003;
			}
		}
			break;
		case 212:
		{
			if (dataLen == 2) {
				// With dataLen 2 the whole content array is exactly the two bytes handed to
				// byte2ToInt.
				beacon.setTemperatureUpdateSecond(DataConvertUtils.byte2ToInt(content));
				result = 0;
			}else {
				result = 40003;
			}
		}
			break;
		case 214:
		{
			// The foot-ring reply needs 20 bytes starting 0x70 0x05. Its interval is always plain
			// 10 ms units, with no extended form, and the alarm interval byte is also multiplied
			// by 10.
			if (dataLen == 20 && (content[0]&0xFF) == 0x70 && (content[1]&0xFF) == 0x05) {
				beacon.setDeviceType(DeviceType.DEVICE_TYPE_FOOT_RING);
				beacon.setIntervalMillisecond((content[2]&0xFF)*10);
				beacon.setBatteryLedState(content[3]&0xFF);
				beacon.setTxpower(PriviLinPower.getPower((content[4])));
				beacon.setAlarmBroadcastCounter(content[5]&0xFF);
				beacon.setTouchTestInterval(content[6]&0xFF);
				beacon.setBroadcastPassageway(content[7]&0xFF);
				beacon.setAlarmBroadcastIntervalMillisecond((content[8]&0xFF)*10);
				result = 0;
			}else {
				result = 40003;
			}
		}
			break;
		default:
			// Any type code not listed, including 208, 211 and 213, is reported as 30009.
			result = 30009;//非法返回
			break;
		}
		
		return result;
	}
	
	/**
	 * Multi-ID counterpart of parseResponse with the same status codes plus 40005. Type 202 builds
	 * the three-entry beacon list, and types 203, 204 and 205 then fill entries 0, 1 and 2 of that
	 * list. A 202 reply must therefore be parsed before those, or they return 40003.
	 */
	public static int parseMultiIDsResponse(byte[] content,int dataLen,int type,PriviLinMultiIDs multiIDsBeacon){
		
		int result = 40003;
		
		switch ((type)) {
		case 201:
		case 206:
		{
			result = 0;
		}
			break;
		case 202:
		{
			if (content[0] == (byte)0x86 && content[1] == 0x43 ) {
				multiIDsBeacon.setHardwareVersion(content[2]&0xFF);//硬件版本号
				multiIDsBeacon.setFirmwareVersionMajor(content[3]&0xFF);//固件主版本号
				multiIDsBeacon.setFirmwareVersionMinor(content[4]&0xFF);//固件副版本号
				// The unsupported-version exit returns 40005 at once, after the three version
				// fields have already been written.
				if (!VersionAdaption.isMultiIDsVersion((content[2]&0xFF),(content[3]&0xFF))) {
					result = 40005;//不支持版本
					return result;
				}
				multiIDsBeacon.setBattery(content[5]&0xFF);//电池电量
				multiIDsBeacon.setTemperature(content[6]);//温度
				// Mask 14 covers bits 1-3, so the device counts as encrypted if any of the three
				// ID slots is encrypted. The per-slot loop below tests the same bits one by one.
				if ((content[7]&14) > 0) {
					multiIDsBeacon.setEncrypted(1);//加密数据广播
				}else {
					multiIDsBeacon.setEncrypted(0);//非加密数据广播
				}
				if ((content[7]&1) > 0) {
					multiIDsBeacon.setLocked(1);//已锁定
				}else {
					multiIDsBeacon.setLocked(0);//未锁定
				}	
				int time = content[19]&0xFF;
				int hardwareVer = multiIDsBeacon.getHardwareVersion();
				int firmwareMain = multiIDsBeacon.getFirmwareVersionMajor();
				int firmSub = multiIDsBeacon.getFirmwareVersionMinor();
		
				if (hasExtendedInterval(hardwareVer,firmwareMain)) {
					if (time > 100) {
						multiIDsBeacon.setIntervalMillisecond((50*(time-100)+1000));
					}else {
						multiIDsBeacon.setIntervalMillisecond((10*time));
					}
				}else {
					multiIDsBeacon.setIntervalMillisecond(10*time);
				}
				
				// Nine 4-bit cell values are packed into bytes 8-12. The low nibble of byte 8 is
				// cell 1, each later byte holds two cells with the high nibble first, and the high
				// nibble of byte 8 is the used-cell count. The &15 after >>4 drops sign extension
				// of the byte. For example, content[9] = 0x21 gives cell 2 = getBroadcastID(3) and
				// cell 3 = getBroadcastID(2).
				PriviLinBroadcastID cell1 = PriviLinBroadcastID.getBroadcastID((content[8]&15)+1);
				PriviLinBroadcastID cell2 = PriviLinBroadcastID.getBroadcastID((content[9]>>4&15)+1);
				PriviLinBroadcastID cell3 = PriviLinBroadcastID.getBroadcastID((content[9]&15)+1);
				PriviLinBroadcastID cell4 = PriviLinBroadcastID.getBroadcastID((content[10]>>4&15)+1);
				PriviLinBroadcastID cell5 = PriviLinBroadcastID.getBroadcastID((content[10]&15)+1);
				PriviLinBroadcastID cell6 = PriviLinBroadcastID.getBroadcastID((content[11]>>4&15)+1);
				PriviLinBroadcastID cell7 = PriviLinBroadcastID.getBroadcastID((content[11]&15)+1);
				PriviLinBroadcastID cell8 = PriviLinBroadcastID.getBroadcastID((content[12]>>4&15)+1);
				PriviLinBroadcastID cell9 = PriviLinBroadcastID.getBroadcastID((content[12]&15)+1);
			    PriviLinCellsSituation cellsSitu = new PriviLinCellsSituation(cell1,cell2,cell3,cell4,cell5,cell6,cell7,cell8,cell9);
			    cellsSitu.setUsedCellsNum(content[8]>>4&15);
			    multiIDsBeacon.setCellsSituation(cellsSitu);
			    
				// Records which of the ID values 1, 2 and 3 occur in any of the nine cells, read
				// back through the cells situation just stored.
				boolean []beaconCom = new boolean[3];
				for (int i = 0; i < 9; i++) {
					if (PriviLinBroadcastID.getInt(multiIDsBeacon.getCellsSituation().getUsedCellsSituation()[i])==1) {
						beaconCom[0] = true;
					}
					
					if (PriviLinBroadcastID.getInt(multiIDsBeacon.getCellsSituation().getUsedCellsSituation()[i])==2) {
						beaconCom[1] = true;
					}
					
					if (PriviLinBroadcastID.getInt(multiIDsBeacon.getCellsSituation().getUsedCellsSituation()[i])==3) {
						beaconCom[2] = true;
					}
				}
				
				// One PriviLin per ID slot i, taking tx power and measured power from the byte
				// pairs 13/14, 15/16 and 17/18. The slot's encrypted flag is bit i+1 of
				// content[7].
				List<PriviLin> list = new ArrayList<PriviLin>();
				for (int i = 0; i < 3; i++) {
					PriviLin beaconTemp = new PriviLin();
					beaconTemp.setTxpower(PriviLinPower.getPower((content[13+2*i])));//发射功率
					beaconTemp.setMeasuredPower(content[14+2*i]);//T1M
					// Math.pow gives masks 2, 4 and 8; for example, slot i = 2 tests 0x08. The
					// flag is only ever set to 1 here and is never cleared.
					if ((byte)(content[7]&(byte)Math.pow(2.0, i+1))>0) {
						beaconTemp.setEncrypted(1);
					}
					list.add(beaconTemp);
				}
				multiIDsBeacon.setBeaconList(list);

				result = 0;
			}else {
				result = 30001;
			}
		}
			break;
		case 203:
		{
			// Needs the list created by an earlier 202 reply; a null or empty list returns 40003
			// before content is read.
			List<PriviLin> beaconList = multiIDsBeacon.getBeaconList();
			if (beaconList == null || !(beaconList.size() > 0)) {
				return 40003;
			}
			beaconList.get(0).setProximityUUID(DataConvertUtils.byte16ToProximityUuidStr(content));
			byte[] majorBytes = {content[16],content[17]};
			byte[] minorBytes = {content[18],content[19]};
			beaconList.get(0).setMajor(DataConvertUtils.byte2ToInt(majorBytes));
			beaconList.get(0).setMinor(DataConvertUtils.byte2ToInt(minorBytes));
			result = 0;
		}
			break;
		case 204:
		{
			List<PriviLin> beaconList = multiIDsBeacon.getBeaconList();
			if (beaconList == null || !(beaconList.size() > 0)) {
				return 40003;
			}
			// Same 20-byte layout as type 203, but written to the second slot.
			beaconList.get(1).setProximityUUID(DataConvertUtils.byte16ToProximityUuidStr(content));
			byte[] majorBytes = {content[16],content[17]};
			byte[] minorBytes = {content[18],content[19]};
			beaconList.get(1).setMajor(DataConvertUtils.byte2ToInt(majorBytes));
			beaconList.get(1).setMinor(DataConvertUtils.byte2ToInt(minorBytes));
			result = 0;
		}
			break;
		case 205:
		{
			List<PriviLin> beaconList = multiIDsBeacon.getBeaconList();
			if (beaconList == null || !(beaconList.size() > 0)) {
				return 40003;
			}
			// Same 20-byte layout, written to the third slot.
			beaconList.get(2).setProximityUUID(DataConvertUtils.byte16ToProximityUuidStr(content));
			byte[] majorBytes = {content[16],content[17]};
			byte[] minorBytes = {content[18],content[19]};
			beaconList.get(2).setMajor(DataConvertUtils.byte2ToInt(majorBytes));
			beaconList.get(2).setMinor(DataConvertUtils.byte2ToInt(minorBytes));
			result = 0;
		}
			break;
		case 207:
		{
			result = setMultiIDsDeviceName(content, multiIDsBeacon);
		}
			break;
		case 209:
		{
			if (dataLen == 1) {
				if (content[0] == 0) {
					multiIDsBeacon.setLedState(0);
				}else if (content[0] == 1) {
					multiIDsBeacon.setLedState(1);
				}else {
					result = 40003;
					break;
				}
				result = 0;
			}else {
				result = 40003;
			}
		}
			break;
		case 210:
		{
			if (dataLen == 6) {
				if (content[0] == 0) {
					multiIDsBeacon.setLightState(0);
					result = 0;
				}else if (content[0] == 1) {
					multiIDsBeacon.setLightState(1);
					result = 0;
				}
				multiIDsBeacon.setLightThreshold(LightSensorThreshold.getThreshold(content[1]));
				multiIDsBeacon.setDarkIntervalMillisencond(content[2]*50);
				multiIDsBeacon.setLightValue((content[3]*1000)/256);
				multiIDsBeacon.setLightUpdateSecond(DataConvertUtils.byte2ToInt(new byte[] {content[4],content[5]}));
			}else {
				result = 40003;
			}
		}
			break;
		case 212:
		{
			if (dataLen == 2) {
				multiIDsBeacon.setTemperatureUpdateSecond(DataConvertUtils.byte2ToInt(content));
				result = 0;
			}else {
				result = 40003;
			}
		}
			break;
		default:
			result = 30009;//非法返回
			break;
		}
		
		return result;
	}

	/**
	 * ISO-8859-1 maps each byte to one char, so the name keeps every byte, zeros included. The
	 * result is always 0, even when the exception branch runs.
	 */
	private static int setDeviceName(byte[] content, PriviLin beacon){
		try {
			beacon.setDeviceName(new String(content,"ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		
		return 0;
	}
	
	/**
	 * Same byte-for-byte name decoding as setDeviceName, applied to the multi-ID object; it also
	 * always returns 0.
	 */
	private static int setMultiIDsDeviceName(byte[] content, PriviLinMultiIDs beacon){
		try {
			beacon.setDeviceName(new String(content,"ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		
		return 0;
	}
	/**
	 * Returns null when the record is missing, no known frame is found, or the record is too
	 * short. It returns an empty PriviLin when one of two fixed 4-byte signatures is found, and a
	 * filled beacon otherwise. multiBeacon must not be null on the iBeacon path, because the MAC
	 * check always writes to it and the multi-ID check may too.
	 */
	public static PriviLin parseScanResult(final ScanResult scanResult,PriviLinMultiIDs multiBeacon){
		PriviLin resultBeacon = new PriviLin();
		
		BluetoothDevice device = scanResult.getDevice();
		int rssi = scanResult.getRssi();
		byte[] scanRecord = scanResult.getScanRecord();
		int offset = 0;
		if (scanRecord != null) {
			// Start of the 27-byte XOR block; it moves to 35 only when the marker is found one
			// byte later.
			int xorPosition = 34;
			DeviceType type = DeviceType.DEVICE_TYPE_IBEACON;
			
			boolean isEncodData = false;
			boolean isSeekcyBeacon = false;
			// Tries start positions 2 to 5 for the frame. offset keeps its value after the loop
			// and is the base for every later read. If no break occurs, offset ends at 6 and the
			// match flag stays false, so the method returns null.
			for (offset = 2; offset <= 5; offset++) {
				// Stops once the record cannot hold the four bytes inspected at this offset.
				if (scanRecord.length < offset + 4) {
					break;
				}
				//加密数据块的位置
				if (scanRecord.length >= 34 + 27 && ((scanRecord[30+offset]&0xFF) == 0x86) && ((scanRecord[31+offset]&0xFF) == 0x43)) {
					// The length test guarantees xorPosition+27 bytes exist before decryptBlock
					// reads them. A later matching test overrides an earlier one, and each loop
					// iteration can change xorPosition again until a break.
					xorPosition = 34;
					isEncodData = true;
				}
				if (scanRecord.length >= 35 + 27 && ((scanRecord[31+offset]&0xFF) == 0x86) && ((scanRecord[32+offset]&0xFF) == 0x43)) {
					xorPosition = 35;
					isEncodData = true;
				}
				if (scanRecord.length >= 34 + 27 && ((scanRecord[30+offset]&0xFF) == 0x86) && ((scanRecord[31+offset]&0xFF) == 0x44)) {
					xorPosition = 34;
					isEncodData = true;
				}

				// Bytes 0x02 0x15 at offset+2 mark the iBeacon layout, and breaking here fixes
				// offset for all later reads.
				if ((scanRecord[offset+2]&0xFF) == 0x02
						&&(scanRecord[offset+3]&0xFF) == 0x15) {
					isSeekcyBeacon = true;
					break;
				}
				if ((scanRecord[offset]&0xFF) == 0x2D
						&&(scanRecord[offset+1]&0xFF) == 0x24
						&&(scanRecord[offset+2]&0xFF) == 0xBF
						&&(scanRecord[offset+3]&0xFF) == 0x16) {
					// A known signature returns an empty beacon rather than null, so callers
					// receive an object with default fields only.
					return new PriviLin();
				}
				if ((scanRecord[offset]&0xFF) == 0xAD
						&&(scanRecord[offset+1]&0xFF) == 0x77
						&&(scanRecord[offset+2]&0xFF) == 0x00
						&&(scanRecord[offset+3]&0xFF) == 0xC6) {
					return new PriviLin();
				}
				// Bytes 0x86 0x44 mark the foot-ring layout, which is read with different offsets
				// below.
				if ((scanRecord[offset+2]&0xFF) == 0x86
						&&(scanRecord[offset+3]&0xFF) == 0x44) {
					type = DeviceType.DEVICE_TYPE_FOOT_RING;
					isSeekcyBeacon = true;
					break;
				}
			}
		
			// The iBeacon branch reads up to offset+24, for measured power, and the foot-ring
			// branch reads up to offset+20. With offset 2, that needs 27 or 23 bytes respectively.
			int requiredLength = (type == DeviceType.DEVICE_TYPE_IBEACON) ? offset + 25 : offset + 21;
			if (isSeekcyBeacon && scanRecord.length >= requiredLength) {
				PriviLin beacon = new PriviLin();
				if (type == DeviceType.DEVICE_TYPE_IBEACON) {
					if (isEncodData) {
						// Decoded block layout used below: bytes 0-2 are versions, 3 battery, 4
						// temperature, 5 flags (bit 0 locked, bit 1 encrypted, bits 2-3 OAD), 21
						// tx power, 22 interval code and 24 light.
						byte[] xorKey = decryptBlock(scanRecord, xorPosition);
						beacon.setSeekcyBeacon(1);  //是SKY设备
						beacon.setHardwareVersion(xorKey[0]&0xFF);//硬件版本号
						beacon.setFirmwareVersionMajor(xorKey[1]&0xFF);//固件主版本号
						beacon.setFirmwareVersionMinor(xorKey[2]&0xFF);//固件副版本号
						beacon.setDeviceModel(VersionAdaption.getProductName(beacon.getHardwareVersion(), beacon.getFirmwareVersionMajor(), beacon.getFirmwareVersionMinor()));
						// OAD mode is set only when bit 2 is present; then bit 3 set means not in
						// OAD mode. Otherwise OADMode keeps the beacon's default value.
						if ((xorKey[5]&4) > 0) {
							beacon.setIsOAD(1);//OAD模式
						}else {
							beacon.setIsOAD(0);
						}
						
						if (beacon.getIsOAD() == 1) {
							if ((xorKey[5]&8) > 0) {
								beacon.setOADMode(false);//非OAD模式
							}else {
								beacon.setOADMode(true);//OAD模式
							}
						}
						
						// Battery, sensor, power and interval fields are filled only outside OAD
						// mode, so a device in OAD mode reports none of them.
						if (!beacon.isOADMode()) {
							beacon.setBattery(xorKey[3]);
							if (VersionAdaption.isTempteratureSensorContain(beacon.getHardwareVersion(),beacon.getFirmwareVersionMajor(),beacon.getFirmwareVersionMinor())) {
								beacon.setTemperature(xorKey[4]);//温度
							}
							if (VersionAdaption.isLightSensorContain(beacon.getHardwareVersion(), beacon.getFirmwareVersionMajor(), beacon.getFirmwareVersionMinor())) {
								// The light byte is scaled by shifting left 2; for example, 0x40
								// becomes 256.
								beacon.setLightValue((xorKey[24]&0xFF)<<2);
							}
							
							//发射功率
							beacon.setTxpower(PriviLinPower.getPower((xorKey[21])));
							
							int hardwareVer = beacon.getHardwareVersion();
							int firmwareMain = beacon.getFirmwareVersionMajor();
							int firmSub = beacon.getFirmwareVersionMinor();
							
							//广播间隔的计算
							int timeRate = 0;
							// Same interval decoding as in parseResponse, but applied to decoded
							// byte 22.
							if (hasExtendedInterval(hardwareVer,firmwareMain)) {
								timeRate = Integer.valueOf(xorKey[22]&0xFF);
								if (timeRate > 100) {
									beacon.setIntervalMillisecond((50*(timeRate-100)+1000));
								}else {
									beacon.setIntervalMillisecond(10*timeRate);
								}
							}else {
								timeRate = Integer.valueOf(xorKey[22]&0xFF);
								beacon.setIntervalMillisecond(10*timeRate);
							}
						}
						
						//数据是否加密
						if ((xorKey[5]&2) > 0) {
							beacon.setEncrypted(1);//加密数据广播
						}else {
							beacon.setEncrypted(0);//非加密数据广播
						}
						
						//数据是否锁定
						if ((xorKey[5]&1) > 0) {
							beacon.setLocked(1);//已锁定
						}else {
							beacon.setLocked(0);//未锁定
						}
						
						// For multi-ID firmware, the shared multiBeacon mirrors the versions,
						// telemetry and lock bit of this frame and is timestamped. The encrypted
						// flag is not copied.
						if (VersionAdaption.isMultiIDsVersion(xorKey[0],xorKey[1])) {
							multiBeacon.setTimestampMillisecond(DataConvertUtils.getCurrentTimestampMillisecond());
							
							multiBeacon.setHardwareVersion(xorKey[0]&0xFF); //硬件版本号
							multiBeacon.setFirmwareVersionMajor(xorKey[1]&0xFF); //固件主版本号
							multiBeacon.setFirmwareVersionMinor(xorKey[2]&0xFF); //固件副版本号
							
							if (!beacon.isOADMode()) {
								multiBeacon.setBattery(xorKey[3]); //电量
								if (VersionAdaption.isTempteratureSensorContain(beacon.getHardwareVersion(),beacon.getFirmwareVersionMajor(),beacon.getFirmwareVersionMinor())) {
									multiBeacon.setTemperature(xorKey[4]);//温度
								}
								
								if (VersionAdaption.isLightSensorContain(beacon.getHardwareVersion(), beacon.getFirmwareVersionMajor(), beacon.getFirmwareVersionMinor())) {
									multiBeacon.setLightValue((xorKey[24]&0xFF)<<2);
								}
								
								int hardwareVer = beacon.getHardwareVersion();
								int firmwareMain = beacon.getFirmwareVersionMajor();
								int firmSub = beacon.getFirmwareVersionMinor();
								
								//广播间隔的计算
								int timeRate = 0;
								if (hasExtendedInterval(hardwareVer,firmwareMain)) {
									timeRate = Integer.valueOf(xorKey[22]&0xFF);
									if (timeRate > 100) {
										multiBeacon.setIntervalMillisecond((50*(timeRate-100)+1000));
									}else {
										multiBeacon.setIntervalMillisecond((10*timeRate));
									}
								}else {
									timeRate = Integer.valueOf(xorKey[22]&0xFF);
									multiBeacon.setIntervalMillisecond((10*timeRate));
								}
							}
														
							multiBeacon.setSeekcyBeacon(1);  //是SKY设备
							
						    if ((xorKey[5]&1) > 0) {
								multiBeacon.setLocked(1);//已锁定
							}else {
								multiBeacon.setLocked(0);//未锁定
							}
						}
						
						//时间戳
						if (VersionAdaption.isS4LRRTC(beacon.getHardwareVersion(),beacon.getFirmwareVersionMajor(),beacon.getFirmwareVersionMinor())) {
							// Four decoded bytes form a seconds value, and Long.valueOf makes the
							// *1000 run in long arithmetic, so the milliseconds do not overflow
							// int. Bytes 4 and 24 are the same positions used for temperature and
							// light on other versions.
							beacon.setiBeaconDate(Long.valueOf(DataConvertUtils.byte4ToInt(new byte[]{xorKey[4],xorKey[23],xorKey[24],xorKey[25]}))*1000);
						}
					}
					
					
					// The timestamp is set on every iBeacon frame, even when no encrypted block
					// was found.
					beacon.setTimestampMillisecond(DataConvertUtils.getCurrentTimestampMillisecond());
					//加密主次设备号的处理
					if (beacon.isEncrypted() != 1) {
						beacon.setMajor(((scanRecord[offset+20]&0xFF) << 8) + (scanRecord[offset+21]&0xFF));
						beacon.setMinor(((scanRecord[offset+22]&0xFF) << 8) + (scanRecord[offset+23]&0xFF));
					}else {
						// The DecryptProcess calls work on these arrays, and major and minor are
						// read back from them afterwards. encryptMajMin starts with the two raw
						// major bytes.
						byte []encryptMajMin = new byte[2];
						encryptMajMin[0] = scanRecord[offset+20];
						encryptMajMin[1] = scanRecord[offset+21];
						byte []encryptKey = new byte[16];
						byte []encryptKeyV2 = new byte[2];
						int hard = beacon.getHardwareVersion();
						int main = beacon.getFirmwareVersionMajor();
						int sub = beacon.getFirmwareVersionMinor();
						
						
						boolean isV2Version = false;
						// The V2 routine applies to hardware 3, 5 or 7 with firmware major 3.
						switch (hard) {
						case 3:
						{
							if (main == 3) {
								isV2Version = true;
							}
						}
							break;
						case 5:
						{
							if (main == 3) {
								isV2Version = true;
							}
						}
							break;
						case 7:
						{
							if (main == 3) {
								isV2Version = true;
							}
						}
							break;
							
						default:
							break;
						}
						
						
						if (isV2Version) {
							byte []tt = new byte[2];
							tt[0] = scanRecord[offset+22]; 
							tt[1] = scanRecord[offset+23]; 

							DecryptProcess.getUuidMajorMinorV2(encryptKey, encryptMajMin, tt);
							beacon.setMajor(((encryptMajMin[0]&0xFF) << 8) + (encryptMajMin[1]&0xFF));
							beacon.setMinor(((tt[0]&0xFF) << 8) + (tt[1]&0xFF));
						}else {
							boolean isSeekcyDevice = false;
							// Hardware 0 to 9 leaves the flag false, and only 0x14 sets it in the
							// nested switch. Every other version falls to the getUuidMajorMinor
							// branch, where minor is read plainly.
							switch (beacon.getHardwareVersion()) {
							case 0:
							case 1:
							case 2:
							case 3:
							case 4:
							case 5:
							case 6:
							case 7:
							case 8:
							case 9:
								break;
							
							default:
								switch (beacon.getHardwareVersion()) {
								case 0x14:
									isSeekcyDevice = true;
									break;

								default:
									break;
								}
								break;
							}
							if (isSeekcyDevice) {
								// The 0x14 decoding runs only when the manager enables decrypting
								// scans; otherwise both IDs are read as plain bytes.
								if (PriviLinManager.getInstance().isDecryptScan()) {
									byte []tt = new byte[2];
									tt[0] = scanRecord[offset+22]; 
									tt[1] = scanRecord[offset+23]; 
									
									DecryptProcess.getUuidMajorMinorV3(encryptKey, encryptMajMin,tt);
									beacon.setMajor(((encryptMajMin[0]&0xFF) << 8) + (encryptMajMin[1]&0xFF));
									beacon.setMinor(((tt[0]&0xFF) << 8) + (tt[1]&0xFF));
									
									//mac address base encrypt
									byte[] mac_temp2Bytes = {scanRecord[offset+20],scanRecord[offset+21]};
									byte[] mac_sixBytes = DataConvertUtils
											.hexStringToByte(device.getAddress().replace(":", ""));
									byte[] mac_nBytes = new byte[] { mac_sixBytes[4], mac_sixBytes[5] };

									DecryptProcess.getUuidMajorMinorV3(encryptKey, mac_temp2Bytes, mac_nBytes);

									mac_sixBytes[4] = mac_nBytes[0];
									mac_sixBytes[5] = mac_nBytes[1];

									beacon.setDeviceAddressDecrypt(
											DataConvertUtils.bytesToMacString(mac_sixBytes));
								}else {
									beacon.setMajor(((scanRecord[offset+20]&0xFF) << 8) + (scanRecord[offset+21]&0xFF));
									beacon.setMinor(((scanRecord[offset+22]&0xFF) << 8) + (scanRecord[offset+23]&0xFF));
								}
								
							}else {
								DecryptProcess.getUuidMajorMinor(encryptKey, encryptMajMin,encryptKeyV2);
								beacon.setMajor(((encryptMajMin[0]&0xFF) << 8) + (encryptMajMin[1]&0xFF));
								beacon.setMinor(((scanRecord[offset+22]&0xFF) << 8) + (scanRecord[offset+23]&0xFF));
							}
						}
					}
					
					//信号强度
					beacon.setMeasuredPower(scanRecord[24+offset]);//T1M
					// Measured power was read from signed byte offset+24 just above.
					beacon.setRssi(rssi);
					// Sixteen bytes from offset+4 give 32 hex chars, cut 8-4-4-4-12 into the usual
					// UUID form.
					byte[] proximityUuidBytes = new byte[16];
					System.arraycopy(scanRecord, offset+4, proximityUuidBytes, 0, 16);
					String proximityUuidStr = DataConvertUtils.bytesToHexString(proximityUuidBytes);
					beacon.setProximityUUID(proximityUuidStr.substring(0, 8)+"-"+proximityUuidStr.substring(8, 12)+"-"+proximityUuidStr.substring(12, 16)+"-"+proximityUuidStr.substring(16, 20)+"-"+proximityUuidStr.substring(20, 32));
									
					if (device != null) {
						beacon.setDeviceAddress(device.getAddress());
						beacon.setDeviceName(device.getName());
						// Distance needs both measured power and RSSI, which are set above, before
						// this call.
						beacon.setDistance(estimateDistance(beacon.getMeasuredPower(),beacon.getRssi()));
					}
					// For a MAC starting 0x19 0x18 with either of the top two bits of byte 3 set,
					// multiBeacon is flagged once and stamped, and gets the address with those
					// bits cleared; for example, 0xC5 becomes 0x05. Once flagged, the else-if
					// branch only refreshes the address. device.getAddress() is called here even
					// when device is null.
					byte[] macBytes = DataConvertUtils.macStringToBytes(device.getAddress());
					if ((macBytes.length == 6) && ((macBytes[0] == 0x19) && (macBytes[1] == 0x18) && ((macBytes[3] & 0xC0) != 0x00)) && multiBeacon.isSeekcyBeacon() != 1) { //设备是SKY设备
						//mac address convert
						macBytes[3] &= 63;
						
						multiBeacon.setSeekcyBeacon(1);  //是SKY设备
						multiBeacon.setDeviceAddress(DataConvertUtils.bytesToMacString(macBytes));
						multiBeacon.setTimestampMillisecond(DataConvertUtils.getCurrentTimestampMillisecond());
					} else if ((macBytes.length == 6) && ((macBytes[0] == 0x19) && (macBytes[1] == 0x18))) {
						//mac address convert
						macBytes[3] &= 63;
						multiBeacon.setDeviceAddress(DataConvertUtils.bytesToMacString(macBytes));
					}
				}else if (type == DeviceType.DEVICE_TYPE_FOOT_RING) {
					if (isEncodData) {
						// Same XOR block as the iBeacon path, read with foot-ring meanings for
						// bytes 23 and 25.
						byte[] xorKey = decryptBlock(scanRecord, xorPosition);
						beacon.setSeekcyBeacon(1);  //是SKY设备
						beacon.setDeviceType(DeviceType.DEVICE_TYPE_FOOT_RING);
						beacon.setHardwareVersion(xorKey[0]&0xFF);//硬件版本号
						beacon.setFirmwareVersionMajor(xorKey[1]&0xFF);//固件主版本号
						beacon.setFirmwareVersionMinor(xorKey[2]&0xFF);//固件副版本号
						beacon.setBattery(xorKey[3]);
						if (VersionAdaption.isTempteratureSensorContain(beacon.getHardwareVersion(),beacon.getFirmwareVersionMajor(),beacon.getFirmwareVersionMinor())) {
							beacon.setTemperature(xorKey[4]);//温度
						}
						if (VersionAdaption.isLightSensorContain(beacon.getHardwareVersion(), beacon.getFirmwareVersionMajor(), beacon.getFirmwareVersionMinor())) {
							beacon.setLightValue((xorKey[24]&0xFF)<<2);
						}
						//发射功率
						beacon.setTxpower(PriviLinPower.getPower((xorKey[21])));
						
						int hardwareVer = beacon.getHardwareVersion();
						int firmwareMain = beacon.getFirmwareVersionMajor();
						int firmSub = beacon.getFirmwareVersionMinor();
						
						//广播间隔的计算
						int timeRate = 0;
						if (hasExtendedInterval(hardwareVer,firmwareMain)) {
							timeRate = Integer.valueOf(xorKey[22]&0xFF);
							if (timeRate > 100) {
								beacon.setIntervalMillisecond((50*(timeRate-100)+1000));
							}else {
								beacon.setIntervalMillisecond((10*timeRate));
							}
						}else {
							timeRate = Integer.valueOf(xorKey[22]&0xFF);
							beacon.setIntervalMillisecond((10*timeRate));
						}
						
						//数据是否锁定
						if ((xorKey[5]&1) > 0) {
							beacon.setLocked(1);//已锁定
						}else {
							beacon.setLocked(0);//未锁定
						}
						
						// Byte 23 packs the touch-test interval in bits 4-6 and the alarm counter
						// in the low nibble; for example, 0x35 gives 3 and 5.
						beacon.setTouchTestInterval((xorKey[23] & 112)>>4);						
						beacon.setAlarmBroadcastCounter((xorKey[23] & 15));
						
						// Bits 2-3 of byte 25 map through passagewayCode to 37, 38 or 39, and a
						// code of 3 gives 0. Bit 0 is the OAD flag.
						beacon.setBroadcastPassageway(passagewayCode((xorKey[25] & 12)>>2));
						beacon.setIsOAD(xorKey[25] & 1);
					}
						
					beacon.setTimestampMillisecond(DataConvertUtils.getCurrentTimestampMillisecond());
							
					//信号强度
					beacon.setRssi(rssi);
					// These plain record fields are written after the decoded block, so versions,
					// battery, tx power, interval and passageway from the record override the
					// decoded values.
					beacon.setHardwareVersion(scanRecord[2 + offset]&0xFF);
					beacon.setFirmwareVersionMajor(scanRecord[3 + offset]&0xFF);
					beacon.setFirmwareVersionMinor(scanRecord[4 + offset]&0xFF);
					beacon.setEventType(scanRecord[5 + offset]&0xFF);
					beacon.setBattery(scanRecord[6 + offset]&0xFF);
					beacon.setTriggerNum(DataConvertUtils.byte2ToInt(new byte[] {scanRecord[7 + offset],scanRecord[8 + offset]}));
					beacon.setAntennaNum(scanRecord[9 + offset]&0xFF);
					// The foot ring always uses the extended interval decoding, whatever
					// hasExtendedInterval would say; for example, 110 gives 1500 ms.
					int timeRat = Integer.valueOf(scanRecord[10 + offset]&0xFF);
					if (timeRat > 100) {
						beacon.setIntervalMillisecond((50*(timeRat-100)+1000));
					}else {
						beacon.setIntervalMillisecond((10*timeRat));
					}
					beacon.setTriggerCounter(DataConvertUtils.byte2ToInt(new byte[] {scanRecord[11 + offset],scanRecord[12 + offset]}));
					beacon.setBroadcastCounter(scanRecord[13 + offset]&0xFF);
							
					//发射功率
					beacon.setTxpower(PriviLinPower.getPower((scanRecord[14 + offset])));//发射功率
							
					beacon.setAntennaCounter(DataConvertUtils.byte2ToInt(new byte[] {scanRecord[15 + offset],scanRecord[16 + offset]}));
					beacon.setBroadcastPassageway(passagewayCode(scanRecord[17 + offset]&0xFF));
					beacon.setTamperAlarmCounter(scanRecord[18 + offset]&0xFF);
					beacon.setTouchAlarmCounter(scanRecord[19 + offset]&0xFF);
					beacon.setAlarmBroadcastIntervalMillisecond((scanRecord[20 + offset]&0xFF)*10);
					
					if (device != null) {
						beacon.setDeviceAddress(device.getAddress());
						beacon.setDeviceName(device.getName());
					}
				}
				
				// Both layouts reach here; for the foot ring, distance is never set.
				return beacon;
			}else {
				return null;
			}
		}else {
			return null;
		}
	}
	
	/**
	 * The high byte keeps its sign and the low byte is masked to 0-255; for example, 0x12 and 0x34
	 * give 0x1234, and 0xFF 0xFE gives -2.
	 */
	public static short combineBytes(byte a, byte b){
		return (short) ((a << 8) + (b & 0xff));
	}
	
	/**
	 * Chooses between two interval codings. Plain coding is 10 ms per unit; extended coding uses
	 * 10 ms units up to a code of 100 and 1000+50*(code-100) ms above it. Hardware 3 and 5 qualify
	 * only with firmware major 3, while 7, 8, 9, 0x12, 0x13 and 0x14 always do.
	 */
	public static boolean hasExtendedInterval(int hardwareVer,int firmwareVer){
		boolean hasExtendInt = false;
		switch (hardwareVer) {
		case 3:
		{
			if (firmwareVer == 3) {
				hasExtendInt = true;
			}
		}
			break;
		case 5:
		{
			if (firmwareVer == 3) {
				hasExtendInt = true;
			}
		}
			break;
		case 7:
		case 8:
		case 9:
		case 0x12:
		case 0x13:
		case 0x14:
		{
			hasExtendInt = true;
		}
			break;
		default:
			break;
		}
		
		return hasExtendInt;
	}

	/**
	 * 18-byte frame: header -122,67 (0x86 0x43) and 85, scan key at 3-8, channel at 9, major at
	 * 10-11, minor at 12-13, tx at 14, measured power at 15, encrypted at 16. Byte 17 flags fields
	 * to skip: bit 1 no major, bit 0 no minor, bit 2 no UUID.
	 */
	public static byte[] buildIdentifyCommand(PriviLinConfig config, int Channel, String scanKey){
		byte []bytes = new byte[18];
		
		bytes[0] = -122;
		bytes[1] = 67;
		bytes[2] = 85;
		bytes[17] = 0;
		
		try {
			// The key fills at most six bytes. A shorter key leaves the remaining bytes zero, and
			// a longer one is cut. String length equals byte count because ISO-8859-1 uses one
			// byte per char. scanKey must not be null.
			if (scanKey.length()<6) {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 3, scanKey.length());
			}else {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 3, 6);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Only the low 8 bits of the channel are sent.
		bytes[9] = (byte)Channel;
		
		if (config.getMajor() != -1) {
			System.arraycopy(DataConvertUtils.intToByteArrayTwo(config.getMajor()), 0, bytes, 10, 2);
		}else {
			bytes[17] = (byte)(bytes[17]|2);
		}
		
		if (config.getMinor() != -1) {
			System.arraycopy(DataConvertUtils.intToByteArrayTwo(config.getMinor()), 0, bytes, 12, 2);
		}else {
			bytes[17] = (byte)(bytes[17]|1);
		}
		
		// The power value equal to getPower(127) means unset and is sent as 127; any other value
		// is converted through getPower again. A measured power of 100 likewise means unset.
		if (config.getTxpower() != PriviLinPower.getPower(127)) {//不相等
			bytes[14] = (byte)PriviLinPower.getPower(config.getTxpower());
		}else {
			bytes[14] = 127;
		}
		if (config.getMeasuredPower() != 100) {//不相等
			bytes[15] = (byte)config.getMeasuredPower();
		}else {
			bytes[15] = 127;
		}

		// An encrypted value of -1 means leave unchanged and is sent as 0xFF.
		if (config.isEncrypted() != -1) {//不相等
			bytes[16] = (byte)config.isEncrypted();
		}else {
			bytes[16] = (byte)0xFF;
		}

		// The literal "FALSE_PROXIMITY_UUID" is the placeholder for no UUID, and it sets flag bit
		// 2.
		if (config.getProximityUUID().equals("FALSE_PROXIMITY_UUID")) {
			bytes[17] = (byte)(bytes[17]|4);
		}

		return bytes;
	}
	
	/**
	 * Layout: major at 4-5, minor at 6-7, interval at 8, tx at 9, measured power at 10, key at
	 * 11-16, flags at 17 (same bits as the identify frame).
	 */
	public static byte[] buildBeaconParamsCommand(PriviLinConfig config, String scanKey){
		byte []bytes = new byte[18];
		
		bytes[0] = -122;
		bytes[1] = 67;
		bytes[2] = 82;
		bytes[3] = 20;
		bytes[17] = 0;
		try {
			if (scanKey.length()<6) {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 11, scanKey.length());
			}else {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 11, 6);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (config.getMajor() != -1) {
			System.arraycopy(DataConvertUtils.intToByteArrayTwo(config.getMajor()), 0, bytes, 4, 2);
		}else {
			bytes[17] = (byte)(bytes[17]|2);
		}
		
		if (config.getMinor() != -1) {
			System.arraycopy(DataConvertUtils.intToByteArrayTwo(config.getMinor()), 0, bytes, 6, 2);
		}else {
			bytes[17] = (byte)(bytes[17]|1);
		}
		
		// Uses the plain coding only. For example, 1500 ms gives 150, anything from 2560 up is
		// capped at 0xFF, and -1 sends 0.
		if (config.getIntervalMillisecond() != -1) {
			if (config.getIntervalMillisecond() >= 2560) {
				bytes[8] = (byte)0xFF;
			}else {
				bytes[8] = (byte)(config.getIntervalMillisecond()/10);
			}
		}else {
			bytes[8] = 0;
		}
			

		if (config.getTxpower() != PriviLinPower.getPower(127)) {//不相等
			bytes[9] =  (byte)PriviLinPower.getPower(config.getTxpower());
		}else {
			bytes[9] = 127;
		}
		if (config.getMeasuredPower() != 100) {//不相等
			bytes[10] = (byte)config.getMeasuredPower();
		}else {
			bytes[10] = 127;
		}

		if (config.getProximityUUID().equals("FALSE_PROXIMITY_UUID")) {
			bytes[17] = (byte)(bytes[17]|4);
		}

		return bytes;
	}
	
	/**
	 * 16-byte frame: key at 4-9, interval at 10 in extended coding, then the nine cell nibbles at
	 * 11-15 in the layout parseMultiIDsResponse reads.
	 */
	public static byte[] buildMultiIDsConfigCommand(PriviLinConfigMultiIDs config, String scanKey){
		byte []bytes = new byte[16];
		
		bytes[0] = -122;
		bytes[1] = 67;
		bytes[2] = 83;
		bytes[3] = 34;
		
		try {
			if (scanKey.length()<6) {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, scanKey.length());
			}else {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, 6);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		if (config.getIntervalMillisecond() != -1) {
			// Extended coding, the inverse of the decoder. For example, 2000 ms gives
			// 100+(1000/50) = 120, 800 ms gives 80, and anything above 5000 ms is capped at 0xB4,
			// which decodes back to 5000.
			if (config.getIntervalMillisecond() > 5000) {
				bytes[10] = (byte)0xB4;
			}else if (config.getIntervalMillisecond() > 1000) {
				bytes[10] = (byte)(((1&0xFF)*100)+((config.getIntervalMillisecond()-1000)/50&0xFF));
			}else {
				bytes[10] = (byte)(config.getIntervalMillisecond()/10);
			}
		}else {
			bytes[10] = 0x00;
		}
		
		if (config.getCellsSituation() != null) {
			PriviLinBroadcastID []cells = config.getCellsSituation().getUsedCellsSituation();
			// The used-cell count goes into the high nibble of byte 11, beside cell 0.
			bytes[11] = (byte)((config.getCellsSituation().getUsedCellsNum()&15)<<4);
			// Each ID is sent as getInt-1, which the parser adds back. When getInt is -1, its low
			// four bits give nibble 15; for example, getInt 3 gives nibble 2.
			if ((byte)PriviLinBroadcastID.getInt(cells[0]) != -1) {   //不相等
				bytes[11] = (byte)(bytes[11] + (byte)((PriviLinBroadcastID.getInt(cells[0])-1)&15));
			}else {
				bytes[11] = (byte)(bytes[11] + (byte)(PriviLinBroadcastID.getInt(cells[0])&15));
			}
			
			if ((byte)PriviLinBroadcastID.getInt(cells[1]) != -1) {   //不相等
				bytes[12] =  (byte)((PriviLinBroadcastID.getInt(cells[1])-1)&15);
				bytes[12] =  (byte)(bytes[12]<<4);
			}else {
				bytes[12] = (byte)((PriviLinBroadcastID.getInt(cells[1])&15)<<4);
			}
			
			if ((byte)PriviLinBroadcastID.getInt(cells[2]) != -1) {   //不相等
				bytes[12] = (byte)(bytes[12] + (byte)((PriviLinBroadcastID.getInt(cells[2])-1)&15));
			}else {
				bytes[12] = (byte)(bytes[12] + (byte)(PriviLinBroadcastID.getInt(cells[2])&15));
			}
			
			if ((byte)PriviLinBroadcastID.getInt(cells[3]) != -1) {   //不相等
				bytes[13] = (byte)((PriviLinBroadcastID.getInt(cells[3])-1)&15);
				bytes[13] = (byte)(bytes[13]<<4);
			}else {
				bytes[13] = (byte)((PriviLinBroadcastID.getInt(cells[3])&15)<<4);
			}
			
			if ((byte)PriviLinBroadcastID.getInt(cells[4]) != -1) {   //不相等
				bytes[13] = (byte)(bytes[13] + (byte)((PriviLinBroadcastID.getInt(cells[4])-1)&15));
			}else {
				bytes[13] = (byte)(bytes[13] + (byte)(PriviLinBroadcastID.getInt(cells[4])&15));
			}
			
			if ((byte)PriviLinBroadcastID.getInt(cells[5]) != -1) {   //不相等
				bytes[14] = (byte)((PriviLinBroadcastID.getInt(cells[5])-1)&15);
				bytes[14] = (byte)(bytes[14]<<4);
			}else {
				bytes[14] = (byte)(PriviLinBroadcastID.getInt(cells[5])&0xF0);
			}
			
			if ((byte)PriviLinBroadcastID.getInt(cells[6]) != -1) {   //不相等
				bytes[14] = (byte)(bytes[14] + (byte)((PriviLinBroadcastID.getInt(cells[6])-1)&15));
			}else {
				bytes[14] = (byte)(bytes[14] + (byte)(PriviLinBroadcastID.getInt(cells[6])&15));
			}
			
			if ((byte)PriviLinBroadcastID.getInt(cells[7]) != -1) {   //不相等
				bytes[15] = (byte)((PriviLinBroadcastID.getInt(cells[7])-1)&15);
				bytes[15] = (byte)(bytes[15]<<4);
			}else {
				bytes[15] = (byte)(bytes[15] + (byte)(PriviLinBroadcastID.getInt(cells[7])&15)<<4);
			}
			
			if ((byte)PriviLinBroadcastID.getInt(cells[8]) != -1) {   //不相等
				bytes[15] = (byte)(bytes[15] + (byte)((PriviLinBroadcastID.getInt(cells[8])-1)&15));
			}else {
				bytes[15] = (byte)(bytes[15] + (byte)(PriviLinBroadcastID.getInt(cells[8])&15));
			}	
		}else {
			// Without a cells situation, the count is 0 and every cell nibble is 15.
			bytes[11] = 0x0F;
			bytes[12] = (byte)0xFF;
			bytes[13] = (byte)0xFF;
			bytes[14] = (byte)0xFF;
			bytes[15] = (byte)0xFF;
		}
		
		return bytes;
	}
	
	/**
	 * Same frame as buildMultiIDsConfigCommand, but the interval coding is chosen from the
	 * versions already stored in multiIDs. Those versions must be filled from an earlier status
	 * reply or scan first, or hasExtendedInterval sees whatever they default to.
	 */
	public static byte[] buildMultiIDsSyncCommand(PriviLinMultiIDs multiIDs,PriviLinConfigMultiIDs config, String scanKey){
		byte []bytes = new byte[16];
		
		bytes[0] = -122;
		bytes[1] = 67;
		bytes[2] = 83;
		bytes[3] = 34;
		
		try {
			if (scanKey.length()<6) {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, scanKey.length());
			}else {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, 6);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		if (config.getIntervalMillisecond() != -1) {
			int hardwareVer = multiIDs.getHardwareVersion();
			int firmwareMain = multiIDs.getFirmwareVersionMajor();
			int firmSub = multiIDs.getFirmwareVersionMinor();
			
			if (hasExtendedInterval(hardwareVer,firmwareMain)) {
				if (config.getIntervalMillisecond() > 5000) {
					bytes[10] = (byte)0xB4;
				}else if (config.getIntervalMillisecond() > 1000) {
					bytes[10] = (byte)(((1&0xFF)*100)+((config.getIntervalMillisecond()-1000)/50&0xFF));
				}else {
					bytes[10] = (byte)(config.getIntervalMillisecond()/10);
				}
			}else {
				// The plain coding is capped at 0xFF for 2560 ms and more, as in
				// buildBeaconParamsCommand.
				if (config.getIntervalMillisecond() >= 2560) {
					bytes[10] = (byte)0xFF;
				}else {
					bytes[10] = (byte)(config.getIntervalMillisecond()/10);
				}
			}
		}else {
			bytes[10] = 0x00;
		}
		
		if (config.getCellsSituation() != null) {
			PriviLinBroadcastID []cells = config.getCellsSituation().getUsedCellsSituation();
			bytes[11] = (byte)((config.getCellsSituation().getUsedCellsNum()&15)<<4);
			if ((byte)PriviLinBroadcastID.getInt(cells[0]) != -1) {   //不相等
				bytes[11] = (byte)(bytes[11] + (byte)((PriviLinBroadcastID.getInt(cells[0])-1)&15));
			}else {
				bytes[11] = (byte)(bytes[11] + (byte)(PriviLinBroadcastID.getInt(cells[0])&15));
			}
			
			if ((byte)PriviLinBroadcastID.getInt(cells[1]) != -1) {   //不相等
				bytes[12] =  (byte)((PriviLinBroadcastID.getInt(cells[1])-1)&15);
				bytes[12] =  (byte)(bytes[12]<<4);
			}else {
				bytes[12] = (byte)((PriviLinBroadcastID.getInt(cells[1])&15)<<4);
			}
			
			if ((byte)PriviLinBroadcastID.getInt(cells[2]) != -1) {   //不相等
				bytes[12] = (byte)(bytes[12] + (byte)((PriviLinBroadcastID.getInt(cells[2])-1)&15));
			}else {
				bytes[12] = (byte)(bytes[12] + (byte)(PriviLinBroadcastID.getInt(cells[2])&15));
			}
			
			if ((byte)PriviLinBroadcastID.getInt(cells[3]) != -1) {   //不相等
				bytes[13] = (byte)((PriviLinBroadcastID.getInt(cells[3])-1)&15);
				bytes[13] = (byte)(bytes[13]<<4);
			}else {
				bytes[13] = (byte)((PriviLinBroadcastID.getInt(cells[3])&15)<<4);
			}
			
			if ((byte)PriviLinBroadcastID.getInt(cells[4]) != -1) {   //不相等
				bytes[13] = (byte)(bytes[13] + (byte)((PriviLinBroadcastID.getInt(cells[4])-1)&15));
			}else {
				bytes[13] = (byte)(bytes[13] + (byte)(PriviLinBroadcastID.getInt(cells[4])&15));
			}
			
			if ((byte)PriviLinBroadcastID.getInt(cells[5]) != -1) {   //不相等
				bytes[14] = (byte)((PriviLinBroadcastID.getInt(cells[5])-1)&15);
				bytes[14] = (byte)(bytes[14]<<4);
			}else {
				bytes[14] = (byte)(PriviLinBroadcastID.getInt(cells[5])&0xF0);
			}
			
			if ((byte)PriviLinBroadcastID.getInt(cells[6]) != -1) {   //不相等
				bytes[14] = (byte)(bytes[14] + (byte)((PriviLinBroadcastID.getInt(cells[6])-1)&15));
			}else {
				bytes[14] = (byte)(bytes[14] + (byte)(PriviLinBroadcastID.getInt(cells[6])&15));
			}
			
			if ((byte)PriviLinBroadcastID.getInt(cells[7]) != -1) {   //不相等
				bytes[15] = (byte)((PriviLinBroadcastID.getInt(cells[7])-1)&15);
				bytes[15] = (byte)(bytes[15]<<4);
			}else {
				bytes[15] = (byte)(bytes[15] + (byte)(PriviLinBroadcastID.getInt(cells[7])&15)<<4);
			}
			
			if ((byte)PriviLinBroadcastID.getInt(cells[8]) != -1) {   //不相等
				bytes[15] = (byte)(bytes[15] + (byte)((PriviLinBroadcastID.getInt(cells[8])-1)&15));
			}else {
				bytes[15] = (byte)(bytes[15] + (byte)(PriviLinBroadcastID.getInt(cells[8])&15));
			}	
		}else {
			bytes[11] = 0x0F;
			bytes[12] = (byte)0xFF;
			bytes[13] = (byte)0xFF;
			bytes[14] = (byte)0xFF;
			bytes[15] = (byte)0xFF;
		}
		
		return bytes;
	}
	
	/**
	 * Only the low 8 bits of value are sent; for example, 300 becomes 44.
	 */
	public static byte[] buildByteValueCommand(String scanKey, int value){
		byte []bytes = new byte[11];
		
		bytes[0] = -122;
		bytes[1] = 67;
		bytes[2] = 82;
		bytes[3] = 34;
		
		try {
			if (scanKey.length()<6) {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, scanKey.length());
			}else {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, 6);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		bytes[10] = (byte)value;
					
		return bytes;
	}
	
	/**
	 * Returns a new array and leaves the input unchanged; XOR with the same key applied twice
	 * restores the data.
	 */
	public static byte[] xorBytes(byte[] bluetoothData,byte xorKey){
		byte[] key = new byte[bluetoothData.length];
		for (int i = 0; i < bluetoothData.length; i++) {
			
			key[i] = (byte) (bluetoothData[i] ^ xorKey);
		}
		
		return key;
	}
	//以第27字节为异或值解出27字节数据块
	public static byte[] decryptBlock(byte[] bluetoothData,int startBlock){
		// The last byte of the block, at startBlock+26, is the mask for all 27 bytes, so output
		// byte 26 is always 0. The caller must ensure startBlock+27 bytes exist; parseScanResult
		// checks this before setting xorPosition.
		byte array[] = new byte[27];
		byte xor = 0;
		xor = bluetoothData[26+startBlock];
		for(int i = 0; i < 27; i++){
			array[i] = (byte) (bluetoothData[i+startBlock]^xor);
		}
		return array;
	}
	
	/* 估算距离
	 * @param 信号量测点值
	 * @param 当前接收的信号强度
	 */
	public static float estimateDistance(int measuredPower, int rssi){
		// Piecewise fit on d = rssi - measuredPower. For d above 20 the result is 0.1, for d = 0
		// it is 1.0, for d = -10 it is 0.0133*100+0.667+1 ≈ 3.0, and below -39 it grows by 1.3 per
		// dB from 22; for example, d = -45 gives 29.8. Every integer d falls into exactly one
		// branch.
		double ret = 0;
		
		if(rssi > (measuredPower + 20)){
			ret = 0.1;	
		}else if(rssi > measuredPower && rssi <= (measuredPower + 20)){
			ret = 0.002*(rssi-measuredPower)*(rssi-measuredPower) - 0.0857*(rssi-measuredPower) + 1;
		}else if(rssi > (measuredPower - 15) && rssi <= measuredPower){
			ret = 0.0133*(rssi-measuredPower)*(rssi-measuredPower)  - 0.0667*(rssi-measuredPower) + 1;
		}else if(rssi > (measuredPower - 25) && rssi <= (measuredPower - 15)){
			ret = 0.033*(rssi-measuredPower)*(rssi-measuredPower) + 0.8187*(rssi-measuredPower) + 9.8626;
		}else if(rssi > (measuredPower - 33) && rssi <= (measuredPower - 25)){
			ret = 0.05*(rssi-measuredPower)*(rssi-measuredPower) + 2.15*(rssi-measuredPower) + 32.5;
		}else if(rssi > (measuredPower - 39) && rssi <= (measuredPower - 33)){
			ret = 0.0571*(rssi-measuredPower)*(rssi-measuredPower) + 3.1143*(rssi-measuredPower) + 56.5429;
		}else if(rssi <= (measuredPower - 39)){
			ret = (rssi - measuredPower + 39)*(-1.3) + 22;
		}
		
		return (float) ret;
	}

	public static boolean isSensorModel(int hardware){
		// Lists hardware 7, 8, 9 and 0x12; 0x13 and 0x14 are not included, although
		// hasExtendedInterval accepts them.
		if (hardware == 0x07 || hardware == 0x08 || hardware == 0x09 || hardware == 0x12) {
			return true;
		}

		return false;
	}

	/**
	 * 20-byte frame carrying the 16 UUID bytes at 4-19. The placeholder UUID returns just the
	 * header, with zeros in the UUID bytes.
	 */
	public static byte[] buildProximityUuidCommand(PriviLinConfig config){
		byte []bytes = new byte[20];
		
		bytes[0] = -122;
		bytes[1] = 67;
		bytes[2] = 82;
		bytes[3] = 19;
		
		if (config.getProximityUUID().equals("FALSE_PROXIMITY_UUID")) {
			return bytes;
		}
		System.arraycopy(DataConvertUtils.proximityUuidToBytes(config.getProximityUUID()), 0, bytes, 4, 16);
		
		return bytes;
	}
	
	/**
	 * Same layout as buildBeaconParamsCommand, but the interval uses the extended coding capped at
	 * 5000 ms.
	 */
	public static byte[] buildAdvertisingCommand(PriviLinConfig config, String scanKey){
		byte []bytes = new byte[18];
		
		bytes[0] = -122;
		bytes[1] = 67;
		bytes[2] = 82;
		bytes[3] = 20;
		bytes[17] = 0;
		try {
			if (scanKey.length()<6) {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 11, scanKey.length());
			}else {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 11, 6);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (config.getMajor() != -1) {
			System.arraycopy(DataConvertUtils.intToByteArrayTwo(config.getMajor()), 0, bytes, 4, 2);
		}else {
			bytes[17] = (byte)(bytes[17]|2);
		}
		
		if (config.getMinor() != -1) {
			System.arraycopy(DataConvertUtils.intToByteArrayTwo(config.getMinor()), 0, bytes, 6, 2);
		}else {
			bytes[17] = (byte)(bytes[17]|1);
		}
		
		if (config.getIntervalMillisecond() != -1) {
			if (config.getIntervalMillisecond() > 5000) {
				bytes[8] = (byte)0xB4;
			}else if (config.getIntervalMillisecond() > 1000) {
				bytes[8] = (byte)(((1&0xFF)*100)+((config.getIntervalMillisecond()-1000)/50&0xFF));
			}else {
				bytes[8] = (byte)(config.getIntervalMillisecond()/10);
			}
		}else {
			bytes[8] = 0;
		}
		
		if (config.getTxpower() != PriviLinPower.getPower(127)) {//不相等
			bytes[9] =  (byte)PriviLinPower.getPower(config.getTxpower());
		}else {
			bytes[9] = 127;
		}
		if (config.getMeasuredPower() != 100) {//不相等
			bytes[10] = (byte)config.getMeasuredPower();
		}else {
			bytes[10] = 127;
		}
		
		if (config.getProximityUUID().equals("FALSE_PROXIMITY_UUID")) {
			bytes[17] = (byte)(bytes[17]|4);
		}
		
		return bytes;
	}
	
	/**
	 * 15-byte frame: key at 4-9, range level at 10, LED state at 11, window at 12, interval at
	 * 13-14. The try block also covers the clamping and the writes after the key copy.
	 */
	public static byte[] buildScanParamsCommand(String scanKey, int rangeLevel, int ledState, int interval, int window){
		byte []bytes = new byte[15];
		
		bytes[0] = -122;
		bytes[1] = 67;
		bytes[2] = 82;
		bytes[3] = 32;
		try {
			if (scanKey.length()<6) {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, scanKey.length());
			}else {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, 6);
			}
			
			// The interval is clamped to 0-1800 before the two-byte write; for example, 2500 is
			// sent as 1800.
			int intervalCanSet = interval;
			int temp = 0;
			if (interval < 0) {
				intervalCanSet = 0; 
			}else if (interval > 1800) {
				intervalCanSet = 1800;
			}
			temp = intervalCanSet;

			// The window is clamped to 100-10000 and sent in 50-unit steps, so it spans 2 to 200;
			// for example, 3000 gives 60.
			int windowCanSet = window;
			if (window < 100) {
				windowCanSet = 100;
			}else if (window > 10000) {
				windowCanSet = 10000;
			}
			
			bytes[10] = (byte)rangeLevel;
			bytes[11] = (byte)ledState;
			bytes[12] = (byte)(windowCanSet/50);
			System.arraycopy(DataConvertUtils.intToByteArrayTwo(temp), 0, bytes, 13, 2);	
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return bytes;
	}
	
	/**
	 * Maps codes 0, 1 and 2 to 37, 38 and 39, and anything else to 0. buildAlarmConfigCommand
	 * applies the reverse mapping.
	 */
	private static int passagewayCode(int code){
		int realCode = 0;
		if (code == 0) {
			realCode = 37;     //0x25
		}else if (code == 1) {
			realCode = 38;     //0x26
		}else if (code == 2) {
			realCode = 39;      //0x27
		}
		
		return realCode;
	}
	
	/**
	 * Only values 0-2 are written. Any other value, including -1, leaves byte 10 at 0, which looks
	 * the same as 0.
	 */
	public static byte[] buildTagCommand(int value, String scanKey){
		byte []bytes = new byte[11];
		
		bytes[0] = -122;
		bytes[1] = 67;
		bytes[2] = 82;
		bytes[3] = 25;
		
		try {
			if (scanKey.length()<6) {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, scanKey.length());
			}else {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, 6);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		if (value != -1) { //不相等
			if (value <= 2 && value >= 0) {
				bytes[10] = (byte)value;
			}
		}
		
		return bytes;
	}
	
	/**
	 * Every byte starts as 0xFF, so bytes 16-19 and any key bytes past a short key stay 0xFF
	 * rather than 0 as in the other frames. The header uses 0x86 0x44.
	 */
	public static byte[] buildAlarmConfigCommand(PriviLinConfig config, String scanKey){
		byte []bytes = new byte[20];
		
		for (int i = 0; i < 20; i++) {
			bytes[i] = (byte) 0xFF;
		}
		
		bytes[0] = -122;
		bytes[1] = 68;
		bytes[2] = 112;
		bytes[3] = 1;
		try {
			if (scanKey.length()<6) {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, scanKey.length());
			}else {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, 6);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (config.getIntervalMillisecond() != -1) {
			if (config.getIntervalMillisecond() > 5000) {
				bytes[10] = (byte)0xB4;
			}else if (config.getIntervalMillisecond() > 1000) {
				bytes[10] = (byte)(((1&0xFF)*100)+((config.getIntervalMillisecond()-1000)/50&0xFF));
			}else {
				bytes[10] = (byte)(config.getIntervalMillisecond()/10);
			}
		}else {
			bytes[10] = 0x00;
		}
			
		// A zero LED state, passageway or alarm interval means unset. Passageway 37, 38 and 39 is
		// sent as 0, 1 and 2, and any other value as 0xFF. The alarm interval is divided by 10;
		// for example, 500 ms gives 50.
		if (config.getBatteryLedState() != 0) {
			bytes[11] = (byte)(config.getBatteryLedState());
		}else {
			bytes[11] = (byte)0xFF;
		}
		if (config.getTxpower() != PriviLinPower.getPower(127)) {//不相等
			bytes[12] = (byte)PriviLinPower.getPower(config.getTxpower());
		}else {
			bytes[12] = 127;
		}
		
		if (config.getTouchTestInterval() != 0) {//不相等
			bytes[13] = (byte)config.getTouchTestInterval();
		}else {
			bytes[13] = 0;
		}
		
		if (config.getBroadcastPassageway() != 0) {
			if (config.getBroadcastPassageway() == 0x25) {
				bytes[14] = 0;
			}else if  (config.getBroadcastPassageway() == 0x26) {
				bytes[14] = 1;
			}else if  (config.getBroadcastPassageway() == 0x27) {
				bytes[14] = 2;
			}else {
				bytes[14] = (byte)0xFF;
			}
		}else {
			bytes[14] = (byte)0xFF;
		}
		
		if (config.getAlarmBroadcastIntervalMillisecond() != 0) {
			bytes[15] = (byte)(config.getAlarmBroadcastIntervalMillisecond()/10);
		}else {
			bytes[15] = 0;
		}
		
		return bytes;
	}
	
	/**
	 * 16-byte frame: key at 4-9, then the first six chars of uuid at 10-15, zero-padded when
	 * shorter. uuid must not be null.
	 */
	public static byte[] buildUuidPairCommand(String scanKey, String uuid){
		byte []bytes = new byte[16];
		
		bytes[0] = -122;
		bytes[1] = 67;
		bytes[2] = (byte)(0xFF&0x99); //0x99
		bytes[3] = (byte)(0xFF&0x99); //0x99
		try {
			if (scanKey.length()<6) {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, scanKey.length());
			}else {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, 6);
			}
			if (uuid.length()<6) {
				System.arraycopy(uuid.getBytes("ISO-8859-1"), 0, bytes, 10, uuid.length());
			}else {
				System.arraycopy(uuid.getBytes("ISO-8859-1"), 0, bytes, 10, 6);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		
		return bytes;
	}
	
	/**
	 * 12-byte frame with the key at 4-9 and the delay clamped to 0-1800 in the two bytes at 10-11.
	 */
	public static byte[] buildDelayCommand(int value, String scanKey){
		byte []bytes = new byte[12];
		
		bytes[0] = -122;
		bytes[1] = 67;
		bytes[2] = 82;
		bytes[3] = 81;
		
		try {
			if (scanKey.length()<6) {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, scanKey.length());
			}else {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, 6);
			}
			
			int intervalCanSet = value;
			int temp = 0;
			if (value < 0) {
				intervalCanSet = 0; 
			}else if (value > 1800) {
				intervalCanSet = 1800;
			}
			temp = intervalCanSet;
						
			System.arraycopy(DataConvertUtils.intToByteArrayTwo(temp), 0, bytes, 10, 2);
						
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return bytes;
	}
    
	/**
	 * Builds the same bytes as buildAdvertisingCommand: major, minor, extended interval, power,
	 * key and flags in identical positions.
	 */
	public static byte[] buildIdentityConfigCommand(PriviLinConfig config, String scanKey){
		byte []bytes = new byte[18];
		
		bytes[0] = -122;
		bytes[1] = 67;
		bytes[2] = 82;
		bytes[3] = 20;
		bytes[17] = 0;
		try {
			if (scanKey.length()<6) {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 11, scanKey.length());
			}else {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 11, 6);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (config.getMajor() != -1) {
			System.arraycopy(DataConvertUtils.intToByteArrayTwo(config.getMajor()), 0, bytes, 4, 2);
		}else {
			bytes[17] = (byte)(bytes[17]|2);
		}
		
		if (config.getMinor() != -1) {
			System.arraycopy(DataConvertUtils.intToByteArrayTwo(config.getMinor()), 0, bytes, 6, 2);
		}else {
			bytes[17] = (byte)(bytes[17]|1);
		}
		
		if (config.getIntervalMillisecond() != -1) {
			if (config.getIntervalMillisecond() > 5000) {
				bytes[8] = (byte)0xB4;
			}else if (config.getIntervalMillisecond() > 1000) {
				bytes[8] = (byte)(((1&0xFF)*100)+((config.getIntervalMillisecond()-1000)/50&0xFF));
			}else {
				bytes[8] = (byte)(config.getIntervalMillisecond()/10);
			}
		}else {
			bytes[8] = 0;
		}
		
		
		if (config.getTxpower() != PriviLinPower.getPower(127)) {//不相等
			bytes[9] = (byte)PriviLinPower.getPower(config.getTxpower());
		}else {
			bytes[9] = 127;
		}
		if (config.getMeasuredPower() != 100) {//不相等
			bytes[10] = (byte)config.getMeasuredPower();
		}else {
			bytes[10] = 127;
		}
		if (config.getProximityUUID().equals("FALSE_PROXIMITY_UUID")) {
			bytes[17] = (byte)(bytes[17]|4);
		}

		return bytes;
	}
	
	/**
	 * Same layout as buildUuidPairCommand, but with command bytes 82 and 21 instead of 0x99 0x99.
	 */
	public static byte[] buildPairCommand(String scanKey, String uuid){
		byte []bytes = new byte[16];
		
		bytes[0] = -122;
		bytes[1] = 67;
		bytes[2] = 82;
		bytes[3] = 21;
		try {
			if (scanKey.length()<6) {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, scanKey.length());
			}else {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, 6);
			}
			if (uuid.length()<6) {
				System.arraycopy(uuid.getBytes("ISO-8859-1"), 0, bytes, 10, uuid.length());
			}else {
				System.arraycopy(uuid.getBytes("ISO-8859-1"), 0, bytes, 10, 6);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		
		return bytes;
	}
	
	/**
	 * Trailing zero bytes are trimmed, though the loop never removes index 0. Only data bytes
	 * 16-19 are sent, at 10-13. For example, an 18-byte string sends 2 bytes, and data shorter
	 * than 16 bytes sends none.
	 */
	public static byte[] buildFixedDataCommand(String data, String scanKey){
		byte []bytes = new byte[14];
		
		bytes[0] = -122;
		bytes[1] = 67;
		bytes[2] = 82;
		bytes[3] = 23;
		try {
			if (scanKey.length()<6) {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, scanKey.length());
			}else {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, 6);
			}
			byte[] temp = data.getBytes("ISO-8859-1");
			int len = temp.length;
			
			for (int i = len-1; i > 0; i--) {
				if (temp[i] != 0) {
					break;
				}
				len--;
			}
			
			if (len >= 20) {
				System.arraycopy(temp,16, bytes, 10, 4);
			}else if (len >= 16 && len < 20) {
				System.arraycopy(temp,16, bytes, 10, len-16);
			}	
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		
		return bytes;
	}
	
	/**
	 * Bytes 10-16 take exactly seven bytes from getCurrentTimeBytes, so it must return at least
	 * seven.
	 */
	public static byte[] buildTimeSyncCommand(String scanKey){
		byte []bytes = new byte[17];
		
		bytes[0] = -122;
		bytes[1] = 67;
		bytes[2] = 82;
		bytes[3] = 24;
		try {
			if (scanKey.length()<6) {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, scanKey.length());
			}else {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, 6);
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		System.arraycopy(DataConvertUtils.getCurrentTimeBytes(), 0, bytes, 10, 7);

		return bytes;
	}
	
	/**
	 * No scan key is included. The first 16 bytes of the zero-trimmed data go to 4-19, the
	 * remaining part of a short string stays zero, and bytes beyond 16 are left to
	 * buildFixedDataCommand.
	 */
	public static byte[] buildRawDataCommand(String data){
		byte []bytes = new byte[20];
		
		bytes[0] = -122;
		bytes[1] = 67;
		bytes[2] = 82;
		bytes[3] = 22;
		try {			
			byte[] temp = data.getBytes("ISO-8859-1");
			int len = temp.length;
			
			for (int i = len-1; i > 0; i--) {
				if (temp[i] != 0) {
					break;
				}
				len--;
			}

			if (len >= 16) {
				System.arraycopy(temp, 0, bytes, 4, 16);
			}else {
				System.arraycopy(temp, 0, bytes, 4, len);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return bytes;
	}
	
	/**
	 * 10-byte frame of header and key only; lock and unlock differ just in byte 3, 0x98 versus
	 * 0x97.
	 */
	public static byte[] buildLockCommand(String scanKey){
		byte []bytes = new byte[10];
		
		bytes[0] = -122;
		bytes[1] = 67;
		bytes[2] = (byte)(0xFF&0x99); //0x99
		bytes[3] = (byte)(0xFF&0x98); //0x98
		try {
			if (scanKey.length()<6) {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, scanKey.length());
			}else {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, 6);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return bytes;
	}
	public static byte[] buildUnlockCommand(String scanKey){
		byte []bytes = new byte[10];
		
		bytes[0] = -122;
		bytes[1] = 67;
		bytes[2] = (byte)(0xFF&0x99); //0x99
		bytes[3] = (byte)(0xFF&0x97); //0x97
		try {
			if (scanKey.length()<6) {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, scanKey.length());
			}else {
				System.arraycopy(scanKey.getBytes("ISO-8859-1"), 0, bytes, 4, 6);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return bytes;
	}
	
	/** 
     * @return 正确Mac地址返回true 
     */  
    public static boolean isMacAddress(String mac) {  
        // Only a 17-char string of six colon-separated hex pairs passes, because matches()
        // requires the whole string to fit. Upper and lower case are both accepted, and dashes are
        // rejected.
        if (mac == null) {  
            return false;  
        }  
        if (mac.equals("")) {  
            return false;  
        }  
        Pattern pt = null;  
        if (mac.length() == 17) {  
            pt = Pattern  
                    .compile("[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}");  
            return pt.matcher(mac).matches();  
        } else {  
            return false;  
        }  
    }    
	
	
}
