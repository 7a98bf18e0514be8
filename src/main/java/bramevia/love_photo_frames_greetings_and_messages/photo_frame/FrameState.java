/*
 * Holds one frame list entry: setState records whether the entry is a built-in frame and its
 * index, and label holds the file path used when it is not.
 */
package bramevia.love_photo_frames_greetings_and_messages.photo_frame;

/**
 * One entry of an editor's frame list. A selected entry is a built-in frame drawable (getIndex);
 * the others are a frame file, whose path is label.
 */
public class FrameState {

    public String label;
    private boolean selected;
    private int index;

    public FrameState() {
    }

    public void setState(boolean selected, int index) {
        this.selected = selected;
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }
}
