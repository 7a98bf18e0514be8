/*
 * Serializable data holder with two groups of fields. One group holds a message, title, image URL,
 * category and position; the other holds an app entry's name, icon link, local icon path, store
 * link and version. The fields are package-private and are set through setters. copy builds a new
 * instance from its argument's message group only, leaving the app-entry fields null and the
 * version 0.
 */
package bramevia.love_photo_frames_greetings_and_messages.model;

import java.io.Serializable;

/**
 * Code outside this class should use only the accessors.
 */
public class GreetingItem implements Serializable {

    int position;
    String message,title,imageUrl,category;
    /**
     * An app entry of the more-apps grid: its name, icon (a link, or a local file when given),
     * store link and version.
     */
    String appName,iconLink,localIconPath,storeLink;
    int version;

    /**
     * Reads only from source, never from this, so it gives the same result on any instance; a null
     * source throws NullPointerException at the first field read.
     */
    public GreetingItem copy(GreetingItem source) {
        GreetingItem copy = new GreetingItem();
        copy.setMessage(source.message);
        copy.setTitle(source.title);
        copy.setImageUrl(source.imageUrl);
        copy.setCategory(source.category);
        copy.setPosition(source.position);
        return copy;
    }
    public String getCategory()
    {
        return this.category;
    }



    /**
     * No-argument constructor used by copy; every field starts as null or 0 until it is set.
     */
    public GreetingItem()
    {

    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getImageUrl()
    {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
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
