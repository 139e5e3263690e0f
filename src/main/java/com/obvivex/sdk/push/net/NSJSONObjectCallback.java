/*
 * An OkGo callback whose convertResponse delegates to NSJSONObjectConvert. It uses a type or class
 * given to the constructor, or else the type argument of the concrete subclass.
 */
package com.obvivex.sdk.push.net;

import com.obvivex.tordara.net.okgo.callback.AbsCallback;
import com.obvivex.tordara.net.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class NSJSONObjectCallback<T> extends AbsCallback<T>{
	private Type mType;
	private Class<T> mClazz;
	public NSJSONObjectCallback(){

	}

	public NSJSONObjectCallback(Type type){
		this.mType = type;
	}

	public NSJSONObjectCallback(Class<T> clazz){
		this.mClazz = clazz;
	}

	/**
	 * 请求网络开始前，UI线程
	 *
	 * @param request
	 */
	@Override
	public void onStart(Request<T, ? extends Request> request) {
		super.onStart(request);
	}

	@Override
	public T convertResponse(Response response) throws Throwable {

		if(mType==null){
			if(mClazz!=null){
				return new NSJSONObjectConvert<T>(mClazz).convertResponse(response);
			}
			// This needs a subclass that fixes T, as in new NSJSONObjectCallback<NSResponse>(){}.
			// The type found is then cached in mType.
			mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		}

		return new NSJSONObjectConvert<T>(mType).convertResponse(response);

	}
}
