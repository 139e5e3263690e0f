/*
 * Opens the system dialer and the system contact editor through intents, and reads a picked
 * contact back into an NSSystemContact. To read a contact, getSystemContact takes the contact id
 * from the picked URI, queries every Data row for that id, and passes each row through all seven
 * process* helpers. Each helper acts only when the row's MIME type matches its own kind, so each
 * row is handled by at most one helper. The helpers share the NSSystemContact as an accumulator:
 * maps are read from it, extended, and written back, so a later row of the same type replaces an
 * earlier value under the same key. The list-based insert methods fill at most three phone slots
 * and three email slots.
 */
package com.obvivex.tordara.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Intents.Insert;
import android.text.TextUtils;

import com.obvivex.tordara.base.entity.NSSystemContact;
import com.obvivex.tordara.base.entity.NSSystemContact.ADDRESS_TYPE;
import com.obvivex.tordara.base.entity.NSSystemContact.DATE_TYPE;
import com.obvivex.tordara.base.entity.NSSystemContact.EMAIL_TYPE;
import com.obvivex.tordara.base.entity.NSSystemContact.PHONE_TYPE;
import com.obvivex.tordara.base.log.NSLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NSContactUtils {

    /**
     * 拨打电话
     * @param activity
     * @param number
     */
    public static void dial(Activity activity,String number) {
        // The number is appended to the tel: scheme as given. ACTION_DIAL opens the dialer with
        // the number filled in but does not place the call.
        Uri uri = Uri.parse("tel:" + number);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        // Android throws ActivityNotFoundException from startActivity when no installed app
        // handles the intent.
        activity.startActivity(intent);
    }
   
    /**
     * 添加联系人，直接跳转到系统添加联系人页面
     * @param mContext
     * @param name
     * @param phoneNumber
     */
    public static void insertContact(Context mContext,String name,String phoneNumber) {
    	Intent intent = new Intent(Intent.ACTION_INSERT);        
        // The raw_contact directory MIME type makes the system contacts app open its new-contact
        // editor.
        intent.setType("vnd.android.cursor.dir/raw_contact");        
        intent.putExtra(Insert.NAME, name);        
        // The single number is always tagged as a work phone.
        intent.putExtra(Insert.PHONE,phoneNumber).putExtra(Insert.PHONE_TYPE,
                         Phone.TYPE_WORK); 
        // No FLAG_ACTIVITY_NEW_TASK is added, so this expects mContext to be an Activity context.
        mContext.startActivity(intent);  
    }
    
    /**
     * 添加联系人，直接跳转到系统添加联系人页面
     * @param mContext
     * @param name
     * @param company
     * @param phone
     * @param secondaryPhone
     * @param email
     * @param secondaryEmail
     */
    public static void insertContact(Context mContext,String name, String company,String phone, String secondaryPhone,String email, String secondaryEmail) {
        // Each slot has a fixed type: the first phone is mobile, the second is work, the first
        // email is home and the second is work. Null arguments are still put as extras.
        Intent intent = new Intent(Intent.ACTION_INSERT);         
        intent.setType("vnd.android.cursor.dir/raw_contact"); 
        //联系人的姓名
        intent.putExtra(Insert.NAME, name); 
        //联系人所在的公司
        intent.putExtra(Insert.COMPANY, company); 
        //第一个号码(联系人的电话号码)与第一个字符类型(手机) 
        intent.putExtra(Insert.PHONE, phone). 
            putExtra(Insert.PHONE_TYPE,Phone.TYPE_MOBILE); 
        //第二个号码(联系人的电话号码)与第二个字符类型(工作电话) 
        intent.putExtra(Insert.SECONDARY_PHONE, secondaryPhone). 
            putExtra(Insert.SECONDARY_PHONE_TYPE,Phone.TYPE_WORK); 
        //第一个邮件类别(Email类别为家庭邮件) 
        intent.putExtra(Insert.EMAIL,email). 
            putExtra(Insert.EMAIL_TYPE, Email.TYPE_HOME); 
        //第二个邮件类别(Email类别为工作邮件) 
        intent.putExtra(Insert.SECONDARY_EMAIL,secondaryEmail). 
           putExtra(Insert.SECONDARY_EMAIL_TYPE, Email.TYPE_WORK); 
        mContext.startActivity(intent); 
    }
    
    /**
     * 添加联系人，直接跳转到系统添加联系人页面
     * @param mContext
     * @param name
     * @param mobilePhones
     * @param workPhones
     * @param emails
     */
    public static void insertContact(Context mContext,String name, List<String> mobilePhones,List<String> workPhones, List<String> emails) {
        // Builds the same editor intent as the single-number overload, but fills the phone and
        // email slots from lists.
        Intent intent = new Intent(Intent.ACTION_INSERT);         
        intent.setType("vnd.android.cursor.dir/raw_contact"); 
        //联系人的姓名
        intent.putExtra(Insert.NAME, name); 
        
        // phoneCount is shared by both phone lists, so mobile numbers take the slots before work
        // numbers. For example, mobilePhones ["a", ""] and workPhones ["b", "c", "d"] give "a" as
        // the primary mobile number; the empty string is skipped; "b" becomes the secondary work
        // number and "c" the tertiary work number; "d" reaches count 4 and is dropped.
        int phoneCount = 0;
        int emailCount = 0;
        // A null or empty list leaves its slots untouched.
        if(mobilePhones!=null&&mobilePhones.size()>0) {
			for(String phone:mobilePhones) {
				if(!TextUtils.isEmpty(phone)) {
					phoneCount++;
					if(phoneCount==1)
						intent.putExtra(Insert.PHONE, phone). 
				            putExtra(Insert.PHONE_TYPE,Phone.TYPE_MOBILE);
					else if(phoneCount==2)
						intent.putExtra(Insert.SECONDARY_PHONE, phone). 
				            putExtra(Insert.SECONDARY_PHONE_TYPE,Phone.TYPE_MOBILE);
					else if(phoneCount==3) {
						// The editor intent has only three phone slots. Counts above 3 still
						// increment but match no branch, so those numbers are ignored.
						intent.putExtra(Insert.TERTIARY_PHONE, phone). 
				            putExtra(Insert.TERTIARY_PHONE_TYPE,Phone.TYPE_MOBILE);
					}
				}
			}
		}
        
        // Work numbers continue from the current phoneCount instead of restarting at 1.
        if(workPhones!=null&&workPhones.size()>0) {
			for(String phone:workPhones) {
				if(!TextUtils.isEmpty(phone)) {
					phoneCount++;
					if(phoneCount==1)
						intent.putExtra(Insert.PHONE, phone). 
				            putExtra(Insert.PHONE_TYPE,Phone.TYPE_WORK);
					else if(phoneCount==2)
						intent.putExtra(Insert.SECONDARY_PHONE, phone). 
				            putExtra(Insert.SECONDARY_PHONE_TYPE,Phone.TYPE_WORK);
					else if(phoneCount==3) {
						intent.putExtra(Insert.TERTIARY_PHONE, phone). 
				            putExtra(Insert.TERTIARY_PHONE_TYPE,Phone.TYPE_WORK);
					}
				}
			}
		}
        // Emails use their own counter. Every email is tagged as work, whatever its slot, and only
        // the first three non-empty ones are kept.
        if(emails!=null&&emails.size()>0) {
			for(String email:emails) {
				if(!TextUtils.isEmpty(email)) {
					emailCount++;
					if(emailCount==1) {
						intent.putExtra(Insert.EMAIL,email). 
				            putExtra(Insert.EMAIL_TYPE, Email.TYPE_WORK);
					} else if(emailCount==2) {
						intent.putExtra(Insert.SECONDARY_EMAIL,email). 
				           putExtra(Insert.SECONDARY_EMAIL_TYPE, Email.TYPE_WORK);
					} else if(emailCount==3) {
						intent.putExtra(Insert.TERTIARY_EMAIL,email). 
				           putExtra(Insert.TERTIARY_EMAIL_TYPE, Email.TYPE_WORK);
					}
				}
			}
		}
        // This needs an Activity context for the same reason as the single-number overload.
        mContext.startActivity(intent); 
    }
    
    /**
     * 添加或者编辑联系人，直接跳转到系统添加联系人页面
     * @param mContext
     * @param name
     * @param phoneNumber
     */
    public static void insertOrEditContact(Context mContext,String name,String phoneNumber) {
    	// ACTION_INSERT_OR_EDIT with the single-contact item type lets the user either pick an
    	// existing contact to add the data to or create a new one.
    	Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);        
        intent.setType(Contacts.CONTENT_ITEM_TYPE);        
        intent.putExtra(Insert.NAME, name);        
        // As in insertContact, the single number is tagged as a work phone.
        intent.putExtra(Insert.PHONE,phoneNumber).putExtra(Insert.PHONE_TYPE,
                         Phone.TYPE_WORK); 
        mContext.startActivity(intent);  
    }
    
    /**
     * 添加或者编辑联系人，直接跳转到系统添加联系人页面
     * @param mContext
     * @param name
     * @param company
     * @param phone
     * @param secondaryPhone
     * @param email
     * @param secondaryEmail
     */
    public static void insertOrEditContact(Context mContext,String name, String company,String phone, String secondaryPhone,String email, String secondaryEmail) {
        // Uses the same fixed slot types as the matching insertContact overload: mobile, work,
        // home email, work email. The only difference is the insert-or-edit action.
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);         
        intent.setType(Contacts.CONTENT_ITEM_TYPE); 
        //联系人的姓名
        intent.putExtra(Insert.NAME, name); 
        //联系人所在的公司
        intent.putExtra(Insert.COMPANY, company); 
        //第一个号码(联系人的电话号码)与第一个字符类型(手机) 
        intent.putExtra(Insert.PHONE, phone). 
            putExtra(Insert.PHONE_TYPE,Phone.TYPE_MOBILE); 
        //第二个号码(联系人的电话号码)与第二个字符类型(工作电话) 
        intent.putExtra(Insert.SECONDARY_PHONE, secondaryPhone). 
            putExtra(Insert.SECONDARY_PHONE_TYPE,Phone.TYPE_WORK); 
        //第一个邮件类别(Email类别为家庭邮件) 
        intent.putExtra(Insert.EMAIL,email). 
            putExtra(Insert.EMAIL_TYPE, Email.TYPE_HOME); 
        //第二个邮件类别(Email类别为工作邮件) 
        intent.putExtra(Insert.SECONDARY_EMAIL,secondaryEmail). 
           putExtra(Insert.SECONDARY_EMAIL_TYPE, Email.TYPE_WORK); 
        mContext.startActivity(intent);
    }
    
    /**
     * 添加或者编辑联系人，直接跳转到系统添加联系人页面
     * @param mContext
     * @param name
     * @param mobilePhones
     * @param workPhones
     * @param emails
     */
    public static void insertOrEditContact(Context mContext,String name, List<String> mobilePhones,List<String> workPhones, List<String> emails) {
        // Uses the same slot-filling rules as the list-based insertContact, under the
        // insert-or-edit action.
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);         
        intent.setType(Contacts.CONTENT_ITEM_TYPE); 
        //联系人的姓名
        intent.putExtra(Insert.NAME, name); 
        
        // The shared phone counter means mobile numbers fill the three phone slots first, and
        // anything past the third non-empty number is dropped.
        int phoneCount = 0;
        int emailCount = 0;
        if(mobilePhones!=null&&mobilePhones.size()>0) {
			for(String phone:mobilePhones) {
				if(!TextUtils.isEmpty(phone)) {
					phoneCount++;
					if(phoneCount==1)
						intent.putExtra(Insert.PHONE, phone). 
				            putExtra(Insert.PHONE_TYPE,Phone.TYPE_MOBILE);
					else if(phoneCount==2)
						intent.putExtra(Insert.SECONDARY_PHONE, phone). 
				            putExtra(Insert.SECONDARY_PHONE_TYPE,Phone.TYPE_MOBILE);
					else if(phoneCount==3) {
						intent.putExtra(Insert.TERTIARY_PHONE, phone). 
				            putExtra(Insert.TERTIARY_PHONE_TYPE,Phone.TYPE_MOBILE);
					}
				}
			}
		}
        
        if(workPhones!=null&&workPhones.size()>0) {
			for(String phone:workPhones) {
				if(!TextUtils.isEmpty(phone)) {
					phoneCount++;
					if(phoneCount==1)
						intent.putExtra(Insert.PHONE, phone). 
				            putExtra(Insert.PHONE_TYPE,Phone.TYPE_WORK);
					else if(phoneCount==2)
						intent.putExtra(Insert.SECONDARY_PHONE, phone). 
				            putExtra(Insert.SECONDARY_PHONE_TYPE,Phone.TYPE_WORK);
					else if(phoneCount==3) {
						intent.putExtra(Insert.TERTIARY_PHONE, phone). 
				            putExtra(Insert.TERTIARY_PHONE_TYPE,Phone.TYPE_WORK);
					}
				}
			}
		}
        // All emails are typed as work, and at most three non-empty ones are used.
        if(emails!=null&&emails.size()>0) {
			for(String email:emails) {
				if(!TextUtils.isEmpty(email)) {
					emailCount++;
					if(emailCount==1) {
						intent.putExtra(Insert.EMAIL,email). 
				            putExtra(Insert.EMAIL_TYPE, Email.TYPE_WORK);
					} else if(emailCount==2) {
						intent.putExtra(Insert.SECONDARY_EMAIL,email). 
				           putExtra(Insert.SECONDARY_EMAIL_TYPE, Email.TYPE_WORK);
					} else if(emailCount==3) {
						intent.putExtra(Insert.TERTIARY_EMAIL,email). 
				           putExtra(Insert.TERTIARY_EMAIL_TYPE, Email.TYPE_WORK);
					}
				}
			}
		}
        mContext.startActivity(intent);  
    }
    
    /**
     * 获取选择的系统联系人信息
     * @param activity
     * @param uri
     * @return
     */
	public static NSSystemContact getSystemContact(Activity activity, Uri uri) {
		// Returns null for a null URI or a missing resolver.
		if (uri == null || activity.getContentResolver() == null)
			return null;
		// Queries the picked contact's URI with a null projection, which returns all columns.
		Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
		// A null cursor or a cursor with no rows means nothing can be read, so the result is null.
		if (cursor == null || !cursor.moveToFirst())
			return null;
		NSSystemContact contact = new NSSystemContact();

		// The "_id" column of the first row is used as the contact id to filter the Data table.
		long contactId = cursor.getLong(cursor.getColumnIndex("_id"));

		// Selects every Data row of that contact. Each row holds one item, such as a name, a
		// phone, an email or an event, marked by its MIME type.
		Cursor infoCursor = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
				ContactsContract.Data.CONTACT_ID + " = " + contactId, null, null);
		// With no Data rows, the returned contact is empty; even the id is unset, because setId
		// runs only after this check.
		if (infoCursor == null || !infoCursor.moveToFirst()) {
			cursor.close();
			return contact;
		}

		// The id is set only once at least one Data row exists.
		contact.setId(contactId);
		
		// Every helper runs on every row, and each one checks the MIME type itself. The order of
		// the calls therefore does not matter, but the row order decides which value wins when
		// several rows share a kind and type.
		do {
			processName(infoCursor, contact);
			
			processCompany(infoCursor, contact);
			
			processBirthday(infoCursor, contact);
			
			processNote(infoCursor, contact);
			
			processAddresses(infoCursor, contact);
			
			processPhones(infoCursor, contact);
			
			processEmails(infoCursor, contact);
			
		} while (infoCursor.moveToNext());
		// Both cursors are closed only on this path and on the empty-data path above.
		infoCursor.close();
		cursor.close();

		return contact;
	}

	private static void processEmails(Cursor infoCursor, NSSystemContact contact) {
		// Every kind's MIMETYPE constant names the same Data column, so each helper reads the same
		// value.
		String mimetype = infoCursor
				.getString(infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.MIMETYPE));
		if (mimetype.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
			// Reuses the map already on the contact, so email rows of different types add up
			// across iterations.
			Map<EMAIL_TYPE, String> emailTypeToValueMaps = contact
					.getEmailMap();
			if (emailTypeToValueMaps == null)
				emailTypeToValueMaps = new HashMap<>();
			// For email rows, DATA2 holds the type code and DATA1 holds the address.
			int type = infoCursor.getInt(
					infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA2));
			// Only home, work and other are kept; mobile and custom types are skipped. Two home
			// emails leave only the one read last.
			if (type == ContactsContract.CommonDataKinds.Email.TYPE_HOME) {
				String email = infoCursor.getString(
						infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
				if (!TextUtils.isEmpty(email))
					emailTypeToValueMaps.put(EMAIL_TYPE.HOME, email);
			} else if (type == ContactsContract.CommonDataKinds.Email.TYPE_WORK) {
				String email = infoCursor.getString(
						infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
				if (!TextUtils.isEmpty(email))
					emailTypeToValueMaps.put(EMAIL_TYPE.WORK, email);
			} else if (type == ContactsContract.CommonDataKinds.Email.TYPE_OTHER) {
				String email = infoCursor
						.getString(infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
				if (!TextUtils.isEmpty(email))
					emailTypeToValueMaps.put(EMAIL_TYPE.OTHER, email);
			}
			// A new map is attached only when it has entries. Once attached, later rows extend it
			// through getEmailMap.
			if (emailTypeToValueMaps.keySet().size() > 0)
				contact.setEmailMap(emailTypeToValueMaps);
		}
	}

	private static void processPhones(Cursor infoCursor, NSSystemContact contact) {
		String mimetype = infoCursor
				.getString(infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE));
		
		if (mimetype.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
			// Phone rows follow the same accumulate-and-replace pattern as emails, keyed by
			// PHONE_TYPE.
			Map<PHONE_TYPE, String> phoneTypeToValueMap = contact.getPhoneMap();
			if (phoneTypeToValueMap == null)
				phoneTypeToValueMap = new HashMap<>();
			
			// DATA2 is the phone type code and DATA1 the number. Types not listed, such as custom,
			// fall through the switch with no effect.
			switch (infoCursor.getInt(infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA2))) {
			case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
				// phone is declared in the first case but belongs to the whole switch block, so
				// the later cases assign it without declaring it again.
				String phone = infoCursor
						.getString(infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
				if (!TextUtils.isEmpty(phone))
					phoneTypeToValueMap.put(PHONE_TYPE.HOME, phone);
				break;

			case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:

				phone = infoCursor.getString(infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
				if (!TextUtils.isEmpty(phone))
					phoneTypeToValueMap.put(PHONE_TYPE.MOBILE, phone);
				break;

			case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:

				phone = infoCursor.getString(infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
				if (!TextUtils.isEmpty(phone))
					phoneTypeToValueMap.put(PHONE_TYPE.WORK, phone);
				break;

			case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:

				phone = infoCursor.getString(infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
				if (!TextUtils.isEmpty(phone))
					phoneTypeToValueMap.put(PHONE_TYPE.FAX_WORK, phone);
				break;

			case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:

				phone = infoCursor.getString(infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
				if (!TextUtils.isEmpty(phone))
					phoneTypeToValueMap.put(PHONE_TYPE.FAX_HOME, phone);
				break;

			case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:

				phone = infoCursor.getString(infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
				if (!TextUtils.isEmpty(phone))
					phoneTypeToValueMap.put(PHONE_TYPE.PAGER, phone);
				break;

			case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:

				phone = infoCursor.getString(infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
				if (!TextUtils.isEmpty(phone))
					phoneTypeToValueMap.put(PHONE_TYPE.OTHER, phone);
				break;
			}
			
			// Storing the map back only when it is non-empty keeps the contact's phone map null
			// until a usable number is found.
			if (phoneTypeToValueMap.keySet().size() > 0)
				contact.setPhoneMap(phoneTypeToValueMap);
		}
	}

	private static void processAddresses(Cursor infoCursor, NSSystemContact contact) {
		String mimetype = infoCursor
				.getString(infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE));
		// For postal rows, DATA2 is the address type and DATA1 the formatted address text. Only
		// home, work and other are kept.
		if (mimetype.equals(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
			Map<ADDRESS_TYPE, String> addressMap = contact.getAddressMap();
			if (addressMap == null)
				addressMap = new HashMap<>();

			// Each branch reads DATA2 again rather than caching it. Any type other than the three
			// listed leaves the map unchanged.
			if (infoCursor.getInt(
					infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA2)) == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME) {
				String address = infoCursor.getString(
						infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA1));
				if (!TextUtils.isEmpty(address))
					addressMap.put(ADDRESS_TYPE.HOME, address);
			} else if (infoCursor.getInt(
					infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA2)) == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK) {
				String address = infoCursor.getString(
						infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA1));
				if (!TextUtils.isEmpty(address))
					addressMap.put(ADDRESS_TYPE.WORK, address);
			} else if (infoCursor.getInt(
					infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA2)) == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER) {
				String address = infoCursor.getString(
						infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA1));
				if (!TextUtils.isEmpty(address))
					addressMap.put(ADDRESS_TYPE.OTHER, address);
			}
			// As with phones and emails, a later address of the same type replaces the earlier
			// one.
			if (addressMap.keySet().size() > 0)
				contact.setAddressMap(addressMap);
		}
	}

	private static void processNote(Cursor infoCursor, NSSystemContact contact) {
		String mimetype = infoCursor.getString(infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Note.MIMETYPE));
		// Several note rows overwrite one another, so the last one read is kept. DATA1 holds the
		// note text.
		if (mimetype.equals(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)) {
			contact.setNote(infoCursor.getString(infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Note.DATA1)));
		}
	}

	private static void processBirthday(Cursor infoCursor, NSSystemContact contact) {
		String mimetype = infoCursor
				.getString(infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.MIMETYPE));

		// Only event rows typed as birthday are used. DATA1 holds the date string.
		if (mimetype.equals(ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)) {
			if (infoCursor.getInt(
					infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.DATA2)) == ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY) {
				String birthday = infoCursor
						.getString(infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.DATA1));

				// The birthday map reuses any existing map, so a second birthday row overwrites
				// YEAR, MONTH and DAY.
				Map<DATE_TYPE, Integer> dates = contact.getBirthdayMap();
				if (dates == null)
					dates = new HashMap<>();

				// A fresh formatter is made on each call. Locale.US fixes the digit parsing
				// regardless of the device locale.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
				Calendar calendar = df.getCalendar();
				try {
					// The parsed date is loaded into the formatter's own calendar to split it into
					// fields. For example, "1990-05-07" gives year 1990, month 4 + 1 = 5 and day
					// 7, because Calendar.MONTH counts from zero.
					calendar.setTime(df.parse(birthday));
					int year = calendar.get(Calendar.YEAR);
					int month = calendar.get(Calendar.MONTH) + 1;
					int day = calendar.get(Calendar.DAY_OF_MONTH);

					if (year > 0)
						dates.put(DATE_TYPE.YEAR, year);

					if (month > 0)
						dates.put(DATE_TYPE.MONTH, month);

					if (day > 0)
						dates.put(DATE_TYPE.DAY, day);

					if (dates.keySet().size() > 0)
						contact.setBirthdayMap(dates);

				} catch (ParseException e) {

					// 生日没有年份时的格式
					df = new SimpleDateFormat("--MM-dd", Locale.US);
					calendar = df.getCalendar();
					try {

						// For example, "--05-07" parses to month 5 and day 7.
						calendar.setTime(df.parse(birthday));
						int month = calendar.get(Calendar.MONTH) + 1;
						int day = calendar.get(Calendar.DAY_OF_MONTH);

						// YEAR is stored as 0 to mark a birthday that has no year.
						dates.put(DATE_TYPE.YEAR, 0);

						if (month > 0)
							dates.put(DATE_TYPE.MONTH, month);

						if (day > 0)
							dates.put(DATE_TYPE.DAY, day);

						if (dates.keySet().size() > 0)
							contact.setBirthdayMap(dates);

					} catch (ParseException e1) {
						// If both formats fail, the error is only logged, and the contact's
						// birthday map is left as it was.
						NSLog.d(e1.getMessage());
					}

				}
			}

		}
	}

	private static void processCompany(Cursor infoCursor, NSSystemContact contact) {
		String mimetype = infoCursor
				.getString(infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.MIMETYPE));
		
		if (mimetype.equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
			// DATA1 of an organization row is the company name. With several organization rows,
			// the last one read is kept.
			contact.setCompany(infoCursor.getString(infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA1)));
		}
	}

	private static void processName(Cursor infoCursor, NSSystemContact contact) {
		String mimetype = infoCursor
				.getString(infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE));
		
		if (mimetype.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
			// The name is taken from the structured-name row's display name column. A later
			// structured-name row replaces an earlier one.
			contact.setName(infoCursor
					.getString(infoCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME)));
		}		
	}
    
}
