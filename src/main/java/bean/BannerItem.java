/*
 * Plain holder: BannerAdapter loads imageUrl into the page and opens link on tap.
 */
package bean;

// One banner of the home page, filled by OneFragment from FirstActivity.banner.
public class BannerItem {
    public String imageUrl;
    public String link;
    public String title;
}
