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
}
