/*
 * Serializable holder for one name string, written with setName and read with getName.
 */
package bramevia.love_photo_frames_greetings_and_messages.model;

import java.io.Serializable;

public class Label implements Serializable {
    String name;

    public Label() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
