/*
 * Application base that, after the parent setup, adds an AppLog interceptor whose onIntercept
 * returns false for every type and message.
 */
package app.ads.lifecycle;

import app.vpn.service.NotificationChannelApplication;

import logging.LogInterceptor;
import logging.AppLog;

/**
 * @Description: 定义广告拦截器
 */
public abstract class BaseApplication extends NotificationChannelApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		LogInterceptor interceptor = new LogInterceptor() {
			@Override
			public boolean onIntercept(int type, String adMsg) {
				return false;
			}
		};
		AppLog.settings.interceptors.add(interceptor);
	}
}
