package zenronor.tools.weather_nara.model;

/**
 * One widget background choice: its title, its drawable and that drawable's resource name.
 */
public class WidgetImageItem {
    public String BackgroundImageTitle;
    public int BackgroundImage;
    public String BackgroundImageSource;

    public WidgetImageItem(String title, int drawableRes, String drawableName) {
        BackgroundImageTitle = title;
        BackgroundImage = drawableRes;
        BackgroundImageSource = drawableName;
    }
}
