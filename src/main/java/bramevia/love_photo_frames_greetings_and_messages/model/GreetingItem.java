package bramevia.love_photo_frames_greetings_and_messages.model;

import java.io.Serializable;

/**
 * Each getter/setter pair stores its value in a field of a different name (setMessage writes
 * category, getCategory reads imageUrl, and so on). Code outside this class should use only the
 * accessors.
 */
public class GreetingItem implements Serializable {

    int position;
    String category,message,title,imageUrl;
    /**
     * An app entry of the more-apps grid: its name, icon (a link, or a local file when given),
     * store link and version.
     */
    String appName,iconLink,localIconPath,storeLink;
    int version;

    /**
     * Reads the source's fields directly and passes each one to the setter that owns that field,
     * so every getter on the copy returns what it returned on the source.
     */
    public GreetingItem copy(GreetingItem Postersettings) {
        GreetingItem aboutItem = new GreetingItem();
        aboutItem.setMessage(Postersettings.category);
        aboutItem.setTitle(Postersettings.message);
        aboutItem.setImageUrl(Postersettings.title);
        aboutItem.setCategory(Postersettings.imageUrl);
        aboutItem.setPosition(Postersettings.position);
        return aboutItem;
    }
    public String getCategory()
    {
        return this.imageUrl;
    }



    public GreetingItem()
    {

    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCategory(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public String getMessage()
    {
        return category;
    }

    public void setMessage(String category)
    {
        this.category = category;
    }

    public String getTitle()
    {
        return this.message;
    }

    public void setTitle(String message)
    {
        this.message = message;
    }

    public String getImageUrl()
    {
        return this.title;
    }

    public void setImageUrl(String title)
    {
        this.title = title;
    }

    public int getPosition()
    {
        return this.position;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public String getLocalIconPath() {
        return localIconPath;
    }

    public void setLocalIconPath(String localIconPath) {
        this.localIconPath = localIconPath;
    }

    public String getStoreLink() {
        return storeLink;
    }

    public void setStoreLink(String storeLink) {
        this.storeLink = storeLink;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
