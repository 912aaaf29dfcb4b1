package ads.config;

/**
 * One promoted app of the content-ads config: its package and the images the dialog shows.
 */
public class ContentAdItem {
    public String packageName;
    public String iconUrl;
    public String imageUrl;
}
