package ads.config;

import java.util.List;

/**
 * A named set of placement configs; its name is stored after each config reload.
 */
public class AdGroup {

    public String name;
    public List<AdConfig> configs;

}
