/*
 * Holds a status code and a list of ContentAdItem groups.
 */
package ads.config;

import java.util.List;

public class AdConfigResponse {

    public int status;
    public List<ContentAdItem> groups;

}
