package app.ads.lifecycle;

import app.vpn.service.VpnNotificationService;

import logging.AdInterceptListener;
import logging.Log2;

/**
 * @Description: 定义广告拦截器
 */
public abstract class BaseApplication extends VpnNotificationService {
	@Override
	public void onCreate() {
		super.onCreate();
		// The interceptor always returns false, whatever the type or message it receives.
		AdInterceptListener interceptor = new AdInterceptListener() {
			@Override
			public boolean onIntercept(int type, String adMsg) {
				return false;
			}
		};
		Log2.settings.interceptors.add(interceptor);
	}
}
