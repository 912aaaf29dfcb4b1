/*
 * Volley success callback for the ip-api lookup: it parses the JSON reply, copies IP, city,
 * country code, region, country and a "lat,lon" coordinate string onto LocationActivity, then
 * loads the map. Replies that arrive once mapLoaded is set are ignored, and loading is hidden
 * whatever happens.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.geo;

import com.proxy.unblock.fastvpn.freevpn.securevpn.location.LocationActivity;

import app.common.ip.IpApiInfo;
import app.helper.AppHelper;

import com.android.volley.Response;
import com.orhanobut.logger.Logger;

/**
 * 定位
 */
public final class IpApiSuccessListener implements Response.Listener<String> {
    /**位置信息*/
    public final LocationActivity activity;

    public IpApiSuccessListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        LocationActivity activity = this.activity;
        Logger.d("ip api b = " + response);
        try {
            // Skipping once mapLoaded is set keeps any later reply from overwriting these fields
            // or reloading the map.
            if (!activity.mapLoaded) {
                IpApiInfo ipApiInfo = AppHelper.parseLocationJson(response);
                //ip 地址
                activity.serverIp = ipApiInfo.ip;
                //城市
                activity.city = ipApiInfo.city;
                //国家代码
                activity.countryCode = ipApiInfo.countryCode;
                //经纬度坐标
                activity.coordinates = ipApiInfo.latitude + "," + ipApiInfo.longitude;
                //地区
                activity.region = ipApiInfo.regionName;
                //国家
                activity.country = ipApiInfo.country;
                //加载地图
                activity.loadMap();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Hiding loading in finally means a parse failure still clears the loading indicator.
            activity.hideLoading();
        }

    }
}
