/*
 * Describes one ad placement as fastjson reads it: its type, display settings and its list of
 * AdUnit entries. The isVpn* checks compare type with fixed place names and carry serialize =
 * false, so fastjson does not write them out as properties.
 */
package ads.config;

import android.text.TextUtils;

import java.util.List;
import com.alibaba.fastjson.annotation.JSONField;

public class AdConfig {

    public String type;
    /**
     * An eight-digit #AARRGGBB color string used when the config sets none.
     */
    public String backgroundColor = "#5c000000";
    public int maxShowCount;
    public int sortOrder;
    public int retryCount = 3;
    public int timeoutSeconds = 30;
    public int layoutStyle = 1;
    public int flags = 0;
    public List<AdUnit> units;
    public int unitCount;

    @JSONField(serialize = false)
    public boolean isVpnConnect() {
        return TextUtils.equals(type, "vpn_conn");
    }

    @JSONField(serialize = false)
    public boolean isVpnHome() {
        return TextUtils.equals(type, "vpn_shouye2");
    }

    @JSONField(serialize = false)
    public boolean isVpnStart() {
        return TextUtils.equals(type, "vpn_qidong");
    }

    @JSONField(serialize = false)
    public boolean isVpnClose() {
        return TextUtils.equals(type, "vpn_close");
    }

    @JSONField(serialize = false)
    public boolean isVpnMsg() {
        return TextUtils.equals(type, "vpn_msg");
    }

}
