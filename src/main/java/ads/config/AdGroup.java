/*
 * A named group whose "ads" JSON array fills the AdConfig list.
 */
package ads.config;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AdGroup {

    public String name;
    @JSONField(name = "ads")
    public List<AdConfig> configs;

}
