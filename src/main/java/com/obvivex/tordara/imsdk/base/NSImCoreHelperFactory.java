/*
 * Hands out the IM core helper through a lazily created shared factory. produce returns
 * NSImCoreHelperImpl's own shared instance.
 */
package com.obvivex.tordara.imsdk.base;

/**
 * IMSDK核心逻辑实现类工厂
 */
public class NSImCoreHelperFactory implements NSImCoreHelperProvider {
	private static NSImCoreHelperFactory instance;

    private static synchronized void syncInit() {
		if (instance == null) {
			instance = new NSImCoreHelperFactory();
		}
    }
    
    public static NSImCoreHelperFactory getInstance() {
    	if (instance == null) {
    		// syncInit repeats the null check under the class lock, so two threads that both see
    		// null still create only one factory.
    		syncInit();
    	}
        return instance;
    }

    @Override
	public NSImCoreHelper produce() {
    	return NSImCoreHelperImpl.getInstance();
    }
}
